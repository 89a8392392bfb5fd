/*
 * Runnable that, when run, scrolls the given ScrollView fully downward so its last content comes
 * into view.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.widget.ScrollView;

final class BidScrollToEndTask implements Runnable {
	
	final PlaceBid bid;
	private final ScrollView scrollView;

	BidScrollToEndTask(PlaceBid placeBid, ScrollView scrollView) {
		this.bid = placeBid;
		this.scrollView = scrollView;
	}
	public void run() {
		scrollView.fullScroll(View.FOCUS_DOWN);
	}

}
