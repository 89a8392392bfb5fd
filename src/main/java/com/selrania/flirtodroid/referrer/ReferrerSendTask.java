/*
 * Runs one referrer POST off the main thread and handles its outcome on the main thread. Success
 * stores the sent flag in the preferences, so ReferrerTracker.send stops sending. Failure
 * schedules a retry through the tracker's handler with a doubling delay. The tracker's url,
 * retryCount, retryDelay, retryHandler and context fields are read and written here directly.
 */
package com.selrania.flirtodroid.referrer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

final class ReferrerSendTask extends AsyncTask<Void, Void, Boolean> {

	final ReferrerTracker sdk;

	@Override
	protected final Boolean doInBackground(Void[] params) {
		return sendRequest();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		if (result.booleanValue()) {
			SharedPreferences.Editor editor = this.sdk.context
					.getSharedPreferences("ReferrerSDKPrefs", Context.MODE_PRIVATE).edit();
			editor.putBoolean("ReferrerSent", true);
			editor.commit();
			Log.i("ReferrerClient", "Send request Ok");
		} else {
			// With the starting delay of 3000 ms, the first retry is posted after 3000 ms and the
			// second after 6000 ms. A third failure resets the counter instead of posting.
			if (this.sdk.retryCount < 2) {
				this.sdk.retryHandler.sendEmptyMessageDelayed(1, this.sdk.retryDelay);
				ReferrerTracker tracker = this.sdk;
				tracker.retryDelay = (2 * tracker.retryDelay);
			} else {
				this.sdk.retryCount = 0;
			}
			Log.e("ReferrerClient", "Error occured while sends request");
		}
	}

	ReferrerSendTask(ReferrerTracker sdk) {
		this.sdk = sdk;
	}

	private Boolean sendRequest() {
		Boolean result = Boolean.valueOf(false);
		HttpURLConnection connection = null;
		try {
			URL url = new URL(this.sdk.url);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(60000);
			connection.setReadTimeout(60000);
			connection.setRequestMethod("POST");

			// Only status 200 counts as success; any other code, including other 2xx codes, leaves
			// the result false.
			if (connection.getResponseCode() == 200)
				result = Boolean.valueOf(true);
		} catch (Exception e) {
			Log.e("ReferrerClient", "Exception: " + e.getMessage());
			result = Boolean.valueOf(false);
			return result;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return result;
	}

}
