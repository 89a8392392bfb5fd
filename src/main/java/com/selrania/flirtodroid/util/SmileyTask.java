/*
 * Background conversion step: it skips stale requests before converting, then posts the result to
 * the handler only if spans were added and the request is still current.
 */
package com.selrania.flirtodroid.util;

import android.text.Spannable;
import android.util.Log;

final class SmileyTask implements Runnable {
	SmileyLoader loader;
	LoadRequest request;
	
	SmileyTask(SmileyLoader loader, LoadRequest request) {
		this.loader = loader;
		this.request = request;
	}
	
	@Override
	public final void run() {
		if (loader.isStale(this.request)) {
			return;
		}
		
		Spannable spannable = SmileyLoader.getSmileyText(request.view, request.text);
		
		if (spannable != null && !loader.isStale(this.request)) {
			Log.d("SmileyLoader", "setting smiled text: " + spannable);
			SetTextTask setTextTask = new SetTextTask(this.loader, spannable, this.request);
			loader.mainHandler.post(setTextTask);			
		}
	}
}
