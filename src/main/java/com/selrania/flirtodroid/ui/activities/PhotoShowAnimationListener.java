/*
 * Runs when the show animation of the photo controls ends. It makes the controls visible and then
 * reschedules the browser's auto-hide, so that delay counts from the end of the animation.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.view.animation.Animation;

final class PhotoShowAnimationListener implements Animation.AnimationListener {

	final PhotoBrowser browser;

	PhotoShowAnimationListener(PhotoBrowser photoBrowser) {
		this.browser = photoBrowser;
	}

	public void onAnimationEnd(Animation animation) {
		browser.controlsView.setVisibility(View.VISIBLE);
        browser.rescheduleAutoHide();
	}
	
	public void onAnimationRepeat(Animation animation) {
	}
	
	public void onAnimationStart(Animation animation) {
	}

}
