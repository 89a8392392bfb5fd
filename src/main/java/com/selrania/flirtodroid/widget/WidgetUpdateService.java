/*
 * Refreshes home-screen widgets: onStart refreshes either the one widget named by widget_id_extra,
 * sent by its refresh button, or every ID in the update extra. For each widget, refreshWidget
 * pushes a loading state, prepares the loaded state, then hands the same RemoteViews to a
 * WidgetLoadTask that fills and pushes them. That task calls loadThumbnails, which skips profiles
 * in the static loadedUserIds so repeated refreshes show different people; noNewThumbnails reports
 * when a pass found nobody new.
 */
package com.selrania.flirtodroid.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.selrania.flirtodroid.model.ProfileSummary;
import com.selrania.flirtodroid.network.ImageCache;
import com.selrania.flirtodroid.ui.activities.ProfileView;
import com.selrania.resources.Layouts;
import com.selrania.resources.ViewIds;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetUpdateService extends Service
{
    
    /**
     * Shared by every instance and refresh in the process. It is cleared when a new ID arrives
     * while it holds more than 200, so it peaks at 201, and also by the load task when a pass
     * finds nobody new.
     */
    static Set<Long> loadedUserIds = new HashSet<Long>();

    boolean noNewThumbnails = true;
    
    @Override
    public void onStart(Intent intent, int startId)
    {
        Log.i(SelraniaWidgetProvider.logTag, "WidgetUpdateService Called");
        
        // The incoming intent is reused as the refresh-button intent. A time-stamped action keeps
        // it from matching PendingIntents made on earlier calls, which getService would otherwise
        // return with their old extras.
        intent.setAction("refresh" + System.currentTimeMillis());
        
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        
        int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        // -1 means the intent did not come from a widget's refresh button.
        int widgetIdToUpdate = intent.getIntExtra("widget_id_extra", -1);

        if (widgetIdToUpdate != -1)
        {
            // update, was called from one of the widgets.      
            refreshWidget(intent, widgetIdToUpdate, appWidgetManager);
        }
        else
        {
            if (appWidgetIds.length > 0)
            {
                for (int appWidgetId : appWidgetIds)
                {
                    refreshWidget(intent, appWidgetId, appWidgetManager);
                }
            }
        }

	// Called without waiting for the load tasks started above.
	stopSelf();
        
        super.onStart(intent, startId);
    }
    
    private void refreshWidget(Intent intent, int appWidgetId, AppWidgetManager appWidgetManager)
    {        
        // Per-widget data makes each widget's refresh PendingIntent distinct, so each keeps its
        // own widget_id_extra although all share request code 0.
        intent.setData(Uri.withAppendedPath(Uri.parse("SelraniaWidget" + "://widget/id/"), String.valueOf(appWidgetId)));
        RemoteViews updateViews = new RemoteViews(getPackageName(), Layouts.widget_layout);
       
        updateViews.setViewVisibility(ViewIds.widget_loading, View.VISIBLE);
        updateViews.setViewVisibility(ViewIds.widget_layout, View.GONE);
        
        updateViews.setViewVisibility(ViewIds.widgetRefreshDisabled, View.VISIBLE);
        updateViews.setViewVisibility(ViewIds.btnWidgetRefresh, View.GONE);
        
        // Pushed at once, so the widget shows the loading indicator and a disabled refresh button
        // while the task runs.
        appWidgetManager.updateAppWidget(appWidgetId, updateViews);

        // These changes reach the RemoteViews the task holds, so its final update shows the loaded
        // layout with refresh enabled. They are made before the task starts, as it fills the same
        // views on its own thread.
        updateViews.setViewVisibility(ViewIds.widget_loading, View.GONE);
        updateViews.setViewVisibility(ViewIds.widget_layout, View.VISIBLE);

        updateViews.setViewVisibility(ViewIds.widgetRefreshDisabled, View.GONE);
        updateViews.setViewVisibility(ViewIds.btnWidgetRefresh, View.VISIBLE);
        
        intent.putExtra("widget_id_extra", appWidgetId);
        // FLAG_ONE_SHOT lets the button fire once; each refresh sets a new one here.
        PendingIntent btnRefreshTap = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        updateViews.setOnClickPendingIntent(ViewIds.btnWidgetRefresh, btnRefreshTap);

        // do load
        new WidgetLoadTask(this, updateViews, appWidgetManager, appWidgetId).execute(new Void[0]);
    }

	@Override
	public IBinder onBind(Intent intent)
    {
        return null;
    }
    
    @Override
    public void onDestroy()
    {
	super.onDestroy();
    } 

    /**
     * Walks users in order and stops once two male and two female slots are filled. A new ID is
     * recorded before the gender check, so a profile passed over because its gender is full still
     * counts as loaded. Example: new M1, seen M2, new F1, new M3, new M4 fill photo_male_1,
     * photo_female_1 and photo_male_2, skip M2, and record M4 without showing it.
     */
    final void loadThumbnails(RemoteViews updateViews, JSONArray users)
    {
    	try
    	{    
	    int maleImagesLoaded = 0;
	    int femaleImagesLoaded = 0;
	    
    	    for(int i =0; i < users.length(); ++i)
    	    {
    		Log.d(SelraniaWidgetProvider.logTag, "Loading Thumbnail " + i);
		
		if(maleImagesLoaded == 2 && femaleImagesLoaded == 2)
		    break;
        		
    		JSONObject userJSON = users.getJSONObject(i);
                final long nextId = userJSON.getLong("id");
    		// Seen IDs are skipped without touching noNewThumbnails, so a list holding only seen
    		// IDs leaves it true.
    		if(loadedUserIds.contains(nextId))
    		    continue;

    		else if(loadedUserIds.size() > 200)
		    loadedUserIds.clear();
    		
                noNewThumbnails = false;
    		loadedUserIds.add(nextId); 
        		
    		final ProfileSummary summary = new ProfileSummary ((JSONObject)userJSON);
    		
    		String viewIdString;
        		
    		int viewId;
    		    		    		
    		if (summary.isMale()) 
    		{
			if(maleImagesLoaded == 2)
			    continue;
				
			maleImagesLoaded ++; 
			viewIdString = "photo_male_" + maleImagesLoaded;
			// Slots are looked up by name, so the layout's ids must be photo_male_1, photo_male_2,
			// photo_female_1 and photo_female_2.
			viewId = getResources().getIdentifier(viewIdString, "id", getPackageName());
		}
    		else
		{
			if(femaleImagesLoaded == 2)
			    continue;
				
			femaleImagesLoaded ++;
			viewIdString = "photo_female_" + femaleImagesLoaded;
		    	viewId = getResources().getIdentifier(viewIdString, "id", getPackageName());
		}
        		
    		String thumbKey = summary.getPhoto();
       	    // The memory cache is tried first, then the file cache, then a download; the result is
       	    // then handed to cacheBitmap.
       	    Bitmap thumb = ImageCache.getInstance(this).getCachedBitmap(thumbKey);
            if(thumb == null)
            {
        		// We didn't find the image in our memory cache, check the disk cache.
        		thumb = ImageCache.getInstance(this).loadFromFileCache(thumbKey);
        		if(thumb == null)
        		    thumb = ImageCache.getInstance(this).downloadBitmap(thumbKey);
        		    
	    }
	    
            ImageCache.getInstance(this).cacheBitmap(thumbKey, thumb);
            // With no bitmap the slot keeps its layout default and gets no click target. Its
            // number is still used up, so the next profile of that gender takes the following
            // slot.
            if(thumb != null)
            {
		updateViews.setImageViewBitmap(viewId, thumb);  
		    
		// set the profile on click action for the image
	        Intent profileViewIntent = new Intent(this, ProfileView.class);
	        profileViewIntent.putExtra("com.selrania.flirtodroid.intent.extra.profileid", summary.id);
		profileViewIntent.putExtra(SelraniaWidgetProvider.widgetExtraKey, true);
		// An action of the profile's own keeps each profile PendingIntent separate, so
		// FLAG_UPDATE_CURRENT does not retarget other slots (slots filled within the same
		// millisecond would share a time-stamped one).
		profileViewIntent.setAction("actionstring" + summary.id);
	        profileViewIntent.putExtra(SelraniaWidgetProvider.widgetExtraKey, true);
	        PendingIntent pIntent = PendingIntent.getActivity(this, 0, profileViewIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        updateViews.setOnClickPendingIntent(viewId, pIntent);
	    }
        }
    }
    catch(JSONException e)
    {
        // A JSONException ends the pass; slots filled before it stay set in updateViews.
        e.printStackTrace();
    }
    }
}
