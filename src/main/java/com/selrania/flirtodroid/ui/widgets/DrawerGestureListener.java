/*
 * Turns touch gestures into drawer moves. A press resets the drag and notifies the drawer. A
 * scroll drags the content within its track. A fling hands its velocity to the drawer's animation
 * runnable. This listener keeps its own unclamped running totals, while the drawer's offsets get
 * the clamped values.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DrawerGestureListener implements GestureDetector.OnGestureListener {
    final SlidingDrawer drawer;
    /**
     * Running drag totals since the last press, left unclamped. A drag past an end must therefore
     * be undone before the content moves back.
     */
    float offsetY;
    float offsetX;

    DrawerGestureListener(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    public final void moveBy(int deltaX, int deltaY) {
        offsetX = deltaX;
        offsetY = deltaY;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        offsetX = offsetY = 0;
        drawer.onTouchDown();
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
                                 float velocityX, float velocityY) {
        // State FLYING and the velocity are set before the drawer's animation runnable is posted,
        // since both are read when it runs.
        drawer.state = DrawerState.FLYING;
        drawer.velocity = drawer.orientation == 1 ? velocityY : velocityX;
        drawer.post(drawer.animationRunnable);
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {}

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2,
                                  float distanceX, float distanceY) {
        drawer.state = DrawerState.TRACKING;

        float x = 0;
        float y = 0;

        if (drawer.orientation == 1) {
            // distanceY is the previous position minus the new one, so subtracting it adds the
            // finger's movement.
            offsetY -= distanceY;
            if (drawer.edge == 0) {
                // Edge 0 allows offsets from -trackHeight to 0; any other edge allows 0 to
                // trackHeight. For example, a total of 250 on a 200 track gives 200.
                y = SlidingDrawer.clamp(offsetY, -drawer.trackHeight, 0);
            } else {
                y = SlidingDrawer.clamp(offsetY, 0, drawer.trackHeight);
            }
        } else {
            offsetX -= distanceX;
            if (drawer.edge == 2) {
                x = SlidingDrawer.clamp(offsetX, -drawer.trackWidth, 0);
            } else {
                x = SlidingDrawer.clamp(offsetX, 0, drawer.trackWidth);
            }
        }

        // The drawer is only invalidated when a clamped offset changed, so dragging beyond an end
        // causes no redraw.
        if (x != drawer.offsetX || y != drawer.offsetY) {
            drawer.offsetX = x;
            drawer.offsetY = y;
            drawer.invalidate();
        }

        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {}

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // Returning false leaves a single tap unconsumed.
        return false;
    }
}
