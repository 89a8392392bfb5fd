/*
 * Broadcast receiver that saves the referrer extra from its intent and at once reports an install
 * event with it. A missing extra, or an error while reading it, is replaced by a fixed marker
 * string, so a non-null referrer is always saved; any later failure, including in the network
 * request, is printed rather than thrown.
 */
package getjar.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GetJarTrackingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer;

		try {
			try {
				referrer = intent.getStringExtra("referrer");
				if (referrer == null) {
					referrer = "null_referrer_found";
				}
			} catch (Exception e) {
				referrer = "exception_found_retrieving_referrer";
			}

			System.out
					.println(String
							.format("[GETJAR] GetJarTrackingReceiver.onReceive() called [referrer:%1$s]",
									referrer));

			// Persist referrer for later reference
			GetJarEventLogger.saveReferrer(context, referrer);

			// Send install event
			GetJarEventLogger.logEvent2(context, referrer,
					GetJarEventLogger.getUserAgent(context), EventType.INSTALL);
		} catch (Exception e) {
			System.out.println("[GETJAR] "
					+ GetJarEventLogger.describeError(e));
		}
	}
}
