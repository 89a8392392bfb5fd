/*
 * Shows the profile list as one row per profile, with name, age and gender, chat-up line, image,
 * message counters and an optional selection toggle. Barred or deactivated profiles show a barred
 * title and message instead of their details. Message counters come from the shared conversation
 * map keyed by profile id. Toggle states are read from, and written to, the list screen's
 * checkedStates by position. Any exception while binding a row closes the list screen and returns
 * an empty view.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ToggleButton;

import com.selrania.flirtodroid.model.Conversation2;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.ui.widgets.ProfileImageView;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.DrawableIds;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

public final class ProfileListAdapter2 extends BaseAdapter {

	final ProfileList list;

	protected ProfileListAdapter2(ProfileList profileList) {
		this.list = profileList;
	}

	public int getCount() {
		if (list.profiles == null) {
			return 0;
		}
		return list.profiles.size();
	}

	public Object getItem(int position) {
		return list.profiles.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
        try {
			
        	UberProfile p = list.profiles.get(position);	
        	ViewGroup row = (ViewGroup)convertView;
			if (row == null) {
	            row = (ViewGroup)list.getLayoutInflater().inflate(Layouts.profile_list_item, null);
			} 

			// The distance is reset to a blank on every bind, so a recycled row never shows the
			// previous profile's distance.
			ViewUtils.setViewText(row, ViewIds.distance, " ");

			if (p.isBarred() || p.isDeactivated()) {
				ViewUtils.setViewText(row, ViewIds.flirtname, ResourceIds.error_user_barred_title);
				ViewUtils.setViewText(row, ViewIds.age_gender, "");
				ViewUtils.setViewText(row, ViewIds.description, ResourceIds.error_user_barred_message);
			} else {
				ViewUtils.setViewText(row, ViewIds.flirtname, p.getName());
				ViewUtils.setViewText(row, ViewIds.age_gender, p.getSexAndAge(list));
				ViewUtils.setViewText(row, ViewIds.description, p.getChatUpLine());
			}

	    	ProfileImageView iv = (ProfileImageView) row.findViewById(ViewIds.profileImage);

	    	ProfileList.bindProfileImage(list, iv, p);
	    	Conversation2 conversation = (Conversation2) SharedData.getInstance().getConversations().getConversationMap().get(p.getId());
	    	// Unread messages come first: a positive unread count shows that number and hides the
	    	// total indicator. Otherwise, a conversation with any messages shows only the total
	    	// indicator. With no conversation, or no messages, both are hidden.
	    	if (conversation != null && conversation.getUnreadCount() > 0) {
	    		ViewUtils.setViewText(row, ViewIds.unreadCount, String.valueOf(conversation.getUnreadCount()));
	    		ViewUtils.setViewVisibility(row, ViewIds.unreadCount, View.VISIBLE);
	    		ViewUtils.setViewVisibility(row, ViewIds.totalCount, View.GONE);
	    	} else if (conversation != null && conversation.getNumMessages() > 0) {
	    		ViewUtils.setViewVisibility(row, ViewIds.totalCount, View.VISIBLE);
	    		ViewUtils.setViewVisibility(row, ViewIds.unreadCount, View.GONE);
	    	} else {
	    		ViewUtils.setViewVisibility(row, ViewIds.totalCount, View.GONE);
	    		ViewUtils.setViewVisibility(row, ViewIds.unreadCount, View.GONE);
	    	}

	    	ToggleButton toggle = (ToggleButton) row.findViewById(ViewIds.profile_item_toggle);
	    	// A new listener is made on each bind and carries this row's current position, so a
	    	// recycled toggle writes to the matching checkedStates entry.
	    	toggle.setOnClickListener(new ProfileToggleClickListener(this,
					position, toggle));
	    	if (list.selectionEnabled) {
		    	// Positions beyond the stored states show as unchecked, instead of reading past
		    	// the end of checkedStates.
		    	toggle.setChecked(list.checkedStates.size() > position ? list.checkedStates.get(position) : false);
		    	toggle.setVisibility(View.VISIBLE);
	    	} else {
		    	toggle.setVisibility(View.GONE);
	    	}
	    	// Even positions get the white texture and odd positions the red one, so the colours
	    	// alternate down the list.
	    	if (position % 2 == 0) {
	    		row.setBackgroundResource(DrawableIds.texture_white_bg);
	    	} else {
	    		row.setBackgroundResource(DrawableIds.texture_red_bg);
	    	}

            return row;

        } catch (Exception e) {
        	e.printStackTrace();
        	list.finish();
        	return new View(list);
        }
		 
	}

}
