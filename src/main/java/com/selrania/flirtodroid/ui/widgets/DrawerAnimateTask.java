/*
 * Works out and starts the slide that ends a SlidingDrawer move, whether from rest, after a drag
 * or after a fling. It picks start and end offsets from the drawer's edge and its closing flag,
 * and lets a drag settle at whichever end is nearer. It then derives a duration. A zero duration
 * finishes at once; otherwise a TranslateAnimation runs with the drawer's animation listener.
 * Orientation 1 moves along trackHeight, and any other orientation moves along trackWidth.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

final class DrawerAnimateTask implements Runnable {
    final SlidingDrawer drawer;

    DrawerAnimateTask(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void run() {
        int start;
        int end;
        int delta;
        final int duration;
        // For a fling, the direction decides. A positive velocity closes the drawer, but at edge 0
        // or 2 the XOR flips this, so a positive velocity opens it there.
        if (drawer.state == DrawerState.FLYING) {
            drawer.isClosing = (drawer.velocity > 0) ^
                    (drawer.edge == 0 ||
                            drawer.edge == 2);
        }

        if (drawer.orientation == 1) {
            delta = drawer.trackHeight;
            if (!drawer.isClosing) {
                // Offsets are measured from the open position, 0. At edge 0 the hidden content
                // sits at -trackHeight; at any other edge it sits at +trackHeight.
                start = drawer.edge == 0 ? -delta : delta;
                end = 0;
            } else {
                start = 0;
                end = drawer.edge == 0 ? -delta : delta;
            }

            if (drawer.state == DrawerState.TRACKING) {
                // After a drag the drawer settles at the nearer end. For example, when opening
                // with start 200, end 0 and offsetY 150, the content is nearer 200. So the closing
                // flag flips and the drawer slides from 150 back to 200, ending closed.
                if (Math.abs(drawer.offsetY - start) < Math.abs(drawer.offsetY - end)) {
                    drawer.isClosing = !drawer.isClosing;
                    end = start;
                }
                start = (int) drawer.offsetY;
            } else if (drawer.state == DrawerState.FLYING) {
                start = (int) drawer.offsetY;
            }

            // The duration scales with distance over fling speed, never below 20 ms and never
            // above slideDuration.
            if (drawer.state == DrawerState.FLYING && drawer.linearFling) {
                // For example, slideDuration 300 with 200 pixels to go and velocity 1000 gives 60
                // ms. A very fast fling still gets at least 20 ms.
                duration = Math.max(Math.min((int)
                        (drawer.slideDuration * Math.abs((end - start) / drawer.velocity)),
                        drawer.slideDuration), 20);
            } else {
                // The duration is proportional to the part of the track left. For example,
                // slideDuration 300 with 100 of 200 pixels to go gives 150 ms. Multiplying before
                // dividing keeps integer precision.
                // Before the first layout the track is 0 long, and the drawer jumps to its end.
                duration = drawer.trackHeight == 0 ? 0 : drawer.slideDuration
                        * Math.abs(end - start) / drawer.trackHeight;
            }
        } else {
            // Mirrors the vertical branch on trackWidth and offsetX, with edge 2 hiding the
            // content at negative offsets.
            delta = drawer.trackWidth;
            if (!drawer.isClosing) {
                start = drawer.edge == 2 ? -delta : delta;
                end = 0;
            } else {
                start = 0;
                end = drawer.edge == 2 ? -delta : delta;
            }

            if (drawer.state == DrawerState.TRACKING) {
                if (Math.abs(drawer.offsetX - start) < Math.abs(drawer.offsetX - end)) {
                    drawer.isClosing = !drawer.isClosing;
                    end = start;
                }
                start = (int) drawer.offsetX;
            } else if (drawer.state == DrawerState.FLYING) {
                start = (int) drawer.offsetX;
            }

            if (drawer.state == DrawerState.FLYING && drawer.linearFling) {
                duration = Math.max(Math.min((int)
                        (drawer.slideDuration * Math.abs((end - start) / drawer.velocity)),
                        drawer.slideDuration), 20);
            } else {
                duration = drawer.trackWidth == 0 ? 0 : drawer.slideDuration
                        * Math.abs(end - start) / drawer.trackWidth;
            }
        }

        final int startX;
        final int startY;
        final int endX;
        final int endY;
        if (drawer.orientation == 1) {
            startX = endX = 0;
            startY = start;
            endY = end;
        } else {
            startX = start;
            endX = end;
            startY = endY = 0;
        }
        // The drag offsets go back to 0 because start already holds the dragged position and the
        // animation now moves the content.
        drawer.offsetX = 0;
        drawer.offsetY = 0;

        // With no time to animate, the end state is applied at once in the same order as
        // DrawerAnimationEndTask: READY, hide the content if closing, then dispatch the action.
        if (duration == 0) {
            drawer.state = DrawerState.READY;
            if (drawer.isClosing) drawer.content.setVisibility(View.GONE);
            drawer.dispatchAction();
        } else {
            TranslateAnimation animation = new TranslateAnimation(startX, endX, startY, endY);

            animation.setDuration(duration);
            animation.setAnimationListener(drawer.animationListener);

            // A linear fling keeps a constant speed to match its velocity-based duration. Other
            // slides use the drawer's interpolator, or the animation's default when it is null.
            if (drawer.state == DrawerState.FLYING && drawer.linearFling) {
                animation.setInterpolator(new LinearInterpolator());
            } else {
                if (drawer.interpolator != null) {
                    animation.setInterpolator(drawer.interpolator);
                }
            }
            drawer.startAnimation(animation);
        }
    }
}
