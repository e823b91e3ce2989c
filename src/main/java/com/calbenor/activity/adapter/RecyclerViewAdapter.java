package com.calbenor.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerViewAdapterAbstract over its own ViewHolder type, which reports the position a click
 * happened at.
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerViewAdapterAbstract<T> {

	public RecyclerViewAdapter(Context context) {
		super(context);
	}

	@Override
	public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

	public abstract void onBindViewHolder(ViewHolder holder, int position);

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		onBindViewHolder((ViewHolder) holder, position);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		public ViewHolder(View itemView) {
			super(itemView);
		}

		/**
		 * The adapter position at the time of the call, so a click reports the item the row shows.
		 */
		public int getItemPosition() {
			return getAdapterPosition();
		}
	}
}
