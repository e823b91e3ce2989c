/*
 * Base page for the players tabs: a load-more list of players backed by PlayerAdapter, with
 * progress, content and error views switched by isLoading and onLoadingError. Here listPlayers and
 * listMorePlayers only redisplay the players already held. Subclasses override them to fetch from
 * the web service and pass results to addToList, updateListPlayers and loadMoreListPlayers.
 * onResume either redraws the held list or starts again from page 1. The list and page number
 * survive recreation in the instance state bundle, under keys a subclass can change.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbenor.activity.adapter.PlayerAdapter;
import com.calbenor.activity.interfaces.OnLoadMoreListener;
import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.LoadMoreListView;
import com.calbenor.model.Player;
import com.calbenor.model.QuestionCategory;
import com.calbenor.util.Tag;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class MultiplayerListPlayersPageFragment extends BaseFragment
{
    /**
     * Page size for each load-more request. Subclasses treat a page shorter than this as the last
     * one.
     */
    protected int VISIBLE_THRESHOLD = 40;

    protected LoadMoreListView lmlPlayers;
    protected PlayerAdapter playerAdapter;

    private TextView tvError;
    private ProgressBar pbContent;
    private LinearLayout llContent;

    protected String idUser;
    protected String idCategory;
    protected String nameCategory;
    protected String language;

    /**
     * One-based number of the last page requested. It is raised before each load-more request and
     * lowered again by subclasses when that request fails.
     */
    protected int currentPage = 1;

    private View view;
    /**
     * Every player received so far, across all pages. onResume redraws this list and
     * onSaveInstanceState saves it.
     */
    private ArrayList<Player> players;

    private Activity mActivity;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState )
    {
        mActivity = getActivity();
        view = inflater.inflate( R.layout.fragment_list_more_players, container,
                false );

        players = new ArrayList<Player>();

        // An empty string means no stored user id. The language falls back to pt_BR.
        idUser = prefsUser.getString( Tag.ID_USER.getDescription(), "" );
        language = prefsUser.getString( Tag.LANGUAGE_CODE.getDescription(), "pt_BR" );

        findDataExtras();
        // The views must be looked up before isLoading below, which changes their visibility.
        setScreenComponents();
        setListeners();

        isLoading( true );

        return view;
    }

    /**
     * Reads from the host activity's intent, so all pages of the same activity share one category.
     */
    private void findDataExtras()
    {
        idCategory = mActivity.getIntent().getStringExtra( Tag.ID_CATEGORY.getDescription() );
        nameCategory = mActivity.getIntent().getStringExtra( Tag.CATEGORY_NAME.getDescription() );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );

        QuestionCategory category = new QuestionCategory( idCategory, nameCategory );
        // The adapter is created here, after onCreateView. updateListPlayers and
        // loadMoreListPlayers check for null in case they run before this point.
        playerAdapter = new PlayerAdapter( getActivity(), category );

        lmlPlayers.setAdapter( playerAdapter );
        lmlPlayers.setOnLoadMoreListener( new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // Once the list reports that loading is complete, no more pages are requested.
                // onLoadMoreComplete is still called so the list leaves its loading state.
                if( !lmlPlayers.isLoadComplete() )
                {
                    currentPage++;
                    listMorePlayers( VISIBLE_THRESHOLD, currentPage, lmlPlayers );
                } else
                {
                    lmlPlayers.onLoadMoreComplete();
                }
            }
        } );
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A non-empty list (restored from state, or loaded before a pause) is redrawn without a
        // new request. An empty list resets paging to page 1 and loads again.
        if( players != null && !players.isEmpty() )
            updateListPlayers( players );
        else
        {
            isLoading( true );
            currentPage = 1;
            listPlayers();
        }
    }

    /**
     * Appends in arrival order and does not filter duplicates. Null or empty input leaves the list
     * unchanged.
     */
    public synchronized void addToList( List<Player> listPlayers )
    {
        if( listPlayers != null && !listPlayers.isEmpty() )
        {
            players.addAll( listPlayers );
        }
    }

    public void listPlayers()
    {
        updateListPlayers( players );
    }

    /**
     * The base version ignores its arguments and redraws the whole held list.
     */
    public void listMorePlayers( int quantity, int currentPage, final LoadMoreListView listViewChallenges )
    {
        updateListPlayers( players );
    }

    /**
     * The parameter shadows the field, so only the new page is appended through the adapter, on
     * the UI thread.
     */
    protected void loadMoreListPlayers( final ArrayList<Player> players )
    {
        mActivity.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                if( playerAdapter != null )
                    playerAdapter.loadMore( players );
            }
        } );
    }

    protected String getBundleListKey()
    {
        return "players";
    }

    /**
     * Derived from the list key: "players" gives "playersCurrentPage", and a subclass key
     * "listPlayersFriends" gives "listPlayersFriendsCurrentPage".
     */
    protected String getBundleCurrentPageKey()
    {
        return getBundleListKey() + "CurrentPage";
    }

    /**
     * Replaces the adapter contents with the given list on the UI thread. The progress view is
     * hidden only while the fragment is still attached.
     */
    protected void updateListPlayers( final ArrayList<Player> players )
    {
        mActivity.runOnUiThread( new Runnable()
        {
            public void run()
            {
                if( playerAdapter != null )
                {
                    playerAdapter.update( players );

                    if( isAdded() )
                    {
                        isLoading( false );

                        // In friend-suggestion mode the no-friends text is shown next to the list,
                        // not in place of it.
                        if( playerAdapter.isFriendSuggestionCompatible() )
                            showErrorWithList( getString( R.string.multiplayer_no_friends ) );
                    }
                }
            }
        } );
    }

    public void setScreenComponents()
    {
        lmlPlayers = (LoadMoreListView)view.findViewById( R.id.lmlPlayers );
        tvError = (TextView)view.findViewById( R.id.tvError );
        pbContent = (ProgressBar)view.findViewById( R.id.pbContent );
        llContent = (LinearLayout)view.findViewById( R.id.llContent );
    }

    public void setListeners()
    {
    }

    @Override
    public void onClick( View v )
    {

    }

    /**
     * Hides both the progress bar and the content, leaving only the message.
     */
    protected void onLoadingError( String errorMessage )
    {
        pbContent.setVisibility( View.GONE );
        llContent.setVisibility( View.GONE );
        tvError.setText( errorMessage );
        tvError.setVisibility( View.VISIBLE );
    }

    protected void isLoading( final boolean isLoading )
    {
        if( isLoading )
        {
            pbContent.setVisibility( View.VISIBLE );
            // INVISIBLE, not GONE, so the content keeps its layout space while the progress bar
            // shows.
            llContent.setVisibility( View.INVISIBLE );
            tvError.setVisibility( View.GONE );
        } else
        {
            pbContent.setVisibility( View.INVISIBLE );
            llContent.setVisibility( View.VISIBLE );
            tvError.setVisibility( View.GONE );
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );

        // The list is saved only when non-empty. The page number is always saved, so it can be
        // restored even when there are no players.
        if( players != null && !players.isEmpty() )
        {
            outState.putParcelable( this.getBundleListKey(), Parcels.wrap( players ) );
        }

        outState.putInt( this.getBundleCurrentPageKey(), currentPage );
    }

    @Override
    public void onViewStateRestored( Bundle savedInstanceState )
    {
        super.onViewStateRestored( savedInstanceState );

        // onCreateView has already made a new empty list, so restored players fill it. onResume
        // then finds it non-empty and redraws without a request.
        if( savedInstanceState != null )
        {
            ArrayList<Player> data = Parcels.unwrap( savedInstanceState.getParcelable( this.getBundleListKey() ) );
            addToList( data );

            currentPage = savedInstanceState.getInt( this.getBundleCurrentPageKey() );
        }
    }

    /**
     * Unlike onLoadingError, this leaves the progress and content views as they are.
     */
    protected void showErrorWithList( String errorMessage )
    {
        tvError.setText( errorMessage );
        tvError.setVisibility( View.VISIBLE );
    }
}
