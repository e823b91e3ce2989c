package com.calbenor.activity.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One list made of adapters and single views, shown one after the other in the order added.
 * A change reported by any added adapter is passed on to the list.
 */
public class MergeAdapter extends BaseAdapter {

	private final List<ListAdapter> pieces = new ArrayList<ListAdapter>();
	private int viewTypeCount;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public void addAdapter(ListAdapter adapter) {
		pieces.add(adapter);
		adapter.registerDataSetObserver(observer);
	}

	/**
	 * The view is one row that can't be clicked; getItem returns the view itself.
	 */
	public void addView(View view) {
		addAdapter(new ViewAdapter(view));
	}

	/**
	 * The added adapter (or view's adapter) that holds this position, null past the end.
	 */
	public ListAdapter getAdapter(int position) {
		for (ListAdapter piece : pieces) {
			if (position < piece.getCount())
				return piece;
			position -= piece.getCount();
		}
		return null;
	}

	/**
	 * Position inside the piece that getAdapter returns for the same position.
	 */
	private int localPosition(int position) {
		for (ListAdapter piece : pieces) {
			if (position < piece.getCount())
				break;
			position -= piece.getCount();
		}
		return position;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (ListAdapter piece : pieces) {
			count += piece.getCount();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getAdapter(position).getItem(localPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getAdapter(position).getView(localPosition(position), convertView, parent);
	}

	/**
	 * Fixed at the first call (a ListView asks once, in setAdapter), as a ListView requires.
	 */
	@Override
	public int getViewTypeCount() {
		if (viewTypeCount == 0) {
			for (ListAdapter piece : pieces) {
				viewTypeCount += piece.getViewTypeCount();
			}
			viewTypeCount = Math.max(viewTypeCount, 1);
		}
		return viewTypeCount;
	}

	/**
	 * Each piece gets its own range of types, so a row is only recycled as a row of its own piece.
	 * Rows of pieces added after the type count was fixed are not recycled.
	 */
	@Override
	public int getItemViewType(int position) {
		int offset = 0;
		for (ListAdapter piece : pieces) {
			if (position < piece.getCount()) {
				int type = piece.getItemViewType(position);
				return type < 0 || offset + type >= getViewTypeCount() ? IGNORE_ITEM_VIEW_TYPE : offset + type;
			}
			position -= piece.getCount();
			offset += piece.getViewTypeCount();
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getAdapter(position).isEnabled(localPosition(position));
	}

	/**
	 * A single view as a one-row adapter. Its row is never recycled, since the view is unique.
	 */
	private static class ViewAdapter extends BaseAdapter {

		private final View view;

		ViewAdapter(View view) {
			this.view = view;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return view;
		}

		@Override
		public int getItemViewType(int position) {
			return IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}
	}
}
