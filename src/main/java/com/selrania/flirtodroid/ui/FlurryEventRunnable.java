/*
 * Logs an analytics event together with its Action parameter, then forwards the event name and
 * parameter map to the analytics library call. Being a Runnable, it runs on whichever thread the
 * caller chooses.
 */
package com.selrania.flirtodroid.ui;

import android.util.Log;

import java.util.Map;

final class FlurryEventRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        // If the map has no Action key, the log line shows the text null.
        Log.i("FlurryAgent", (new StringBuilder("Flurry Event added: ")).append(eventName).append("  action: ").append((String)params.get("Action")).toString());
        com.flurry.android.e.a(eventName, params);
    }

    final BaseController owner;
    private final Map params;
    private final String eventName;

    FlurryEventRunnable(BaseController basecontroller, String s, Map map)
    {
        owner = basecontroller;
        eventName = s;
        params = map;
    }
}
