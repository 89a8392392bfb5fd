/*
 * Animation listener that holds an AdvertView; each of its start, repeat and end callbacks has an
 * empty body, so attaching it has no effect.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.animation.Animation;

final class SlideInListener implements Animation.AnimationListener {
    final AdvertView advertView;

    SlideInListener(AdvertView advertView) {
        this.advertView = advertView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Ignore
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
