/*
 * Finishes a drawer slide once its animation has ended. It sets READY, hides the content if the
 * drawer closed, then dispatches the drawer's action.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

final class DrawerAnimationEndTask implements Runnable {
    final DrawerAnimationListener listener;

    DrawerAnimationEndTask(DrawerAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.drawer.state = DrawerState.READY;

        if (listener.drawer.isClosing) {
            listener.drawer.content.setVisibility(View.GONE);
        }

        listener.drawer.dispatchAction();
    }
}
