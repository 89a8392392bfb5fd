/*
 * Shows profiles as a sectioned grid. groupProfilesByDistance sorts profileList.profiles into
 * distance sections by the parallel profileList.scores list, and splitIntoPages cuts each section
 * into rows. Each row is drawn as one list item of columnCount square images. All counts and
 * lookups read groups, so groups must be rebuilt whenever the profiles or scores change. The last
 * row of the last section can give its final cell to a "more" link or a progress bar.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.ui.widgets.ProfileImageView;
import com.selrania.flirtodroid.ui.widgets.SectionedListView;

import java.util.ArrayList;
import java.util.List;

final class ProfileGridAdapter2 extends com.selrania.flirtodroid.ui.PagedGridAdapter<UberProfile, ProfileImageView> {    
	/**
	 * Holds sections, then rows, then the profiles in each row; only non-empty sections are
	 * stored.
	 */
	protected List<List<List<UberProfile>>> groups;
    final ProfileList profileList; 
	
	public ProfileGridAdapter2(ProfileList profileList, SectionedListView listView) {
		super(listView);
		 this.groups = new ArrayList<List<List<UberProfile>>>();
		 this.profileList = profileList;
	}

	@Override
	public final Object getSectionItem(int section, int itemIndex) {
		return getChildProfiles(section, itemIndex);
	}

	@Override
	public final long getSectionItemId(int section, int itemIndex) {
		// The row index, which is unique only within its section.
		return itemIndex;
	}

	@Override
	public final View getSectionItemView(int section, int itemIndex, View view, ViewGroup parent) {
		if (view == null) {
			// A recycled row keeps any visibility set earlier, which is why every cell and extra
			// control is set again below.
			view = profileList.getLayoutInflater().inflate(com.selrania.resources.Layouts.listitem_4col_photo, null);
		}

		List<ProfileImageView> imageViews = (List<ProfileImageView>)findViews(view, ProfileList.imageIds);
		// The cells are square and share the parent's width: 480 px over 4 columns gives 120 px
		// each.
		int screenWidth = parent.getWidth();
		int itemSize = screenWidth/columnCount;
		
		List<UberProfile> profiles = getChildProfiles(section, itemIndex);
		
		TextView extraRight = (TextView)view.findViewById(com.selrania.resources.ViewIds.extraRight);
		ProgressBar extraProgress = (ProgressBar)view.findViewById(com.selrania.resources.ViewIds.extraProgress);

		int i;
		for (i = 0; i < profiles.size(); i++) {
			// The extra controls appear only on the last cell of the last row of the last section,
			// and only when itemIndex is that last row.
			boolean isLastPage = itemIndex == getSectionItemCount(section) - 1;
			if (getSectionCount() - 1 == section && i == profiles.size() - 1 && isLastPage) {
				if (profileList.showMoreButton) {
					extraRight.setVisibility(View.VISIBLE);
					profileList.fadeIn(extraRight);
					// A tap on "more" loads the next page.
					ProfileList.bindViewClickListener(profileList, extraRight);
					// While the more link shows, the last column gives up its space: that profile
					// is not bound and the loop stops. A full 4-profile row therefore draws three
					// images and the link.
					if(i == columnCount - 1){
						imageViews.get(i).setVisibility(View.GONE);
						break;
					}
				} else {
					extraRight.setVisibility(View.GONE);
				}

				if (profileList.profilesLoaded) {
					extraProgress.setVisibility(View.VISIBLE);
					// The progress bar likewise takes the last column of a full row; the
					// spare-cell loop below hides that cell because i is not advanced.
					if(i == columnCount - 1)
						break;
				} else {
					extraProgress.setVisibility(View.GONE);
				}
			} else {
				extraRight.setVisibility(View.GONE);
				extraProgress.setVisibility(View.GONE);
			}
			
			UberProfile profile = profiles.get(i);
			ProfileImageView imageView = imageViews.get(i);
			// Set back to visible because a recycled row may have hidden this cell.
			imageView.setVisibility(View.VISIBLE);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
			ProfileList.bindProfileImage(profileList, imageView, profile);
			ProfileList.bindProfileClickListener(profileList, imageView, profile);
		}
		
		// Need to hide spare imageViews
		for(; i < columnCount; i++){
			// Starts at the i left by the first loop, which includes a cell skipped by a break.
			imageViews.get(i).setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public final View getSectionHeaderView(int sectionIndex) {
		View view = profileList.getLayoutInflater().inflate(com.selrania.resources.Layouts.listitem_header_subtitle, null);
		TextView title = (TextView)view.findViewById(com.selrania.resources.ViewIds.primary);
		
		// A missing titles array, or an index past its end, is only logged, and the header text
		// stays unset.
		try{
			title.setText(profileList.sectionTitles[sectionIndex]);
		}catch(Exception e){
			e.printStackTrace();
		}

		return view;
	}

	protected final List<List<List<UberProfile>>> getGroups() {
		return groups;
	}

	// Rebuilds the sections by distance band: <5, 5-10, 10-20, 20-50, 50+ and unknown
	void groupProfilesByDistance() {
		// Cleared first so that repeated calls do not append duplicate sections.
		groups.clear();
		for (int section = 0; section < 6; section++) {
			List<UberProfile> sectionProfiles;
			switch (section) {
				case 0:
					sectionProfiles = profilesInRange(0.0001, 5.0);
					break;
				case 1:
					sectionProfiles = profilesInRange(5.0, 10.0);
					break;
				case 2:
					sectionProfiles = profilesInRange(10.0, 20.0);
					break;
				case 3:
					sectionProfiles = profilesInRange(20.0, 50.0);
					break;
				case 4:
					sectionProfiles = getProfilesAbove50();
					break;
				case 5:
					sectionProfiles = new ArrayList<UberProfile>();
					// Scores of zero or below form the last band. Index i of scores and of
					// profiles must name the same profile.
					for (int i = 0; i < profileList.scores.size(); i++) {
						if (profileList.scores.get(i) <= 0.0) {
							sectionProfiles.add(profileList.profiles.get(i));
						}
					}
					break;
				default:
					sectionProfiles = new ArrayList<UberProfile>();
					break;
			}
			// Empty bands are skipped, so section indices shift. With no profile under 5, the 5-10
			// band becomes section 0, and its header reads sectionTitles[0].
			if (sectionProfiles.size() > 0) {
				List<List<UberProfile>> rows = splitIntoPages(sectionProfiles);
				groups.add(rows);
			}
		}
	}
	
	// Exclusive upper endpoint
	private List<UberProfile> profilesInRange(double lowerEndpoint, double upperEndpoint){
   	 // The lower bound is inclusive, so a score of exactly 5.0 lands in the 5-10 band.
   	 List<UberProfile> profilesInRange = new ArrayList<UberProfile>();
   	 for(int i = 0; i < profileList.scores.size(); i++){
   		 if(profileList.scores.get(i) >= lowerEndpoint && profileList.scores.get(i) < upperEndpoint){
   			 profilesInRange.add(profileList.profiles.get(i));
   		 }
   	 }
   	 return profilesInRange;
	}
	
	final List<UberProfile> getProfilesAbove50(){
   	 List<UberProfile> profilesAbove50 = new ArrayList<UberProfile>();
   	 for(int i = 0; i < profileList.scores.size(); i++){
   		 // The bound is inclusive, so exactly 50.0 falls here and not in the 20-50 band.
   		 if(profileList.scores.get(i) >= 50.0){
   			 profilesAbove50.add(profileList.profiles.get(i));
   		 }
   	 }
   	 return profilesAbove50;
	}

	@Override
	public final int getSectionCount() {
		return groups.size();
	}

	@Override
	public final int getSectionItemCount(int sectionIndex) {
	    // Returns the number of rows in the section; an index at or past getSectionCount throws.
	    return groups.get(sectionIndex).size();
	}
	
	private List<UberProfile> getChildProfiles(int sectionIndex, int itemIndex){
		return groups.get(sectionIndex).get(itemIndex);
	}
}
