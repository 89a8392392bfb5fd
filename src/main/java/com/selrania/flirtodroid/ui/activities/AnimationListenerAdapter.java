package com.selrania.flirtodroid.ui.activities;

import android.view.animation.Animation;

/**
 * Listener for the promo's fade-in, which needs nothing done at any step.
 */
final class AnimationListenerAdapter implements Animation.AnimationListener {
	final AnonymousUser user;

	AnimationListenerAdapter(AnonymousUser user) {
		this.user = user;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
