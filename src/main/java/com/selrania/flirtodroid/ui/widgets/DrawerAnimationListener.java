/*
 * Follows a drawer's slide animation. On start the state becomes ANIMATING. On end the animation
 * is detached and the finishing steps are posted to the drawer's message queue, so they run after
 * this callback returns.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.animation.Animation;

final class DrawerAnimationListener implements Animation.AnimationListener {
    final SlidingDrawer drawer;

    DrawerAnimationListener(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        drawer.setAnimation(null);
        drawer.post(new DrawerAnimationEndTask(this));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Ignore
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        drawer.state = DrawerState.ANIMATING;
    }
}
