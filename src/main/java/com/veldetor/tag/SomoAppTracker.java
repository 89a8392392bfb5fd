package com.veldetor.tag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Somo SDK App Tracker.
 * 
 * Caches referral data into SharedPrefrences.
 * 
 * You must add the correct receiver intent-filter to the application to utilize this class
 *
<pre>
{@code
    <receiver android:exported="true" android:name="com.veldetor.tag.SomoAppTracker" android:permission="android.permission.INTERNET">
        <intent-filter>
            <action android:name="com.android.vending.INSTALL_REFERRER" />
        </intent-filter>
    </receiver> 
 * }</pre>
 * 
 */
public class SomoAppTracker extends BroadcastReceiver {

	
	final String prefsName = "SomoPrefrences";
	final String referralKey ="InstallReferral";
	
	public SomoAppTracker() {
		
	}
	
	@Override
	public void onReceive(Context context, Intent data) {
		Log.i("SomoAppTracker","Received Referrral Intent");
	     String referralString = data.toURI();
	     // An empty URI skips straight to the final log without touching preferences.
	     if (referralString != null && referralString.length() > 0) {
             // Keeps the "referrer=" prefix itself in the cached value, e.g.
             // "referrer=utm_source%3Dx".
             int referralStartIndex = referralString.indexOf("referrer=");
             // Intent.toURI() ends with ";end", so length minus 4 drops that suffix; a URI shorter
             // than "referrer=" position plus 4 skips caching.
             int referralEndIndex = referralString.length()-4;
             if (referralStartIndex>=0 && referralEndIndex>=referralStartIndex){
            	// take from "referrer=" up to the trailing ";end" of the intent URI
            	referralString = referralString.substring(referralStartIndex, referralEndIndex);
              	Log.i("SomoAppTracker","Referral URI: "+referralString);
              	SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
              	SharedPreferences.Editor edit = prefs.edit();
              	edit.putString(referralKey, referralString);
              	// commit() writes synchronously so the value is on disk before the broadcast
              	// returns; a later referral overwrites the earlier one under the same key.
              	edit.commit();
              	Log.i("SomoAppTracker","Cached Referral URI: "+referralString);

             }else{
            	 Log.i("SomoAppTracker","No Referral URL.");
             }
	     }
	     Log.i("SomoAppTracker","End");
	  }
}
