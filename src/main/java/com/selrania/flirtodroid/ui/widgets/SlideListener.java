package com.selrania.flirtodroid.ui.widgets;

/**
 * A listener for the gestures on a ZoomableImageView: a tap, the start of a pinch zoom, and
 * swipes to the next (left) or previous (right) picture.
 */
public interface SlideListener {
    void onTap();

    void onZoomStart();

    void onSwipeLeft();

    void onSwipeRight();
}
