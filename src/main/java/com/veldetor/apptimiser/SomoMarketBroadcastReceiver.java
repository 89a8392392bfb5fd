package com.veldetor.apptimiser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A broadcast receiver that plugs into com.android.vending.INSTALL_REFERRER and stores any referral data
 * received from the market.
 * <P>
 * A Somo Apptimiser tracker will send the stored referral data along with its events.
 * <P>
 * This broadcast receiver must be declared in AndroidManifest.xml:
 * <blockquote><code><pre>
 * &lt;receiver android:name="com.veldetor.apptimiser.SomoMarketBroadcastReceiver" 
 * >
 *     &lt;intent-filter>
 *         &lt;action android:name="com.android.vending.INSTALL_REFERRER" />
 *     &lt;/intent-filter>
 * &lt;/receiver>
 * </code></pre></blockquote>
 */
public class SomoMarketBroadcastReceiver extends BroadcastReceiver 
{
	private static final Logger log = Loggers.appLogger;
	
	public SomoMarketBroadcastReceiver() {
	}
	
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		log.debugFormatted("Broadcast intent %s", intent);
		// Only the Play Store install-referrer action is handled; any other broadcast is logged
		// and ignored.
		if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
			final String referrer = intent.getStringExtra("referrer");
			log.debugFormatted("Received referrer data: %s", referrer);
			// A missing "referrer" extra leaves any stored value untouched rather than clearing
			// it.
			if (referrer != null) {
				// Stored in shared preferences so a tracker built later can read it back through
				// getReferrer.
				new Preferences(context).newEditor().setReferrer(referrer).commit();
			}
		}
	}
}
