/*
 * Handler that turns the delayed message posted after a failed referrer report into another send
 * attempt on the shared tracker.
 */
package com.selrania.flirtodroid.referrer;

import android.os.Handler;
import android.os.Message;

final class ReferrerRetryHandler extends Handler {

	final ReferrerTracker sdk;

	ReferrerRetryHandler(ReferrerTracker sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void dispatchMessage(Message message) {
		// Code 1 is the message ReferrerSendTask posts on failure; the cap of 2 matches that
		// task's own check, so one failure cycle allows at most two retries.
		if ((message.what == 1) && (this.sdk.retryCount < 2)) {
			ReferrerTracker tracker = this.sdk;
			tracker.retryCount = (tracker.retryCount + 1);
			this.sdk.send();
		}
	}

}
