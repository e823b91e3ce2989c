package com.calbenor.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * List of rows grouped in sections. A section may open with a header row, which
 * HeaderLoadMoreListView also pins on top of the list while the section's rows scroll under it.
 * Positions here are adapter positions (list header views not counted). Sections outside
 * 0..numberOfSections()-1 must answer numberOfRows 0 and no header, as the list asks for the
 * neighbours of the first and last section.
 */
public abstract class SectionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	public abstract int numberOfSections();

	public abstract int numberOfRows(int section);

	public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

	public abstract Object getRowItem(int section, int row);

	public boolean hasSectionHeaderView(int section) {
		return false;
	}

	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * Called for a click on a row (never on a header).
	 */
	public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
	}

	private int firstPosition(int section) {
		int position = 0;
		for (int i = 0; i < section; i++) {
			position += numberOfRows(i) + (hasSectionHeaderView(i) ? 1 : 0);
		}
		return position;
	}

	public int getSection(int position) {
		int section = 0;
		while (section < numberOfSections() - 1 && position >= firstPosition(section + 1)) {
			section++;
		}
		return section;
	}

	/**
	 * Row index inside its section; -1 for the section's header.
	 */
	public int getRowInSection(int position) {
		int section = getSection(position);
		return position - firstPosition(section) - (hasSectionHeaderView(section) ? 1 : 0);
	}

	public boolean isSectionHeader(int position) {
		return getRowInSection(position) == -1;
	}

	@Override
	public int getCount() {
		return firstPosition(numberOfSections());
	}

	@Override
	public Object getItem(int position) {
		return isSectionHeader(position) ? null : getRowItem(getSection(position), getRowInSection(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSection(position);
		return isSectionHeader(position) ? getSectionHeaderView(section, convertView, parent)
				: getRowView(section, getRowInSection(position), convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? 1 : 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isSectionHeader(position);
	}

	/**
	 * The list's position counts its header views; they are taken off before finding the row.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		position -= ((ListView) parent).getHeaderViewsCount();
		onRowItemClick(parent, view, getSection(position), getRowInSection(position), id);
	}
}
