package getjar.android.sdk;

import android.content.Context;

/**
 * Background task that logs the OPEN / USAGE event.
 */
final class OpenEventTask implements Runnable {
	final GetJarSDKApplicationBase base;
	final Context context;
	final String referrer;
	final String userAgent;

	OpenEventTask(GetJarSDKApplicationBase base, Context context,
			String referrer, String userAgent) {
		this.base = base;
		this.context = context;
		this.referrer = referrer;
		this.userAgent = userAgent;
	}

	@Override
	public final void run() {
		// We don't want to throw out of our thread
		try {
			// Catches Throwable, so an IOException from sendOpenEvent ends the thread after
			// logging. The referrer and user agent are the values read when the task was created.
			this.base.sendOpenEvent(this.context, this.referrer, this.userAgent);
		} catch (Throwable e) {
			System.out.println("[GETJAR] "
					+ GetJarEventLogger.describeError(e));
		}
	}
}
