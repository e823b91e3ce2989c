package com.calbenor.activity.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calbenor.R;
import com.calbenor.activity.controller.FeedController;
import com.calbenor.model.Feed;

import java.util.ArrayList;

/**
 * Home feed: one section whose header holds the play buttons (single player, multiplayer,
 * random challenge, question of the day) and stays pinned on top, followed by the feed rows. A
 * tap on a row opens what the feed refers to.
 */
public class FeedAdapter extends SectionAdapter {

	private final Activity activity;
	private ArrayList<Feed> feeds;
	private NotificationAdapter rowsAdapter;
	private View.OnClickListener singleClickListener;
	private View.OnClickListener multiplayerClickListener;
	private View.OnClickListener randomChallengeClickListener;
	private View.OnClickListener questionDayClickListener;

	public FeedAdapter(Activity activity, ArrayList<Feed> feeds) {
		this.activity = activity;
		update(feeds);
	}

	/**
	 * Shows this list from now on (held by reference).
	 */
	public void update(ArrayList<Feed> feeds) {
		this.feeds = feeds;
		rowsAdapter = new NotificationAdapter(activity, feeds, true);
		notifyDataSetChanged();
	}

	public void updateFeedStatus(String idFeed, boolean read) {
		for (Feed feed : feeds) {
			if (TextUtils.equals(idFeed, feed.getId()))
				feed.setRead(read);
		}
		notifyDataSetChanged();
	}

	public void setHeadButtonSingleClickListener(View.OnClickListener listener) {
		singleClickListener = listener;
	}

	public void setHeadButtonMultiplayerClickListener(View.OnClickListener listener) {
		multiplayerClickListener = listener;
	}

	public void setHeadButtonRandomChallengeClickListener(View.OnClickListener listener) {
		randomChallengeClickListener = listener;
	}

	public void setHeadButtonQuestionDayClickListener(View.OnClickListener listener) {
		questionDayClickListener = listener;
	}

	@Override
	public int numberOfSections() {
		return 1;
	}

	@Override
	public int numberOfRows(int section) {
		return section == 0 ? feeds.size() : 0;
	}

	@Override
	public boolean hasSectionHeaderView(int section) {
		return section == 0;
	}

	/**
	 * Called both for the header row in the list and, with no convertView, for the pinned copy.
	 */
	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(R.layout.adapter_feed_header, parent, false);
		view.findViewById(R.id.btSingle).setOnClickListener(singleClickListener);
		view.findViewById(R.id.btMultiplayer).setOnClickListener(multiplayerClickListener);
		view.findViewById(R.id.btRandomChallenge).setOnClickListener(randomChallengeClickListener);
		view.findViewById(R.id.btQuestionDay).setOnClickListener(questionDayClickListener);
		return view;
	}

	@Override
	public View getRowView(int section, int row, View convertView, ViewGroup parent) {
		return rowsAdapter.getView(row, convertView, parent);
	}

	@Override
	public Object getRowItem(int section, int row) {
		return feeds.get(row);
	}

	@Override
	public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
		FeedController.redirect(activity, feeds.get(row));
	}
}
