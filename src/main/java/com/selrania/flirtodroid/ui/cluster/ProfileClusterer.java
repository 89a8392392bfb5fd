package com.selrania.flirtodroid.ui.cluster;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selrania.resources.AnimIds;

/**
 * Shows and hides a place's popup on the map.
 */
public final class ProfileClusterer {

	private ProfileClusterer() {
	}

	/**
	 * Fades the popup in or out; while the fade runs the popup holds its animation.
	 */
	public static void setPopupVisible(final View popup, final boolean visible) {
		// Already in the wanted state: no fade starts, so repeated calls do not restart it.
		if ((popup.getVisibility() == View.VISIBLE) == visible) return;
		Animation animation = AnimationUtils.loadAnimation(popup.getContext(), visible ? AnimIds.fade_in : AnimIds.fade_out);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation a) {
			}

			public void onAnimationRepeat(Animation a) {
			}

			public void onAnimationEnd(Animation a) {
				// The animation is cleared before the final visibility is set.
				popup.setAnimation(null);
				popup.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		});
		// Visible for either fade so that it can be drawn; after a fade-out, onAnimationEnd sets
		// it GONE.
		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animation);
	}
}
