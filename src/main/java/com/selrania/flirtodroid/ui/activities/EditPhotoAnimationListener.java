/*
 * Makes the photo screen's status checklist visible as soon as its animation starts, so the view
 * shows while it animates in; repeat and end do nothing.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.view.animation.Animation;

final class EditPhotoAnimationListener implements Animation.AnimationListener {

	EditPhotoAnimationListener(EditPhoto photo) {
		this.photo = photo;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		this.photo.statusChecklist.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	final EditPhoto photo;

}
