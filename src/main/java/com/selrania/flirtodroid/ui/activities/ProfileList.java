/*
 * Base activity for screens that show profiles in up to four list views (plain list, grid,
 * sectioned list and sectioned grid), all driven by one list of profile ids. onCreate reads the
 * ids and optional section layout from the intent extras, binds the matching views, and posts a
 * ProfileListLoadTask one second later when there are ids to load. loadProfiles starts a
 * ProfilesLoadTask with this activity as its listener; the task answers through onProfilesLoaded
 * or onError. onProfilesLoaded then stores the profiles, rebuilds the per-section lists and
 * refreshes every adapter. The static helpers give companion listener and adapter classes access
 * to private members, and they bind click listeners and images onto profile views.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.app.ErrorDisplayMode;
import com.selrania.flirtodroid.network.ImageCache;
import com.selrania.flirtodroid.tasks.ProfilesListener;
import com.selrania.flirtodroid.tasks.ProfilesLoadTask;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.RelationshipStore;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.model.store.ConversationStore;
import com.selrania.flirtodroid.ui.widgets.ProfileImageView;
import com.selrania.flirtodroid.ui.widgets.SectionedListView;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.AnimIds;
import com.selrania.resources.DrawableIds;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Provides common functionality for activities that present a list of profiles
 * 
 */
public abstract class ProfileList extends Base implements AdapterView.OnItemClickListener,
		ProfilesListener {
	
	/**
	 * The four image view ids, in a fixed order, in one static array shared by every instance.
	 */
	protected static final int[] imageIds = { ViewIds.image1, ViewIds.image2, ViewIds.image3, ViewIds.image4};

	/**
	 * Adapter for normalList; showNormalList creates it only if a subclass has not already set it.
	 */
	protected ProfileListAdapter2 listAdapter;

	protected ListView gridList;

	/**
	 * Adapter for gridList; showGridList creates it only when it is still null.
	 */
	protected ProfileGridAdapter gridAdapter;

	protected ListView normalList;

	protected ListView sectionedList;

	protected ListView sectionedGridList;

	/**
	 * Set in onCreate when the intent asks for section headers, or by showSectionedList; while it
	 * is non-null, onProfilesLoaded rebuilds sectionedProfiles.
	 */
	protected ProfileListAdapter3 sectionedListAdapter;

	/**
	 * Created by showGridSectionedList; after each load, onProfilesLoaded asks it to regroup the
	 * profiles by distance.
	 */
	protected ProfileGridAdapter2 sectionedGridAdapter;

	/**
	 * stores the profile IDs of each section for a sectioned list
	 */
	protected List<long[]> sectionProfileIds = null;

	/**
	 * Only OnlineFlirtname changes anything: onProfilesLoaded then sorts the profiles and rewrites
	 * profileIds in the sorted order.
	 */
	private ProfileSort sortType = ProfileSort.None;

	/**
	 * Result of the last load, in the order delivered (or sorted, see sortType); null until then;
	 * onItemClick indexes it by row position minus header rows.
	 */
	protected List<UberProfile> profiles;
	/**
	 * One list per entry of sectionProfileIds, holding the loaded profiles that match that
	 * section's ids; cleared and refilled on each load.
	 */
	protected List<List<UberProfile>> sectionedProfiles;
	/**
	 * Ids to request; when null, loadProfiles does nothing and onCreate schedules no load.
	 */
	protected List<Long> profileIds;
	/**
	 * Check state per profile row in selection mode; onItemClick only replaces existing entries,
	 * because List.set needs an element at that index.
	 */
	protected List<Boolean> checkedStates = new ArrayList<Boolean>();

	/**
	 * When true, a row tap flips the row's toggle instead of opening the profile.
	 */
	protected boolean selectionEnabled = false;

	/** True while the results are shown in sections (sectioned list and grid). */
	private boolean sectioned = false;

	/** Set by loadContent until the first search has been started. */
	private boolean contentRequested = false;

	// when set, the lists scroll back to the top as new results are loaded
	protected boolean pendingScroll = false;
	/**
	 * Taken from the "show_more_button" extra; onRefreshRequested clears it.
	 */
	protected boolean showMoreButton = false;

	/**
	 * While false, loadProfiles shows the loading indicator; in the shown code, only
	 * onRefreshRequested sets it.
	 */
	protected boolean profilesLoaded = false;
	/**
	 * The single load in flight; a new load and pauseLoading both cancel it with interruption
	 * allowed.
	 */
	protected ProfilesLoadTask loadTask;
	protected List<Double> scores = new ArrayList<Double>();

	/**
	 * True when the user's country code is "us" or "uk" in any letter case.
	 */
	protected boolean isUsOrUk = false;

	/**
	 * First visible positions recorded by saveScrollPositions and reapplied by
	 * restoreScrollPositions, so each view can return to where it was; they start at the top.
	 */
	protected int gridScrollPosition = 0;
	protected int sectionedGridScrollPosition = 0;
	protected int listScrollPosition = 0;
	protected int sectionedListScrollPosition = 0;

	/**
	 * One listener instance is shared by all four lists.
	 */
	private AbsListView.OnScrollListener scrollListener = new ProfileListScrollListener(
			this);

	/**
	 * One title per section, from the "sectionTitles" extra or from showSectionedList.
	 */
	public String[] sectionTitles = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any Throwable during setup is printed and the activity finishes, so no half-bound screen
		// remains.
		try {
			super.onCreate(savedInstanceState);
			setContentView(Layouts.activity_profile_list);

			Intent intent = getIntent();

			// stop here if the user's own profile is not available
			SharedData cache = SharedData.getInstance();
			// On a missing profile, the method returns before any list is bound, so the list
			// fields stay null.
			UberProfile usersProfile = cache.getMyProfile();
			// Nothing in this activity can work without the user's own profile: the controller has
			// opened Login, and onLoginResult opens the screen anew once signed in.
			if (usersProfile == null) {
				return;
			} 
			
			// The null check comes first because equalsIgnoreCase is called on the code; for
			// example, "US" sets the flag.
			if (usersProfile.getCountryCode()!=null && (usersProfile.getCountryCode().equalsIgnoreCase("uk") || usersProfile.getCountryCode().equalsIgnoreCase("us"))) {
				isUsOrUk = true;
			}
			
			// 0 is the default when the extra is absent, so the title is left unchanged.
			int titleId = intent.getIntExtra("titleId", 0);
			if (titleId != 0) {
				setTitle(titleId);
				updateHeader();
			}

			// Both flags are false when the intent carries no extras.
			showMoreButton = intent.getExtras() != null
					&& intent.getExtras().getBoolean("show_more_button");
			boolean showSectionedList = intent.getExtras() != null
					&& intent.getExtras().getBoolean(
							"show_list_headers_with_images");
			// Sectioned layout: its data comes from the extras "sectionTitles", "sectionImageIds"
			// and "profilesForSection0" up to "profilesForSection" plus (titles minus one).
			if (showSectionedList) {
				sectionedList = (SectionedListView) findViewById(ViewIds.listSectioned);

				sectionedListAdapter = new ProfileListAdapter3(this,
						(SectionedListView) sectionedList);

				sectionTitles = getIntent().getExtras().getStringArray(
						"sectionTitles");

				// The sectioned list gets its adapter, and the plain list is hidden, only when
				// titles are present.
				if (sectionTitles != null) {

					sectionedListAdapter.headerImages = getIntent().getExtras()
							.getIntArray("sectionImageIds");

					sectionProfileIds = new ArrayList<long[]>();
					profileIds = new ArrayList<Long>();

					// Example: two titles with section 0 = {5,7} and section 1 = {9} give
					// profileIds [5,7,9] and two section arrays; a section with no array is
					// skipped, so later sections move down one index against sectionTitles.
					for (int i = 0; i < sectionTitles.length; i++) {

						long[] arrayOfProfiles = getIntent().getExtras()
								.getLongArray("profilesForSection" + i);

						if (arrayOfProfiles != null) {

							for (long profile : arrayOfProfiles) {
								profileIds.add(profile);
							}

							sectionProfileIds.add(arrayOfProfiles);

						}

					}

					sectionedList.setAdapter(sectionedListAdapter);
					sectionedList.setOnItemClickListener(this);

					findViewById(ViewIds.listNormal).setVisibility(View.GONE);

				}

				// The grid is bound in this layout too.
				showGridList((View) null);

			} else {
				// This local array shadows the field; its values are copied into a new profileIds
				// list.
				long[] profileIds = intent.getLongArrayExtra("profileIDs");
				if (profileIds != null) {
					this.profileIds = new ArrayList<Long>();
					for (long i : profileIds) {
						this.profileIds.add(i);
					}
					// Both the plain list and the grid are bound here; the toggle and the saved
					// view type decide what the user sees.
					showNormalList((View) null);
					showGridList((View) null);
				}

			}

			// toggle button
			setRightToggle(DrawableIds.grid_list_toggle_button,
					new ProfileListToggleListener(this));
			// The load runs one second after onCreate, through a Handler on the thread running
			// onCreate, and only when there are ids.
			if (profileIds != null && profileIds.size() > 0) {
				new Handler().postDelayed(new ProfileListLoadTask(this), 1000);
			}

			// Preferences under a null name; the view type defaults to 1. The toggle is checked
			// for any value except 0, and only 2 hides the advert.
			SharedPreferences sharedRefs = getSharedPreferences((String) null, 0);
			int profileViewType = sharedRefs.getInt(
					"profile_view_type",
					1);
			((ToggleButton) findViewById(ViewIds.rightTitleToggleButton))
					.setChecked(profileViewType != 0);
			updateAdvertVisibility(profileViewType);
		} catch (Throwable t) {
			t.printStackTrace();
			finish();
		}
	}

	/**
	 * Restoring state uses the same guard: a failure prints and finishes.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Throwable t) {
			t.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Final and empty, so subclasses cannot react to this callback.
	 */
	@Override
	public final void onDataChanged() {
	}

	/**
	 * Restarts the screen with the same intent, so onCreate runs again with the user's profile now
	 * available.
	 */
	@Override
	public void onLoginResult() {
		startActivity(getIntent());
		finish();
	}

	/**
	 * Hooks a list screen's onCreate calls once ProfileList.onCreate has bound the lists, the
	 * title bar's toggle and the advert; a screen that adds views of its own overrides initViews.
	 */
	protected void initLists() {
	}

	protected void initViews() {
	}

	/**
	 * Only the plain list and grid adapters are refreshed here, not the sectioned ones.
	 */
	@Override
	public void onResume() {
		super.onResume();
		notifyListAdapters();
	}

	/**
	 * Ignored before the first load or when no updates are given; otherwise ProfileUpdateTask runs
	 * on a new thread.
	 */
	@Override
	public final void updateProfiles(List<UberProfile> updatedProfiles) {
		// refresh the loaded profiles on a background thread
		if (profiles == null || updatedProfiles == null)
			return;
		new Thread(new ProfileUpdateTask(this, updatedProfiles)).start();
	}

	/**
	 * A change to the conversations redraws the plain list and grid rows.
	 */
	@Override
	public final void onConversationStoreChanged(ConversationStore conversations) {
		super.onConversationStoreChanged(conversations);
		notifyListAdapters();
	}

	/**
	 * Activates the normal list layout.
	 * 
	 * @param customHeaderView
	 *            A custom view for the list header. Can be null.
	 */
	protected final void showNormalList(View customHeaderView) {

		// Lookup and binding happen only on the first call; later calls only change visibility, so
		// a header passed on a later call is not added.
		if (normalList == null) {

			normalList = (ListView) findViewById(ViewIds.listNormal);

			if (customHeaderView != null) {
				normalList.addHeaderView(customHeaderView);
			}

			if (listAdapter == null) {
				listAdapter = new ProfileListAdapter2(this);
			}

			normalList.setAdapter(listAdapter);
			normalList.setOnItemClickListener(this);
			normalList.setOnCreateContextMenuListener(this);
			normalList.setOnScrollListener(scrollListener);

		}

		normalList.setVisibility(View.VISIBLE);
		// Showing the plain list hides the sectioned one.
		findViewById(ViewIds.listSectioned).setVisibility(View.GONE);

	}

	/**
	 * Activates the grid list layout.
	 * 
	 * @param customHeaderView
	 *            A custom view for the list header. Can be null.
	 */
	protected final void showGridList(View customHeaderView) {
		// Same pattern as showNormalList; showing the plain grid hides the sectioned grid.
		if (gridList == null) {
			gridList = (ListView) findViewById(ViewIds.grid);
			if (customHeaderView != null) {
				gridList.addHeaderView(customHeaderView);
			}
			if (gridAdapter == null) {
				gridAdapter = new ProfileGridAdapter(this);
			}
			gridList.setAdapter(gridAdapter);
			gridList.setOnCreateContextMenuListener(this);
			gridList.setOnScrollListener(scrollListener);
		}
		gridList.setVisibility(View.VISIBLE);
		findViewById(ViewIds.gridSectioned).setVisibility(View.GONE);
	}

	/**
	 * Binds on the first call only, but every call replaces sectionTitles and sectionProfileIds.
	 * profileIds is left as it is, and onProfilesLoaded matches sections against the loaded
	 * profiles by id, so an id that was not loaded drops out of its section.
	 */
	protected final void showSectionedList(List<String> titles,
			List<List<Long>> profileIdsHierarchy, View customheaderView) {
		if (sectionedList == null) {

			sectionedList = (SectionedListView) findViewById(ViewIds.listSectioned);
			sectionedListAdapter = new ProfileListAdapter3(this,
					(SectionedListView) sectionedList);

			if (customheaderView != null) {
				sectionedList.addHeaderView(customheaderView);
			}

			sectionedList.setAdapter(sectionedListAdapter);
			sectionedList.setOnItemClickListener(this);
			sectionedList.setOnCreateContextMenuListener(this);
			sectionedList.setOnScrollListener(scrollListener);

		}

		sectionedList.setVisibility(View.VISIBLE);

		findViewById(ViewIds.listNormal).setVisibility(View.GONE);

		sectionTitles = titles.toArray(new String[titles.size()]);
		sectionProfileIds = new ArrayList<long[]>();

		// Example: [[3,4],[8]] becomes the arrays {3,4} and {8}; each Long is unboxed as it is
		// copied.
		for (int i = 0; i < profileIdsHierarchy.size(); i++) {
			long[] profileIdsArray = new long[profileIdsHierarchy.get(i).size()];

			for (int j = 0; j < profileIdsHierarchy.get(i).size(); j++) {
				profileIdsArray[j] = profileIdsHierarchy.get(i).get(j);

			}

			sectionProfileIds.add(profileIdsArray);

		}

	}

	/**
	 * 
	 * Activates the sectioned grid list
	 * 
	 * @param customHeaderView
	 *            The header view for the sectioned grid list
	 */

	protected final void showGridSectionedList(View customHeaderView) {
		// Built on the first call only; showing the sectioned grid hides the plain grid if it
		// exists.
		if (sectionedGridList == null) {
			sectionedGridList = (SectionedListView) findViewById(ViewIds.gridSectioned);
			sectionedGridAdapter = new ProfileGridAdapter2(this,
					(SectionedListView) sectionedGridList);
			if (customHeaderView != null) {
				sectionedGridList.addHeaderView(customHeaderView);
			}
			sectionedGridList.setAdapter(sectionedGridAdapter);
			sectionedGridList.setOnCreateContextMenuListener(this);
			sectionedGridList.setOnScrollListener(scrollListener);
		}
		sectionedGridList.setVisibility(View.VISIBLE);
		if (gridList != null)
			gridList.setVisibility(View.GONE);
	}

	/**
	 * 0 records "Tile" and 1 records "List"; any other value leaves the shared App.deviceInfo
	 * "Action" entry unchanged, and the event is still sent.
	 */
	protected final void trackViewType(int viewType) {
		switch (viewType) {
		case 0:
			App.deviceInfo.put("Action", "Tile");
			break;
		case 1:
			App.deviceInfo.put("Action", "List");
			break;
		}
		trackEvent(getTrackingName() + ".ChangeView", App.deviceInfo);
	}

	/**
	 * Gives companion classes access to the private updateAdvertVisibility.
	 */
	static void applyAdvertVisibility(ProfileList list, int profileViewType) {
		list.updateAdvertVisibility(profileViewType);
	}

	/**
	 * View type 2 hides the advert; every other value shows it.
	 */
	private void updateAdvertVisibility(int profileViewType) {
		final LinearLayout advertView = (LinearLayout) findViewById(ViewIds.advertView);
		advertView
				.setVisibility(profileViewType == 2 ? View.GONE
						: View.VISIBLE);
	}

	/**
	 * Writes the same key that onCreate reads; commit writes it synchronously.
	 */
	static void saveProfileViewType(ProfileList list, int profileViewType) {
		SharedPreferences.Editor editor = list.getSharedPreferences((String) null, 0).edit();
		editor.putInt("profile_view_type", profileViewType);
		editor.commit();
	}

	/**
	 * The task runs asynchronously, so results arrive later through onProfilesLoaded or onError,
	 * while the scroll below runs at once on the current content.
	 */
	protected final void loadProfiles() {
		if (profileIds == null)
			return;

		if (!profilesLoaded) {
			showLoading(true);
		}
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = new ProfilesLoadTask(this, profileIds);
		loadTask.execute();

		// pendingScroll is not cleared here, so every load repeats the scroll until a caller
		// resets it.
		if (pendingScroll && getViewType() == 0) {
			if (gridList != null) {
				gridList.setSelection(0);
			}
			if (sectionedGridList != null)
				sectionedGridList.setSelectionAfterHeaderView();
		} else if (pendingScroll && getViewType() == 1) {
			if (normalList != null) {
				normalList.setSelectionAfterHeaderView();
			}
			if (sectionedList != null)
				sectionedList.setSelectionAfterHeaderView();
		}
	}

	/**
	 * Treats the screen as loaded, so later loads run without the indicator, and redraws only the
	 * sectioned views.
	 */
	protected void onRefreshRequested() {
		showMoreButton = false;
		profilesLoaded = true;
		notifySectionedAdapters();
	}

	protected final void notifySectionedAdapters() {
		if (sectionedGridAdapter != null) {
			sectionedGridAdapter.notifyDataSetChanged();
		}
		if (sectionedListAdapter != null) {
			sectionedListAdapter.notifyDataSetChanged();
		}
	}

	protected final void notifyListAdapters() {
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		if (gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Moves both sectioned views to their first row after any header views.
	 */
	protected final void scrollSectionedToSelection() {
		if (sectionedGridList != null)
			sectionedGridList.setSelectionAfterHeaderView();
		if (sectionedList != null)
			sectionedList.setSelectionAfterHeaderView();
	}

	/**
	 * Moves the plain grid and list to their first row after any header views.
	 */
	protected final void scrollListToSelection() {
		if (gridList != null)
			gridList.setSelectionAfterHeaderView();
		if (normalList != null)
			normalList.setSelectionAfterHeaderView();
	}

	// store position for when the grid or list is re-selected
	protected final void saveScrollPositions() {
		if (gridList != null) {
			gridScrollPosition = gridList.getFirstVisiblePosition();
			gridList.setSelection(gridScrollPosition);
		}
		if (sectionedGridList != null) {
			sectionedGridScrollPosition = sectionedGridList
					.getFirstVisiblePosition();
			sectionedGridList.setSelection(sectionedGridScrollPosition);
		}
		if (normalList != null) {
			listScrollPosition = normalList.getFirstVisiblePosition();
			normalList.setSelection(listScrollPosition);
		}
		if (sectionedList != null) {
			sectionedListScrollPosition = sectionedList
					.getFirstVisiblePosition();
			sectionedList.setSelection(sectionedListScrollPosition);
		}
	}

	/**
	 * Views that are not bound yet are skipped, and their stored position stays for later.
	 */
	protected final void restoreScrollPositions() {
		if (gridList != null) {
			gridList.setSelection(gridScrollPosition);
		}
		if (sectionedGridList != null)
			sectionedGridList.setSelection(sectionedGridScrollPosition);
		if (normalList != null) {
			normalList.setSelection(listScrollPosition);
		}
		if (sectionedList != null)
			sectionedList.setSelection(sectionedListScrollPosition);
	}

	/**
	 * result must be non-null, because size() is called on it; an empty result shows a toast and
	 * still goes through the steps below.
	 */
	@Override
	public final void onProfilesLoaded(List<UberProfile> result) {
		profiles = result;

		if (profiles.size() == 0) {
			App.showMessageResource(this, ResourceIds.no_flirts_message,
					1, ErrorDisplayMode.TOAST);
		}

		// handle the online sort
		if (sortType == ProfileSort.OnlineFlirtname) {
			// Uses UberProfile's natural ordering; profileIds is rebuilt so that the next load
			// requests the ids in that order.
			Collections.sort(profiles);
			List<Long> _profileIds = new ArrayList<Long>(profiles.size());
			for (UberProfile profile : profiles) {
				_profileIds.add(profile.getId());
			}
			profileIds = _profileIds;
		}

		// Each section id is looked up with a linear scan, so the work grows as sections times ids
		// times profiles. Example: section {5,9} with only profile 9 loaded becomes [profile 9];
		// an id repeated in a section adds that profile twice.
		if (sectionedListAdapter != null) {

			if (sectionedProfiles != null) {
				sectionedProfiles.clear();
			} else {
				sectionedProfiles = new ArrayList<List<UberProfile>>();
			}

			for (long[] section : sectionProfileIds) {
				List<UberProfile> newSection = new ArrayList<UberProfile>();
				for (int index = 0; index < section.length; index++) {
					UberProfile profile = findProfileById(section[index]);
					if (profile != null) {
						newSection.add(profile);
					}
				}
				sectionedProfiles.add(newSection);
			}

			sectionedListAdapter.notifyDataSetChanged();
		}

		notifyListAdapters();
		// Regrouping happens before the notify, so the sectioned grid draws the new groups.
		if (sectionedGridAdapter != null) {
			sectionedGridAdapter.groupProfilesByDistance();
			sectionedGridAdapter.notifyDataSetChanged();
		}

		// Subclass hook, called after all adapters have been refreshed and before the indicator is
		// hidden.
		onProfilesLoaded();

		showLoading(false);
	}

	/**
	 * Returns the first profile with a matching id, or null when none matches or nothing is
	 * loaded.
	 */
	private UberProfile findProfileById(long profileId) {
		if (profiles != null) {
			for (int index = 0; index < profiles.size(); index++) {
				UberProfile profile = profiles.get(index);
				if (profile.getId() == profileId) {
					return profile;
				}
			}
		}
		return null;
	}

	protected void onProfilesLoaded() {
	}

	/**
	 * Empties the adapter's groups list in place without notifying it; the view changes at the
	 * next refresh.
	 */
	protected final void clearSectionedSelection() {
		if (sectionedGridAdapter != null)
			sectionedGridAdapter.getGroups().clear();
	}

	/**
	 * Example: with one header row, a tap at position 3 refers to profile index 2.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (selectionEnabled) {
			ToggleButton toggle = (ToggleButton) view
					.findViewById(ViewIds.profile_item_toggle);
			toggle.setChecked(!toggle.isChecked());
			// checkedStates is indexed by profile, so header rows are left out of the position.
			if (parent instanceof ListView) {
				position -= ((ListView) parent).getHeaderViewsCount();
			}
			checkedStates.set(position, toggle.isChecked());
		} else if (profiles != null) {
			// offset for headers
			int headerViewCount = 0;
			if (parent instanceof ListView) {
				headerViewCount = ((ListView) parent).getHeaderViewsCount();
			}
			position -= headerViewCount;
			// Assumes the rows follow the order of profiles, which is the order the plain list
			// uses.
			onProfileSelected(profiles.get(position));
		}
	}

	/**
	 * Opens the profile; an event is tracked, with the profile's online state, only when the
	 * subclass returns a screen name.
	 */
	protected void onProfileSelected(UberProfile profile) {
		if (profile != null) {
			openProfile(profile.getId());
			String screenName = getScreenName();
			if (screenName != null) {
				App.deviceInfo.put("Action",
						profile.isOnline() ? "Online" : "Offline");
				trackEvent(screenName, App.deviceInfo);
			}
		}
	}

	public abstract String getScreenName();

	/**
	 * The targeted flirtbomb goes to every id in profileIds; otherwise the item is passed to the
	 * superclass and then to the context-menu handler.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == ViewIds.menuItemSendFlirtbombTargeted) {
			trackEvent("SendTargetedFlirtbomb");
			sendFlirtbomb(profileIds);
			return true;
		} else if (super.onMenuItemSelected(featureId, item)) {
			return true;
		} else if (onContextItemSelected(item)) {
			return true;
		}
		return false;
	}

	/**
	 * Adds 50 dp of bottom padding to make room for the bar. A rel type string that does not name
	 * a RelationFlag makes valueOf throw. The flirtbomb button is shown unless the type is Blocked
	 * or Blocker.
	 */
	protected final void addMyOrOtherFlirtsBar() {
		View view = findViewById(ViewIds.profile_list_layout);
		view.setPadding(0, 0, 0, App.dpToPx(50));

		final ViewGroup bar = (ViewGroup) getLayoutInflater().inflate(
				Layouts.my_or_other_flirts_bar, null);
		ViewGroup barContainer = (ViewGroup) findViewById(ViewIds.barContainer);
		barContainer.addView(bar, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		barContainer.setVisibility(View.VISIBLE);

		RelationFlag relType = null;
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey(
					"com.selrania.flirtodroid.ui.activities.MyFlirtList.EXTRA_REL_TYPE")) {
				relType = RelationFlag.valueOf(getIntent().getExtras()
						.getString("com.selrania.flirtodroid.ui.activities.MyFlirtList.EXTRA_REL_TYPE"));
			}
		}

		if (relType == null
				|| (relType != RelationFlag.Blocked && relType != RelationFlag.Blocker)) {
			// Add Flirtbomb Button
			final Button flirtbombBtn = (Button) ViewUtils.findView(this,
					ViewIds.flirtbombBtn);
			flirtbombBtn.setVisibility(View.VISIBLE);
			flirtbombBtn.setOnClickListener(new ProfileListButtonClickListener(
					this));
		}
	}

	public final void setSortType(ProfileSort sortType) {
		this.sortType = sortType;
	}

	public final boolean isSectioned() {
		return sectioned;
	}

	public final void setSectioned(boolean sectioned) {
		this.sectioned = sectioned;
	}

	/**
	 * Starts the first search of a screen that loads its own ids, once signed in (onSignedInStart
	 * runs it after onCreate returns, so the subclass has bound its views by then).
	 */
	protected final void loadContent() {
		// Only sets the flag; onSignedInStart does the actual work later.
		contentRequested = true;
	}

	@Override
	public void onSignedInStart() {
		// The flag is cleared before posting, so a later start does not post the restore task
		// again.
		super.onSignedInStart();
		if (contentRequested) {
			contentRequested = false;
			new Handler().post(new ProfileListRestoreTask(this));
		}
	}

	/** Binds the list adapters to the profiles loaded so far. */
	protected final void setupAdapter() {
		// Binding happens through a notify; the adapters read the profiles already held.
		notifyListAdapters();
	}

	/** Sets up and runs the screen's first search; lists given their ids in the intent have none. */
	protected void restoreSearch() {
	}

	/** Stops the profile load in flight, so that a paused screen takes no late results. */
	protected final void pauseLoading() {
		// Cancels with interruption allowed; profiles already held stay displayed.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
	}

	final void fadeIn(View view) {
		// Plays the fade_in animation once on the given view.
		view.startAnimation(AnimationUtils.loadAnimation(this, AnimIds.fade_in));
	}

	@Override
	public void onError(Exception ex) {
		// Hides the indicator first, so a failed load does not leave it spinning.
		showLoading(false);
		onConversationsError(ex);
	}

	// 0 for the grid views, 1 for the list views
	private int getViewType() {
		// Returns 1 while sectioned and 0 otherwise; loadProfiles uses it to pick which views to
		// scroll.
		int i = 0;
		if (isSectioned()) {
			i = 1;
		}
		return i;
	}

	static void bindViewClickListener(ProfileList list, View view) {
		// Each call attaches a new listener bound to the given list.
		view.setOnClickListener(new ProfileListRefreshClickListener(list));
	}

	static void bindProfileClickListener(ProfileList list, ProfileImageView view,
			UberProfile profile) {
		// A null profile clears the listener, so a reused view cannot open the profile it showed
		// before.
		if (profile == null) {
			view.setOnClickListener(null);
		} else {
			view.setOnClickListener(new ProfileClickListener(list, profile));
		}
	}

	// blocked or blocking profiles are shown without their profile data
	static void bindProfileImage(ProfileList list, ProfileImageView view,
			UberProfile profile) {
		// Nothing changes when the profile or the relationship store is null. For blocked or
		// blocking profiles the view gets no profile data, but the thumbnail is still loaded at 80
		// dp.
		RelationshipStore relations = SharedData.getInstance().getPeekState();
		if (profile != null && relations != null) {
			if (!relations.hasFlag(RelationFlag.Blocked, Long.valueOf(profile.getId()))
					&& !relations.hasFlag(RelationFlag.Blocker, Long.valueOf(profile.getId()))) {
				view.setProfile(profile);
			} else {
				view.setProfile(null);
			}
			ImageCache.display(view, profile.getThumbUrl(list),
					list.getResources(), profile.getNoPicResId(), App.dpToPx(80));
		}
	}

}
