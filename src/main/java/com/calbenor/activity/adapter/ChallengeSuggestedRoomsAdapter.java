/*
 * Lists suggested challenge rooms; each row shows the opponent's rounded photo and name, a
 * shortened category, a three-star level rating, the bet value and the question count. The
 * constructor initializes the shared ImageLoader singleton, and getView caches row views in a
 * ViewHolder stored as the tag. getView reads the opponent from the second involved entry and
 * parses the level, bet value and question count from the challenge's strings. Each label is
 * handled by a helper that picks between a fixed and a formatted resource string.
 */
package com.calbenor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbenor.R;
import com.calbenor.model.Challenge;
import com.calbenor.model.Involved;

import java.util.ArrayList;
import java.util.List;

public class ChallengeSuggestedRoomsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Challenge> mList = new ArrayList<Challenge>();
	/**
	 * Kept for the string resources read in setBetValue and setNumQuestions.
	 */
	private Context mContext;
	
	private DisplayImageOptions imageRoundedOptions;
	

	public ChallengeSuggestedRoomsAdapter(Context mContext, List<Challenge> challengeFilter){
		this.mContext = mContext;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = challengeFilter;
		
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration
		        .Builder(mContext)
		        .defaultDisplayImageOptions(defaultOptions)
		        .build();

		// Initializes the same ImageLoader singleton with memory and disk caching as defaults
		// before any row calls displayImage.
		ImageLoader.getInstance().init(config);
		
		// The no-photo drawable covers empty or failed URIs; resetting before loading clears a
		// recycled row's old photo.
		imageRoundedOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_no_photo)
		.showImageOnFail(R.drawable.ic_no_photo)
		.displayer(new RoundedBitmapDisplayer(1000))
		.cacheOnDisk(true)
		.resetViewBeforeLoading(true)
		.build();
		
	}
	
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_challenges_suggested_rooms, parent,false);
				
			holder = new ViewHolder();
			holder.ivOpponentPhoto = (ImageView)convertView.findViewById(R.id.ivOpponentPhoto);
			holder.tvOpponentName = (TextView)convertView.findViewById(R.id.tvOpponentName);
			holder.tvCategory = (TextView)convertView.findViewById(R.id.tvCategory);
			holder.rbLevelSelect = (RatingBar)convertView.findViewById(R.id.rbLevel);
			holder.tvBetValueQis = (TextView)convertView.findViewById(R.id.tvBetValueQis);
			holder.tvQuestionNumber = (TextView)convertView.findViewById(R.id.tvQuestionNumber);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		
		Challenge challengeBody = mList.get(position);
		// Reads the second involved entry directly, with no fallback to the first.
		Involved opponent = (Involved) challengeBody.getInvolvedList().get(1);
		
		ImageLoader.getInstance().displayImage(opponent.getImage(), holder.ivOpponentPhoto, imageRoundedOptions);
		
		
		holder.tvOpponentName.setText(opponent.getName());
		
		setCategoryName(holder,challengeBody);
		setNumQuestions(holder,challengeBody);
		
		// The level string must parse as an integer or NumberFormatException propagates out of
		// getView; the value becomes the rating shown on three stars.
		int iLevel = Integer.parseInt(challengeBody.getIdLevel()); 
		
		// Star count is set on every bind before the rating, so each recycled row shows the rating
		// against three stars.
		holder.rbLevelSelect.setNumStars(3);
		holder.rbLevelSelect.setRating(iLevel);
		setBetValue(holder, challengeBody);

		return convertView;
	}

	private void setCategoryName(ViewHolder holder, Challenge challengeBody) {
		String categoryName;
		
		categoryName = challengeBody.getCategory();
	
		// Names over 20 characters are cut to 17 plus "...", so the shown text is at most 20; a
		// 25-character name becomes its first 17 characters and the ellipsis.
		if(categoryName.length() > 20){
			categoryName = categoryName.substring(0, 17) + "...";
		}
		
		holder.tvCategory.setText(categoryName);
	}

	private void setBetValue(ViewHolder holder, Challenge challengeBody) {

		String sNumQis;
		
		// The bet value must be an integer string; a non-numeric value throws from getView.
		int numQis =  Integer.parseInt(challengeBody.getBetValue());
		sNumQis = mContext.getString(R.string.without_bet_value);
		
		// Zero or negative bets keep the without-bet text; a bet of 50 is inserted into the
		// bet_value format.
		if(numQis > 0){
			sNumQis = String.format(mContext.getString(R.string.bet_value), numQis);
		}
		
		holder.tvBetValueQis.setText(sNumQis);
	}
	
	private void setNumQuestions(ViewHolder holder, Challenge challengeBody){
		
		String sNumberQuestion = null;
		int numQuestion =  Integer.parseInt(challengeBody.getNumQuestion());
		
		sNumberQuestion = mContext.getString(R.string.number_questions_one);
		
		// Counts of 1 or less, including 0, keep the singular string; 5 fills the number_question
		// format with 5.
		if(numQuestion > 1){
			sNumberQuestion = String.format(mContext.getString(R.string.number_question), numQuestion);
		}
		
		holder.tvQuestionNumber.setText(sNumberQuestion);
	}
	
	static class ViewHolder{
		ImageView ivOpponentPhoto;
		TextView tvOpponentName, tvCategory;
		RatingBar rbLevelSelect;
		TextView tvBetValueQis, tvQuestionNumber;

	}
	
}
