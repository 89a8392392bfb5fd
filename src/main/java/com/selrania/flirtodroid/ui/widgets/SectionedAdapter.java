/*
 * Presents sections as one flat list: subclasses supply counts, items, ids and views per section,
 * and this class maps each flat position to a section and an index. getSectionForPosition leaves
 * the index in itemIndex, which getItem, getItemId and getView read right after, so these calls
 * must not interleave. Header views are built once per section and cached in the list.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class SectionedAdapter extends BaseAdapter {

	SectionedListView list;

	/**
	 * Holds the index within the section from the latest getSectionForPosition call, and keeps its
	 * old value when the position is out of range.
	 */
	protected int itemIndex;

	public SectionedAdapter(SectionedListView list) {
		this.list = list;
	}

	public abstract int getSectionCount();

	public abstract int getSectionItemCount(int section);

	public abstract Object getSectionItem(int section, int index);

	public abstract long getSectionItemId(int section, int index);

	public abstract View getSectionItemView(int section, int index, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section);

	// Returns the section of a flat position and stores the index within that section in itemIndex
	public final int getSectionForPosition(int position) {
		// Walks the sections, subtracting each count in turn. With counts 3, 2 and 4, position 4
		// passes section 0 (4 - 3 = 1) and stops in section 1 with itemIndex 1.
		int section = 0;

		while (section < this.getSectionCount()) {
			int count = this.getSectionItemCount(section);
			if (position < count) {
				this.itemIndex = position;
				return section;
			}

			position -= count;
			++section;
		}

		// A position at or past getCount, or any position when there are no sections, yields -1.
		section = -1;
		return section;
	}

	@Override
	public final int getCount() {
		// Sums the item counts of all sections; headers take no positions of their own.
		int total = 0;

		for (int section = 0; section < this.getSectionCount(); ++section) {
			total += this.getSectionItemCount(section);
		}

		return total;
	}

	@Override
	public Object getItem(int position) {
		int section = this.getSectionForPosition(position);
		return this.getSectionItem(section, this.itemIndex);
	}

	@Override
	public final long getItemId(int position) {
		int section = this.getSectionForPosition(position);
		return this.getSectionItemId(section, this.itemIndex);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = this.getSectionForPosition(position);
		int index = this.itemIndex;
		View itemView = this.getSectionItemView(section, index, convertView, parent);
		View header;
		if (this.list.sectionViews == null) {
			// The cache is created lazily with one null slot per section, so no header is cached
			// yet.
			this.list.sectionViews = new ArrayList<>();

			for (position = 0; position < this.getSectionCount(); ++position) {
				this.list.sectionViews.add(null);
			}

			header = null;
		} else {
			header = (View) this.list.sectionViews.get(section);
		}

		if (header == null) {
			header = this.getSectionHeaderView(section);
			// Each header is measured at exactly the list width and at most the list height, then
			// laid out at 0,0 so that its height is known before it pads an item.
			int widthSpec = View.MeasureSpec.makeMeasureSpec(this.list.getWidth(), View.MeasureSpec.EXACTLY);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(this.list.getHeight(), View.MeasureSpec.AT_MOST);
			header.measure(widthSpec, heightSpec);
			header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
			String message = "Header height is " + header.getHeight();
			Log.d("SectionedListView", message);
			this.list.sectionViews.set(section, header);
		}

		// The first item of a section leaves room for the section header
		if (this.itemIndex == 0) {
			int topPadding = 0 + header.getHeight();
			itemView.setPadding(0, topPadding, 0, 0);
		} else {
			// Clearing the padding stops a recycled convertView that once started a section from
			// keeping the header gap.
			itemView.setPadding(0, 0, 0, 0);
		}

		return itemView;
	}
}
