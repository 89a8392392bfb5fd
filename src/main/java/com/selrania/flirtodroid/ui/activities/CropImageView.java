package com.selrania.flirtodroid.ui.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selrania.flirtodroid.crop.CropHighlight;
import com.selrania.flirtodroid.crop.HighlightMode;
import com.selrania.flirtodroid.ui.widgets.ImageViewTouchBase;

import java.util.ArrayList;

/**
 * Image view that keeps each crop highlight's matrix in step with the image matrix. Touches are
 * ignored while the hosting CropImage is busy, and the context must be a CropImage for the cast in
 * onTouchEvent.
 */
class CropImageView extends ImageViewTouchBase {
    ArrayList<CropHighlight> cropHighlights = new ArrayList<CropHighlight>();
    CropHighlight selectedHighlight = null;
    int handleMode;
    float lastTouchX, lastTouchY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (displayedImage.getBitmap() == null) {
            return;
        }

        for (CropHighlight highlight : cropHighlights) {
            // Copies the whole matrix, because a layout pass can reset scale and translation, not
            // just shift them. Nothing runs until a bitmap is set.
            highlight.matrix.set(getImageMatrix());
            highlight.recompute();
            if (highlight.cropRectSelected) {
                zoomToHighlight(highlight);
            }
        }
    }

    @Override
    protected final void onZoom(float scale, float centerX, float centerY) {
        super.onZoom(scale, centerX, centerY);
        for (CropHighlight highlight : cropHighlights) {
            highlight.matrix.set(getImageMatrix());
            highlight.recompute();
        }
    }

    @Override
    protected final void onPan(float dx, float dy) {
        super.onPan(dx, dy);
        for (int i = 0; i < cropHighlights.size(); i++) {
            CropHighlight highlight = cropHighlights.get(i);
            // Applies the same delta the view was panned by, so each highlight stays over the same
            // image pixels without copying the full matrix.
            highlight.matrix.postTranslate(dx, dy);
            highlight.recompute();
        }
    }

    /**
     * Deselects every highlight first so at most one is selected. The first highlight in list
     * order that the touch hits wins.
     */
    private void selectHighlightAt(MotionEvent event) {
        int i;
        for (i = 0; i < cropHighlights.size(); i++) {
            CropHighlight highlight = cropHighlights.get(i);
            highlight.cropRectSelected = false;
            highlight.recompute();
        }

        for (i = 0; i < cropHighlights.size(); i++) {
            CropHighlight highlight = cropHighlights.get(i);
            int handle = highlight.hitTest(event.getX(), event.getY());
            // 1 means the touch missed this highlight
            if (handle != 1) {
                if (!highlight.cropRectSelected) {
                    highlight.cropRectSelected = true;
                    highlight.recompute();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;

        // Throws ClassCastException if this view is hosted anywhere other than a CropImage.
        CropImage cropImageActivity = (CropImage) getContext();
        if (cropImageActivity.busy == false) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (cropImageActivity.selectMode) {
                        selectHighlightAt(event);
                    } else {
                        for (int i = 0; i < cropHighlights.size(); i++) {
                            CropHighlight highlight = cropHighlights.get(i);
                            int edge = highlight.hitTest(event.getX(), event.getY());
                            if (edge != 1) {
                                // Remembered so the following MOVE events resize or move using the
                                // same handle that was grabbed on DOWN.
                                handleMode = edge;
                                selectedHighlight = highlight;
                                lastTouchX = event.getX();
                                lastTouchY = event.getY();
                                // 32 means the touch is inside the rectangle, so it is moved as a whole
                                selectedHighlight.setMode((edge == 32) ?
                                        HighlightMode.Move : HighlightMode.Grow);
                                break;
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (cropImageActivity.selectMode) {
                        for (int i = 0; i < cropHighlights.size(); i++) {
                            CropHighlight highlight = cropHighlights.get(i);
                            if (highlight.cropRectSelected) {
                                cropImageActivity.cropHighlight = highlight;
                                // The first selected highlight becomes the activity's crop
                                // highlight and the rest are cleared. The early return skips the
                                // recentering below.
                                for (int j = 0; j < cropHighlights.size(); j++) {
                                    if (j != i) {
                                        cropHighlights.get(j).clearSelection();
                                    }
                                }
                                zoomToHighlight(highlight);
                                ((CropImage) getContext()).selectMode = false;
                                return true;
                            }
                        }
                    } else if (selectedHighlight != null) {
                        zoomToHighlight(selectedHighlight);
                        selectedHighlight.setMode(HighlightMode.None);
                    }
                    selectedHighlight = null;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (cropImageActivity.selectMode) {
                        selectHighlightAt(event);
                        break;
                    }

                    if (selectedHighlight != null) {
                        selectedHighlight.resize(handleMode,
                                event.getX() - lastTouchX, event.getY() - lastTouchY);
                        // Resets the reference point so each MOVE applies only the delta since the
                        // previous event, not a running total.
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        constrainToView(selectedHighlight);
                    }
                    break;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    centerImage();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Recenters during a drag only when the image is not zoomed.
                    if (getScale() == 1) {
                        centerImage();
                    }
                    break;
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Pans just enough to bring the highlight bounds back inside the view edges. A left or top
     * overflow takes priority over right or bottom. Example: left 0 with bounds.left -20 gives
     * deltaX 20.
     */
    private void constrainToView(CropHighlight highlight) {
        Rect cropRect = highlight.bounds;
        int deltaX = Math.max(0, getLeft() - cropRect.left);
        deltaX = deltaX == 0 ? Math.min(0, getRight() - cropRect.right) : deltaX;
        int deltaY = Math.max(0, getTop() - cropRect.top);
        deltaY = deltaY == 0 ? Math.min(0, getBottom() - cropRect.bottom) : deltaY;
        if (deltaX != 0 || deltaY != 0) {
            panBy(deltaX, deltaY);
        }
    }

    private void zoomToHighlight(CropHighlight highlight) {
        Rect cropRect = highlight.bounds;
        float cropWidth = cropRect.width();
        float cropHeight = cropRect.height();

        float proportionVisible = 0.6f;
        float currentZoom = getScale();
        // Zooms so the crop fills 60% of the tighter dimension, and never zooms below 1. Example:
        // view 1000x800, crop 200x400, zoom 1 gives min(3.0, 1.2) = 1.2.
        float targetZoom = Math.max(1, Math.min((getWidth() / cropWidth) * proportionVisible,
                (getHeight() / cropHeight) * proportionVisible) * currentZoom);
        // Skips changes under 10% of the target to avoid small jumps. From 1.0 to 1.2 the change
        // is 0.2/1.2 ≈ 0.17, so it zooms.
        if (Math.abs(targetZoom - currentZoom) / targetZoom > 0.1) {
            // The centre is taken in image coordinates and mapped through the image matrix into
            // view coordinates for zoomTo.
            float[] pos = {highlight.cropRect.centerX(), highlight.cropRect.centerY()};
            getImageMatrix().mapPoints(pos);
            zoomTo(targetZoom, pos[0], pos[1]);
        }

        constrainToView(highlight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < cropHighlights.size(); i++) {
            CropHighlight highlight = cropHighlights.get(i);
            highlight.draw(canvas);
        }
    }

    public final void addHighlight(CropHighlight highlight) {
        cropHighlights.add(highlight);
        invalidate();
    }
}
