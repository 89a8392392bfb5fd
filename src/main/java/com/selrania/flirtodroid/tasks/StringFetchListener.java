/*
 * Callbacks from FetchStringTask: the fetched string, possibly null, or the error.
 */
package com.selrania.flirtodroid.tasks;

public interface StringFetchListener {
	void onStringFetched(String string);
	void onStringError(Exception error);
}
