/*
 * Builds the conquests screen. onCreateView inflates the layout, gives the ViewPager a
 * ConquestsPagerAdapter over the child fragment manager, and binds the tab strip to that pager, so
 * tab taps and swipes move together. The adapter reports three titles and makes a new page
 * fragment for each tab index. onStart sends the screen analytics event and onResume sets the
 * action bar title.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.calbenor.R;
import com.calbenor.custom.BaseFragment;
import com.calbenor.util.AnalytcsUtils;

/**
 * Drawer page "Conquests": three tabs for levels, badges and bounties.
 */
public class ConquestsFragment extends BaseFragment {

    private View view;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;

    /**
     * The titles are read with getString when the adapter is built, so the fragment must be
     * attached by then.
     */
    public class ConquestsPagerAdapter extends FragmentPagerAdapter {
        /**
         * The length of this array sets the tab count through getCount, and its order must match
         * the positions in getItem.
         */
        private final String[] TITLES = { getString(R.string.profile_levels), getString(R.string.conquests_badges),
                getString(R.string.conquests_bounties) };

        public ConquestsPagerAdapter(FragmentManager fm) {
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

        /**
         * Any position above 1 falls to the default case, so index 2 gets BountiesPageFragment.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new LevelsPageFragment();
                case 1:
                    return new BagiesPageFragment();
                default:
                    return new BountiesPageFragment();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_conquests, container, false);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.conquests_tabs);
        pager = (ViewPager) view.findViewById(R.id.conquests_pager);

        // The pages are nested in this fragment, hence the child manager. The limit keeps all
        // three pages alive.
        pager.setOffscreenPageLimit(3);
        pager.setPageMargin(20);
        pager.setAdapter(new ConquestsPagerAdapter(getChildFragmentManager()));
        tabs.setIndicatorColorResource(R.color.primaryDark);
        tabs.setTextColor(getResources().getColor(R.color.textSecondary));
        // The strip reads its tab titles from the pager's adapter, so setAdapter has to come
        // first.
        tabs.setViewPager(pager);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        sendScreenAnalytcs(AnalytcsUtils.Screen.ACHIEVEMENTS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title comes back each time this page returns to the front.
        setActionbarTitleCustomFont(R.string.conquests_title);
    }

    @Override
    public void onClick(View v) {
    }
}
