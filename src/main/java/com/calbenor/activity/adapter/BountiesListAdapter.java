/*
 * Feeds bounties to a ListView, one row per item, and reuses row views through a view holder. Each
 * row shows a title, a bonus value with an icon, and either a finished summary with all stars
 * filled or the current progress. Recurring missions show an icon loaded from a URL instead of
 * stars and progress. The adapter keeps the list it was given, and update refills that same list.
 */
package com.calbenor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.calbenor.R;
import com.calbenor.custom.RatingbarNeuronios;
import com.calbenor.model.Bountie;

import java.util.List;

public class BountiesListAdapter extends BaseAdapter {

	private Context context;
	
	private List<Bountie> listItens;
	
	private LayoutInflater inflater;
	
	private final DisplayImageOptions mDisplayImageOptions;
	
	public BountiesListAdapter(Context context, final List<Bountie> listItens) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.listItens = listItens;

		// One placeholder covers loading, an empty URI and failure; resetViewBeforeLoading clears
		// the image a recycled row was showing before the new one arrives.
		this.mDisplayImageOptions = new DisplayImageOptions.Builder()
				.displayer(new SimpleBitmapDisplayer()).cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.placeholder_bounty)
				.showImageOnFail(R.drawable.placeholder_bounty)
				.showImageOnLoading(R.drawable.placeholder_bounty)
				.cacheOnDisk(true).resetViewBeforeLoading(true).build();
	}

	/**
	 * Refills the list object passed to the constructor, so the caller's list changes too; nothing
	 * happens if the adapter was built with null.
	 */
	public void update(List<Bountie> list) {
		if (listItens != null) {
			listItens.clear();
			listItens.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return listItens.size();
	}

	@Override
	public Object getItem(int position) {
		return listItens.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		ViewHolder holder;
		// Rows are recycled, so each branch below sets the visibility of every view that differs
		// between finished, recurring and other missions; otherwise state from an earlier row
		// would show.
		Bountie item = listItens.get(position);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_bounty,
					parentView, false);
			holder = new ViewHolder();
			setHolderViews(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvValue.setCompoundDrawablesWithIntrinsicBounds(item.getIconDrawable(context), null, null, null);
		holder.tvTitleItem.setText(item.getTitle());
		
		// If the mission is finished...
		if(item.isMissionFinished()) {
			holder.tvDescriptionItem.setText(item.getFinishedMessage());
			// A finished mission shows all its stars filled, e.g. total 3 gives 3 of 3, and its
			// total bonus rather than the base bonus.
			holder.rbLevel.setNumStars(item.getTotalStars());
			holder.rbLevel.setRating(item.getTotalStars());
			holder.rbLevel.setVisibility(View.VISIBLE);
			holder.ivRecurrentIcon.setVisibility(View.INVISIBLE);
			holder.pbCurrentStatus.setVisibility(View.INVISIBLE);
			holder.tvCurrentStatus.setVisibility(View.INVISIBLE);
			holder.tvValue.setText(Integer.toString(item.getTotalBonus()));
		} else {
			// Recurring missions load their remote icon; their rating is not updated because it is
			// hidden just below.
			if(item.isRecurring()) {
				ImageLoader.getInstance().displayImage(item.getImage(), holder.ivRecurrentIcon, mDisplayImageOptions);
			} else {
				holder.rbLevel.setNumStars(item.getTotalStars());
				// Non-recurring missions show earned stars out of total, e.g. 1 of 3.
				holder.rbLevel.setRating(item.getFinishedStars());
			}
			holder.tvDescriptionItem.setText(item.getCurrentMessage());
			holder.ivRecurrentIcon.setVisibility(item.isRecurring() ? View.VISIBLE : View.INVISIBLE);
			holder.rbLevel.setVisibility(item.isRecurring() ? View.INVISIBLE : View.VISIBLE);
			holder.pbCurrentStatus.setVisibility(item.isRecurring() ? View.INVISIBLE : View.VISIBLE);
			holder.pbCurrentStatus.setProgress(item.getCurrentProgress());
			// The progress number is the single argument of the format resource, e.g. 40 fills its
			// placeholder.
			holder.tvCurrentStatus.setText(String.format(context.getString(R.string.bounty_progress_format), item.getCurrentProgress()));
			// GONE rather than INVISIBLE, so for recurring missions the status text takes up no
			// space.
			holder.tvCurrentStatus.setVisibility(item.isRecurring() ? View.GONE : View.VISIBLE);
			holder.tvValue.setText(Integer.toString(item.getBonus()));
		}
		
		return convertView;
	}

	private void setHolderViews(View convertView, ViewHolder holder) {
		holder.rbLevel = (RatingbarNeuronios) convertView.findViewById(R.id.rbLevel);
		holder.tvValue = (TextView) convertView.findViewById(R.id.tvItemValue);
		holder.tvTitleItem = (TextView) convertView.findViewById(R.id.tvTitleItem);
		holder.tvDescriptionItem = (TextView) convertView.findViewById(R.id.tvDescriptionItem);
		holder.pbCurrentStatus = (ProgressBar) convertView.findViewById(R.id.pbCurrentStatus);
		holder.tvCurrentStatus = (TextView) convertView.findViewById(R.id.tvCurrentStatus);
		holder.ivRecurrentIcon = (ImageView) convertView.findViewById(R.id.ivRecurrentIcon);
	}

	/**
	 * Holds a row's child views, found once in setHolderViews when the row is inflated, so
	 * rebinding skips findViewById.
	 */
	static class ViewHolder {
		RatingbarNeuronios rbLevel;
		TextView tvValue;
		TextView tvTitleItem;
		TextView tvDescriptionItem;
		TextView tvCurrentStatus;
		ProgressBar pbCurrentStatus;
		ImageView ivRecurrentIcon;
	}
}
