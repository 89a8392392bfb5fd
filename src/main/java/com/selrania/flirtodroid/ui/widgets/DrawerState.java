/*
 * The phases a drawer passes through while tracking a drag, flying, animating and resting.
 */
package com.selrania.flirtodroid.ui.widgets;

enum DrawerState {
    ABOUT_TO_ANIMATE, ANIMATING, READY, TRACKING, FLYING;
}
