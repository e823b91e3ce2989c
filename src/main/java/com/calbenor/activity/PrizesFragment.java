/*
 * Shows the prize section as a four-tab pager, with a search box, a bookmarks action and an
 * advertising strip. onCreateView builds the pager through the inner adapter, which creates a new
 * child page fragment for each position. The categories and highlight pages pass themselves back
 * through the setter methods, so filter and order calls can be forwarded by tab index. onResume
 * refreshes the title, the shared user and the ad area. Submitting a search opens a separate
 * search screen and sends an analytics event.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.MyCountry;
import com.calbenor.model.User;
import com.calbenor.util.AdvertisingFactory;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;

public class PrizesFragment extends BaseFragment {

	private View view;
	private Activity mActivity = null; // Main activity.
	private LinearLayout llAdvertising;
	private PrizesPagerAdapter adapter;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private PrizesPageCategoriesFragment fragmentCategories;
	private PrizesPageHighlightFragment fragmentHighlight;
	private PrizesPagePremiumFragment fragmentPremium;
	private PrizesPageRedeemableFragment fragmentRedeemable;
	private User mUser;
	
	/**
	 * On submit this hides the keyboard, opens the search screen with the query as an extra, and
	 * logs the query. Returning false lets the SearchView still run its default submit handling.
	 */
	SearchView.OnQueryTextListener onPrizeQueryTextListener = new SearchView.OnQueryTextListener() {
		@Override
        public boolean onQueryTextSubmit(String query) {
			// Open the search screen with the submitted query
			Intent intent = new Intent(mActivity, PrizesSearchableActivity.class);
			intent.putExtra(Tag.PRIZE_QUERY.getDescription(), query);
			
			hideSoftKeyboard(view);
			startActivity(intent);
			sendEventAnalytcs(AnalytcsUtils.Screen.PRIZE_LIST, AnalytcsUtils.Event.SEARCH_PRIZES, query);
			return false;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			// Nothing is filtered while typing; only a submitted query has any effect.
			return false;
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.fragment_prizes, container, false);
		// The activity is cached here because the search listener and onClick build intents from
		// it later.
		mActivity = getActivity();
		// Without this call onCreateOptionsMenu is never invoked, and the search and bookmark
		// items would not appear.
		setHasOptionsMenu(true);
		// This must run before the pager code below, because it assigns tabs, pager and
		// llAdvertising.
		setScreenComponents();
		setListeners();
		
		// The child fragment manager nests the pages inside this fragment. That is what lets the
		// pages cast getParentFragment() to PrizesFragment.
		adapter = new PrizesPagerAdapter(getChildFragmentManager());
		// A limit of 4 covers the 3 other pages, so every page fragment stays created once built,
		// and the references kept by the setters remain in use.
		pager.setOffscreenPageLimit(4);
		pager.setPageMargin(20);
		pager.setAdapter(adapter);
		tabs.setIndicatorColorResource(R.color.primaryDark);
		tabs.setTextColor(getResources().getColor(R.color.textSecondary));
		tabs.setViewPager(pager);
		// The listener is set on the tab strip, not directly on the pager. After setViewPager the
		// strip receives the pager's page events and passes them on.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Indexes follow the adapter's getItem order. For example, selecting index 2
				// reports the premium screen.
				switch (arg0) {
				case 0:
					sendScreenAnalytcs(AnalytcsUtils.Screen.PRIZE_LIST_CATEGORIES);
					break;
				case 1:
					sendScreenAnalytcs(AnalytcsUtils.Screen.PRIZE_LIST_HIGHLIGHTS);
					break;
				case 2:
					sendScreenAnalytcs(AnalytcsUtils.Screen.PRIZE_LIST_PREMIUM);
					break;
				case 3:
					sendScreenAnalytcs(AnalytcsUtils.Screen.PRIZE_LIST_REDEEMABLE);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			  
		  });
		
		// The pager opens on the highlights tab, index 1, rather than on categories.
		pager.setCurrentItem(1);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setActionbarTitleCustomFont(R.string.menu_prizes_title);
		
		// The user is read again on every resume, so a change of country or premium status takes
		// effect when returning to this screen.
		mUser = User.getSharedUser();
		
		// With no user, the title is still set but the menu user data and the ad strip are left as
		// they were.
		if (mUser == null)
			return;
		
		MenuHelper.updateUser(mUser);
		
		View viewAds = AdvertisingFactory
				.getViewAdvertisingByCountry(mActivity,
						MyCountry.getCountry(mUser.getCountry()));
		// An ad is shown only when one exists for the country and the user is not premium. Views
		// are removed before adding, so repeated resumes never stack ads.
		if (viewAds != null && !(mUser.isPremium())) {
			llAdvertising.removeAllViews();
			llAdvertising.setVisibility(View.VISIBLE);
			llAdvertising.addView(viewAds);						
		} else {
			llAdvertising.setVisibility(View.GONE);
			llAdvertising.removeAllViews();
		}
	}
	
	public void setScreenComponents() {
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		pager = (ViewPager) view.findViewById(R.id.pager);
		llAdvertising = (LinearLayout) view.findViewById(R.id.llAdvertising);
	};
	
	public void setListeners() {
	};

	/**
	 * Only the bookmark action is handled here; its clicks arrive through the listener attached in
	 * onCreateOptionsMenu.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ioSearchBookmark:
			Intent intent = new Intent(mActivity, PrizesBookmarkActivity.class);
			startActivity(intent);
			break;					
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.icons_bookmarks_search, menu);
		
		MenuItem iBookmark = menu.findItem(R.id.ioSearchBookmark);
		// The bookmark item uses an action view, so its click is taken directly from that view.
		iBookmark.getActionView().setOnClickListener(this);

		MenuItem searchItem = menu.findItem(R.id.ioSearch);
		if (searchItem != null) {
			SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
			// Clearing focus keeps the search field from grabbing focus when the menu is built.
			searchView.clearFocus();
			searchView.setOnQueryTextListener(onPrizeQueryTextListener);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	public class PrizesPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Titles are resolved when the adapter is built, so the fragment must already be attached.
		 * Their order matches getItem, and their count sets getCount.
		 */
		private final String[] TITLES = {getString(R.string.prize_cat), getString(R.string.prize_hig), getString(R.string.prize_fea), getString(R.string.prize_red)};

		public PrizesPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public Fragment getItem(int position) {
			// Positions outside 0 to 3 would yield null, but getCount limits positions to the four
			// titles.
			BaseFragment fragment = null;
			
			switch(position) {
				case 0:
					fragment = new PrizesPageCategoriesFragment();
					break;
				case 1:
					fragment = new PrizesPageHighlightFragment();
					break;
				case 2:
					fragment = new PrizesPagePremiumFragment();
					break;
				case 3:
					fragment = new PrizesPageRedeemableFragment();
					break;
			}
			
			return fragment;
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}
	}
	
	/**
	 * The call goes to the page fragment for the given tab index. Page 0, categories, takes no
	 * filter, so for example page 2 reaches only the premium fragment.
	 */
	public void onFilter(String filterAvailable, String filterPremium,int page) {
		switch(page) {
			case 1:
				fragmentHighlight.onFilter(filterAvailable, filterPremium, page);
				break;
			case 2:
				fragmentPremium.onFilter(filterAvailable, filterPremium, page);
				break;
			case 3:
				fragmentRedeemable.onFilter(filterAvailable, filterPremium, page);
				break;
		}
	}
	
	public void onOrder(int order,int page) {
		switch(page) {
			case 1:
				fragmentHighlight.onOrder(order, page);
				break;
			case 2:
				fragmentPremium.onOrder(order, page);
				break;
			case 3:
				fragmentRedeemable.onOrder(order, page);
				break;
		}
	}
	/**
	 * The pages call these setters from their own onCreateView to register with this fragment.
	 */
	public void setFragmentCategories(PrizesPageCategoriesFragment fragment) {
		this.fragmentCategories = fragment;
	}
	
	public void setFragmentHighlight(PrizesPageHighlightFragment fragment) {
		this.fragmentHighlight = fragment;
	}
	
	public void setFragmentPremium(PrizesPagePremiumFragment fragment) {
		this.fragmentPremium = fragment;
	}
	
	public void setFragmentRedeemable(PrizesPageRedeemableFragment fragment) {
		this.fragmentRedeemable = fragment;
	}
}
