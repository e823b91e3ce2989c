/*
 * Shows the challenges in a two-tab pager, pending and answered, with a tab strip, two duel
 * buttons and an add action in the options menu. onCreateView finds the views, points the buttons
 * at this fragment's onClick, builds the pager and asks for a menu. The buttons and the menu
 * action all end in onClick: regular duels open MultiplayerListPlayersActivity, and the surprise
 * duel opens ChallengeRandomActivity with the current user's id. Changing tabs invalidates the
 * options menu so it is built again.
 */
package com.calbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;

public class ChallengeListFragment extends BaseFragment {

    private View view;
    private ViewPager mPager;
    private PagerSlidingTabStrip mTab;
    private ChallengePagerAdapter mAdapter;
    private LinearLayout btnSurpriseDuel;
    private LinearLayout btnDuel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_challenge_list, container, false);

        // Views must be found first, because setListeners and setupTabPager use them.
        setScreenComponents();
        setListeners();
        setupTabPager();
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        sendScreenAnalytcs(AnalytcsUtils.Screen.CHALLENGE_LIST);
    }

    public void setListeners() {
        btnSurpriseDuel.setOnClickListener(this);
        btnDuel.setOnClickListener(this);
    }

    public void setScreenComponents() {
        mTab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        mPager = (ViewPager) view.findViewById(R.id.pager);
        btnSurpriseDuel = (LinearLayout) view.findViewById(R.id.btn_surprise_duel);
        btnDuel = (LinearLayout) view.findViewById(R.id.btn_duel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_duel:
            // The menu action's btn_add_first_duel takes the same path as btn_duel.
            case R.id.btn_add_first_duel:
                createDuel();
                break;
            case R.id.btn_surprise_duel:
                Intent intent = new Intent(getActivity(), ChallengeRandomActivity.class);
                // The shared user's id goes along as an extra for the random challenge screen.
                intent.putExtra(Tag.ID_USER.getDescription(), User.getSharedUser().getId());
                startActivity(intent);
                break;
        }
    }

    private void setupTabPager() {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mAdapter = new ChallengePagerAdapter(getChildFragmentManager());

        // With only two pages, a limit of 2 keeps both page fragments alive while switching tabs.
        mPager.setOffscreenPageLimit(2);
        mPager.setPageMargin(20);

        mPager.setAdapter(mAdapter);
        mTab.setIndicatorColorResource(R.color.default_blue_font);
        mTab.setTextColor(getResources().getColor(R.color.default_grey_font));
        mTab.setViewPager(mPager);

        // The listener goes on the tab strip, which takes over the pager's page-change callbacks
        // and forwards them.
        ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Rebuilds the menu through onCreateOptionsMenu on every page switch.
                getActivity().supportInvalidateOptionsMenu();
            }
        };
        mTab.setOnPageChangeListener(pageChangeListener);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_challenge, menu);
        // Clicks on the action's custom view go to onClick, not to onOptionsItemSelected.
        View actionView = menu.findItem(R.id.action_add_first_duel).getActionView();
        actionView.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts like the back button.
                getActivity().onBackPressed();
                result = false;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it is current whenever this fragment comes back to
        // the foreground.
        setActionbarTitleCustomFont(R.string.title_challenges);
    }

    private void createDuel() {
        startActivity(new Intent(getActivity(), MultiplayerListPlayersActivity.class));
    }

    /**
     * Creates the two pages on demand and keeps track of the live fragment at each position.
     */
    public class ChallengePagerAdapter extends FragmentPagerAdapter {

        /**
         * Filled in instantiateItem and emptied in destroyItem, so it holds only the fragments the
         * pager currently has.
         */
        private SparseArray<Fragment> registeredFragments = new SparseArray<>();
        /**
         * These strings come from the outer fragment, so the adapter must be built while that
         * fragment is attached, as it is in onCreateView; the array length sets getCount.
         */
        private final String[] TITLES = {ChallengeListFragment.this.getString(R.string.tab_pending_challenges),
                ChallengeListFragment.this.getString(R.string.tab_answered_challenges)};

        public ChallengePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int i) {
            // Positions above 1 return null, but a getCount of 2 means the pager never asks for
            // them.
            BaseFragment fragmentItem = null;
            switch (i) {
                case 0:
                    fragmentItem = new ChallengePendentPageFragment();
                    break;
                case 1:
                    fragmentItem = new ChallengeAnsweredPageFragment();
                    break;
                default:
                    break;
            }
            return fragmentItem;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The super call may return a fragment the manager already holds instead of a new one
            // from getItem; either way it is recorded here.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }
    }
}
