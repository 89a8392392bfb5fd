/*
 * Runs the profile searches behind three tabs (live now, backstage and location) and shows their
 * results in the list views inherited from ProfileList. runSearch picks the path by
 * currentSection. Live now and backstage either redisplay their cached id lists or start an
 * IdListTask or ListFetchTask, whose results return through onLoaded and onSellersLoaded. Location
 * either rebuilds its sections from the cached locationIds and locationDistances, or starts a
 * LocationSearchTask2 that answers through onSearchResults, and showResults groups the ids into
 * distance sections. pageOffset, loadingMore and lastSection are shared by these callbacks, and
 * the refine sheets edit the filter fields before applyRefineFilters runs a new search. Up to five
 * recent locations are kept per user in SharedPreferences.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrania.R;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Option;
import com.selrania.flirtodroid.model.RelationshipStore;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.tasks.IdListListener;
import com.selrania.flirtodroid.tasks.IdListTask;
import com.selrania.flirtodroid.tasks.ListFetchListener;
import com.selrania.flirtodroid.tasks.ListFetchTask;
import com.selrania.flirtodroid.tasks.LocationListener2;
import com.selrania.flirtodroid.tasks.LocationSearchTask2;
import com.selrania.flirtodroid.ui.widgets.Checklist;
import com.selrania.flirtodroid.ui.widgets.TabButtonHolder;
import com.selrania.flirtodroid.ui.widgets.ValueChangeListener;
import com.selrania.flirtodroid.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Task results come back through the listener callbacks below, and the location filter state lives
 * in this class's fields between searches.
 */
public class FindAFlirt extends ProfileList implements ListFetchListener, IdListListener, LocationListener2 {
    /**
     * Offset of the next page of results
     */
    int pageOffset = 0;
    /**
     * Page counters of live now and backstage, set back to the first page by a refresh; the
     * searches themselves page by pageOffset
     */
    int liveNowPage = 0;
    int backstagePage = 0;
    /** Store the set of results from live now */
    List<Long> liveNowIds = new ArrayList<Long>();
    /** Store the set of results from backstage browse */
    List<Long> backstageIds = new ArrayList<Long>();

    /**
     * Tab index 0 is live now, 1 is location and 2 is backstage; every setSelectedItem call below
     * uses that mapping.
     */
    protected TabButtonHolder tabButtons;
    /**
     * Its selected state tracks locationFiltered, and in location mode its text and icon are
     * switched to the refine variants.
     */
    LinearLayout refineRefreshButton;

    /** Search header with the flirtbomb button and result messages, over the plain list */
    protected View headerView;
    /** The same header over the sectioned (location) list; a view can sit in one list only */
    protected View sectionHeaderView;

    /**
     * These sheets are inflated the first time they are shown and then reused, so their texts and
     * listeners are set again on every show.
     */
    ViewGroup refineSheet;
    ViewGroup checklistSheet;
    ViewGroup distanceSheet;

    /** Whether the refine filters are applied to location searches */
    protected boolean locationFiltered = false;
    /** Whether a sheet opened from the refine sheet is showing, so going back reopens the refine sheet */
    protected boolean sheetShowing = false;

    /**
     * Latitude and longitude of the location search; when both are 0, showResults shows the "no
     * location" message instead of results.
     */
    double latitude;
    double longitude;
    /**
     * Holds the user bits mask from the own profile; it is described on the refine sheet and sent
     * with filtered location searches.
     */
    long profileId;
    /**
     * Target gender ordinal minus one; the filtered location search adds the one back.
     */
    int genderIndex;
    /**
     * Miles when isUsOrUk, otherwise kilometres; it is converted to kilometres before it goes to
     * the location task.
     */
    int searchDistance;
    boolean showOnlineOnly;
    /**
     * One flag per age preference range 1 to 5, copied from the own profile in restoreSearch.
     */
    Boolean[] ageFilters = new Boolean[] { false, false, false, false, false };

    /**
     * Set only by onPause, so onResume reruns the search after a real pause but not on the first
     * resume.
     */
    private boolean paused = false;

    /**
     * True while a load-more request is running; onProfilesLoaded then leaves the scroll position
     * alone instead of restoring it.
     */
    boolean loadingMore = false;
    /**
     * Holds the moreTabs value that showResults receives, meaning another page may exist;
     * onProfilesLoaded shows the load-more button when it is true.
     */
    private boolean noResults = false;

    /**
     * Place name wrapped in the "near" string; showResults puts it on the section header when it
     * is non-empty.
     */
    protected String headerText = "";

    /**
     * currentSection is the tab that runSearch serves. lastSection is the last tab that produced
     * results, and it is used to select that tab again when a location search finds nothing or is
     * cancelled.
     */
    SearchType currentSection = SearchType.LIVE_NOW;
    private SearchType lastSection = SearchType.LIVE_NOW;

    /**
     * What's the name of this page for tracking?
     */
    @Override
    public final String getScreenName() {
        return "FindFlirt.GoProfile";
    }    
    
    @Override
    public final String getPageKey() {
        return "findaflirt";
    }    
    
    /**
     * What's the action prefix when tracking this page?
     */
    @Override
    public final String getTrackingPrefix() {
        return "FindFlirt";
    }    
    
    
    /**
     * Opens and tracks a selected profile
     */
    @Override
    protected final void onProfileSelected(UberProfile profile) {
        // A null profile is ignored, so nothing is opened or tracked.
        if (profile != null) {
            openProfile(profile.getId());
            // The action label combines the tab and the online state; for example, an offline
            // profile picked on the backstage tab gives "Backstage OFFLINE", and any tab other
            // than live now or backstage counts as Location.
            if (profile.isOnline())
                App.deviceInfo.put("Action", currentSection == SearchType.LIVE_NOW ? "Live Now ONLINE" : currentSection == SearchType.BACKSTAGE ? "Backstage ONLINE" : "Location ONLINE");
            else
                App.deviceInfo.put("Action", currentSection == SearchType.LIVE_NOW ? "Live Now OFFLINE" : currentSection == SearchType.BACKSTAGE ? "Backstage OFFLINE" : "Location OFFLINE");
            trackEvent(getScreenName(), App.deviceInfo);
        }
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.find_flirt_title);

        ViewGroup searchSheet;
        // The location sheet is handed to the tab listener and gives locationsContainer, which
        // showRecentLocations fills later.
        searchSheet = (ViewGroup) getLayoutInflater().inflate(R.layout.sheet_location_selection, null);
        headerView = getLayoutInflater().inflate(R.layout.search_header, null);
        sectionHeaderView = getLayoutInflater().inflate(R.layout.search_header, null);
    
        loadContent();
        
        View lv = findViewById(R.id.profile_list_layout);
        lv.setPadding(0, 0, 0, App.dpToPx(40));
        
        ViewGroup parent = (ViewGroup) getLayoutInflater().inflate(R.layout.search_bar, null);
        ViewGroup barContainer = (ViewGroup) findViewById(R.id.barContainer);
        // The search bar fills the container's width; the container is then made visible.
        barContainer.addView(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barContainer.setVisibility(View.VISIBLE);
        
        refineRefreshButton = (LinearLayout) findViewById(R.id.refineRefreshBtn);
        
        // Flirtbomb button
        headerView.findViewById(R.id.flirtbombBtn).setOnClickListener(new FindFlirtGoFlirtbombClickListener(this));
        // Each header copy needs its own listener because only one of them is on screen at a time.
        sectionHeaderView.findViewById(R.id.flirtbombBtn).setOnClickListener(new FindFlirtGoFlirtbombClickListener(this));

        // Tab buttons
        tabButtons = (TabButtonHolder) findViewById(R.id.tabViewSearch);
        tabButtons.setOnTabButtonClickListener(new SearchTypeChangeListener(this, searchSheet));

        // Refine/Refresh buttons
        refineRefreshButton.setOnClickListener(new RefreshClickListener(this));
        
        // Location search button click handler
        Button btnNewLocation = ((Button)searchSheet.findViewById(R.id.btnPickNewLoc));
        btnNewLocation.setOnClickListener(new NewLocationClickListener(this));
        // showRecentLocations clears and refills this container through addLocationButton.
        locationsContainer = (ViewGroup) searchSheet.findViewById(R.id.prev_search_view);
        
        View flipper = findViewById(R.id.viewFlipper);
        flipper.setPadding(0, 0, 0, App.dpToPx(10));
    }

    @Override
    public final void restoreSearch() {
        // Filters are reloaded from the own profile on every restore, so edits made on the refine
        // sheet last only until the next restore.
        super.restoreSearch();
        UberProfile profile = SharedData.getInstance().getMyProfile();
        ageFilters[0] = profile.isAgePrefRange1();
        ageFilters[1] = profile.isAgePrefRange2();
        ageFilters[2] = profile.isAgePrefRange3();
        ageFilters[3] = profile.isAgePrefRange4();
        ageFilters[4] = profile.isAgePrefRange5();
        genderIndex = (profile.getTargetGender().ordinal() -1);
        profileId = profile.getUserBitsMask();
        // Each search starts at the widest radius, in the unit that getSearchRadiusMax picks.
        searchDistance = getSearchRadiusMax();
        pageOffset = 0;

        // Time to set up our initial search.  Did we have a location passed?
        Bundle b = getIntent().getExtras();
        // A place name in the extras means the screen was opened for a place, so it goes straight
        // to location mode rather than live now.
        if (b != null && b.containsKey("com.selrania.flirtodroid.ui.activities.EXTRA_FLIRT_PLACE_NAME")) {
            latitude = b.getDouble("com.selrania.flirtodroid.ui.activities.EXTRA_LATITUDE");
            longitude = b.getDouble("com.selrania.flirtodroid.ui.activities.EXTRA_LONGITUDE ");
            headerText = b.getString("com.selrania.flirtodroid.ui.activities.EXTRA_FLIRT_PLACE_NAME");
            
            saveRecentLocation(headerText, latitude, longitude);

            // Location results use the sectioned list and tab 1.
            setSectioned(true);
            tabButtons.setSelectedItem(1, true);
            currentSection = SearchType.LOCATION;
            // The place name is saved as a recent location first and only then wrapped in the
            // "near" format, so the saved name stays plain.
            headerText = String.format(getString(R.string.find_flirt_header_near), headerText);
            ViewUtils.setViewText(this, R.id.refine_refresh_text, R.string.find_flirt_refine);
            ViewUtils.setImageViewResource(this, R.id.refine_refresh_img, R.drawable.refine);
            loadingMore = false;
            runSearch();
            scrollSectionedToSelection();
        } else {
            // Without a place, the search runs for the current tab, which is live now unless it
            // was changed.
            loadingMore = false;
            runSearch();
        }    
    }
    
    @Override
    public void onPause() {
        // The result lists on screen are cleared, but liveNowIds and backstageIds are kept, so
        // onResume's runSearch can show those cached ids again without a new request.
        super.onPause();
        paused = true;
        pauseLoading();
        
        // Clear the result lists while the activity is paused
        clearLists();
    }

    @Override
    public void onResume() {
        super.onResume();
        // paused is cleared after the check, so another resume without a pause does not search
        // again.
        if (paused) {
            loadingMore = false;
            runSearch();
        }
        paused = false;
    }

    @Override
    protected final void onProfilesLoaded() {
        super.onProfilesLoaded();
        // Scroll positions are restored only for a fresh search, not after load more.
        if (!loadingMore)
            restoreScrollPositions();
        // Reset here so the next runSearch shows the progress indicator again.
        profilesLoaded = false;

        // Only show the "load more" button if we have more results
        if (noResults) {
            // When another page may exist, the load-more button is shown and any pending scroll is
            // dropped.
            showMoreButton = true;
            pendingScroll = false;
        } else
            showMoreButton = false;
    }

    /**
     * Clears the sectioned and non-sectioned profile lists
     */
    final void clearLists() {
        // The base class lists can still be null before the first results arrive.
        if (profiles != null)
            profiles.clear();
        if (sectionedProfiles != null)
            sectionedProfiles.clear();
        clearSectionedSelection();
    }

    /**
     * Starts the results again: clears the lists shown and goes back to the first page
     */
    final void reloadResults() {
        // pageOffset goes back to 0, so the next runSearch asks for the first page.
        clearLists();
        pageOffset = 0;
    }

    /**
     * Shows the results the lists now hold (none after reloadResults, until the search answers)
     */
    final void loadResults() {
        notifyListAdapters();
        notifySectionedAdapters();
    }

    @Override
    public final void onRelationshipChanged(RelationshipStore store) {
        // A change in relationships can alter how rows are drawn, so both adapters redraw.
        notifySectionedAdapters();
        notifyListAdapters();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tab and sheet state are adjusted only when the base class handled the key.
        boolean ret = super.onKeyDown(keyCode, event);
        if (ret) {
            // Leaving location mode selects the previous results tab again, while currentSection
            // itself stays LOCATION here.
            if (currentSection == SearchType.LOCATION) {
                if (lastSection == SearchType.BACKSTAGE)
                    tabButtons.setSelectedItem(2);
                else if (lastSection == SearchType.LIVE_NOW)
                    tabButtons.setSelectedItem(0);
            }
            // Going back from a checklist or distance sheet reopens the refine sheet rather than
            // closing everything.
            if (sheetShowing)
                showRefineSheet();
            sheetShowing = false;
        }
        return ret;
    }    

    /**
     * Turns on the refine filters and reruns the search from the first page
     */
    final void applyRefineFilters() {
        locationFiltered = true;
        // Applies the current sectioned state again without changing it.
        setSectioned(isSectioned());
        // Emptying the location cache makes runSearch's cache test fail (0 > 0 at offset 0), so a
        // new filtered LocationSearchTask2 is started.
        if (currentSection == SearchType.LOCATION && locationIds != null) {
            locationIds.clear();
            locationDistances.clear();
        }
        pageOffset = 0;
        loadingMore = false;
        runSearch();
        // The button shows that filters are on.
        refineRefreshButton.setSelected(locationFiltered);
    }
    
    final void showRefineSheet() {
        if (refineSheet == null)
            refineSheet = (ViewGroup) getLayoutInflater().inflate(R.layout.actionsheet_refine_search, null);
        UberProfile me = SharedData.getInstance().getMyProfile();
        // The sheet's labels come from the own profile and from filter fields taken from it, so
        // the activity closes when it is missing.
        if (me == null) {
            // Without the user's profile data the sheet can't be filled in
            this.finish();
            return;
        }
        
        ViewUtils.setViewText(refineSheet, R.id.refine_age_text, ViewUtils.describeAgeRanges(ageFilters));
        ViewUtils.setViewText(refineSheet, R.id.refine_gender_text, ViewUtils.getFlirtsWithLabel(genderIndex, this));
        String distance;
        // Label rule, for example: 25 in miles gives the plural format with 25, 1 or less gives
        // the singular mile text, and outside the US or UK the km format is always used.
        if (isUsOrUk) {
            if (searchDistance > 1)
                distance = String.format(getString(R.string.refine_search_dist_miles), searchDistance);
            else
                distance = getString(R.string.refine_search_dist_mile);
        } else
            distance = String.format(getString(R.string.refine_search_dist_km), searchDistance);
        ViewUtils.setViewText(refineSheet, R.id.refine_distance_text, distance);
            
        ViewUtils.setViewText(refineSheet, R.id.refine_here_to_text, ViewUtils.describeIntentions(profileId));
        // Listeners are attached again on every show because the sheet object is reused.
        ViewUtils.findView(refineSheet, R.id.refine_online_toggle).setOnClickListener(new OnlineToggleClickListener(this));

        // Click handlers for the age/gender/distance/here-to options
        ViewUtils.findView(refineSheet, R.id.refine_age).setOnClickListener(new RefineAgeClickListener(this));
        ViewUtils.findView(refineSheet, R.id.refine_gender).setOnClickListener(new RefineGenderClickListener(this));
        ViewUtils.findView(refineSheet, R.id.refine_distance).setOnClickListener(new RefineOpenClickListener(this));
        ViewUtils.findView(refineSheet, R.id.refine_here_to).setOnClickListener(new RefineHereToClickListener(this));

        // Submit button
        ViewUtils.findView(refineSheet, R.id.btnRefineSearch).setOnClickListener(new RefineSubmitClickListener(this));

        // Cancel button
        ViewUtils.findView(refineSheet, R.id.btnCancelRefine).setOnClickListener(new RefineCancelClickListener(this));

        // The same sheet instance is shown again each time, with its current values filled in.
        showPopup(refineSheet, true);
    }

    /**
     * Shows the checklist sheet with the options stored under the given key, marking the selected ones
     */
    final void showChecklistSheet(int titleId, String optionsKey, long selectedValue, boolean multiselect, RefineType type) {
        if (checklistSheet == null)
            checklistSheet = (ViewGroup) getLayoutInflater().inflate(R.layout.actionsheet_checklist, null);
        ViewUtils.setViewText(checklistSheet, R.id.sheet_checklist_title, titleId);
        // When no options exist under the key, the checklist stays empty but the sheet is still
        // shown.
        List<Option> options = SharedData.getInstance().getLabelMaps().getOptions(optionsKey);
        Checklist checklist = (Checklist) checklistSheet.findViewById(R.id.checklist);
        ((Button) checklistSheet.findViewById(R.id.btnOKCheckList)).setOnClickListener(new RefineApplyClickListener(this, type));
        checklist.removeAllViews();
        checklist.setOnItemClickListener(checklistItemListener);
        checklist.setMultiselect(multiselect);
        // With deselecting turned off, a single-select list cannot be left with nothing chosen by
        // tapping the same option again.
        checklist.setDeselectable(false);
        if (options != null) {
            // Multiselect values are bit masks, single-select values must match exactly
            for (Option option : options)
                option.selected = multiselect ? (option.getId() & selectedValue) != 0L : selectedValue == option.getId();
            for (Option option : options)
                checklist.addButton(option.getLabel(), option, options.size(), option.selected);
        }
        // Marks a sub-sheet as open so the back key reopens the refine sheet.
        sheetShowing = true;
        showPopup(checklistSheet, true);
    }

    /**
     * Shows the distance sheet with the slider set to the current search distance
     */
    final void showDistanceSheet() {
        if (distanceSheet == null)
            distanceSheet = (ViewGroup) getLayoutInflater().inflate(R.layout.actionsheet_distance, null);
        SeekBar seekBar = (SeekBar) ViewUtils.findView(distanceSheet, R.id.seekBar);
        TextView valueView = (TextView) ViewUtils.findView(distanceSheet, R.id.sheet_distance_value);
        // The slider works in percent of the maximum radius; for example, 25 of 50 gives 50. The
        // float division keeps the ratio from truncating to 0.
        seekBar.setProgress((int) ((float) searchDistance / getSearchRadiusMax() * 100.0F));
        String distance;
        if (isUsOrUk) {
            if (searchDistance > 1)
                distance = String.format(getString(R.string.refine_search_dist_miles), searchDistance);
            else
                distance = getString(R.string.refine_search_dist_mile);
        } else
            distance = String.format(getString(R.string.refine_search_dist_km), searchDistance);
        valueView.setText(distance);
        ((Button) distanceSheet.findViewById(R.id.btnOKDistance)).setOnClickListener(new RefineDistanceClickListener(this, distance));
        // While dragging, the listener updates valueView.
        seekBar.setOnSeekBarChangeListener(new DistanceSeekBarListener(this, valueView));
        showPopup(distanceSheet, true);
        sheetShowing = true;
    }

    /**
     * Fills the "Pick a New Location" sheet with the saved locations, or opens the location picker if there are none
     * @return true if saved locations were shown
     */
    final boolean showRecentLocations() {
        // Slots 1 to the saved total hold one location each per user, with the newest in slot 1 as
        // written by saveRecentLocation.
        SharedPreferences sharedPrefs = getSharedPreferences("FlirtoApp", MODE_PRIVATE);
        long userId = SharedData.getInstance().getMyProfile().getId();
        int totalLocations = sharedPrefs.getInt("pref_key_total_locations_" + userId, 0);
        if (totalLocations != 0) {
            locationsContainer.removeAllViews();
            for (int i = 1; i <= totalLocations; i++) {
                String name = sharedPrefs.getString("pref_key_location_" + userId + "_" + i, null);
                // Coordinates are stored as strings; a missing one parses as 0.0.
                double lat = Double.parseDouble(sharedPrefs.getString("pref_key_latitude_" + userId + "_" + i, "0.0"));
                double lon = Double.parseDouble(sharedPrefs.getString("pref_key_longitude_" + userId + "_" + i, "0.0"));
                // The background follows the slot's position in the group: one location uses
                // standalone, and three locations use top, middle and bottom.
                if (i == 1 && totalLocations == 1)
                    addLocationButton(i, name, R.drawable.grouped_standalone, lat, lon);
                else if (i == 1)
                    addLocationButton(i, name, R.drawable.grouped_top, lat, lon);
                else if (i == totalLocations)
                    addLocationButton(i, name, R.drawable.grouped_bottom, lat, lon);
                else
                    addLocationButton(i, name, R.drawable.grouped_middle, lat, lon);
            }
            return true;
        }
        // With nothing saved, the place picker opens instead; its result comes back to
        // onActivityResult under request code 2008.
        Intent intent = new Intent(this, AddOrShowFlirtPlace.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_FIND_FLIRTS", true);
        intent.putExtra("RELOAD", true);
        startActivityForResult(intent, 2008);
        App.deviceInfo.put("Action", "New");
        trackEvent(getTrackingPrefix() + ".Location.SelectLocation", App.deviceInfo);
        return false;
    }

    @Override
    protected final void onRefreshRequested() {
        // A refresh here means load more: pageOffset moves forward by one page of 100, and
        // loadingMore keeps the scroll position.
        super.onRefreshRequested();
        if (currentSection == SearchType.LOCATION) {
            App.deviceInfo.put("Action", "Location");
            trackEvent(getTrackingPrefix() + ".LoadMore", App.deviceInfo);
        }
        pageOffset += 100;
        loadingMore = true;
        runSearch();
    }

    @Override
    public final void onError() {
        // The progress indicator is hidden and a service error toast is shown.
        setProgressVisible(false);
        showToastRes(R.string.error_service_message);
        // The sectioned views (location) drop the load-more button and redraw; live now leaves its
        // list as it is.
        if (currentSection != SearchType.LIVE_NOW) {
            showMoreButton = false;
            profilesLoaded = false;
            notifySectionedAdapters();
        }
        // The next search starts again from the first page.
        pageOffset = 0;
    }

    /**
     * Process Live Now results
     */
    @Override
    public final void onLoaded(List<Long> ids) {
        setProgressVisible(false);
        
        // An empty answer to a later page (pageOffset not 0) reruns from the first page. Because
        // liveNowIds was just cleared, runSearch starts a new IdListTask at offset 0; only an
        // empty first page shows the no-flirts toast.
        if (ids.size() == 0) {
            // No results, so indicate that to the user unless this is "load more" scenario
            liveNowIds.clear();
            if (pageOffset != 0) {
                loadingMore = false;
                pageOffset = 0;
                runSearch();
            } else
                showToastResWithDuration(R.string.no_flirts_message, 1);
        } else {
            // Only a non-empty answer updates lastSection.
            lastSection = currentSection;
            // Keeps at most 100 ids, the page size used by pageOffset.
            if (ids.size() > 100)
                ids = ids.subList(0, 100);
            
            if (profileIds == null)
                profileIds = new ArrayList<Long>();
            
            // Each answer replaces the list on screen and the cache rather than adding to them.
            clearResultLists();
            clearLists();
            liveNowIds.clear();
            for (int i = 0; i < ids.size(); i++) {
                liveNowIds.add(ids.get(i));
                profileIds.add(ids.get(i));
            }

            // The primary header line is hidden, because the place text is used only in location
            // mode.
            ViewUtils.setViewVisibility(headerView, R.id.primary, View.GONE);
            showNormalList(headerView);
            showGridList(null);
            loadProfiles();
            notifyListAdapters();
            // Moves the offset past the page just shown.
            pageOffset += 100;
        }
    }

    /**
     * Process Backstage results
     */
    @Override
    public final void onSellersLoaded(List<Long> ids) {
        // Handles backstage answers the same way onLoaded handles live now, using backstageIds as
        // the cache.
        setProgressVisible(false);
        
        // An empty later page reruns from offset 0, and only an empty first page shows the toast.
        if (ids.size() == 0) {
            // No results, so indicate that to the user unless this is "load more" scenario
            backstageIds.clear();
            if (pageOffset != 0) {
                loadingMore = false;
                pageOffset = 0;
                runSearch();
            } else
                showToastResWithDuration(R.string.no_flirts_message, 1);
        } else {
            // Only a non-empty answer updates lastSection.
            lastSection = currentSection;
            if (ids.size() > 100)
                ids = ids.subList(0, 100);
            
            if (profileIds == null)
                profileIds = new ArrayList<Long>();
            
            // The list on screen and backstageIds are replaced by this page.
            clearResultLists();
            clearLists();
            backstageIds.clear();
            for (int i = 0; i < ids.size(); i++) {
                backstageIds.add(ids.get(i));
                profileIds.add(ids.get(i));
            }

            ViewUtils.setViewVisibility(headerView, R.id.primary, View.GONE);
            showNormalList(headerView);
            showGridList(null);
            loadProfiles();
            notifyListAdapters();
            // Moves the offset past the page just shown.
            pageOffset += 100;
        }
    }

    /**
     * The location search failed.
     */
    @Override
    public final void onSearchComplete() {
        // A failed location search is handled as a service error.
        onError();
    }

    @Override
    public final void onSearchResults(Map<Long, Long> map, List<Long> luckySecondIds, com.selrania.flirtodroid.tasks.SearchType searchType) {
        // Scores hold the distance of each entry in profileIds
        setProgressVisible(false);
        // Nothing found. On the first page, a toast is shown and the previous results tab is
        // selected again; on a later page, the offset just returns to 0.
        if (map.size() == 0 && luckySecondIds.size() == 0) {
            showMoreButton = false;
            profilesLoaded = false;
            notifySectionedAdapters();
            if (pageOffset == 0) {
                showToastResWithDuration(R.string.no_flirts_message, 1);
                if (lastSection == SearchType.BACKSTAGE)
                    tabButtons.setSelectedItem(2);
                else if (lastSection == SearchType.LIVE_NOW)
                    tabButtons.setSelectedItem(0);
            } else
                pageOffset = 0;
        } else {
            // A non-empty answer records location as the last tab with results.
            lastSection = currentSection;
            if (profileIds == null)
                profileIds = new ArrayList<Long>();

            // The first page replaces earlier results; later pages add to profileIds and scores.
            if (pageOffset == 0) {
                clearResultLists();
                clearLists();
            }

            if (map.size() != 0) {
                for (Long id : map.keySet()) {
                    // Ids already listed are skipped, so each id keeps the distance from its first
                    // page.
                    if (!profileIds.contains(id)) {
                        profileIds.add(id);
                        // The server gives distances in meters.
                        if (isUsOrUk)
                            scores.add(ViewUtils.metersToMiles(map.get(id)));
                        else
                            scores.add(map.get(id) / 1000.0);                        
                    }
                }
    
                // The ids are ordered by distance while scores is sorted on its own. The pairing
                // by index holds only if the comparator ranks ids in the same order as their
                // sorted distances. The comparator looks each id's score up by its place in
                // profileIds, so a copy is sorted and profileIds stays as it is meanwhile.
                List<Long> byDistance = new ArrayList<Long>(profileIds);
                Collections.sort(byDistance, new DistanceComparator(this));
                profileIds = byDistance;
            }
            // Scores are sorted ascending, so showResults meets the distance sections from nearest
            // to farthest.
            Collections.sort(scores);
            if (pageOffset == 0) {
                // The first page keeps at most 100 ids and 100 scores, and the lucky-second ids
                // are dropped when either limit is hit.
                if (profileIds.size() > 100) {
                    profileIds = profileIds.subList(0, 100);
                    luckySecondIds.clear();
                }
                if (scores.size() > 100) {
                    scores = scores.subList(0, 100);
                    luckySecondIds.clear();
                }
            }
            // Lucky-second ids go after the distance-sorted ids, and each gets the score -1 so
            // that showResults puts it under "more matches".
            if (luckySecondIds.size() > 0) {
                profileIds.addAll(luckySecondIds);
            }
            for (@SuppressWarnings("unused") Long id : luckySecondIds)
                scores.add(-1D);

            // The location cache is rebuilt from profileIds and scores for LOCATION searches only;
            // runSearch redisplays it without a request.
            locationDistances.clear();
            locationIds.clear();
            for (int i = 0; i < profileIds.size(); i++) {
                if (searchType == com.selrania.flirtodroid.tasks.SearchType.LOCATION) {
	                locationIds.add(profileIds.get(i));
	                locationDistances.add(scores.get(i));
                }
            }

            // Another page is expected only when the map returned a full 100 and there were no
            // lucky-second ids; for example, 100 and 0 gives showResults(true), which shows load
            // more.
            boolean noExtraPages = (map.size() < 100 || luckySecondIds.size() != 0);
            showResults(!noExtraPages);
        }
    }

    /**
     * Distances paired by index with locationIds, in the search's unit; a value of 0 or less marks
     * an entry without a distance.
     */
    protected List<Double> locationDistances = new ArrayList<Double>();
    List<Long> locationIds = new ArrayList<Long>();
    /**
     * Kept so a running location search can be cancelled before a new one starts.
     */
    LocationSearchTask2 locationTask = null;

    IdListTask liveNowTask = null;
    ListFetchTask backstageTask = null;
    
    /**
     * Created in the constructor and attached to the checklist each time the checklist sheet is
     * shown.
     */
    ValueChangeListener checklistItemListener;
    ViewGroup locationsContainer;

    public FindAFlirt() {
        // Handles item selection in the checklist sheet
        checklistItemListener = new FindAFlirtFilterListener(this);
    }
    
    /**
     * Puts each id into a distance section by its score. For example, 7.2 goes to the 10 section,
     * exactly 50 to "further away", exactly 20 to the 50 section, and 0 or -1 to "more matches".
     */
    private void showResults(boolean moreTabs) {
        List<Long> zeroToFive = new ArrayList<Long>();
        List<Long> sixToTen   = new ArrayList<Long>();
        List<Long> elevenToTwenty = new ArrayList<Long>();
        List<Long> twentyOneToFifty = new ArrayList<Long>();
        List<Long> fiftyPlus  = new ArrayList<Long>();
        List<Long> noDistance = new ArrayList<Long>();            

        // Headers are added in the order their section first appears, while rows follow a fixed
        // near-to-far order with no-distance last. The two line up when scores are ascending with
        // the non-positive ones at the end.
        List<String> headers = new ArrayList<String>();
        String currentHeader = null;

        for (int i = 0; i < profileIds.size(); i++) {
            if (scores.get(i) >= 50) {
                currentHeader = getString(R.string.find_flirt_header_further_away);
                fiftyPlus.add(profileIds.get(i));
            } else if (scores.get(i) < 50 && scores.get(i) >= 20) {
                if (isUsOrUk)
                    currentHeader = String.format(getString(R.string.find_flirt_header_dist_miles), 50);
                else
                    currentHeader = String.format(getString(R.string.find_flirt_header_dist_km), 50);
                twentyOneToFifty.add(profileIds.get(i));
            } else if (scores.get(i) < 20 && scores.get(i) >= 10) {
                if (isUsOrUk)
                    currentHeader = String.format(getString(R.string.find_flirt_header_dist_miles), 20);
                else
                    currentHeader = String.format(getString(R.string.find_flirt_header_dist_km), 20);
                elevenToTwenty.add(profileIds.get(i));
            } else if (scores.get(i) < 10 && scores.get(i) >= 5) {
                if (isUsOrUk)
                    currentHeader = String.format(getString(R.string.find_flirt_header_dist_miles), 10);
                else
                    currentHeader = String.format(getString(R.string.find_flirt_header_dist_km), 10);
                sixToTen.add(profileIds.get(i));
            } else if (scores.get(i) < 5 && scores.get(i) > 0) {
                if (isUsOrUk)
                    currentHeader = String.format(getString(R.string.find_flirt_header_dist_miles), 5);
                else
                    currentHeader = String.format(getString(R.string.find_flirt_header_dist_km), 5);
                zeroToFive.add(profileIds.get(i));
            } else if (scores.get(i) <= 0) {
                currentHeader = getString(R.string.find_flirt_header_more_matches);
                noDistance.add(profileIds.get(i));
            }
            if (currentHeader != null && !headers.contains(currentHeader))
                headers.add(currentHeader);
        }
        
        // Ids without a distance alone still count as no results, so the no-results message is
        // shown above the "more matches" section.
        boolean noResults = true;
        List<List<Long>> rows = new ArrayList<List<Long>>(5);            
        if (zeroToFive.size() > 0) {    rows.add(zeroToFive);        noResults = false; }
        if (sixToTen.size() > 0) {      rows.add(sixToTen);          noResults = false; }
        if (elevenToTwenty.size() > 0) {rows.add(elevenToTwenty);    noResults = false; }
        if (twentyOneToFifty.size() > 0) {rows.add(twentyOneToFifty); noResults = false; }
        if (fiftyPlus.size() > 0) {     rows.add(fiftyPlus);          noResults = false; }
        if (noDistance.size() > 0) { rows.add(noDistance); }
        
        boolean noLocation = false;
        if (currentSection == SearchType.LOCATION) {
            // Coordinates of exactly 0,0 are taken to mean no location was chosen.
            if (latitude == 0 && longitude == 0) {
                noLocation = true;
            }
        }

        // Go ahead and display a "no results" message if the entire set of search results is empty
        String title = null;
        String description = null;
        if (noLocation) {
            title = getString(R.string.find_flirt_no_location_title);
            description = getString(R.string.find_flirt_no_location_description);
        } else if (noResults) {
            title = getString(R.string.find_flirt_no_result_title);
            description = getString(R.string.find_flirt_no_result_description);
        }
        
        if (headerText != null && headerText.length() != 0) {
            TextView tv = (TextView) sectionHeaderView.findViewById(R.id.primary);
            tv.setText(headerText);
            tv.setVisibility(View.VISIBLE);
        }

        // The message view is hidden unless one of the two cases above set a title and a
        // description.
        if (title == null || description == null || title.length() <= 0 || description.length() <= 0) {
            ViewUtils.setViewVisibility(sectionHeaderView, R.id.find_flirt_no_result_view, View.GONE);
        } else {
            ViewUtils.setViewText(sectionHeaderView, R.id.noResultTitle, title);
            ViewUtils.setViewText(sectionHeaderView, R.id.noResultDescription, description);
            ViewUtils.setViewVisibility(sectionHeaderView, R.id.find_flirt_no_result_view, View.VISIBLE);
        }
        
        // Send this data to the base class method that will lay out the sections
        showSectionedList(headers, rows, sectionHeaderView);
        showGridSectionedList(null);
        loadProfiles();
        // onProfilesLoaded reads this to decide on the load-more button.
        this.noResults = moreTabs;
    }

    /**
     * Redisplays cached live now or backstage ids without a request, skipping any duplicates.
     */
    private void showIdList(List<Long> ids) {
        // Clear the result profile id list
        clearResultLists();
        
        for (int i = 0; i < ids.size(); i++) {
            if (!profileIds.contains(ids.get(i)))
                profileIds.add(ids.get(i));
        }

        ViewUtils.setViewVisibility(headerView, R.id.primary, View.GONE);
        showNormalList(headerView);
        showGridList(null);
        loadProfiles();
        notifyListAdapters();
    }

    /** Clears the various profile ID lists in preparation for showing a fresh set of results */
    final void clearResultLists() {
        // scores is cleared together with profileIds so the two stay paired by index.
        if (profileIds != null)
            profileIds.clear();
        scores.clear();
    }

    /**
     * The tuning value is a Long in kilometres; for the US or UK it is converted to miles and
     * truncated to an int.
     */
    final int getSearchRadiusMax() {
        if (isUsOrUk)
            return (int)ViewUtils.kmToMiles(((Long) SharedData.getInstance().getTuning().get("searchRadiusMax")).intValue());
        else
            return ((Long) SharedData.getInstance().getTuning().get("searchRadiusMax")).intValue();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.find_a_flirt, menu);
        // Returning true shows the menu built from find_a_flirt.
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int id, MenuItem menu) {
        return super.onMenuItemSelected(id, menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2008 is the place picker opened by showRecentLocations.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2008) {
                App.deviceInfo.put("Action", getTrackingPrefix() + ".PickNewLocation.Submit");
                trackEvent(getTrackingPrefix() + ".PickNewLocation.Submit", App.deviceInfo);
                
                // Reads the picked place the same way restoreSearch reads its extras, then saves
                // it as the newest recent location.
                Bundle extras = data.getExtras();
                latitude = extras.getDouble("com.selrania.flirtodroid.ui.activities.EXTRA_LATITUDE");
                longitude = extras.getDouble("com.selrania.flirtodroid.ui.activities.EXTRA_LONGITUDE ");
                headerText = extras.getString("com.selrania.flirtodroid.ui.activities.EXTRA_FLIRT_PLACE_NAME");
                
                saveRecentLocation(headerText, latitude, longitude);

                setSectioned(true);
                // Refine filters are dropped for a new place, so the search is unfiltered.
                if (locationFiltered) {
                    locationFiltered = false;
                }
				refineRefreshButton.setSelected(false);
                currentSection = SearchType.LOCATION;
                pageOffset = 0;
                // Emptying the cache at offset 0 makes runSearch start a new LocationSearchTask2.
                locationIds.clear();
                locationDistances.clear();
                headerText = String.format(getString(R.string.find_flirt_header_near), headerText);
                loadingMore = false;
                runSearch();
                scrollSectionedToSelection();
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == 2008) {
            // Cancelling the picker selects the previous results tab again.
            if (lastSection == SearchType.BACKSTAGE)
                tabButtons.setSelectedItem(2);
            else if (lastSection == SearchType.LIVE_NOW)
                tabButtons.setSelectedItem(0);
        }
    }

    /**
     * Adds a location button to the "Pick a New Location" sheet
     */
    private void addLocationButton(int type, String name, int resourceId, double latitude, double longitude) {
        // type is the saved slot number; buttons for type -1 get no arrow and no click listener.
        Button b = new Button(this);
        b.setBackgroundResource(resourceId);
        b.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        b.setTextSize(13.5F);
        b.setPadding(App.dpToPx(34), App.dpToPx(12), App.dpToPx(33), App.dpToPx(12));
        b.setText(name);
        b.setTypeface(Typeface.DEFAULT_BOLD);
        b.setTextColor(getResources().getColor(R.color.header3));

        if (type != -1) {
            // Selectable location: draw the table arrow next to it and handle clicks
            b.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.table_arrow, 0);
            // A tap passes this location's coordinates and name to the listener.
            b.setOnClickListener(new SelectExistingLocationClickListener(this, latitude, longitude, name));
        } 
        locationsContainer.addView(b);        
    }
    
    /**
     * Keeps up to five recent locations per user, with the newest in slot 1. The same place saved
     * twice takes two slots.
     */
    private void saveRecentLocation(String name, double latitude, double longitude) {
        SharedPreferences sharedPrefs = getSharedPreferences("FlirtoApp", MODE_PRIVATE);
        long userId = SharedData.getInstance().getMyProfile().getId();

        SharedPreferences.Editor prefs = sharedPrefs.edit();
        // Step 1: Loop through the saved locations 4..1 and move each one to its next slot down
        for (int i = 4; i > 0; i--) {
            // Reads come from the stored prefs, not from pending edits, so each shift copies the
            // slot's old value; with five saved, slot 5's old entry is overwritten by slot 4's.
            String s = sharedPrefs.getString("pref_key_location_" + userId + "_" + i, null);
            if (s != null) {
                prefs.putString("pref_key_location_" + userId + "_" + (i+1), s);
                prefs.putString("pref_key_latitude_" + userId + "_" + (i+1), sharedPrefs.getString("pref_key_latitude_" + userId + "_" + i, "0.0"));
                prefs.putString("pref_key_longitude_" + userId + "_" + (i+1), sharedPrefs.getString("pref_key_longitude_" + userId + "_" + i, "0.0"));
            }
        }
        
        String key = "pref_key_location_" + userId + "_1";

        // Step 2: Insert new location to the first slot
        prefs.putString(key, name);
        prefs.putString("pref_key_latitude_" + userId + "_1", String.valueOf(latitude));
        prefs.putString("pref_key_longitude_" + userId + "_1", String.valueOf(longitude));
        
        // Step 3: Increment the total number of locations if we haven't hit the max yet
        int totalLocations = sharedPrefs.getInt("pref_key_total_locations_" + userId, 0);
        // The count stops at 5, matching the slots that are shifted.
        if (totalLocations < 5)
            totalLocations ++;
        prefs.putInt("pref_key_total_locations_" + userId, totalLocations);
        
        // commit writes synchronously, so showRecentLocations sees the new slot right away.
        prefs.commit();
    }

    /**
     * Runs the search in any situation (cold start, new query, load more)
     */
    final void runSearch() {
        // The progress indicator appears only while no profiles are loaded; onProfilesLoaded
        // resets the flag.
        if (!profilesLoaded)
            setProgressVisible(true);
    
        switch (currentSection) {
            case LIVE_NOW:
                // An empty cache triggers a request; any earlier live-now task is cancelled before
                // a new one starts at the current pageOffset.
                if (liveNowIds.size() == 0) {
                    if (liveNowTask != null)
                        liveNowTask.cancel(true);
                    liveNowTask = new IdListTask(this, pageOffset);
                    liveNowTask.execute();
                    scrollListToSelection();
                } else {
                    // With a cached page, it is shown again and no request is made.
                    showIdList(liveNowIds);
                    lastSection = currentSection;
                }
                // Live Now has no filters
                break;
            case BACKSTAGE:
                // Same rule as live now, using backstageIds and ListFetchTask.
                if (backstageIds.size() == 0) {
                    if (backstageTask != null)
                        backstageTask.cancel(true);
                    backstageTask = new ListFetchTask(this, pageOffset);
                    backstageTask.execute();
                    scrollListToSelection();
                } else {
                    showIdList(backstageIds);
                    lastSection = currentSection;
                }
                // Backstage has no filters
                break;
            case LOCATION:
                // Reuses the cache when it holds more entries than the offset; for example, 100
                // cached at offset 0 are redrawn, but after load more (offset 100) a new page is
                // requested.
                if (locationIds.size() > pageOffset) {
                    List<Long> tmpLoc = locationIds;
                    List<Double> tmpDist = locationDistances;
                    clearResultLists();
                    boolean noDistance = false;
                    // Each cached id is added once, together with its distance at the same index.
                    for (int i = 0; i < tmpLoc.size(); i++) {
                        if (!profileIds.contains(tmpLoc.get(i))) {
                            profileIds.add(tmpLoc.get(i));
                            scores.add(tmpDist.get(i));
                            if (tmpDist.get(i) <= 0)
                                noDistance = true;
                        }
                    }
                    // Same page rule as onSearchResults: fewer than 100 entries or any entry
                    // without a distance means no further pages.
                    boolean noPages = (profileIds.size() < 100 || noDistance);
                    showResults(!noPages);
                    lastSection = currentSection;
                } else {
                    if (locationTask != null)
                        locationTask.cancel(true);
                    // A filtered search sends gender (genderIndex plus one), age flags, the bits
                    // mask, the distance in km and the online-only flag; an unfiltered one sends
                    // only the position and offset.
                    if (locationFiltered) {
                        locationTask = new LocationSearchTask2(this, com.selrania.flirtodroid.tasks.SearchType.LOCATION, latitude, longitude, pageOffset, genderIndex+1,
                                ageFilters, profileId, isUsOrUk ? (int) ViewUtils.milesToKm(searchDistance) : searchDistance, showOnlineOnly);
                    } else {
                        locationTask = new LocationSearchTask2(this, com.selrania.flirtodroid.tasks.SearchType.LOCATION, latitude, longitude, pageOffset);
                    }
                    locationTask.execute();
                    // Scrolls back to the selection only for a first page, not for load more.
                    if (pageOffset == 0)
                        scrollSectionedToSelection();
                }
                break;
        }
    }
}
