package com.selrania.flirtodroid.ui.activities;

/**
 * Task which loads in the backstage info of the photo browser,
 * printing any failure.
 *
 */
final class PhotoBrowserTask implements Runnable {
	final PhotoBrowser browser;
	
	PhotoBrowserTask(PhotoBrowser photoBrowser) {
		this.browser = photoBrowser;
	}

	/**
	 * Runs the backstage load and swallows every Throwable, so a failure only prints a stack trace
	 * and never reaches the caller.
	 */
	public final void run() {
		try {
			PhotoBrowser.loadBackstageInfo(browser);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	
	}

}
