/*
 * Animation listener that reacts only to the end of an animation, at which point it asks the
 * owning controller to clear its popup; start and repeat callbacks do nothing.
 */
package com.selrania.flirtodroid.ui;

import android.view.animation.Animation;

final class AnimationEndListener implements android.view.animation.Animation.AnimationListener {
    final BaseController owner;

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        owner.clearPopup();
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

    AnimationEndListener(BaseController basecontroller)
    {
        owner = basecontroller;
    }
}
