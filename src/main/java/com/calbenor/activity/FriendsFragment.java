/*
 * Builds a two-tab friends screen: a ViewPager whose child-fragment adapter supplies a friends
 * list page and an incoming-requests page, with a sliding tab strip bound to it. onCreateView must
 * find the tab strip and pager before setupTabPager uses them. onResume then attaches a badge to
 * the request tab's text view, and setRequestBadge shows or hides that badge with a count. The
 * adapter tracks which pages are currently instantiated, so addFriend can reach the first page.
 * The add action in the options menu opens the friend search screen.
 */
package com.calbenor.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.calbenor.R;
import com.calbenor.custom.BadgeView;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.ui.CardFriend;
import com.calbenor.util.Utils;

public class FriendsFragment extends BaseFragment {

    private View content;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;

    private FriendsPagerAdapter adapter;
    private BadgeView badge;

    public class FriendsPagerAdapter extends FragmentPagerAdapter {
        /**
         * getString runs when the adapter is built, so the fragment must already be attached; the
         * array order fixes page positions (0 friends, 1 incoming requests), and getCount follows
         * its length.
         */
        private final String[] TITLES = { getString(R.string.friends), getString(R.string.requests_in) };

        /**
         * Holds position to fragment only between instantiateItem and destroyItem;
         * getRegisteredFragment returns null for a position that is not currently in the map.
         */
        private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

        public FriendsPagerAdapter(FragmentManager fm) {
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
        public Fragment getItem(int position) {
            // Only positions 0 and 1 produce a page; any other position returns null, but getCount
            // never lets the pager ask for more than two.
            BaseFriendsPageFragment fragment = null;
            switch (position) {
            case 0:
                fragment = new FriendsPageListFragment();
                break;
            case 1:
                fragment = new FriendsPageRequestInFragment();
                break;
            default:
                break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may hand back a fragment the manager already holds instead of calling getItem,
            // so recording here covers both new and restored pages.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setScreenComponents has to run first because setupTabPager reads the tabs and pager
        // fields it assigns.
        content = inflater.inflate(R.layout.fragment_friends, container, false);
        setScreenComponents();
        setListeners();
        setupTabPager();
        // Without this, onCreateOptionsMenu is never called and the add action never gets its
        // click listener.
        setHasOptionsMenu(true);
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuSelectionAndTitle();
        // A new BadgeView is created on every resume and replaces the field that setRequestBadge
        // uses.
        setupViewBadger();
    }

    private void setMenuSelectionAndTitle() {
        setActionbarTitleCustomFont(R.string.friends);
    }

    private void setupViewBadger() {
        try {
            // Depends on the strip's internal layout: index 1 of its first child is the second
            // tab, the requests page. If a cast fails, the exception is only printed and badge
            // keeps its earlier value, or null.
            TextView view = (TextView) ((LinearLayout) tabs.getChildAt(0)).getChildAt(1);
            badge = new BadgeView(getActivity(), view);
            badge.setTextSize(10);
            badge.setPadding(0, 0, 2, 2);
            badge.setGravity(Gravity.CENTER);
            badge.setBadgePosition(2);
            Drawable bell = getResources().getDrawable(R.drawable.quantity_bg);
            Utils.setColorFilter(bell, getResources().getColor(R.color.colorPrimary));
            badge.setBackgroundDrawable(bell);

            // stretch the tab text view when it has no width
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams.width == 0) {
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            view.setLayoutParams(layoutParams);
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }
    }

    private void setupTabPager() {
        // The child fragment manager nests both pages inside this fragment.
        adapter = new FriendsPagerAdapter(getChildFragmentManager());
        // With only two pages, a limit of 2 keeps both alive, so page 0 stays in the registered
        // map when the user switches tabs.
        pager.setOffscreenPageLimit(2);
        pager.setPageMargin(20);
        pager.setAdapter(adapter);
        tabs.setIndicatorColorResource(R.color.colorOrange);
        tabs.setTextColor(getResources().getColor(R.color.white));
        tabs.setViewPager(pager);
        ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Rebuilds the options menu each time the visible page changes.
                getActivity().supportInvalidateOptionsMenu();
            }
        };
        // The listener goes on the strip rather than the pager, because once setViewPager is
        // called the strip listens to the pager itself and forwards page events.
        tabs.setOnPageChangeListener(pageChangeListener);
    }

    public void setScreenComponents() {
        tabs = (PagerSlidingTabStrip) content.findViewById(R.id.tabs_friends);
        pager = (ViewPager) content.findViewById(R.id.pager_friends);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Only the add action reaches here; onCreateOptionsMenu attaches this fragment as its
        // click listener.
        case R.id.action_friends_add:
            startActivity(new Intent(getActivity(), FriendSearchActivity.class));
            break;
        default:
            break;
        }
    }

    public void setListeners() {

    }

    /**
     * Passes the card to the friends list page at position 0 through the adapter's registered map,
     * so that page must currently be instantiated.
     */
    public void addFriend(CardFriend cardFriend) {
        ((BaseFriendsPageFragment) adapter.getRegisteredFragment(0)).addFriend(cardFriend);
    }

    public void setRequestBadge(String number) {
        // Null, empty or "0" hides the badge, and any other text such as "3" is shown. onResume
        // must have created the badge before this is called.
        if (!TextUtils.isEmpty(number) && !"0".equals(number)) {
            badge.setText(number);
            badge.show(true);
        } else {
            badge.hide(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_friends, menu);

        // add button listeners
        View add = menu.findItem(R.id.action_friends_add).getActionView();
        add.setOnClickListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
