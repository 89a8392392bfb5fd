package com.selrania.flirtodroid.ui.activities;

/**
 * Runs when the gallery has flipped to the next or previous photo: shows that photo, printing any
 * failure.
 *
 */
final class PhotoBrowserTask implements Runnable {
	final PhotoBrowser browser;
	
	PhotoBrowserTask(PhotoBrowser photoBrowser) {
		this.browser = photoBrowser;
	}

	/**
	 * Shows the photo and swallows every Throwable, so a failure only prints a stack trace and
	 * never reaches the caller.
	 */
	public final void run() {
		try {
			browser.showCurrentPhoto(true);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	
	}

}
