/*
 * Shows a two-tab pager listing the friends of one friend: all of them, or only those shared with
 * the user. The friend's id and name are read from this fragment's arguments, and the inner
 * adapter copies them into each page's arguments together with a friendship-type value that picks
 * the filter. Both tabs are FriendsOfFriendsListFragment instances that differ only in that value.
 * Selecting a tab sends a screen analytics event.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.calbenor.custom.BaseFragment;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;

public class FriendsOfFriendsPagerFragment extends BaseFragment {
    private View view;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private FriendsOfFriendsPageFragmentAdapter adapter;
    private String idFriend;
    private String nameFriend;

    /**
     * Starts with an empty Bundle so getArguments() is non-null and callers can put the friend id
     * and name into it before the fragment is attached.
     */
    public FriendsOfFriendsPagerFragment() {
        setArguments(new Bundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is stored in a field because setScreenComponents looks up the tab strip and
        // pager through it, so it must be inflated first.
        view = inflater.inflate(R.layout.fragment_friends, container, false);
        setHasOptionsMenu(true);
        setScreenComponents();
        setListeners();

        // Uses the child fragment manager so the page fragments belong to this fragment rather
        // than to the activity.
        adapter = new FriendsOfFriendsPageFragmentAdapter(getChildFragmentManager());

        // With only two pages, a limit of 4 keeps both pages alive while the user swipes between
        // them.
        pager.setOffscreenPageLimit(4);
        pager.setPageMargin(20);

        pager.setAdapter(adapter);

        tabs.setIndicatorColorResource(R.color.tabsScrollColor);
        tabs.setTextColor(getResources().getColor(R.color.tabsIndicatorColor));

        tabs.setViewPager(pager);
        // The listener goes on the tab strip, not the pager, because the strip takes the pager's
        // listener slot in setViewPager and passes the events on.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Positions match the adapter: 0 is the "all" tab and 1 the shared-friends tab;
                // any other position sends nothing.
                switch (position) {
                    case 0:
                        sendScreenAnalytcs(AnalytcsUtils.Screen.FRIENDS_OF_FRIENDS_ALL);
                        break;
                    case 1:
                        sendScreenAnalytcs(AnalytcsUtils.Screen.FRIENDS_OF_FRIENDS_MUTUAL);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        pager.setCurrentItem(0);

        Bundle bundle = getArguments();
        if (bundle != null) {

            // These fields are read later by the adapter's getItem when it builds each page.
            idFriend = bundle.getString(Tag.ID_AMIGO.getDescription());
            nameFriend = bundle.getString(Tag.NOME.getDescription());

        }

        return view;
    }

    public void setScreenComponents() {
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        pager = (ViewPager) view.findViewById(R.id.pager);
    }

    public void setListeners() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // For home, the back press closes the screen and false is returned without calling super;
        // every other item goes to super.onOptionsItemSelected.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                result = false;
                break;
        }
        if (result) {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    /**
     * Inner (non-static) class so it can read idFriend, nameFriend and the fragment's getString.
     */
    public class FriendsOfFriendsPageFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Com dois itens
         */
        private final String[] TITLES = {getString(R.string.all), getString(R.string.commonFriends)};


        public FriendsOfFriendsPageFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            /**
             * Nomes dos itens
             */
            return TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null, but getCount keeps the pager within those
            // two.
            Fragment fragment = null;
            switch (position) {
                case 0:

                    fragment = new FriendsOfFriendsListFragment();
                    fragment.getArguments().putString(Tag.ID_AMIGO.getDescription(), idFriend);
                    fragment.getArguments().putString(Tag.NOME.getDescription(), nameFriend);
                    // The "all" filter; case 1 is identical except it passes the only-friends
                    // type.
                    fragment.getArguments().putString(Tag.FRIENDSHIP_TYPE.getDescription(), Tag.FRIENDSHIP_TYPE_ALL.getDescription());

                    break;
                case 1:
                    fragment = new FriendsOfFriendsListFragment();
                    fragment.getArguments().putString(Tag.ID_AMIGO.getDescription(), idFriend);
                    fragment.getArguments().putString(Tag.NOME.getDescription(), nameFriend);
                    fragment.getArguments().putString(Tag.FRIENDSHIP_TYPE.getDescription(), Tag.FRIENDSHIP_TYPE_ONLY_FRIENDS.getDescription());

                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            /**
             * Quantidade de itens
             */
            return TITLES.length;
        }

    }

}
