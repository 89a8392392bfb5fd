/*
 * Adapts ProfileList's sectionedProfiles to a sectioned list with one row per profile. Each row
 * shows the name, age and gender, chat-up line and image. It also shows a distance looked up
 * through the parallel profileIds and scores lists, and an unread or total marker taken from the
 * shared conversation map. An intent extra chooses between two header forms. The last row of the
 * last section can hide its content behind a "more" link or a progress bar.
 */
package com.selrania.flirtodroid.ui.activities;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrania.flirtodroid.model.Conversation2;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.ui.widgets.ProfileImageView;
import com.selrania.flirtodroid.ui.widgets.SectionedAdapter;
import com.selrania.flirtodroid.ui.widgets.SectionedListView;
import com.selrania.flirtodroid.util.ViewUtils;

public final class ProfileListAdapter3 extends SectionedAdapter {

	final ProfileList profileList;
	/**
	 * Holds one drawable per section index. It starts null and must be set before headers are
	 * built with the image layout, or that path throws.
	 */
	public int[] headerImages = null;
	
	public ProfileListAdapter3(ProfileList profileList, SectionedListView listView) {
		super(listView);
		this.profileList = profileList;
	}

	@Override
	public final int getSectionCount() {
		// A list that is not built yet counts as zero sections instead of failing.
		return profileList.sectionedProfiles == null ? 0 : profileList.sectionedProfiles.size();
	}

	@Override
	public final Object getSectionItem(int sectionIndex, int itemIndex) {
		return profileList.sectionedProfiles.get(sectionIndex).get(itemIndex);
	}
	
	@Override
	public final int getSectionItemCount(int sectionIndex) {
		return profileList.sectionedProfiles.get(sectionIndex).size();
	}

	@Override
	public final long getSectionItemId(int sectionIndex, int itemIndex) {
		UberProfile profile = (UberProfile)getSectionItem(sectionIndex, itemIndex);
		// The profile's id serves as the row id.
		return profile.getId();
	}
	
	@Override
	public final View getSectionHeaderView(int sectionIndex) {
		View view;
		
		// The boolean extra "show_list_headers_with_images" picks the image header; with no
		// extras, or with the extra false, the plain subtitle header is used.
		if (profileList.getIntent().getExtras() != null &&
				profileList.getIntent().getExtras().getBoolean("show_list_headers_with_images")) {
			view = (ViewGroup)profileList.getLayoutInflater().inflate(com.selrania.resources.Layouts.listitem_header_profilegroup, null);
			ViewUtils.setImageViewResource(view, com.selrania.resources.ViewIds.image, headerImages[sectionIndex]);
			ViewUtils.setViewText(view, com.selrania.resources.ViewIds.title, profileList.sectionTitles[sectionIndex]);
		} else {
			view = profileList.getLayoutInflater().inflate(com.selrania.resources.Layouts.listitem_header_subtitle, null);
			TextView title = (TextView)view.findViewById(com.selrania.resources.ViewIds.primary);
			try{
				// A missing title for this index is logged, and the header text stays unset.
				title.setText(profileList.sectionTitles[sectionIndex]);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return view;
	}
	
	@Override
	public final View getSectionItemView(int sectionIndex, int itemIndex, View convertView, ViewGroup parent) {
		UberProfile profile = (UberProfile)getSectionItem(sectionIndex, itemIndex);

		ViewGroup listItemView = (ViewGroup)convertView;
		// Any visibility set below on a recycled row is reset, because the old row may have had
		// its content hidden.
		if (listItemView == null) {
			listItemView = (ViewGroup)profileList.getLayoutInflater().inflate(com.selrania.resources.Layouts.profile_list_item, null);
		}

		boolean isLastPage = itemIndex == getSectionItemCount(sectionIndex) - 1;
		TextView extraRight = (TextView)listItemView.findViewById(com.selrania.resources.ViewIds.moreText);
		View extraProgress = listItemView.findViewById(com.selrania.resources.ViewIds.moreProgress);
		// Only the final row of the final section shows the extras, and either extra hides that
		// row's profile content.
		if (isLastPage && sectionIndex == getSectionCount() - 1) {
			if (profileList.showMoreButton) {
				extraRight.setVisibility(View.VISIBLE);
				profileList.fadeIn(extraRight);
				// A tap on "more" loads the next page.
				ProfileList.bindViewClickListener(profileList, extraRight);
				ViewUtils.setViewVisibility(listItemView, com.selrania.resources.ViewIds.list_item_layout, View.GONE);
			} else {
				extraRight.setVisibility(View.GONE);
			}

			if (profileList.profilesLoaded) {
				extraProgress.setVisibility(View.VISIBLE);
				ViewUtils.setViewVisibility(listItemView, com.selrania.resources.ViewIds.list_item_layout, View.GONE);
			} else {
				extraProgress.setVisibility(View.GONE);
			}
		} else {
			extraRight.setVisibility(View.GONE);
			extraProgress.setVisibility(View.GONE);
			// Restores the content that a recycled last row may have hidden.
			ViewUtils.setViewVisibility(listItemView, com.selrania.resources.ViewIds.list_item_layout, View.VISIBLE);
		}

		ViewUtils.setViewText(listItemView, com.selrania.resources.ViewIds.flirtname, profile.getName());
		ViewUtils.setViewText(listItemView, com.selrania.resources.ViewIds.age_gender, profile.getSexAndAge(profileList));
		ViewUtils.setViewText(listItemView, com.selrania.resources.ViewIds.description, profile.getChatUpLine());
		
		try{
			// indexOf gives -1 for an id not in profileIds, and get(-1) on a standard list throws
			// IndexOutOfBoundsException, which is handled below as a missing distance.
			int index = profileList.profileIds.indexOf(profile.getId()); 
			double score = profileList.scores.get(index);
			double distance = ViewUtils.formatDistance(score);
			String distanceStr = "";
			// A minimum_search_distance resource that is not an integer throws
			// NumberFormatException, which also leaves the distance blank.
			int minSearchDist = Integer.parseInt(profileList.getString(com.selrania.resources.ResourceIds.minimum_search_distance));
			// A negative formatted distance shows no text.
			if(distance < 0.0)
				ViewUtils.setViewText(listItemView, com.selrania.resources.ViewIds.distance,"");
			else{
				
				// A distance below the minimum shows the minimum itself. In the US or UK, a
				// minimum of 1 uses the singular mile text, and a minimum of 5 fills the miles
				// format with 5.
				if(distance < minSearchDist){
					if(profileList.isUsOrUk){
						if(minSearchDist > 1)
							distanceStr = String.format(profileList.getString(com.selrania.resources.ResourceIds.find_flirt_header_dist_miles), minSearchDist);
						else
							distanceStr = profileList.getString(com.selrania.resources.ResourceIds.find_flirt_header_dist_mile); 
					}else
						distanceStr = String.format(profileList.getString(com.selrania.resources.ResourceIds.find_flirt_header_dist_km), minSearchDist); 
				}else{
					if(profileList.isUsOrUk){
						// Only values above 1.0 take the plural format; 1.0 or less shows the
						// singular mile text.
						if(distance > 1.0)
							distanceStr = String.format(profileList.getString(com.selrania.resources.ResourceIds.find_flirt_header_dist_miles), distance);
						else
							distanceStr = profileList.getString(com.selrania.resources.ResourceIds.find_flirt_header_dist_mile); 
					}else
						distanceStr = String.format(profileList.getString(com.selrania.resources.ResourceIds.find_flirt_header_dist_km), distance);
				}
			}
			ViewUtils.setViewText(listItemView, com.selrania.resources.ViewIds.distance,distanceStr);
		}catch(Exception e){
			
			// A missing distance only logs a warning and any other failure prints a stack trace;
			// either way the field is left empty.
			if(e instanceof IndexOutOfBoundsException)
				Log.w("ProfileList", "Distance not available for profile");
			else
				e.printStackTrace();
				
			ViewUtils.setViewText(listItemView, com.selrania.resources.ViewIds.distance,"");
		}

		ProfileImageView imageView = (ProfileImageView)listItemView.findViewById(com.selrania.resources.ViewIds.profileImage);
		ProfileList.bindProfileImage(profileList, imageView, profile);
		// Conversations are keyed by profile id, and a profile without one shows neither count.
		Conversation2 conversation = SharedData.getInstance().getConversations().getConversationMap().get(profile.getId());
		
		if (conversation != null && conversation.getUnreadCount() > 0) {
			ViewUtils.setViewText(listItemView,com.selrania.resources.ViewIds.unreadCount ,String.valueOf(conversation.getUnreadCount()));
			ViewUtils.setViewVisibility(listItemView,com.selrania.resources.ViewIds.unreadCount, View.VISIBLE);
			// Unread messages take priority: with 2 unread out of 5, "2" shows and the total
			// marker hides. The total marker is shown without setting any text.
			ViewUtils.setViewVisibility(listItemView, com.selrania.resources.ViewIds.totalCount, View.GONE);
		} 
		else if (conversation != null && conversation.getNumMessages() > 0) {
			ViewUtils.setViewVisibility(listItemView,com.selrania.resources.ViewIds.totalCount, View.VISIBLE);
			ViewUtils.setViewVisibility(listItemView,com.selrania.resources.ViewIds.unreadCount, View.GONE);
		} else {
			ViewUtils.setViewVisibility(listItemView,com.selrania.resources.ViewIds.totalCount, View.GONE);
			ViewUtils.setViewVisibility(listItemView,com.selrania.resources.ViewIds.unreadCount, View.GONE);
		}

		// The stripes alternate by index within the section, so each section starts again at
		// white.
		if (itemIndex % 2 == 0) {
			listItemView.setBackgroundResource(com.selrania.resources.DrawableIds.texture_white_bg);
		} else {
			listItemView.setBackgroundResource(com.selrania.resources.DrawableIds.texture_red_bg);
		}
		
		return listItemView;
	}
	
}
