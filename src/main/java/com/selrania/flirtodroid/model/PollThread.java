/*
 * A background loop that fetches a change set from the server, applies it through SharedData, and
 * then sleeps. It waits pollDelayMs after success or a parse error and errorDelayMs after other
 * failures. It ends on interruption or once SharedData.pollThread no longer refers to it, and it
 * always calls stopPolling on the way out. Its interrupt override also cancels the request held in
 * pollTask.
 */
package com.selrania.flirtodroid.model;

import android.util.Log;

import com.selrania.flirtodroid.network.SelraniaServices;
import com.selrania.flirtodroid.network.WebServiceException;

import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Thread polling for changes with the ability to cancel the running request.
 * 
 * @see SharedData#startPolling()
 */
public final class PollThread extends Thread {

	final SharedData sharedData;
	SelraniaServices pollTask;

	public PollThread(final SharedData sharedData) {
		this.sharedData = sharedData;
	}

	@Override
	public final void run() {
		try {
			long sleepTime = this.sharedData.pollDelayMs;
			while (!Thread.currentThread().isInterrupted()) {
				// stopPolling clears pollThread before it interrupts, so a thread that has been
				// replaced or stopped leaves here even if its interrupt flag was cleared.
				if (Thread.currentThread() != this.sharedData.pollThread)
					break;
				try {
					this.pollTask = new SelraniaServices();
					JSONArray changeSet = this.pollTask.getPolledChangeSet();
					// Cleared once the request finishes, so interrupt cancels only a request still
					// in progress.
					this.pollTask = null;
					if (Thread.currentThread().isInterrupted())
						return;
					// Changes are applied to the current getInstance result rather than to the
					// held sharedData.
					SharedData.getInstance().applyChanges(changeSet);
					if (Thread.currentThread().isInterrupted())
						return;
					// On success the loop waits pollDelayMs here and skips the wait below.
					Thread.sleep(this.sharedData.pollDelayMs);
					continue;
				} catch (WebServiceException ex) {
					if ((ex.getCause() != null)
							&& (ex.getCause() instanceof SocketTimeoutException)) {
						// The request timed out
						Log.d("com.selrania.flirtodroid.model.SharedData",
								"getPolledChangeSet() timed out.");
					}
					// Network failures use the longer error delay before the next attempt.
					sleepTime = this.sharedData.errorDelayMs;
				} catch (JSONException ex) {
					ex.printStackTrace();
					// A parse error retries at the normal polling rate.
					sleepTime = this.sharedData.pollDelayMs;
				} catch (InterruptedException ex) {
					return;
				} catch (Exception ex) {
					Log.e("com.selrania.flirtodroid.model.SharedData",
							"Unexpected error from updateWithPolledChangeSet()");
					ex.printStackTrace();
					sleepTime = this.sharedData.errorDelayMs;
				} catch (OutOfMemoryError ex) {
					// Stop polling after running out of memory.
					Log.e("com.selrania.flirtodroid.model.SharedData", "Out Of memory while getPolledChangeSet");
					ex.printStackTrace();
					// stopPolling interrupts this thread, so the sleep that follows throws and the
					// outer handler ends the loop.
					this.sharedData.stopPolling();
				}
				Thread.sleep(sleepTime);
			}
		} catch (InterruptedException ex) {
			// Shut down immediately
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("com.selrania.flirtodroid.model.SharedData", ex.toString());
		} finally {
			this.pollTask = null;
			// Runs on every exit path; it does nothing if pollThread was already cleared.
			this.sharedData.stopPolling();
		}
		Log.i("com.selrania.flirtodroid.model.SharedData", "Polled changes thread has finished");
	}

	@Override
	public final void interrupt() {
		// Cancels the request in progress before the thread's interrupt flag is set.
		if (this.pollTask != null) {
			this.pollTask.cancel();
			this.pollTask = null;
		}
		super.interrupt();
	}

}
