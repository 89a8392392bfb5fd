/*
 * Callbacks from FetchJsonTask telling only whether its server call raised an error.
 */
package com.selrania.flirtodroid.tasks;

public interface JsonFetchListener {
	void onJsonFetched();
	void onJsonFetchFailed();
}
