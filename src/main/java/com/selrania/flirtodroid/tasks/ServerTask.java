package com.selrania.flirtodroid.tasks;

import android.os.AsyncTask;

import com.selrania.flirtodroid.network.SelraniaServices;
import com.selrania.flirtodroid.network.WebServiceException;

import org.json.JSONException;

/**
 * Base asynchronous task class for server calls.
 *
 * @param <Params>
 * @param <Result>
 */
public abstract class ServerTask <Params,Result> extends AsyncTask <Params,Integer,Result> {
	public boolean active = true;
	protected WebServiceException error;;

	protected SelraniaServices connection = new SelraniaServices();

	@Override
	protected final Result doInBackground(Params ...params) {

		Result returnedResult = null;

		// delegate to correct network connection call
		try {
			// Every exception becomes a WebServiceException, and the result stays null when one is
			// caught.
			returnedResult = runInBackground(params);
		} catch (final JSONException e) {
			this.error = new WebServiceException("JSONException", e);
		} catch (final WebServiceException e) {
			this.error = e;
		} catch (final OutOfMemoryError e) {
			this.error = new WebServiceException("OutOfMemoryError", new Exception("Out of Memory"));
		} catch (final Exception e) {
			this.error = new WebServiceException(e.getMessage(), new Exception("Error making call to server, please retry!"));
		}
		return returnedResult;
	}

	/**
	 * Runs the task's server call within a background thread.
	 *
	 * @param params
	 * @return a Result object
	 */
	protected abstract Result runInBackground(Params ...params) throws WebServiceException, JSONException;

	@Override
	protected void onCancelled() {
		// Stops the connection from continuing work once the task is cancelled.
		active = false;
		connection.running = false;
	}
}
