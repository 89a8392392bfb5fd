package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows a (possibly rotated) bitmap fitted to the view, which the user can zoom
 * and pan. The shown matrix is the base matrix (fit) followed by the user's zoom and pan;
 * subclasses hear of each zoom and pan.
 */
public class ImageViewTouchBase extends ImageView {

	public final Handler handler = new Handler();
	public final RotatableBitmap displayedImage = new RotatableBitmap(null);

	private final Matrix baseMatrix = new Matrix();
	private final Matrix userMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	private float maxZoom = 1f;
	private Runnable onLayoutRunnable;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only with MATRIX does setImageMatrix take effect; other scale types ignore the image
		// matrix.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A bitmap set before the first layout is fitted now that the view has a size.
		Runnable pending = onLayoutRunnable;
		if (pending != null) {
			onLayoutRunnable = null;
			pending.run();
		}
		// Every layout refits the base to the view's current size; the user's zoom and pan are
		// kept.
		if (displayedImage.getBitmap() != null) {
			fitToView(displayedImage, baseMatrix);
			setImageMatrix(getDisplayMatrix());
		}
	}

	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetUserMatrix) {
		setImageRotateBitmapResetBase(new RotatableBitmap(bitmap), resetUserMatrix);
	}

	public void setImageRotateBitmapResetBase(RotatableBitmap bitmap, boolean resetUserMatrix) {
		// Before layout the width is 0 and fitting would divide by it, so the call is replayed in
		// onLayout.
		if (getWidth() <= 0) {
			onLayoutRunnable = new ImageRotateResetRunnable(this, bitmap, resetUserMatrix);
			return;
		}
		if (bitmap.getBitmap() != null) {
			fitToView(bitmap, baseMatrix);
			super.setImageBitmap(bitmap.getBitmap());
		} else {
			baseMatrix.reset();
			super.setImageBitmap(null);
		}
		displayedImage.setBitmap(bitmap.getBitmap());
		displayedImage.setRotation(bitmap.getRotation());
		if (resetUserMatrix) {
			userMatrix.reset();
		}
		setImageMatrix(getDisplayMatrix());
		// This runs after displayedImage is updated, because computeMaxZoom reads it.
		maxZoom = computeMaxZoom();
	}

	/**
	 * The user's zoom, 1 when the image just fits the view.
	 */
	public float getScale() {
		userMatrix.getValues(matrixValues);
		// The X scale alone is enough, because only equal x and y scales and translations are ever
		// posted to userMatrix.
		return matrixValues[Matrix.MSCALE_X];
	}

	public void zoomTo(float scale, float centerX, float centerY) {
		// The zoom is kept in [1, maxZoom]. The matrix gets the ratio, so going from zoom 2 to
		// zoom 3 posts 1.5.
		scale = Math.min(Math.max(scale, 1f), maxZoom);
		float delta = scale / getScale();
		userMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(getDisplayMatrix());
		centerImage();
		onZoom(scale, centerX, centerY);
	}

	public void panBy(int dx, int dy) {
		translate(dx, dy);
	}

	/**
	 * Centres an image smaller than the view, and closes gaps at the edges of a larger one.
	 */
	public void centerImage() {
		if (displayedImage.getBitmap() == null) return;
		RectF rect = new RectF(0, 0, displayedImage.getBitmap().getWidth(), displayedImage.getBitmap().getHeight());
		getDisplayMatrix().mapRect(rect);
		float dx = centerDelta(rect.left, rect.right, getWidth());
		float dy = centerDelta(rect.top, rect.bottom, getHeight());
		if (dx != 0 || dy != 0) {
			translate(dx, dy);
		}
	}

	protected void onZoom(float scale, float centerX, float centerY) {
	}

	protected void onPan(float dx, float dy) {
	}

	private static float centerDelta(float start, float end, int viewSize) {
		float size = end - start;
		// Smaller than the view means centred, e.g. size 60 at 10..70 in 100 moves by 10 to sit at
		// 20..80. Larger means an edge gap is closed, e.g. start 5 moves by -5.
		if (size < viewSize) return (viewSize - size) / 2 - start;
		if (start > 0) return -start;
		if (end < viewSize) return viewSize - end;
		return 0;
	}

	private void translate(float dx, float dy) {
		userMatrix.postTranslate(dx, dy);
		setImageMatrix(getDisplayMatrix());
		onPan(dx, dy);
	}

	private Matrix getDisplayMatrix() {
		// Base first, then the user's matrix, so pan offsets are in view pixels. The same instance
		// is reused, so callers must not keep it.
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(userMatrix);
		return displayMatrix;
	}

	/**
	 * The bitmap turned by its rotation, scaled to fit the view (never more than three times) and
	 * centred in it.
	 */
	private void fitToView(RotatableBitmap bitmap, Matrix matrix) {
		float width = bitmap.getDisplayWidth();
		float height = bitmap.getDisplayHeight();
		// A 1000×500 display in a 400×400 view gives min(0.4, 0.8, 3) = 0.4, which is 400×200
		// shifted down 100. Small images grow at most threefold.
		float scale = Math.min(Math.min(getWidth() / width, getHeight() / height), 3f);
		matrix.reset();
		matrix.postConcat(bitmap.getImageMatrix());
		matrix.postScale(scale, scale);
		matrix.postTranslate((getWidth() - width * scale) / 2f, (getHeight() - height * scale) / 2f);
	}

	private float computeMaxZoom() {
		if (displayedImage.getBitmap() == null) return 1f;
		float fw = (float) displayedImage.getDisplayWidth() / getWidth();
		float fh = (float) displayedImage.getDisplayHeight() / getHeight();
		// A 2000 px wide display in a 500 px view gives 4 × 4 = 16; the limit is never below 1.
		return Math.max(Math.max(fw, fh) * 4f, 1f);
	}
}
