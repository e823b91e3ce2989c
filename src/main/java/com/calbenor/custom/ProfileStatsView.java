/*
 * Shows a user profile as one ListView whose MergeAdapter stacks a personal-stats block and, for
 * each data set present, a section header adapter followed by that section's content adapter.
 * Callers store data through the setters and then call updateAdapters. updatePersonalStats and
 * updateGeneralAverage instead refresh the existing adapter in place, or rebuild the whole list
 * when that adapter was never built. Row clicks are routed by item type to the registered
 * listeners. Scroll position and the two segment choices are kept across rebuilds and through
 * saved instance state.
 */
package com.calbenor.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calbenor.R;
import com.calbenor.activity.adapter.ChallengeListAnsweredAdapter;
import com.calbenor.activity.adapter.HeaderSectionAdapter;
import com.calbenor.activity.adapter.MergeAdapter;
import com.calbenor.activity.adapter.ProfileAverageChartsAdapter;
import com.calbenor.activity.adapter.ProfileAverageLevelAdapter;
import com.calbenor.activity.adapter.ProfilePersonalStatsAdapter;
import com.calbenor.activity.adapter.ProfileRankingAdapter;
import com.calbenor.activity.adapter.QuestionCategoryAdapter;
import com.calbenor.activity.listener.OnChallengeClickListener;
import com.calbenor.activity.listener.OnQuestionCategoryClickListener;
import com.calbenor.activity.listener.OnRankingClickListener;
import com.calbenor.model.Challenge;
import com.calbenor.model.QuestionCategory;
import com.calbenor.model.ui.ProfileGeneralAverage;
import com.calbenor.model.ui.ProfileLevel;
import com.calbenor.model.ui.ProfilePersonalStats;
import com.calbenor.model.ui.Ranking;

import java.util.ArrayList;

public class ProfileStatsView extends LinearLayout {
	
	private Context mContext;
	private MergeAdapter mMergeAdapter;
	private ListView listViewComplete; //complete adapter with all stats
	
	/**
	 * Adapters built by the last updateAdapters call. A null one means that section was not built
	 * yet, which the update methods use to decide whether to rebuild everything.
	 */
	private ProfilePersonalStatsAdapter personalStatsAdapter;
	private ProfileAverageChartsAdapter genreralAverangeAdapter;
	private ProfileAverageLevelAdapter levelAdapter;
	private ChallengeListAnsweredAdapter challengeAnsweredAdapter;
	private QuestionCategoryAdapter categoryAdapter;
	private ProfileRankingAdapter rankingAdapter;
	
	/**
	 * Data for each section. A null value leaves that section, header included, out of the list on
	 * the next rebuild.
	 */
	private ProfilePersonalStats personalStats;
	private ProfileGeneralAverage soloAverage; 
	private ProfileGeneralAverage multiAverage;
	private ArrayList<ProfileLevel> levels;
	private ArrayList<Challenge> challenges;
	private ArrayList<QuestionCategory> categories;
	private ArrayList<Ranking> friendsRankings;
	private ArrayList<Ranking> generalRankings;
	
	/**
	 * Checked segment button ids (R.id.btOne or R.id.btTwo) for the category and ranking headers.
	 * They are 0 until a segment is picked, which getShownCategories treats as the short list and
	 * getShownRanking as friends.
	 */
	private int mCategoriesCheckedSegmentId;
	private int mRankingsCheckedSegmentedId;
	
	private boolean friendProfile;
	
	/**
	 * First visible list position and its top offset in pixels below the list padding, captured
	 * when state is saved and reapplied on restore and at the end of each rebuild.
	 */
	private int mIndex, mTop;
	private View headerView;
	
	public ProfileStatsView(Context context) {
		super(context);
		// In the layout editor preview nothing is inflated, so listViewComplete stays null there.
		if (!isInEditMode()) {
			init(context, null);
		}
	}
	public ProfileStatsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			init(context, attrs);
		}
	}
	
	private void init(final Context context, AttributeSet attrs){
		this.mContext = context;
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		// Inflating with this view as root attaches the layout's children directly, so
		// findViewById below finds the list.
		LayoutInflater.from(context).inflate(R.layout.view_profile_list, this);
		
		listViewComplete = (ListView) findViewById(R.id.listView);
		
		// Each row's item is matched by type to its listener. A row whose item is of another type,
		// or has no listener set, does nothing.
		listViewComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if(mOnChallengeClickListener != null && item instanceof Challenge){
					mOnChallengeClickListener.onItemClick((Challenge)item);
				}
				else if(mOnRankingClickListener != null && item instanceof Ranking){
					mOnRankingClickListener.onItemClick((Ranking)item);
				}
				else if(mOnCategoryClickListener != null && item instanceof QuestionCategory){
					mOnCategoryClickListener.onItemClick((QuestionCategory)item);
				}
			}
		});
	}
	
	/**
	 * Update all adapters to a complete one
	 */
	public void updateAdapters(){
		// Rebuilds from scratch on every call: a new MergeAdapter, new section adapters and a
		// replaced list adapter. The order of addAdapter calls is the on-screen order of the
		// sections.
		mMergeAdapter = new MergeAdapter();
		if(personalStats != null){
			personalStatsAdapter = new ProfilePersonalStatsAdapter(mContext, personalStats);
			mMergeAdapter.addAdapter(personalStatsAdapter);
		}
		
		// The averages section needs both values. If either is null, neither its header nor its
		// charts are added.
		if(soloAverage != null && multiAverage != null){
			Drawable drStats = getResources().getDrawable(R.drawable.ic_stats);
			HeaderSectionAdapter adapterHead1 = new HeaderSectionAdapter(mContext, mContext.getString(R.string.profile_average_category), drStats);
			mMergeAdapter.addAdapter(adapterHead1);
			genreralAverangeAdapter = new ProfileAverageChartsAdapter(mContext, soloAverage, multiAverage);
			mMergeAdapter.addAdapter(genreralAverangeAdapter);
		}
		if(levels != null){
			Drawable drStar = getResources().getDrawable(R.drawable.ic_star_border);
			HeaderSectionAdapter adapterHead2 = new HeaderSectionAdapter(mContext, mContext.getString(R.string.profile_levels), drStar);
			mMergeAdapter.addAdapter(adapterHead2);
			levelAdapter = new ProfileAverageLevelAdapter(mContext);
			levelAdapter.update(levels);
			mMergeAdapter.addAdapter(levelAdapter);

		}
		if(challenges != null){
			Drawable drDuel = getResources().getDrawable(R.drawable.ic_duel_arrows);
			HeaderSectionAdapter adapterHead3 = new HeaderSectionAdapter(mContext, mContext.getString(R.string.profile_duels), drDuel);
			mMergeAdapter.addAdapter(adapterHead3);
			challengeAnsweredAdapter = new ChallengeListAnsweredAdapter(mContext, challenges);
			mMergeAdapter.addAdapter(challengeAnsweredAdapter);
		}
		if(categories != null){
			Drawable drLevels = getResources().getDrawable(R.drawable.ic_social_group);
			HeaderSectionAdapter adapterHead4 = new HeaderSectionAdapter(mContext, mContext.getString(R.string.profile_categories), drLevels);
			// Applies the stored choice before the listener is attached, so a rebuild keeps the
			// segment the user picked.
			adapterHead4.setCheckedSegmentId(mCategoriesCheckedSegmentId);
			adapterHead4.setSegments("Mais jogados", "Todos", new HeaderSectionAdapter.OnSegmentedGroupChangeListener() {
				@Override
				public void onSegmentChanged(int checkedId) {
					// A segment change only refills categoryAdapter with a new sublist; the merge
					// adapter itself is not rebuilt. categoryAdapter is assigned just below,
					// before any change can fire.
					mCategoriesCheckedSegmentId = checkedId;
					categoryAdapter.update(getShownCategories());
				}
			});
			mMergeAdapter.addAdapter(adapterHead4);
			categoryAdapter = new QuestionCategoryAdapter(mContext, getShownCategories());
			mMergeAdapter.addAdapter(categoryAdapter);
		}
		// Only generalRankings decides whether this section appears. The list first shown comes
		// from getShownRanking and may be friendsRankings.
		if(generalRankings != null){
			Drawable drRanking = getResources().getDrawable(R.drawable.ic_ranking);
			HeaderSectionAdapter adapterHead5 = new HeaderSectionAdapter(mContext, mContext.getString(R.string.profile_ranking), drRanking);
			adapterHead5.setCheckedSegmentId(mRankingsCheckedSegmentedId);
			adapterHead5.setSegments("Amigos", "Geral", new HeaderSectionAdapter.OnSegmentedGroupChangeListener() {
				@Override
				public void onSegmentChanged(int checkedId) {
					mRankingsCheckedSegmentedId = checkedId;
					rankingAdapter.update(getShownRanking());
				}
			});
			mMergeAdapter.addAdapter(adapterHead5);
			rankingAdapter = new ProfileRankingAdapter(mContext, getShownRanking());
			mMergeAdapter.addAdapter(rankingAdapter);
		}		
		listViewComplete.setAdapter(mMergeAdapter);
		// Restores the saved scroll position on the freshly set adapter, so a rebuild does not
		// jump back to the first row.
		listViewComplete.setSelectionFromTop(mIndex, mTop);
	}
	
	/**
	 * Gives the first four categories for btOne or an unset segment, and all of them for btTwo.
	 * For example, 10 categories give 4 or 10, while 3 give 3 either way. Returns null when
	 * categories is null.
	 */
	private ArrayList<QuestionCategory> getShownCategories() {
		ArrayList<QuestionCategory> shownCategories = null;
		if(categories != null){
			boolean showMore = false;
			switch(mCategoriesCheckedSegmentId){
			case R.id.btOne:
				showMore = false;
				break;
			case R.id.btTwo:
				showMore = true;
				break;
			}
			int size = categories.size();
			int count = showMore ? size : Math.min(size, 4);
			// Copies the subList view into its own list, so the adapter is not handed a view
			// backed by categories.
			shownCategories = new ArrayList<QuestionCategory>(categories.subList(0, count));
		}
		return shownCategories;
	}
	
	/**
	 * Friends rankings for btOne and for any other id, including the initial 0, and general
	 * rankings only for btTwo. The result is null if the chosen list was never set.
	 */
	private ArrayList<Ranking> getShownRanking(){
		switch(mRankingsCheckedSegmentedId){
		case R.id.btOne:
			return friendsRankings;
		case R.id.btTwo:
			return generalRankings;
		default:
			return friendsRankings;
		}
	}
	
	public void setFriendProfile(boolean friendProfile) {
		this.friendProfile = friendProfile;
	}
	
	public View getHeaderView() {
		return headerView;
	}
	/**
	 * Swaps in a list header while keeping the current adapter. The adapter is taken off during
	 * the swap and set again afterwards, so the list re-wraps it with the new header set.
	 */
	public void setHeaderView(View headerView) {
		View oldHeaderView = this.headerView;
		this.headerView = headerView;
		if(listViewComplete != null){
			ListAdapter current = listViewComplete.getAdapter();
			// Once a header exists the list wraps its adapter in a HeaderViewListAdapter. The
			// inner adapter is unwrapped so that setting it again does not wrap a wrapper.
			if(current instanceof HeaderViewListAdapter){
				current = ((HeaderViewListAdapter)current).getWrappedAdapter();
			}
			BaseAdapter adapter = (BaseAdapter)current;
			if(adapter != null){
				listViewComplete.setAdapter(null);
			}
			if(oldHeaderView != null){
				listViewComplete.removeHeaderView(oldHeaderView);
			}
			// Added as not selectable with no data object, so it takes no clicks and never reaches
			// the item click handler.
			listViewComplete.addHeaderView(headerView, null, false);
			if(adapter != null){
				listViewComplete.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Refreshes the built adapter in place. Before the first build it stores the data and rebuilds
	 * the whole list, which also picks up anything stored through the plain setters.
	 */
	public void updatePersonalStats(ProfilePersonalStats personalStats){
		this.personalStats = personalStats;
		if(this.personalStatsAdapter != null){
			this.personalStatsAdapter.update(personalStats);
		}
		else{
			updateAdapters();
		}
	}

	/**
	 * Same pattern as updatePersonalStats. A rebuild shows the section only if both averages are
	 * non-null.
	 */
	public void updateGeneralAverage(ProfileGeneralAverage soloAverage,
			ProfileGeneralAverage multiAverage){
		this.soloAverage = soloAverage;
		this.multiAverage = multiAverage;
		if(this.genreralAverangeAdapter != null){
			this.genreralAverangeAdapter.update(soloAverage, multiAverage);
		}
		else{
			updateAdapters();
		}
	}
	
	public ArrayList<Ranking> getFriendsRankings() {
		return friendsRankings;
	}
	/**
	 * The plain setters only store data; nothing on screen changes until updateAdapters runs.
	 */
	public void setFriendsRankings(ArrayList<Ranking> friendsRankings) {
		this.friendsRankings = friendsRankings;
	}
	public ArrayList<Ranking> getGeneralRankings() {
		return generalRankings;
	}
	public void setGeneralRankings(ArrayList<Ranking> generalRankings) {
		this.generalRankings = generalRankings;
	}
	public ArrayList<QuestionCategory> getCategories() {
		return categories;
	}
	public void setCategories(ArrayList<QuestionCategory> categories) {
		this.categories = categories;
	}
	public ArrayList<Challenge> getChallenges() {
		return challenges;
	}
	public void setChallenges(ArrayList<Challenge> challenges) {
		this.challenges = challenges;
	}
	public ArrayList<ProfileLevel> getLevels() {
		return levels;
	}
	public void setLevels(ArrayList<ProfileLevel> levels) {
		this.levels = levels;
	}
	public ProfileGeneralAverage getMultiAverage() {
		return multiAverage;
	}
	public void setMultiAverage(ProfileGeneralAverage multiAverage) {
		this.multiAverage = multiAverage;
	}
	public ProfileGeneralAverage getSoloAverage() {
		return soloAverage;
	}
	public void setSoloAverage(ProfileGeneralAverage soloAverage) {
		this.soloAverage = soloAverage;
	}
	public ProfilePersonalStats getPersonalStats() {
		return personalStats;
	}
	public void setPersonalStats(ProfilePersonalStats personalStats) {
		this.personalStats = personalStats;
	}

	/**
	 * Wraps the superclass state in a Bundle together with the list position and segment choices,
	 * under the keys onRestoreInstanceState reads. Android calls this only for a view that has an
	 * id.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("superState", super.onSaveInstanceState());
		// save current position in list 
		mIndex = listViewComplete.getFirstVisiblePosition();
		View v = listViewComplete.getChildAt(0);
		// The offset is the first child's top minus the list's top padding. For example, a child
		// at 40 px with 16 px padding gives 24. With no child on screen it is 0.
		mTop = (v != null) ? (v.getTop() - listViewComplete.getPaddingTop()) : 0;       
		bundle.putInt("listIndex", mIndex);
		bundle.putInt("listTop", mTop);
		
		bundle.putInt("mCategoriesCheckedSegmentId", mCategoriesCheckedSegmentId);
		bundle.putInt("mRankingsCheckedSegmentedId", mRankingsCheckedSegmentedId);
		return bundle;
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			mIndex = bundle.getInt("listIndex");
			mTop = bundle.getInt("listTop");
			mCategoriesCheckedSegmentId = bundle.getInt("mCategoriesCheckedSegmentId");
			mRankingsCheckedSegmentedId = bundle.getInt("mRankingsCheckedSegmentedId");
			// Applies the position to whatever adapter is set now; updateAdapters reapplies it
			// after the next rebuild.
			listViewComplete.setSelectionFromTop(mIndex, mTop);
			// Unwraps the superclass state so LinearLayout gets back the Parcelable it produced.
			// State that is not a Bundle is passed through unchanged.
			state = bundle.getParcelable("superState");
		}
		super.onRestoreInstanceState(state);
	}

	//************************ ON CLICK LISTENERS ***************************
	OnQuestionCategoryClickListener mOnCategoryClickListener;
	/**
	 * Read at click time by the item click handler set in init, so listeners may be registered
	 * before or after data arrives.
	 */
	OnChallengeClickListener mOnChallengeClickListener;
	OnRankingClickListener mOnRankingClickListener;
	
	public void setOnCategoryClickListener(OnQuestionCategoryClickListener categoriesListener) {
		this.mOnCategoryClickListener = categoriesListener;
	}
	public void setOnChallengeClickListener(OnChallengeClickListener challengesListener) {
		this.mOnChallengeClickListener = challengesListener;
	}
	public void setOnRankingClickListener(OnRankingClickListener rankingListener) {
		this.mOnRankingClickListener = rankingListener;
	}
	/**
	 * Forwards to the inner list, which exists only outside edit mode.
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		listViewComplete.setOnScrollListener(onScrollListener);
	}
	/**
	 * A parent asking whether this view can scroll gets the list's answer rather than the
	 * LinearLayout's.
	 */
	@Override
	public boolean canScrollVertically(int direction) {
		return listViewComplete.canScrollVertically(direction);
	}
}
