package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * The status checklist of EditPhoto is removed from the layout once it has shrunk away.
 */
final class ShrinkAnimationListener implements Animation.AnimationListener {

	ShrinkAnimationListener(EditPhoto photo) {
		this.photo = photo;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the checklist gives up its space once the shrink ends.
		this.photo.statusChecklist.setVisibility(View.GONE);
	}

	final EditPhoto photo;
}
