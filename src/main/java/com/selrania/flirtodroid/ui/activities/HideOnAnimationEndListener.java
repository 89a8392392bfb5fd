/*
 * Animation listener that removes a given view from the layout once its animation finishes.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
	private final View hiddenView;

	HideOnAnimationEndListener(AnonymousUser user, View hiddenView) {
		this.user = user;
		this.hiddenView = hiddenView;
	}

	final AnonymousUser user;

	@Override
	public final void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the view stops taking up space once the animation is
		// over.
		hiddenView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
