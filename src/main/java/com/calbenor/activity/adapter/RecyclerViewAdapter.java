package com.calbenor.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.calbenor.activity.interfaces.ClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * RecyclerView adapter base over its own ViewHolder type; owns the item list, the inflater and
 * the item ClickListener.
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

	private final Context context;
	private final LayoutInflater inflater;
	private final List<T> itensList = new ArrayList<T>();
	private ClickListener<T> clickListener;

	public RecyclerViewAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public Context getContext() {
		return context;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public List<T> getItensList() {
		return itensList;
	}

	public int getItensListCount() {
		return itensList.size();
	}

	public boolean isEmpty() {
		return itensList.isEmpty();
	}

	/**
	 * Null for a position outside the list, such as RecyclerView.NO_POSITION.
	 */
	public T getItem(int position) {
		return position >= 0 && position < itensList.size() ? itensList.get(position) : null;
	}

	public void setClickListener(ClickListener<T> clickListener) {
		this.clickListener = clickListener;
	}

	protected void onItemclicked(View view, int position, T item) {
		if (clickListener != null)
			clickListener.onItemClick(view, position, item);
	}

	/**
	 * Appends at the end of the list.
	 */
	public void addItens(T... itens) {
		itensList.addAll(Arrays.asList(itens));
		notifyDataSetChanged();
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
