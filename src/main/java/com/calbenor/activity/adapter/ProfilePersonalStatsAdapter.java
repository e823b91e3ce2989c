/*
 * Shows a single row with four personal counters, answered, favourite, redeem and approved
 * question, each beside a rectangle tinted its own color. The row's views and backgrounds are
 * cached in a Holder at inflation, and update replaces the stats so the next bind shows the new
 * values.
 */
package com.calbenor.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbenor.R;
import com.calbenor.model.ui.ProfilePersonalStats;
import com.calbenor.util.Utils;

public class ProfilePersonalStatsAdapter extends BaseAdapter {

	private Context mContext;
	private ProfilePersonalStats mGeneralStats;

	public ProfilePersonalStatsAdapter(Context context, ProfilePersonalStats generalStats) {
		super();
		mContext = context;
		mGeneralStats = generalStats;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		Holder holder = null;
		if (view == null) {
			// The context must be an Activity since the inflater is taken from it.
			LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();
			view = layoutInflater.inflate(R.layout.adapter_profile_personal_stats, parent, false);

			holder = new Holder();
			holder.tvAnswered = (TextView) view.findViewById(R.id.tvAnswered);
			holder.tvFavourite = (TextView) view.findViewById(R.id.tvFavourite);
			holder.tvRedeem = (TextView) view.findViewById(R.id.tvRedeem);
			holder.tvApprovedQuestion = (TextView) view.findViewById(R.id.tvApproved);

			// Backgrounds of the four rectangle views, kept so each bind can tint them.
			holder.drRectAnswered = view.findViewById(R.id.viewRectAnswered).getBackground();
			holder.drRectFavourite = view.findViewById(R.id.viewRectFavourite).getBackground();
			holder.drRectRedeem = view.findViewById(R.id.viewRectRedeem).getBackground();
			holder.drRectApprovedQuestion = view.findViewById(R.id.viewRectApproved).getBackground();

			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		holder.tvAnswered.setText(mGeneralStats.getAnswered());
		holder.tvFavourite.setText(mGeneralStats.getFavourite());
		holder.tvRedeem.setText(mGeneralStats.getRedeem());
		holder.tvApprovedQuestion.setText(mGeneralStats.getApprovedQuestion());

		// Tints are applied on every bind with fixed colors, whichever row view is reused.
		Utils.setColorFilter(holder.drRectAnswered, mContext.getResources().getColor(R.color.main_theme_color));
		Utils.setColorFilter(holder.drRectFavourite, mContext.getResources().getColor(R.color.yellow_favourite));
		Utils.setColorFilter(holder.drRectRedeem, mContext.getResources().getColor(R.color.orange_redeem));
		Utils.setColorFilter(holder.drRectApprovedQuestion, mContext.getResources().getColor(R.color.pink_approvedQuest));

		return view;
	}

	@Override
	public int getCount() {
		// Always one row; getItem returns the current stats object and the id is 0.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return mGeneralStats;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void update(ProfilePersonalStats stats) {
		// Only the reference changes; notifyDataSetChanged makes the list bind the row again with
		// it.
		mGeneralStats = stats;
		notifyDataSetChanged();
	}

	/**
	 * Views and background drawables found once per inflated row and stored as its tag.
	 */
	static class Holder {
		TextView tvAnswered;
		TextView tvFavourite;
		TextView tvRedeem;
		TextView tvApprovedQuestion;
		Drawable drRectAnswered;
		Drawable drRectFavourite;
		Drawable drRectRedeem;
		Drawable drRectApprovedQuestion;
	}
}
