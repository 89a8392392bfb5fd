package com.selrania.flirtodroid.ui.widgets;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.selrania.flirtodroid.app.MotionUtil;

/**
 * Copies the x, y values and the distance of the pointers on different events to apply the
 * right position and size of the {@link ZoomableImageView}.
 *
 */
public final class TouchTracker {
    /**
     * Midpoint movement since the previous event.
     */
    public float deltaX;
    public float deltaY;
    /**
     * Span now over span at construction. 1 means no zoom; for example, 300 over 150 gives 2.
     */
    public float scaleFactor;
    /**
     * Change in span since the previous event, as computed by ZoomableImageView.angleDifference.
     */
    public float spanDelta;

    private PointF midPoint = new PointF();
    private float lastSpan;
    float lastX;
    float lastY;
    float startSpan;

    /** Create a new {@link TouchTracker} from a touch motion event.
     * Sets the internal fields for the span between the first two fingers
     * and the start x, y values for the midpoint.
     * @param event the motion event to extract the values of
     */
    public TouchTracker(final MotionEvent event) {
        MotionUtil.setMidPoint(midPoint, event);
        lastX = midPoint.x;
        lastY = midPoint.y;
        lastSpan = MotionUtil.getSpan(event);
        startSpan = MotionUtil.getSpanDistance(event);
    }

    /** Called whenever a new event occurs and updates all fields
     *
     * @param event the event to update from
     */
    public final void update(final MotionEvent event) {
        MotionUtil.setMidPoint(midPoint, event);
        deltaX = midPoint.x - lastX;
        deltaY = midPoint.y - lastY;
        // The midpoint is stored so the next update measures from here.
        lastX = midPoint.x;
        lastY = midPoint.y;
        final float span = MotionUtil.getSpan(event);
        spanDelta = ZoomableImageView.angleDifference(lastSpan, span);
        lastSpan = span;

        // This is relative to the first event, so it is cumulative. A startSpan of 0 yields
        // Infinity or NaN in float division rather than an exception.
        scaleFactor = MotionUtil.getSpanDistance(event) / startSpan;
    }
}
