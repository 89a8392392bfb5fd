package com.selrania.flirtodroid.ui.activities;

import android.widget.AbsListView;

import com.selrania.flirtodroid.network.ImageCache;

/**
 * Tracks list scroll state and sets the image cache loading flag.
 */
final class FlirtboxScrollListener implements AbsListView.OnScrollListener
{
	final Flirtbox activity;
	private boolean isScrolling;
	
	/**
	 * Initializes the listener for flirtbox scrolling
	 * @param activity The flirtbox activity
	 */
	FlirtboxScrollListener(final Flirtbox activity)
	{
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// BitmapDelivery sets images only while loadingEnabled is false, so every state leaves it
		// false and this list never holds images back.
		switch (scrollState)
		{
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				// isScrolling is true during fling and touch scroll and false when idle.
				isScrolling = true;
				ImageCache.loadingEnabled = false;
				break;
			
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				isScrolling = false;
				ImageCache.loadingEnabled = false;
				break;
			
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				isScrolling = true;
				ImageCache.loadingEnabled = false;
				break;
		}
	}
}
