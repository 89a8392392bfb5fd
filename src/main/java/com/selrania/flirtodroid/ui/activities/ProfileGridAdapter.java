/*
 * Lays the profile list out as a grid with four images per row, so each adapter row covers four
 * consecutive profiles. For each cell, getView sizes the image to a quarter of the parent's width
 * and lets the list screen bind the image and the click handling.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.ui.widgets.ProfileImageView;
import com.selrania.resources.Layouts;

public final class ProfileGridAdapter extends BaseAdapter {

	final ProfileList list;

	protected ProfileGridAdapter(ProfileList profileList) {
		this.list = profileList;
	}

	public int getCount() {
		if (list.profiles == null) {
			return 0;
		}
		// The row count is the profile count divided by four, rounded up: 9 profiles give 9 / 4 =
		// 2 full rows plus 1 row for the remainder, so 3 rows.
		return list.profiles.size() % 4 == 0 ? list.profiles.size() / 4: list.profiles.size() / 4 + 1;
	}

	public Object getItem(int position) {
		return list.profiles.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * When a row is short, the cells after the last profile, and the cells of null profiles,
	 * are hidden, so a recycled row shows no old cells. Any
	 * exception closes the activity.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
        try {
			
        	View row = convertView;
			if (row == null) {
	            row = list.getLayoutInflater().inflate(Layouts.listitem_4col_photo, null);
			} 
			
			// Each cell is made square, with its side set to a quarter of the parent's current
			// width.
			final int itemWidth = parent.getWidth() / 4;
			
			for (int i = 0; i < ProfileList.imageIds.length; i++) {		    	
		    	// A cell's profile index is the row times four plus the column; for example, row
		    	// 2, cell 3 maps to profile 2 * 4 + 3 = 11.
		    	int index = position * 4 + i;
		    	ProfileImageView iv = (ProfileImageView) row.findViewById(ProfileList.imageIds[i]);
		    	if (index >= list.profiles.size()) { iv.setVisibility(View.INVISIBLE); continue; }
		    	
		    	UberProfile p = list.profiles.get(index);
		    	if (p == null) { iv.setVisibility(View.INVISIBLE); continue; }
		    	
		    	iv.setVisibility(View.VISIBLE);

		    	iv.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
		    	
		    	ProfileList.bindProfileImage(list, iv, p);
                ProfileList.bindProfileClickListener(list, iv, p);
		    	   
	        }

            return row;

        } catch (Exception e) {
        	e.printStackTrace();
        	list.finish();
        	return new View(list);
        }
		 
	}

}
