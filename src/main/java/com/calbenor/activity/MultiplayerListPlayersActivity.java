/*
 * Screen for picking a multiplayer opponent, with three swipeable tabs of players, a
 * random-opponent button and a search box in the action bar. onCreate reads a category id and name
 * from the launching intent and connects a PlayersPagerAdapter to the pager and the tab strip.
 * Those two values are passed on to every screen started from here, both after a random opponent
 * is fetched and when a search is submitted. Activity results are sent through SimpleFacebook
 * before the base class handles them.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdView;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.Player;
import com.calbenor.model.User;
import com.calbenor.util.Tag;
import com.calbenor.util.Validator;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;
import com.sromku.simple.fb.SimpleFacebook;

import org.json.JSONObject;
import org.parceler.Parcels;

public class MultiplayerListPlayersActivity extends BaseActionBarActivity
{
    private AdView adView;
    private Activity mActivity;

    private PlayersPagerAdapter adapter;

    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    /**
     * Either value may be null when the intent does not carry it. A null or empty id sends the
     * random-opponent flow to category selection instead of challenge setup.
     */
    private String idCategory;
    private String nameCategory;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_multiplayer_list_players );

        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        setActionbarTitleCustomFont( getString( R.string.challenge_players_title ) );

        mActivity = this;

        // The views must be looked up before the pager and tab setup below uses them; otherwise
        // the pager and tabs fields are still null.
        setScreenComponents();
        setListeners();

        idCategory = getIntent().getStringExtra( Tag.ID_CATEGORY.getDescription() );
        nameCategory = getIntent().getStringExtra( Tag.CATEGORY_NAME.getDescription() );

        adapter = new PlayersPagerAdapter( getSupportFragmentManager() );

        // A limit of 2 on each side covers all three pages from any position, so every page
        // fragment stays created while the user swipes.
        pager.setOffscreenPageLimit( 2 );
        pager.setPageMargin( 20 );
        pager.setAdapter( adapter );

        tabs.setIndicatorColorResource( R.color.red );
        tabs.setTextColor( getResources().getColor( R.color.darker_red ) );
        // The tab strip is bound only after the pager has its adapter, because the strip reads its
        // titles and page count from that adapter.
        tabs.setViewPager( pager );

        tabs.setOnPageChangeListener( new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
            {
            }

            @Override
            public void onPageSelected( int position )
            {
                switch( position )
                {
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged( int state )
            {
            }
        } );

        // The screen always opens on the first tab, built by getItem case 0.
        pager.setCurrentItem( 0 );
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public void setScreenComponents()
    {
        tabs = (PagerSlidingTabStrip)findViewById( R.id.tabs );
        pager = (ViewPager)findViewById( R.id.pager );
        adView = (AdView)findViewById( R.id.adView );
    }

    public void setListeners()
    {
    }

    /**
     * Receives clicks from every view that has this activity as its listener, including the filter
     * item's action view registered in onCreateOptionsMenu.
     */
    @Override
    public void onClick( View v )
    {
        switch( v.getId() )
        {
            case R.id.random_player:
            {
                WSFunctions ws = new WSFunctions( this, 0 );
                ws.showProgressDialog( true );

                // Asks the web service for a random opponent for the signed-in user, limited to
                // the current category when one is set.
                ws.getMultiplayerRandomPlayer( User.getSharedUser().getId(), idCategory, new WSResponseHandler()
                {
                    @Override
                    public void onSuccess( JSONObject data )
                    {
                        // The response can arrive after the activity has been destroyed. Starting
                        // an activity or showing a toast is skipped in that case.
                        if( !isDestroyed() )
                            try
                            {
                                // The opponent is expected under random_player, keyed "0". A
                                // missing key or a bad player object throws here and ends in the
                                // generic error toast below.
                                Player player = new Player( data.getJSONObject( "random_player" ).getJSONObject( "0" ) );

                                Intent it = new Intent();
                                it.putExtra( Tag.OPPONENT.getDescription(), Parcels.wrap( player ) );

                                // With no category chosen (null or empty id), the opponent goes to
                                // category selection. Otherwise it goes straight to challenge
                                // setup with the category id and name.
                                if( Validator.isNullOrEmpty( idCategory ) )
                                    it.setClass( mActivity, MultiplayerQuizCategoriesActivity.class );
                                else
                                {
                                    it.setClass( mActivity, ChallengeSetActivity.class );
                                    it.putExtra( Tag.ID_CATEGORY.getDescription(), idCategory );
                                    it.putExtra( Tag.CATEGORY_NAME.getDescription(), nameCategory );
                                }

                                startActivity( it );
                            } catch( Exception e )
                            {
                                e.printStackTrace();
                                showToastLong( R.string.error_in_procedure );
                            }
                    }

                    @Override
                    public void onError( JSONObject messages, JSONObject data )
                    {
                        if( !isDestroyed() )
                            showToastLong( R.string.error_network );
                    }
                } );

                break;
            }

            // The home id is handled here as well as in onOptionsItemSelected, so a home view
            // clicked through this listener also goes back.
            case android.R.id.home:
            {
                onBackPressed();
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        this.getMenuInflater().inflate( R.menu.menu_search, menu );

        MenuItem menuItemSearch = menu.findItem( R.id.action_filter );
        // Clicks on the filter item's custom action view go to onClick rather than to
        // onOptionsItemSelected.
        menuItemSearch.getActionView().setOnClickListener( this );

        MenuItem searchItem = menu.findItem( R.id.action_search );

        // The search item is optional in the inflated menu, so the search listener is attached
        // only when the item is present.
        if( searchItem != null )
        {
            SearchView searchView = (SearchView)MenuItemCompat.getActionView( searchItem );

            // Clearing focus keeps the search field from starting with focus when the menu is
            // built.
            searchView.clearFocus();
            searchView.setOnQueryTextListener( onQueryTextListener );
        }

        super.onCreateOptionsMenu( menu );

        // Returning true makes the menu visible, whatever the base class returns.
        return true;
    }

    /**
     * Home goes back, and every other item is handed to the base class. The result tells the
     * framework whether the item was consumed.
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        boolean handled = true;

        switch( item.getItemId() )
        {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected( item );
                break;
        }

        return handled;
    }

    /**
     * Handles query submission by opening the player search screen with the query and the current
     * category.
     */
    SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener()
    {

        @Override
        public boolean onQueryTextSubmit( String query )
        {
            Intent it = new Intent( mActivity, MultiplayerPlayerSearchActivity.class );

            it.putExtra( Tag.QUERY_PATTERN.getDescription(), query );
            it.putExtra( Tag.ID_CATEGORY.getDescription(), idCategory );
            it.putExtra( Tag.CATEGORY_NAME.getDescription(), nameCategory );

            startActivity( it );

            // Returning false lets the SearchView also run its own default submit handling after
            // the search screen is started.
            return false;
        }

        @Override
        public boolean onQueryTextChange( String newText )
        {
            // Returning false leaves text changes to the SearchView, so nothing is searched while
            // the user types.
            return false;
        }
    };

    /**
     * The titles are built once in the constructor. getCount is their length, so every title needs
     * a matching getItem case, or getItem returns null for that position.
     */
    public class PlayersPagerAdapter extends FragmentPagerAdapter
    {
        private String[] TITLES;

        PlayersPagerAdapter( FragmentManager fm )
        {
            super( fm );

            // The middle tab is titled with the global category string, not with nameCategory from
            // the intent.
            String categoryName = getString( R.string.global_category );

            TITLES = new String[] {
                    getString( R.string.following ), categoryName, getString( R.string.search_facebook_friends_title )
            };
        }

        @Override
        public CharSequence getPageTitle( int position )
        {
            return TITLES[position];
        }

        @Override
        public Fragment getItem( int position )
        {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for that position.
            // Each call therefore builds a new page instance.
            BaseFragment fragment = null;

            switch( position )
            {
                case 0:
                    fragment = new MultiplayerListPlayersPageFriendsFragment();
                    break;
                case 1:
                    fragment = new MultiplayerListPlayersPageCalbenorFragment();
                    break;
                case 2:
                    fragment = new ChallengeFacebookPageFragment();
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount()
        {
            return TITLES.length;
        }
    }

    /**
     * Hands the base class the AdView found in setScreenComponents. It is null if getAdsView is
     * called before onCreate has looked it up.
     */
    @Override
    protected AdView getAdsView()
    {
        return adView;
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // SimpleFacebook receives the result first so it can finish any Facebook request it
        // started. Then the base class and the fragments get the same result.
        SimpleFacebook.getInstance().onActivityResult( this, requestCode, resultCode, data );
        super.onActivityResult( requestCode, resultCode, data );
    }
}
