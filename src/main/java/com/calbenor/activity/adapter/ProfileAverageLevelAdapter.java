/*
 * Lists one row per ProfileLevel with a rating bar, a performance bar, text of right over total
 * answers, and a name line ending in the right-answer percentage colored blue. update copies the
 * levels into the adapter's own list and notifies.
 */
package com.calbenor.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calbenor.R;
import com.calbenor.custom.TextViewCustom;
import com.calbenor.model.ui.ProfileLevel;
import com.calbenor.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ProfileAverageLevelAdapter extends BaseAdapter {

	Context mContext;
	List<ProfileLevel> mLevels = new ArrayList<ProfileLevel>();

	public ProfileAverageLevelAdapter(Context context) {
		super();
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		ProfileLevel profileLevel = mLevels.get(position);
		Holder holder = null;

		if (convertView == null) {
			LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();
			convertView = layoutInflater.inflate(R.layout.adapter_profile_average_level, parent, false);

			holder = new Holder();
			holder.rbLevel = (RatingBar) convertView.findViewById(R.id.rbLevel);
			holder.tvName = (TextViewCustom) convertView.findViewById(R.id.tvName);
			holder.pbPerformance = (ProgressBar) convertView.findViewById(R.id.pbPerformance);
			holder.tvPerformance = (TextView) convertView.findViewById(R.id.tvPerformance);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Levels start at 0, so the rating bar shows one more: level 1 gives progress 2.
		holder.rbLevel.setProgress(profileLevel.getLevel() + 1);
		// The bar's maximum is the total, so its fill is right out of total.
		holder.pbPerformance.setMax(profileLevel.getTotal());
		holder.pbPerformance.setProgress(profileLevel.getRight());
		holder.tvPerformance.setText(String.format(mContext.getString(R.string.profile_performance),
				String.valueOf(profileLevel.getRight()), String.valueOf(profileLevel.getTotal())));

		// Wrong answers are derived as total minus right: total 10 and right 7 pass 7 and 3.
		String averageResult = Utils.getAverageResults(profileLevel.getRight(), profileLevel.getTotal()
				- profileLevel.getRight())
				+ "%";
		// Level 0 maps to level_2, level 1 to level_3, and any other value keeps level_4.
		int levelNameResId = R.string.level_4;
		switch (profileLevel.getLevel()) {
		case 0:
			levelNameResId = R.string.level_2;
			break;
		case 1:
			levelNameResId = R.string.level_3;
			break;
		}

		String levelName = mContext.getString(levelNameResId) + " " + averageResult;
		// Only the percentage substring of the name line gets the blue span.
		holder.tvName.setText(Utils.setSpannableColor(levelName, averageResult,
				mContext.getResources().getColor(R.color.blue_general)));
		return convertView;
	}

	public void update(ArrayList<ProfileLevel> data) {
		mLevels.clear();
		mLevels.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mLevels.size();
	}

	@Override
	public Object getItem(int position) {

		return mLevels.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0.
		return 0;
	}

	class Holder {
		RatingBar rbLevel;
		TextView tvName;
		ProgressBar pbPerformance;
		TextView tvPerformance;
	}
}
