/*
 * Broadcast receiver whose onReceive has an empty body, so any broadcast it receives causes no
 * work.
 */
package com.selrania.flirtodroid.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CustomUriReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent) {
    }
}
