/*
 * Handles the install referrer broadcast. It saves the intent's referrer extra, or a marker string
 * when the extra is missing or unreadable, for ReferrerTracker's later report. It then forwards
 * the intent to the analytics receiver, and in finally always hands it to the superclass, even
 * when an earlier step throws.
 */
package com.selrania.flirtodroid.referrer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.apps.analytics.AnalyticsReceiver;
import com.veldetor.tag.SomoAppTracker;

public class SelraniaInstallReceiver extends SomoAppTracker {
	static final String LOG_TAG = "SelraniaInstallReceiver";

	/**
	 * Stores the referrer extra of the intent, then passes the intent on to
	 * the Google Analytics receiver and finally to the Somo tracker.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String referrer;
			try {
				referrer = intent.getStringExtra("referrer");
				if (referrer == null) {
					referrer = "null_referrer_found";
				}
			} catch (Exception e) {
				referrer = "exception_found_retrieving_referrer";
			}
			Log.d(LOG_TAG, "Referrer: " + referrer);
			Log.d(LOG_TAG, "Saving referrer for future use");
			ReferrerTracker.saveReferrer(context, referrer);
			Log.d(LOG_TAG, "Making call to google anlaytics tracker ");
			AnalyticsReceiver receiver = new AnalyticsReceiver();
			receiver.onReceive(context, intent);
			Log.d(LOG_TAG, "Google anlaytics tracker call successfull ");
		} catch (Throwable e) {
			// Catching Throwable rather than only Exception means even errors are logged as a full
			// report and the superclass still receives the intent.
			Log.e(LOG_TAG, ReferrerTracker.buildErrorReport(e));
		} finally {
			super.onReceive(context, intent);
		}
	}
}
