/*
 * Lists City items by name in a RecyclerView; cities are appended to the base class's list, and a
 * row tap goes to the base class's click callback with the row view, position and city.
 */
package com.calbenor.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbenor.R;
import com.calbenor.model.City;

import java.util.List;

/**
 * Cities to choose from; a tap on a row reports the row view (id cvItem) and its city.
 */
public class CitySelectAdapter extends RecyclerViewAdapterAbstract<City> {

	public CitySelectAdapter(Context context) {
		super(context);
	}

	/**
	 * Adds without redrawing, for a list that is not shown yet.
	 */
	public void addItens(List<City> cities) {
		// Appends to the current list, so adding the same cities twice shows them twice.
		getItensList().addAll(cities);
	}

	public void addItensAndNotifyDataSet(List<City> cities) {
		addItens(cities);
		// A full redraw, because the appended range is not reported separately.
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CityViewHolder(getInflater().inflate(R.layout.adapter_city_select_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((CityViewHolder) holder).tvName.setText(getItem(position).getName());
	}

	@Override
	public int getItemCount() {
		return getItensListCount();
	}

	public class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		TextView tvName;

		public CityViewHolder(View itemView) {
			super(itemView);
			tvName = (TextView) itemView.findViewById(R.id.tvName);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			onItemclicked(v, getAdapterPosition(), getItem(getAdapterPosition()));
		}
	}
}
