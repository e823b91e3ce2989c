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
 * RecyclerView adapter base that owns the item list, the inflater and the item ClickListener.
 */
public abstract class RecyclerViewAdapterAbstract<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final Context context;
	private final LayoutInflater inflater;
	private final List<T> itensList = new ArrayList<T>();
	private ClickListener<T> clickListener;

	public RecyclerViewAdapterAbstract(Context context) {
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

	protected void onItemLongClicked(View view, int position, T item) {
		if (clickListener != null)
			clickListener.onLongClick(view, position, item);
	}

	/**
	 * Appends at the end of the list.
	 */
	public void addItens(T... itens) {
		itensList.addAll(Arrays.asList(itens));
		notifyDataSetChanged();
	}

	/**
	 * Puts each item at the head of the list in turn, so the last one given ends up first (the chat
	 * hands over its messages oldest first and shows the newest at position 0), and redraws it all.
	 */
	public void addItensInitList(T... itens) {
		for (T item : itens)
			itensList.add(0, item);
		notifyDataSetChanged();
	}

	/**
	 * Same as addItensInitList, but announces only the inserted range, so the list animates it.
	 */
	public void addItensInitListPositionAndNotifyItensInserted(T... itens) {
		for (T item : itens)
			itensList.add(0, item);
		notifyItemRangeInserted(0, itens.length);
	}

	public void replaceItem(T oldItem, T newItem) {
		int position = itensList.indexOf(oldItem);
		if (position >= 0) {
			itensList.set(position, newItem);
			notifyItemChanged(position);
		}
	}

	public void replaceAndMoveItem(int position, T oldItem, T newItem) {
		itensList.remove(oldItem);
		itensList.add(position, newItem);
		notifyDataSetChanged();
	}
}
