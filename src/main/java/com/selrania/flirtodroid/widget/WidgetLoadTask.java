package com.selrania.flirtodroid.widget;

import android.appwidget.AppWidgetManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.selrania.flirtodroid.tasks.ServerTask;
import com.selrania.resources.ViewIds;

import org.json.JSONArray;

/**
 * Fetches online profiles and pushes thumbnails into one widget's RemoteViews.
 */
final class WidgetLoadTask extends ServerTask 
{

	final WidgetUpdateService service;
	RemoteViews views;
    	AppWidgetManager appWidgetManager;
    	int widgetId;
 
	/**
	 * The count, the profiles and their thumbnails all come over the network, so they are loaded
	 * here, off the main thread.
	 */
	@Override
	protected final Object runInBackground(Object... arg0) 
	{
		// On any failure the count text is left unchanged.
		try
		{
		    int numUsers = connection.getAnonymousUserInfo().getInt("numUsers");
		    if (numUsers != 0)
			views.setTextViewText(ViewIds.widget_online_count, String.valueOf(numUsers) + " people online");
		}
		catch (Throwable e)
		{
		    e.printStackTrace();
		}
		final JSONArray users = connection.getLocalLatestFaces(10); // try to load 10 profiles
		try
		{
		    Log.d(SelraniaWidgetProvider.logTag, "Loading Thumbnails...");
		    // Reset before the pass; loadThumbnails clears it when it finds an unseen user.
		    service.noNewThumbnails = true;
		    service.loadThumbnails(views, users);
		    
		    // When every user was seen recently, forget history and load again so the slots are
		    // not left empty.
		    if(service.noNewThumbnails)
		    {
		   	 WidgetUpdateService.loadedUserIds.clear();
			 service.loadThumbnails(views, users); // if there are no new thumbs to load, just pick 2 males and 2 females
		    }
		}
	        catch (Throwable e)
		{
		    e.printStackTrace();
	        }
		return users;
	}
    	
	@Override
	protected final void onPostExecute(Object result)
    	{
		// On error the widget stays in its loading state.
		if (error != null)
		    return;
	        // Pushed even if thumbnail loading threw, so the earlier visibility changes still
	        // apply.
	        appWidgetManager.updateAppWidget(widgetId, views);        
	}
    	
    	public WidgetLoadTask(WidgetUpdateService service, RemoteViews views, AppWidgetManager appWidgetManager, int widgetId)
    	{
	    this.service = service;
        	this.views = views;
        	this.appWidgetManager = appWidgetManager;
        	this.widgetId = widgetId;
	}
}
