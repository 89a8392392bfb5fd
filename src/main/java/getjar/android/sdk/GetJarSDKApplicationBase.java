/*
 * Application base class that, on creation, starts a background thread to report usage and, once
 * per install, an open event. onCreate chooses a context (the appContext field if set, otherwise
 * the application context), reads the saved referrer and the User-Agent on the main thread, then
 * hands them to OpenEventTask, which calls sendOpenEvent. Any failure is printed, and
 * super.onCreate() still runs from the finally block.
 */
package getjar.android.sdk;

import android.app.Application;
import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpStatus;

public class GetJarSDKApplicationBase extends Application {
	private Context appContext = null;

	/**
	 * Logs an "OPEN" event.
	 */
	@Override
	public void onCreate() {
		try {

			System.out.println("[GETJAR] Application.onCreate() called");

			if (appContext != null) {
				System.out.println("[GETJAR] Testing Context - "
						+ appContext.getPackageName());
				// Testing: use the preset context
				logOpenEvent(appContext);
			} else {

				if (this.getApplicationContext() != null) {
					System.out.println("[GETJAR] Application Context - "
							+ this.getApplicationContext().getPackageName());
					logOpenEvent(this.getApplicationContext());
				} else {
					System.out
							.println("[GETJAR] No context for Application.onCreate(), returning");
				}
			}
		} catch (Throwable t) {
			System.out.println("[GETJAR] "
					+ GetJarEventLogger.describeError(t));
		} finally {
			super.onCreate();
		}
	}

	/**
	 * Starts a background thread that logs the USAGE and OPEN events.
	 */
	private void logOpenEvent(Context context) {
		String referrer = GetJarEventLogger.getReferrer(context);

		String userAgent = GetJarEventLogger.getUserAgent(context);

		System.out.println("[GETJAR] Starting thread to log OPEN event");
		new Thread(new OpenEventTask(this, context, referrer, userAgent),
				"OPENEventLoggingThread").start();
	}

	/**
	 * Synchronized on the application, so the check of the open-sent flag and the later marking
	 * cannot interleave between threads; usage is reported first, and its failure does not stop
	 * the open step.
	 */
	synchronized final void sendOpenEvent(Context context, String referrer,
			String userAgent) throws IOException {
		int resultCode = 0;

		// Push USAGE data
		try {
			// Send (and forget)
			resultCode = GetJarEventLogger.logUsage2(context, referrer,
					userAgent);

			if (resultCode != 200) {
				System.out.println("[GETJAR] Failed to push USAGE data");
			}
		} catch (Throwable t) {
			System.out.println("[GETJAR] "
					+ GetJarEventLogger.describeError(t));
		}

		// Make sure we haven't already done this
		if (GetJarEventLogger.isOpenEventSent(context)) {
			System.out.println("[GETJAR] OPEN event already sent, returning");
			return;
		}

		// Without a stored referrer the open event is left for a later launch; the marker strings
		// saved by the receiver count as a referrer here.
		if (referrer == null || referrer.length() <= 0) {
			System.out
					.println("[GETJAR] 'referrer' value not yet persisted, returning");
			return;
		}

		// Fire the OPEN event
		resultCode = GetJarEventLogger.logEvent2(context, referrer, userAgent,
				EventType.OPEN);
		// The event is marked sent only on 200, so any other status leaves the flag clear and it
		// is tried again on the next launch; an IOException from logEvent2 propagates to the
		// calling task.
		if (resultCode == HttpStatus.SC_OK) {
			// Alright, we can mark the event as sent
			GetJarEventLogger.markOpenEventSent(context);
		}
	}
}
