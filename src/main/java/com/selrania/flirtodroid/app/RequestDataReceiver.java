/*
 * On a REQUEST_LOGIN_DETAIL broadcast, reads the stored username, password and old-app "un" value
 * from the "FlirtoApp" preferences and sends them as extras of a SEND_LOGIN_DETAIL broadcast. Only
 * receivers holding the SEND_DATA permission get that reply. Missing preferences travel as null
 * extras, and other actions are ignored.
 */
package com.selrania.flirtodroid.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class RequestDataReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals("com.selrania.flirtodroid.intent.REQUEST_LOGIN_DETAIL")) {
            final Intent intent2 = new Intent("com.selrania.flirtodroid.intent.SEND_LOGIN_DETAIL");
            final Bundle extras = new Bundle();
            final SharedPreferences sharedPreferences = context.getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE);
            extras.putString("username_extra", sharedPreferences.getString("username", null));
            extras.putString("password_extra", sharedPreferences.getString("password", null));
            extras.putString("old_app_username_extra", sharedPreferences.getString("un", null));
            intent2.putExtras(extras);
            context.sendBroadcast(intent2, "com.selrania.flirtodroid.permission.SEND_DATA");
        }
    }
}
