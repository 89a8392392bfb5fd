/*
 * Widget provider that hands each update to WidgetUpdateService and records widget creation and
 * removal as analytics events. Each event is logged inside a FlurryAgent session opened and closed
 * around it.
 */
package com.selrania.flirtodroid.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.signup.SignupStrategyHolder;
import com.flurry.android.FlurryAgent;

import java.util.Map;

public class SelraniaWidgetProvider
	extends AppWidgetProvider
{
    	public static String logTag = "Widget";
	public static String widgetExtraKey = "widget_extra";
	public static String refreshExtraKey = "widget_refersh_extra";
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    	{
	    Log.i(logTag, "onUpdate");
	    Intent updateIntent = new Intent(context.getApplicationContext(), WidgetUpdateService.class);
	    // The key matches AppWidgetManager.EXTRA_APPWIDGET_IDS, which is where the service reads
	    // the IDs from.
	    updateIntent.putExtra("appWidgetIds", appWidgetIds);
	    context.startService(updateIntent);
	    Log.i(logTag,"finish onUpdate");
	}
	
	@Override
	public void onEnabled(Context context)
	{
		// Action is written into the shared deviceInfo map just before logging, so the event
		// carries it and the log line prints it.
		App.deviceInfo.put("Action", "Widget.Created");
		trackEvent(context, "Widget.Created", App.deviceInfo);
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
	}
	
	@Override
	public void onDisabled(Context context)
	{
		App.deviceInfo.put("Action", "Widget.Deleted");
		trackEvent(context, "Widget.Deleted", App.deviceInfo);
	}
	
	private static void trackEvent(Context ac, String eventName, Map<String, String> params)
  	{
		// 120000 ms gives a two-minute window in which a new session continues the previous one.
		FlurryAgent.setContinueSessionMillis(120000L);
		FlurryAgent.onStartSession(ac, SignupStrategyHolder.getInstance().getStrategy().getTitle());
		Log.i("FlurryAgent", "Flurry Event added: " + eventName + "  action: " + (String)params.get("Action"));
		FlurryAgent.logEvent(eventName, params);
		FlurryAgent.onEndSession(ac);
  	}
}
