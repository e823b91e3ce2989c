/*
 * Shows challenges still waiting on an opponent; each row has the opponent's rounded photo, name,
 * category and a countdown to the challenge's end. The constructor initializes the shared
 * ImageLoader singleton and reads the localized day, hour and minute suffixes once. getView picks
 * the opponent with getOpponent and binds the photo and texts. setupTimerIcon then compares the
 * end date with the current time shifted by the challenge's offset, and either hides the timer or
 * shows getRelativeText's single-unit remaining time.
 */
package com.calbenor.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbenor.R;
import com.calbenor.custom.ColorFilteredStateDrawable;
import com.calbenor.model.Challenge;
import com.calbenor.model.Involved;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChallengeListWaitingAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The empty initial list is replaced by the constructor's argument, which is kept by
	 * reference.
	 */
	private List<Challenge> mList = new ArrayList<Challenge>();
	
	private DisplayImageOptions imageRoundedOptions;
	
	private final String dayAbbrev; 
	private final String hourAbbrev; 
	private final String minuteAbbrev;

	public ChallengeListWaitingAdapter(Context mContext, List<Challenge> challengeFilter){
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

		// Sets up the process-wide ImageLoader singleton with memory and disk caching as defaults;
		// displayImage in getView relies on this having run.
		ImageLoader.getInstance().init(config);
		
		// Per-row options use the no-photo drawable for empty or failed URIs. They reset the view
		// before loading so a recycled row does not keep showing the previous opponent's photo.
		imageRoundedOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_no_photo)
		.showImageOnFail(R.drawable.ic_no_photo)
		.displayer(new RoundedBitmapDisplayer(1000))
		.cacheOnDisk(true)
		.resetViewBeforeLoading(true)
		.build();
		
		dayAbbrev = mContext.getString(R.string.time_elapsed_day_abbrev);
		hourAbbrev = mContext.getString(R.string.time_elapsed_hour_abbrev);
		minuteAbbrev = mContext.getString(R.string.time_elapsed_minute_abbrev);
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
		Challenge challengeBody = mList.get(position);
	
		Involved opponent = getOpponent(challengeBody);
			
		if(convertView == null){
			
			convertView = inflater.inflate(R.layout.list_challenges_waiting, parent,false);
				
			holder = new ViewHolder();
			holder.ivOpponentPhoto = (ImageView)convertView.findViewById(R.id.ivOpponentPhoto);
			holder.tvOpponentName = (TextView)convertView.findViewById(R.id.tvOpponentName);
			holder.tvCategory = (TextView)convertView.findViewById(R.id.tvCategory);
			holder.ivOverflow = (ImageView)convertView.findViewById(R.id.ivOverflow);
			// At creation the overflow icon is hidden and the timer shown; setupTimerIcon can
			// still hide the timer for an expired challenge.
			holder.ivOverflow.setVisibility(View.GONE);
			holder.tvTimer = (TextView)convertView.findViewById(R.id.tvTimer);
			holder.tvTimer.setVisibility(View.VISIBLE);
			
			Context context = convertView.getContext();
			// Timer icon tinted by pressed state
			Drawable d = context.getResources().getDrawable(R.drawable.ic_timer_icon).mutate(); 
		    // Pairs the pressed state with the pressed blue and the wildcard set with the normal
		    // blue.
		    ColorFilteredStateDrawable sld = new ColorFilteredStateDrawable(d, new int[][]{{android.R.attr.state_pressed}, StateSet.WILD_CARD}, new int[]{context.getResources().getColor(R.color.blue_new_pressed), context.getResources().getColor(R.color.blue_new_normal)});
			 holder.tvTimer.setCompoundDrawablesWithIntrinsicBounds(sld, null, null, null);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		
		ImageLoader.getInstance().displayImage(opponent.getImage(), holder.ivOpponentPhoto, imageRoundedOptions);
		holder.tvOpponentName.setText(opponent.getName());
		
		holder.tvCategory.setText(challengeBody.getCategory());
		
		setupTimerIcon(holder.tvTimer, challengeBody);
		

		return convertView;
	}
	
	/**
	 * Takes the second involved entry as the opponent; if get(1) throws, for example when the list
	 * holds one entry, it falls back to the first.
	 */
	private Involved getOpponent(Challenge challengeBody){
		
		Involved opponent;
		try{
			opponent = (Involved) challengeBody.getInvolvedList().get(1);
		}catch(Exception e){
			opponent = (Involved) challengeBody.getInvolvedList().get(0);
		}
		
		return opponent;
	}
	
	
	static class ViewHolder{
		ImageView ivOpponentPhoto, ivOverflow;
		TextView tvOpponentName, tvCategory, tvTimer;
	
	}
	
	
	private void setupTimerIcon(TextView tvTimer, Challenge challenge){
	
		long finalDateInMillis = challenge.getEndDate().getTime();
		// Current time in milliseconds shifted by getEndDiffInterval before comparing with the end
		// date.
		long actualDateInMillis = new Date(Calendar.getInstance().getTimeInMillis() + challenge.getEndDiffInterval()).getTime();
		
		// Once the shifted time passes the end date the timer is hidden; an exactly equal time
		// still shows it, with empty text.
		if(actualDateInMillis > finalDateInMillis){
			tvTimer.setVisibility(View.GONE);
		}else{
			tvTimer.setVisibility(View.VISIBLE);
			tvTimer.setText(getRelativeText((finalDateInMillis - actualDateInMillis)));
		}
		
		
	}
	
	/**
	 * Shows only the largest unit with a nonzero truncated count. For 90 minutes (5,400,000 ms)
	 * that is 0 days and 1 hour, giving "1" plus the hour suffix. A gap under one minute returns
	 * an empty string.
	 */
	private CharSequence getRelativeText(long diff) {

		CharSequence relativeText = ""; 
		
		long days = TimeUnit.MILLISECONDS.toDays(diff);
		if(days > 0){
			relativeText = days + dayAbbrev;
		}else{
			long hours = TimeUnit.MILLISECONDS.toHours(diff);
			if(hours > 0){
				relativeText = hours + hourAbbrev;
			}else{
				long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
				if(minutes > 0){
					relativeText = minutes + minuteAbbrev;
				}
			}
		}
		
		return relativeText;
	}

}
