/*
 * Lists answered challenges. Each row shows the opponent's name, photo and both win counts, and
 * shows a scoreboard only when the challenge belongs to the current user. The constructor copies
 * the given list, configures the shared image loader and reads the user id from preferences.
 * update replaces the copy's contents and loadMore appends to it, and both then refresh the list.
 */
package com.calbenor.activity.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbenor.R;
import com.calbenor.model.Challenge;
import com.calbenor.util.Tag;

import java.util.ArrayList;

public class ChallengeListAnsweredAdapter extends BaseAdapter {

	/* Fields */
	/*--------------------------------------------------------------*/
	private DisplayImageOptions imageRoundedOptions;
	private LayoutInflater inflater;
	Context mContext;
	private String idUser;
	/*--------------------------------------------------------------*/

	private ArrayList<Challenge> mData;

	public ChallengeListAnsweredAdapter(Context context,
			ArrayList<Challenge> challengeList) {
		super();
		this.mContext = context;
		// A shallow copy, so update and loadMore change only the adapter's own list, not the
		// caller's.
		this.mData = (ArrayList<Challenge>) challengeList.clone();

		this.inflater = LayoutInflater.from(this.mContext);
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(defaultOptions).build();
		
		// Configures the app-wide image loader singleton, making memory and disk caching the
		// defaults for display calls.
		ImageLoader.getInstance().init(config);
		
		this.imageRoundedOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.placeholder_challenge_opponent)
				.showImageOnFail(R.drawable.placeholder_challenge_opponent)
				.displayer(new RoundedBitmapDisplayer(1000))
				.cacheOnDisk(true).resetViewBeforeLoading(true).build();
		
		SharedPreferences prefs = context.getSharedPreferences(
				Tag.PREFS_USER.getDescription(), Context.MODE_PRIVATE);
		// When no id is stored, the empty string is used for the scoreboard check.
		idUser = prefs.getString(Tag.ID_USER.getDescription(), "");
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Challenge getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		Challenge item = mData.get(position);

		if (convertView == null) {
			view = inflater.inflate(
					R.layout.list_item_challenge_answered, parent, false);

			holder = new ViewHolder();
			holder.ivOpponentPhoto = (ImageView) view
					.findViewById(R.id.ivOpponentPhoto);
			holder.tvOpponentName = (TextView) view
					.findViewById(R.id.tvOpponentName);
			holder.tvOpponentWins = (TextView) view
					.findViewById(R.id.tvOpponentWins);
			holder.tvPlayerWins = (TextView) view
					.findViewById(R.id.tvPlayerWins);
			holder.tlScoreBoard = (TableLayout) view
					.findViewById(R.id.tlScoreBoard);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.tvOpponentName.setText(item.getFriendName());
		holder.tvOpponentWins.setText(item.getFriendWinning());
		holder.tvPlayerWins.setText(item.getUserWinning());
		
		// Set on every bind because rows are recycled; the table shows only when the challenge's
		// user id equals the stored one.
		holder.tlScoreBoard.setVisibility(item.getUserId().equals(idUser) ? View.VISIBLE : View.GONE);
		
		ImageLoader.getInstance().displayImage(item.getFriendImage(),
				holder.ivOpponentPhoto, imageRoundedOptions);
		
		return view;
	}

	public void update(ArrayList<Challenge> list) {
		mData.clear();
		mData.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Appends the next batch of rows without clearing, unlike update.
	 */
	public void loadMore(ArrayList<Challenge> rows) {
		mData.addAll(rows);
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView tvOpponentName;
		TextView tvPlayerWins;
		TextView tvOpponentWins;
		ImageView ivOpponentPhoto;
		TableLayout tlScoreBoard;
	}
}
