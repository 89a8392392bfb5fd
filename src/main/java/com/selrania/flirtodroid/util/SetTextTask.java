/*
 * Applies a converted smiley text to its view, posted to the loader's handler after background
 * conversion.
 */
package com.selrania.flirtodroid.util;

import android.text.Spannable;
import android.util.Log;

final class SetTextTask implements Runnable {
	Spannable spannable;
	SmileyLoader loader;
	LoadRequest request;
	
	public SetTextTask(SmileyLoader loader, Spannable spannable, LoadRequest request) {
		this.loader = loader;
		this.spannable = spannable;
		this.request = request;
	}
	
	@Override
	public final void run() {
		// Checked again here because the view may have received a different text between posting
		// and running.
		if (loader.isStale(this.request)) {
			return;
		}

		Log.d("SmileyLoader", "setting smiled text: " + spannable);
		this.request.view.setText(spannable);

		if (loader.callback != null) {
			LoadCallback callback = loader.callback;
		}
	}
}
