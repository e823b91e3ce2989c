/*
 * Shows each question category as a list row with its name followed by a grayed success
 * percentage, a rounded image, and a progress bar of right answers over answered ones. The
 * constructor copies the list, sets up the shared ImageLoader singleton with memory and disk
 * caching, and builds the rounded, placeholder-backed display options. getView reuses rows through
 * a Holder stored as the view tag. update refills the adapter's own copy in place and redraws.
 */
package com.calbenor.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbenor.R;
import com.calbenor.model.QuestionCategory;
import com.calbenor.util.Utils;

import java.util.ArrayList;

public class QuestionCategoryAdapter extends BaseAdapter{
	
	ArrayList<QuestionCategory> mCategories;
	Context mContext;
    private DisplayImageOptions imageRoundedOptions;


	
	public QuestionCategoryAdapter(Context context,
			ArrayList<QuestionCategory> category) {
		
		// ArrayList.clone is shallow: later changes to the caller's list do not show until update
		// is called, but the QuestionCategory objects are shared.
		mCategories = (ArrayList<QuestionCategory>) category.clone();
		mContext = context;

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoaderConfiguration lConfig = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(defaultOptions).build();
        // Configures the process-wide ImageLoader that getView's displayImage call relies on, so
        // an adapter must be built before any row loads an image.
        ImageLoader.getInstance().init(lConfig);

        // The same placeholder covers an empty URL, a failed load and the time while loading; the
        // 1000 corner radius rounds the image.
        imageRoundedOptions=new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.png_profile_placeholder).showImageOnFail(R.drawable.png_profile_placeholder).showImageOnLoading(R.drawable.png_profile_placeholder).displayer(new RoundedBitmapDisplayer(1000)).cacheOnDisk(true).build();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		
		if (convertView == null){
			
      	   // The context is cast to Activity, so the constructor must receive an Activity or
      	   // inflation throws ClassCastException.
      	   LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
      	   convertView = inflater.inflate(R.layout.item_category_learn, parent, false);
      	   holder = new Holder();
      	   holder.tvCategory= (TextView) convertView.findViewById(R.id.tv_categoryLearn);
      	   holder.ivCategory= (ImageView) convertView.findViewById(R.id.iv_categoryLearn);
      	   holder.pbPerformance= (ProgressBar) convertView.findViewById(R.id.pb_categoryLearn);
      	   holder.tvPerformance= (TextView) convertView.findViewById(R.id.tv_categoryPercent);
      	   convertView.setTag(holder);
      	   
        } else {
        	
      	   holder = (Holder) convertView.getTag();
      	   
        }
	
		QuestionCategory category = mCategories.get(position);
		String catName = category.getName();
		int right = category.getRight();
		int total = category.getAnswered();
		// Answered minus right gives the wrong count, e.g. 4 answered and 3 right give fail 1, and
		// Utils.getAverageResults(3, 1) supplies the number before "%".
		int fail = total - right;
        String percent = Utils.getAverageResults(right, fail)+"%";
        // trim can only shorten the front here, because percent always ends in "%", so the percent
        // text stays the exact suffix.
        catName = (catName + " " + percent).trim();
        
        // Example: "History 75%" has length 11 and "75%" has length 3, so the span runs from 8 to
        // 11 and grays only the percentage.
        int start = catName.length()-percent.length();
        int end = catName.length();
        
        Spannable spannableText = Spannable.Factory.getInstance().newSpannable(catName);
        spannableText.setSpan(
	            new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_gray_super_light)),
	            start,
	            end,
	            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
		holder.tvCategory.setText(spannableText);
		
		ImageLoader.getInstance().displayImage(category.getImageUrl(), holder.ivCategory, imageRoundedOptions);

        // ProgressBar clamps progress into 0..max, so a category with 0 answered shows an empty
        // bar.
        holder.pbPerformance.setMax(category.getAnswered());
        holder.pbPerformance.setProgress(category.getRight());
        // The rioqoutes format string takes right first, then answered, both as strings.
        holder.tvPerformance.setText(String.format(mContext.getString(R.string.rioqoutes), String.valueOf(category.getRight()), String.valueOf(category.getAnswered())));


		return convertView;
	}
	
	/**
	 * Replaces the contents of the private copy, not the reference, so the caller's list is never
	 * stored.
	 */
	public void update(ArrayList<QuestionCategory> categories) {
        mCategories.clear();
        mCategories.addAll(categories);
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		
		return mCategories.size();
	}

	@Override
	public QuestionCategory getItem(int i) {
		return mCategories.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so it does not follow a category across updates.
		return i;
	}

    /**
     * Caches the four child views once per inflated row so recycled rows skip findViewById.
     */
    class Holder{

        public TextView tvCategory;
        public TextView tvPerformance;
        public ImageView ivCategory;
        public ProgressBar pbPerformance;

    }

}
