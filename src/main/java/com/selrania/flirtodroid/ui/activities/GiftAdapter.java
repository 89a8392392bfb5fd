/*
 * Shows a profile's gifts as a grouped list with one row per purchase option, each row holding an
 * animated image, the item name and the quantity. Each image view the adapter binds is recorded
 * once in the owning screen's imageViews collection, so that screen holds every gif view the list
 * has created.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.PurchaseOption;
import com.selrania.flirtodroid.ui.widgets.AnimatedGifView;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.DrawableIds;
import com.selrania.resources.Layouts;
import com.selrania.resources.ViewIds;

import java.util.List;

final class GiftAdapter extends BaseAdapter {
	final ProfileGifts profileGifts;
	List<PurchaseOption> items;

	public GiftAdapter(ProfileGifts profileGifts, List<PurchaseOption> items) {
		this.profileGifts = profileGifts;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int location) {
		return items.get(location);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup row = (ViewGroup) convertView;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) profileGifts.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = (ViewGroup) inflater.inflate(Layouts.list_item_profile_gift, null);
		}

		PurchaseOption o = (PurchaseOption) getItem(position);
		
		AnimatedGifView iv = (AnimatedGifView) row.findViewById(ViewIds.imageViewGiftImage);
		// Recycled rows hand back the same image view, so this contains check keeps the collection
		// free of duplicates.
		if (!profileGifts.imageViews.contains(iv)) {
			profileGifts.imageViews.add(iv);
		}
		iv.setUrl(o.getItem().getBestImageUrl(), App.isLargeScreen());

		ViewUtils.setViewText(row, ViewIds.textViewTitle, o.getItem().getName());
		ViewUtils.setViewText(row, ViewIds.textViewCount, String.valueOf(o.getQuantity()));

		// A single gift gets the standalone piece. Otherwise the first row is the top, the last
		// row the bottom and the rest the middle; for example, with 3 gifts, positions 0, 1 and 2
		// get top, middle and bottom.
		if (getCount() == 1) {
	         row.setBackgroundResource(DrawableIds.grouped_standalone_with_selection);
	     } else if (position == 0) {
	         row.setBackgroundResource(DrawableIds.grouped_top_with_selection);
	     } else if (position < getCount() - 1) {
	         row.setBackgroundResource(DrawableIds.grouped_middle_with_selection);
	     } else {
	         row.setBackgroundResource(DrawableIds.grouped_bottom_with_selection);
	     }
		 // Padding is applied after the background because setting a background resource can
		 // replace the row's padding with the drawable's own.
		 row.setPadding(App.dpToPx(34), App.dpToPx(8), App.dpToPx(33), App.dpToPx(8));
		
		return row;
	}
}
