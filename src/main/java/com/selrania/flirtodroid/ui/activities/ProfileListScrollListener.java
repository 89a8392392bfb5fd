/*
 * Switches image-cache loading on while the list is flinging and off during a touch scroll or when
 * idle. When idle, it asks each of the screen's list adapters to redraw.
 */
package com.selrania.flirtodroid.ui.activities;

import android.util.Log;
import android.widget.AbsListView;

import com.selrania.flirtodroid.network.ImageCache;

/**
 * Simple listener that detects scrolling, changes
 * the state of the image cache and refreshes the
 * adapters once scrolling stops.
 * 
 *
 */
final class ProfileListScrollListener implements
		AbsListView.OnScrollListener {
	final ProfileList list;
	private boolean scrolling;

	ProfileListScrollListener(ProfileList profileList) {
		this.list = profileList;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			scrolling = true;
			Log.d("ProfileList", "SCROLL_STATE_FLING");
			ImageCache.loadingEnabled = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling = true;
			ImageCache.loadingEnabled = false;
			Log.d("ProfileList", "SCROLL_STATE_TOUCH_SCROLL");
			break;
		// On idle, loading is turned off and the plain adapters are notified through
		// notifyListAdapters, then each sectioned adapter that exists, so the rows bound during
		// the scroll are rebuilt.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			scrolling = false;
			ImageCache.loadingEnabled = false;
			// Force redraw when idle
			list.notifyListAdapters();
			// The sectioned adapters can be null, so each one is checked before it is notified.
			if (list.sectionedListAdapter != null) {
				list.sectionedListAdapter.notifyDataSetChanged();
			}
			if (list.sectionedGridAdapter != null) {
				list.sectionedGridAdapter.notifyDataSetChanged();
			}
			Log.d("ProfileList", "SCROLL_STATE_IDLE");
			break;
		default:
			break;
		}
	}

}
