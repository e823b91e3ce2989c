/*
 * Lists ranking entries with name and formatted qi score; positions 1 to 3 show gold, silver and
 * bronze medal images in place of the number, and other positions show the number followed by º.
 * The adapter keeps its own copy of the list, and update refills it in place unless handed that
 * same list.
 */
package com.calbenor.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbenor.R;
import com.calbenor.model.ui.Ranking;

import java.util.ArrayList;

public class ProfileRankingAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<Ranking> mRankings;

	public ProfileRankingAdapter(Context context, ArrayList<Ranking> list) {
		super();
		mContext = context;
		// A shallow clone, so adding or removing entries in the caller's list does not affect the
		// rows; null gives an empty list.
		mRankings = list != null ? (ArrayList<Ranking>) list.clone() : new ArrayList<Ranking>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		Ranking ranking = mRankings.get(position);
		View view = convertView;

		if (view == null) {
			LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();
			view = layoutInflater.inflate(R.layout.adapter_profile_ranking, parent, false);
			holder = new Holder();

			holder.tvName = (TextView) view.findViewById(R.id.tvName);
			holder.tvPosition = (TextView) view.findViewById(R.id.tvPosition);
			holder.ivMedalPosition = (ImageView) view.findViewById(R.id.ivMedalPosition);
			holder.tvQis = (TextView) view.findViewById(R.id.tvQis);
			holder.drQisScore = holder.tvQis.getCompoundDrawables()[0];

			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		holder.tvName.setText(ranking.getName());
		holder.tvQis.setText(ranking.getQisScoreFormated());

		// Position must be a numeric string, otherwise parseLong throws NumberFormatException.
		long pos = Long.parseLong(ranking.getPosition());

		// Each branch sets both views' visibility because rows are recycled; INVISIBLE keeps the
		// hidden view's space in the layout.
		if (pos == 1) {
			holder.ivMedalPosition.setVisibility(View.VISIBLE);
			holder.tvPosition.setVisibility(View.INVISIBLE);
			holder.ivMedalPosition.setImageResource(R.drawable.ic_medal_gold_big);
		} else if (pos == 2) {
			holder.ivMedalPosition.setVisibility(View.VISIBLE);
			holder.tvPosition.setVisibility(View.INVISIBLE);
			holder.ivMedalPosition.setImageResource(R.drawable.ic_medal_silver_big);
		} else if (pos == 3) {
			holder.ivMedalPosition.setVisibility(View.VISIBLE);
			holder.tvPosition.setVisibility(View.INVISIBLE);
			holder.ivMedalPosition.setImageResource(R.drawable.ic_medal_bronze_big);
		} else {
			holder.ivMedalPosition.setVisibility(View.INVISIBLE);
			holder.tvPosition.setVisibility(View.VISIBLE);
			// Position 4 shows as "4º".
			holder.tvPosition.setText(ranking.getPosition() + "º");
		}

		return view;
	}

	@Override
	public int getCount() {
		return mRankings.size();
	}

	@Override
	public Ranking getItem(int position) {
		return mRankings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index.
		return position;
	}

	public void update(ArrayList<Ranking> data) {

		// Clearing the same list object before addAll would empty it, so that case only logs and
		// leaves the rows as they are.
		if (mRankings == data) {
			Log.d("TAG", "Affff");
		} else {
			mRankings.clear();
			mRankings.addAll(data);
			notifyDataSetChanged();
		}
	}

	class Holder {
		TextView tvPosition;
		ImageView ivMedalPosition;
		TextView tvQis;
		TextView tvName;
		Drawable drQisScore;
	}
}
