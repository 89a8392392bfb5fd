/*
 * Pairs a bitmap with a rotation in degrees and derives from them the displayed size and a matrix
 * that turns the bitmap about its centre. Only the two-argument constructor reduces the rotation
 * modulo 360; setRotation stores the value as given.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class RotatableBitmap {

    private Bitmap bitmap;
    private int rotation;

    public RotatableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public RotatableBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation % 360;
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public final int getRotation() {
        return rotation;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final Matrix getImageMatrix() {
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            // With a rotation set, the matrix moves the centre to the origin, rotates, then moves
            // to the centre of the displayed size. A 200x100 bitmap at 90 degrees is shifted by
            // -100,-50 and then by 50,100.
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotation);
            matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }
        return matrix;
    }

    private boolean isSwapped() {
        // Counts quarter turns: 90 and 270 give 1 and 3, so width and height swap, while 180 gives
        // 2 and 45 gives 0, so they do not.
        return (this.rotation / 90) % 2 != 0;
    }

    /**
     * Width of the bitmap as shown: its height when turned by 90 or 270 degrees.
     */
    public final int getDisplayWidth() {
        return isSwapped() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public final int getDisplayHeight() {
        return isSwapped() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public final void recycle() {
        if (bitmap != null) {
            // After recycling, the bitmap is null, so the size methods and a rotated matrix need
            // setBitmap to supply a new one first.
            bitmap.recycle();
            System.gc();
            bitmap = null;
        }
    }
}
