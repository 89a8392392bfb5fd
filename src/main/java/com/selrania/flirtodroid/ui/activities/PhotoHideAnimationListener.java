package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener class to be called once the hide animation of the 
 * controls bar ends. Hides controls view.
 * 
 *
 */
final class PhotoHideAnimationListener implements Animation.AnimationListener {

	final PhotoBrowser browser;
	
	PhotoHideAnimationListener(PhotoBrowser photoBrowser) {
		this.browser = photoBrowser;
	}
	
	/**
	 * Runs only after the hide animation finishes. The controls stay visible while it plays and
	 * become INVISIBLE, not GONE, so the layout keeps their space.
	 */
	public void onAnimationEnd(Animation animation) {
		browser.controlsView.setVisibility(View.INVISIBLE);
        
	}
	
	public void onAnimationRepeat(Animation animation) {
	}
	
	public void onAnimationStart(Animation animation) {
	}
	
}
