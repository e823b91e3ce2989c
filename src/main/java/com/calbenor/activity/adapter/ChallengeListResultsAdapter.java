/*
 * Binds a list of finished challenges to rows showing the user's score, the category and the
 * opponent's score, coloring each score by who won. getView reuses recycled rows through a
 * ViewHolder stored as the row's tag and fills the texts. setStatusResult then recolors both
 * scores and replaces the opponent text based on whether the friend finished or canceled. Tapping
 * a row starts ChallengeGameResultActivity with that challenge's room id. update refills the list
 * passed to the constructor and notifies the view.
 */
package com.calbenor.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbenor.R;
import com.calbenor.activity.ChallengeGameResultActivity;
import com.calbenor.model.Challenge;
import com.calbenor.util.Tag;

import java.util.ArrayList;

public class ChallengeListResultsAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * This is the list object the caller passed in, not a copy, so update clears and refills the
	 * caller's list in place.
	 */
	ArrayList<Challenge> mData;

	public ChallengeListResultsAdapter(Context context,
			ArrayList<Challenge> data) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Challenge challenge = mData.get(position);
		ViewHolder holder;

		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its views are cached in the holder for later binds.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_challenges_results, parent, false);
		
			holder = new ViewHolder();
			holder.tvUserScore = 			(TextView)convertView.findViewById(R.id.tvUserScore);
			holder.tvCategory = 			(TextView)convertView.findViewById(R.id.tvCategory);
			holder.tvOpponentScore = 		(TextView)convertView.findViewById(R.id.tvOpponentScore);
		
			convertView.setTag(holder);
		
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.tvUserScore.setText(challenge.getUserScore());
		// This text is overwritten in setStatusResult, which chooses between the friend's score,
		// "-" and "?".
		holder.tvOpponentScore.setText(challenge.getFriendScore());
		holder.tvCategory.setText(challenge.getCategory());
		setStatusResult(mContext, challenge, holder.tvUserScore, holder.tvOpponentScore);
		
	
		// A new listener is set on every bind, so a recycled row opens the room of the challenge
		// now at this position rather than the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(mContext, ChallengeGameResultActivity.class);
				intent.putExtra(Tag.ID_ROOM.getDescription(), challenge.getIdRoom());
				mContext.startActivity(intent);

			}
		});
		
		return convertView;
	}

	public void update(ArrayList<Challenge> data) {

		mData.clear();
		mData.addAll(data);
		notifyDataSetChanged();
	}

	private void setStatusResult(Context mContext, Challenge challenge, TextView tvUserScore, TextView tvFriendScore) {

		// Each score is colored independently: green when its side's win flag is set, gray
		// otherwise, so both can be gray or both green.
		if (challenge.isUserWin()) {
			tvUserScore.setTextColor(mContext.getResources().getColor(R.color.green_new));
		} else {
			tvUserScore.setTextColor(mContext.getResources().getColor(R.color.gray_score));
		}

		if (challenge.isFriendWin()) {
			tvFriendScore.setTextColor(mContext.getResources().getColor(R.color.green_new));
		} else {
			tvFriendScore.setTextColor(mContext.getResources().getColor(R.color.gray_score));
		}

		// "?" remains when the finished and canceled flags are both true or both false; "-"
		// appears only when the friend canceled without finishing.
		String score = "?";

		if (challenge.isFriendFinished() && !challenge.isFriendCanceled()) {
			score = challenge.getFriendScore();
		} else if (!challenge.isFriendFinished() && challenge.isFriendCanceled()) {
			score = "-";
		}
			
		tvFriendScore.setText(score);
		
	}
	
	static class ViewHolder{
		TextView tvUserScore, tvCategory, tvOpponentScore;
	}

}
