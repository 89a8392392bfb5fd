/*
 * Runs a map screen in one of two modes, chosen by whether the launching intent carries the
 * flirt-place id extra. In show mode it centres on the passed coordinates and adds one cluster
 * marker for the place. It also fills a popup with the owner's profile, loading it through
 * ProfilesLoadTask when SharedData has no cached copy. In add or pick mode it centres on the
 * user's last location or on their profile's place, and schedules mapMoveRunnable after each pause
 * in map movement. It then either returns the map centre to the caller or saves a name with
 * ItemUpdateTask or LocationSearchTask; the onSuccess and onError callbacks finish the activity.
 * The ClusterHost methods let ProfilesOverlay read the markers and test taps against the place.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.graphics.Point;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.model.UserLocationManager;
import com.selrania.flirtodroid.network.ImageCache;
import com.selrania.flirtodroid.tasks.CheckoutListener;
import com.selrania.flirtodroid.tasks.ItemUpdateListener;
import com.selrania.flirtodroid.tasks.ItemUpdateTask;
import com.selrania.flirtodroid.tasks.LocationSearchTask;
import com.selrania.flirtodroid.tasks.ProfilesListener;
import com.selrania.flirtodroid.tasks.ProfilesLoadTask;
import com.selrania.flirtodroid.ui.cluster.Cluster;
import com.selrania.flirtodroid.ui.cluster.ClusterHost;
import com.selrania.flirtodroid.ui.cluster.ProfileClusterer;
import com.selrania.flirtodroid.ui.cluster.ProfilesOverlay;
import com.selrania.flirtodroid.ui.widgets.AdvertView;
import com.selrania.flirtodroid.ui.widgets.MapView;
import com.selrania.flirtodroid.ui.widgets.Refreshable;
import com.selrania.flirtodroid.ui.MenuItem2;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Use to Add/Edit flirtplaces, or to show a single flirtplace.
 * 
 */
public class AddOrShowFlirtPlace extends MapBase  implements ProfilesListener, CheckoutListener, ItemUpdateListener, ClusterHost, Refreshable {

    /**
     * Returned live by getMarkers. It only ever holds placeItem, which is added in show mode, so
     * in add mode it stays empty.
     */
    List<Cluster> markers = new ArrayList<>();
    /**
     * The single shown place; show mode sets its center, radius and yOffset, and isPointNearPlace
     * uses its center and radius for tap tests.
     */
    Cluster placeItem = new Cluster();
    /**
     * Set true only in the add/pick branch of onCreate, so onMapMoved schedules nothing in show
     * mode.
     */
    boolean ready;
    MapView mapView = null;
    MapController mapController = null;
    /**
     * Created only in add/pick mode and stays null in show mode.
     */
    Geocoder geocoder = null;
    /**
     * progressView and locationNameView are found only in add/pick mode; showEditSheet and
     * returnResult read locationNameView and so depend on that mode.
     */
    View progressView = null;
    TextView locationNameView = null;
    /**
     * popupImage, popupTitleView and popupView are set only in show mode; showProfile and
     * isPointNearPlace rely on them.
     */
    ImageView popupImage = null;
    TextView popupTitleView = null;
    View popupView;  
    /**
     * Kept so that onDestroy or a later save can cancel a search still in progress.
     */
    LocationSearchTask lookupTask;
    /**
     * Set by commitText. showEditSheet only checks it for null and then copies the text shown in
     * locationNameView, not this value.
     */
    String locationName = null;
    /**
     * Created with the activity and used to debounce map moves through mapMoveRunnable.
     */
    Handler handler = new Handler();
    
    Runnable mapMoveRunnable = new AddFlirtPlaceLookupRunnable(this);
           
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any Throwable during setup prints its stack trace and finishes the activity instead of
        // leaving a half-built screen.
        try{                        
            super.onCreate(savedInstanceState);           
            setContentView(Layouts.activity_add_flirt_place);
        
            mapView = (MapView) findViewById(ViewIds.map);
            ProfilesOverlay itemizedOverlay = new ProfilesOverlay(this, getResources());
            mapView.getOverlays().add(itemizedOverlay);
            
            mapController = mapView.getController();
            mapView.setOutOfMemoryListener(this);

            ZoomControls zoomControls = (ZoomControls) findViewById(ViewIds.zoomcontrols);
            zoomControls.setOnZoomInClickListener(new AddFlirtPlaceZoomInClickListener(this));
            zoomControls.setOnZoomOutClickListener(new AddFlirtPlaceZoomOutClickListener(this));
            
            // Zoom buttons appear only on devices without multitouch, though show mode makes them
            // visible anyway further down.
            if(!App.hasMultitouch(this))
                zoomControls.setVisibility(View.VISIBLE);
           
            // Should this act as a display view only?
            if(getIntent().hasExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_FLIRTPLACE_ID")){
                // Show mode hides the location-name bar and the centre indicator used for picking.
                findViewById(ViewIds.viewLocationInfoBar).setVisibility(View.GONE);
                findViewById(ViewIds.imageViewMapIndicator).setVisibility(View.GONE);
                                               
                setTitleText(getIntent().getStringExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_FLIRTPLACE_NAME"));
                
                // If we have a flirt place ID, then pull the latitude and longditude out
                double lat = getIntent().getExtras().getDouble("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_LATITUDE") * 1E6;
                double lon = getIntent().getExtras().getDouble("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_LOGITUDE") * 1E6;
                GeoPoint point = new GeoPoint((int)lat, (int)lon);
               
                mapController.setCenter(point);
                mapController.setZoom(13);
                
                // The map is scrolled up by 30 dp before centerOn is called with the place point.
                mapView.scrollBy(0, App.dpToPx(-30));
                mapView.centerOn(point);
                zoomControls.setVisibility(View.VISIBLE);  

                placeItem.center = point;                          
                markers.add(placeItem);
                
                // The tap radius is one eighth of the screen width in pixels, for example 1080 / 8
                // = 135 px, and isPointNearPlace compares against it.
                int screenWidth = getResources().getDisplayMetrics().widthPixels;               
                placeItem.radius = (int)Math.round((double)screenWidth/8);                        
                placeItem.yOffset = 80;

                Button button = (Button) findViewById(ViewIds.flirtPlaceShowMoreButton);
                button.setOnClickListener(new AddFlirtPlaceFindNearHereListener(this));
                
                boolean canEdit = getIntent().getBooleanExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_CAN_EDIT", false);
                // The edit action appears only when EXTRA_CAN_EDIT is true, and it defaults to
                // false.
                if(canEdit)
                    setActionButton(ResourceIds.edit, new AddFlirtPlaceEditClickListener(this));
                
                /*
                 *  The popup with the owner's profile is on by default.
                */
                popupView = findViewById(ViewIds.map_popup);
                // Only one profile is shown, so the popup's next and previous buttons are hidden
                // and its sequence number is blanked.
                popupView.setVisibility(View.VISIBLE);
                popupView.findViewById(ViewIds.next).setVisibility(View.GONE);
                popupView.findViewById(ViewIds.prev).setVisibility(View.GONE);
                ((TextView) popupView.findViewById(ViewIds.seqnum)).setText("");
                popupImage = (ImageView) popupView.findViewById(ViewIds.image);                
                popupTitleView = (TextView) popupView.findViewById(ViewIds.popupTitle);
                                
                // A missing profile id reads as 0 and is still looked up.
                long profileId = getIntent().getLongExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_PROFILE_ID", 0);
                UberProfile profile = SharedData.getInstance().getProfile(profileId, ProfileSize.Uber);
                
                // On a cache miss the profile is loaded asynchronously and shown later in
                // onProfilesLoaded; a cached profile is shown at once.
                if(profile == null){
                           List<Long> profileIds = new ArrayList<Long>();
                           profileIds.add(profileId);
                           new ProfilesLoadTask(this, profileIds, ProfileSize.Uber).execute();
                }
                else
                    showProfile(profile);
            }                
            else{
                
                geocoder = new Geocoder(this, Locale.getDefault());  
                   
                Button button = (Button) findViewById(ViewIds.flirtPlaceShowMoreButton);

                // With EXTRA_FIND_FLIRTS the button confirms a picked location; otherwise it is
                // labelled as adding a place and gets the toggle listener.
                if(getIntent().hasExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_FIND_FLIRTS")){
                    this.setTitle(ResourceIds.find_flirt_pick_location_title);
                    button.setText(ResourceIds.find_flirt_pick_location_button);                                     
                    button.setOnClickListener(new AddFlirtPlaceConfirmClickListener(this));
                }                
                else{             
                    setTitle(ResourceIds.add_flirtplace_add);
                    button.setText(ResourceIds.add_flirtplace_add);              
                    button.setOnClickListener(new AddFlirtPlaceToggleClickListener(this)); 
                }

                ((ImageButton) findViewById(ViewIds.buttonLocateMe)).setOnClickListener(new AddFlirtPlaceLocateClickListener(this));

                progressView = findViewById(ViewIds.progressLocationNameLookup);
                locationNameView = (TextView)findViewById(ViewIds.textViewLocationName);
                
                // Set before locateMe so that the map movement it causes can schedule lookups
                // through onMapMoved.
                ready = true;
                // RELOAD defaults to true, which locates immediately. When false, progress is
                // shown, the map is disabled and AddFlirtPlaceLocationHandler gets an empty
                // message after 5000 ms.
                boolean reload = getIntent().getBooleanExtra("RELOAD", true);
                
                if(reload)
                    locateMe();
                else{
                    setProgressVisible(true);
                    mapView.setEnabled(false);                    
                    AddFlirtPlaceLocationHandler handler = new AddFlirtPlaceLocationHandler(this);                  
                    handler.sendEmptyMessageDelayed(0, 5000L);
                }
            }
            
        }        
        catch(Throwable t){
            t.printStackTrace();
            finish();
        }

    }
    
    @Override
    protected void onDestroy() {
        // Cancels any outstanding LocationSearchTask before the activity is torn down.
        if(lookupTask != null)
            lookupTask.cancel(true);

        super.onDestroy();
    }
    

    @Override
    public final void onLoaded() {
        // Does the same as onResume: pauses the advert view if the layout has one and asks
        // SharedData to stop polling with a 0 argument.
        super.onLoaded();           
        AdvertView advertView = (AdvertView)findViewById(ViewIds.advertView);
        
        if(advertView != null)
            advertView.pause();
        
        SharedData.getInstance().scheduleStopPolling(0);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        AdvertView advertView = (AdvertView)findViewById(ViewIds.advertView);
        
        if(advertView != null)
            advertView.pause();
        
        SharedData.getInstance().scheduleStopPolling(0);
        
        // Built-in zoom controls are turned on in onResume and off in onPause, and only in show
        // mode.
        if(mapView != null && getIntent().hasExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_FLIRTPLACE_ID"))
            mapView.setBuiltInZoomControls(true);
    }
    
    @Override
    public void onPause() {
        super.onPause();

        if(mapView != null && getIntent().hasExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_FLIRTPLACE_ID"))
            mapView.setBuiltInZoomControls(false);
    }
    

    @Override
    public final String getAnalyticsPrefix() {
        // Add mode gives MyProfile.AddPlace, show mode with editing gives MyProfile.ShowPlace, and
        // any other show gives Profile.ShowPlace.
        if(!getIntent().hasExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_FLIRTPLACE_ID"))
            return "MyProfile.AddPlace";
        
        boolean canEdit = getIntent().getBooleanExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_CAN_EDIT", false);
        
        if(canEdit)
            return "MyProfile.ShowPlace";
        
        return "Profile.ShowPlace";
    }

    /**
     * Move the map to the user's last known location, or else to their profile's location.
     */
    final void locateMe(){
        Log.e("com.selrania.flirtodroid.ui.activities.AddOrShowFlirtPlace", "Locate Me called");
        // A last known location wins and uses zoom 14. Without one it falls back to the user's
        // profile places, and with no profile either the activity finishes.
        Location location = UserLocationManager.getInstance().getLastLocation();        
        
        if(location != null){
            double lat = location.getLatitude() * 1E6;
            double lon = location.getLongitude() * 1E6;
            GeoPoint point = new GeoPoint((int)lat, (int)lon);
           
            mapController.setCenter(point);
            mapController.setZoom(14);
            
            // The reverse geocode runs on the centre read back from the map, not on the computed
            // point.
            GeoPoint mapCenter = mapView.getMapCenter();
            new ReverseGeocodeTask(this).execute(mapCenter);    
        }
        else{
            UberProfile profile = SharedData.getInstance().getMyProfile();
            
            if(profile == null)
                finish();
            else{
                double lat = profile.getLatitudeFromPlaces() * 1E6;
                double lon = profile.getLongitudeFromPlaces() * 1E6;
                GeoPoint point = new GeoPoint((int)lat, (int)lon);
               
                mapController.setCenter(point);
                
                // A place at exactly 0,0 is taken to mean no place, so the map zooms out to level
                // 3 instead of 13.
                if(lat == 0 && lon == 0)
                    mapController.setZoom(3);
                else
                    mapController.setZoom(13);                  
               
                GeoPoint mapCenter = mapView.getMapCenter();
                new ReverseGeocodeTask(this).execute(mapCenter);
            }
        }
    }
    
    /**
     * Shows the sheet for entering the flirt place's name.
     */
    public final void showEditSheet(){

        // The sheet has two choices: Save, handled by AddFlirtPlaceSaveClickListener, and Cancel,
        // handled by a no-op listener.
        List<MenuItem2> buttons = new ArrayList<>();
        buttons.add(new MenuItem2(getString(ResourceIds.add_flirtplace_save), new AddFlirtPlaceSaveClickListener(this), false));            
        buttons.add(new MenuItem2(getString(ResourceIds.cancel), new AddFlirtPlaceNoOpClickListener(this), true));            
        String description = getString(ResourceIds.add_flirtplace_description);
        boolean canEdit = getIntent().getBooleanExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_CAN_EDIT", false);

        // Only the title differs between editing and adding; the description and layout are the
        // same.
        if(canEdit)
            showChoiceDialog(ResourceIds.add_flirtplace_edit, description, Layouts.edit_text_for_blue_sheet, buttons);
        else
            showChoiceDialog(ResourceIds.add_flirtplace_add, description, Layouts.edit_text_for_blue_sheet, buttons);                
        
        // The edit field is looked up after showChoiceDialog has been called with the
        // edit_text_for_blue_sheet layout.
        EditText text = (EditText)findViewById(ViewIds.editText);
        String flirtPlaceName = getIntent().getStringExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_FLIRTPLACE_NAME");
        
        // Prefill order: the intent's place name, then empty text if nothing has been committed
        // yet, otherwise the text currently shown in locationNameView.
        if(flirtPlaceName != null)
            text.setText(flirtPlaceName);
        else if(locationName == null)
            text.setText("");
        else
            text.setText(locationNameView.getText());
        
        text.setOnEditorActionListener(new AddFlirtPlaceEditorActionListener(this, text));
        text.addTextChangedListener(new AddFlirtPlaceTextWatcher(this, text));
       
    }
    
    /**
     * Takes the name typed in the edit sheet as the place's name.
     */
    final void commitText() {
        locationName = ((EditText) findViewById(ViewIds.editText)).getText().toString();
    }

    /**
     * Method to roll up all our logic for adds and edits into one place.
     * 
     */
    protected final void saveFlirtPlace() {

        EditText text = (EditText) findViewById(ViewIds.editText);
        long profileId = getIntent().getLongExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_PROFILE_ID", 0);
        // Edit mode is decided by whether the intent has the place id extra, just as in onCreate.
        boolean isInEditMode = getIntent().hasExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_FLIRTPLACE_ID");
        
        // Are we in edit mode or add mode ?
        if (isInEditMode) {
            // Editing sends the typed name, the place id and the profile id to ItemUpdateTask; the
            // place id defaults to 0 if missing.
            new ItemUpdateTask(this, text.getText().toString(), getIntent().getLongExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_FLIRTPLACE_ID", 0),
                    profileId).execute();
        } else {

            // Adding cancels any previous search, then sends the name with the map centre
            // converted back to degrees, for example 48856600 / 1E6 = 48.8566.
            GeoPoint mapCenter = mapView.getMapCenter();                   
            
            if(lookupTask != null)
                lookupTask.cancel(true);
            
            lookupTask = new LocationSearchTask(this, text.getText() .toString(), 
                                 mapCenter.getLatitudeE6() / 1E6,
                                 mapCenter.getLongitudeE6() / 1E6, profileId);
            lookupTask.execute();
        }

    }
    
    /**
     * Will return the map centre and location name to the previous activity.
     * 
     */
    protected final void returnResult(){
        // Returns the map centre in degrees and the text shown in locationNameView, then finishes
        // with RESULT_OK.
        GeoPoint mapCenter = mapView.getMapCenter();
        Bundle b = new Bundle();
        b.putDouble("com.selrania.flirtodroid.ui.activities.EXTRA_LATITUDE", mapCenter.getLatitudeE6() / 1E6);
        b.putDouble("com.selrania.flirtodroid.ui.activities.EXTRA_LONGITUDE ", mapCenter.getLongitudeE6() / 1E6);
        b.putString("com.selrania.flirtodroid.ui.activities.EXTRA_FLIRT_PLACE_NAME", locationNameView.getText().toString());
        
        Intent result = new Intent();
        result.putExtras(b);
        
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public final boolean isPointNearPlace(GeoPoint point) {
        
        // Taps are tested only in show mode; add mode always returns false.
        if(getIntent().hasExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_FLIRTPLACE_ID")){
            // Both the tapped point and the place centre are projected to screen pixels so their
            // distance can be compared with the pixel radius.
            Projection projection = mapView.getProjection(); 
            
            Point screenPoint = new Point();
            projection.toPixels(point, screenPoint);
            
            Point placePoint = new Point();
            projection.toPixels(placeItem.center, placePoint);
                              
            // A tap within the radius shows the popup and reports a hit.
            if(ViewUtils.distanceBetween(screenPoint, placePoint) <= placeItem.radius){
                if(popupView != null)                
                    ProfileClusterer.setPopupVisible(popupView, true);
                
                return true;
            }
                
            if(popupView != null){
                // Outside the radius the popup is hidden, but only when it is visible and has no
                // animation attached.
                if(popupView.getVisibility() == View.VISIBLE && popupView.getAnimation() == null)
                    ProfileClusterer.setPopupVisible(popupView, false);
            }
        }

        return false;    
    }
    
    @Override
    public final void onMapMoved() {
        // The pending runnable is removed before posting, so only the last move within one second
        // runs it. For example, moves at 0 ms and 600 ms trigger a single run at 1600 ms.
        if(ready){
            /**
             * Only look up the flirt place once the user stops moving the map.
             */
            handler.removeCallbacks(mapMoveRunnable);
            handler.postDelayed(mapMoveRunnable, 1000L);
        }
    }
    
    @Override
    public final List<Cluster> getMarkers() {
        // Returns the live list rather than a copy.
        return markers;
    }
    
    @Override
    public final void onError() {
        // A failure finishes the activity without setting a result.
        finish();
    }

    @Override
    public final void onSuccess() {
        // A successful save reports RESULT_OK to the caller and then finishes.
        setResult(RESULT_OK);
        finish();
    }
    
    @Override
    public final void onProfilesLoaded(List<UberProfile> profiles) {
        // Only the first loaded profile is used; an empty list leaves the popup unchanged.
        if(profiles.size() > 0)
            showProfile(profiles.get(0));
    }
    
    private void showProfile(UberProfile profile){
        // A null profile is ignored. Otherwise the thumbnail, sized at 100 dp with the profile's
        // no-picture resource, fills the popup image, and the title shows the name followed by sex
        // and age.
        if(profile != null){            
            ImageCache.display(popupImage, profile.getThumbUrl(this), getResources(), profile.getNoPicResId(), App.dpToPx(100));    
            popupTitleView.setText(profile.getName() + " " + profile.getSexAndAgeWithComma(this));            
        }
    }
   
    
}
