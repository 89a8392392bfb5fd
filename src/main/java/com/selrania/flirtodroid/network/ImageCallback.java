/*
 * ImageCache calls exactly one of these per displayed load, on the main thread.
 */
package com.selrania.flirtodroid.network;

public interface ImageCallback {

	public void onLoaded();
	public void onFailed();
	
}
