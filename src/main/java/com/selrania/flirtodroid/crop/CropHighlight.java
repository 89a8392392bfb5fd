package com.selrania.flirtodroid.crop;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop area drawn over the image of the crop screen. cropRect is in bitmap pixels, bounds is
 * the same area on the screen (through matrix, the image view's matrix). Touches are tested
 * against bounds: hitTest gives 1 for a miss, 32 for inside, or the edges hit (2 left, 4 right,
 * 8 top, 16 bottom).
 */
public final class CropHighlight {
	public static final int NONE = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 4;
	public static final int TOP = 8;
	public static final int BOTTOM = 16;
	public static final int MOVE = 32;

	/** Distance in screen pixels within which a touch takes an edge. */
	private static final float EDGE_SLOP = 20F;
	/** Smallest side of the crop, in pixels of the picture. */
	private static final float MIN_SIDE = 50F;

	private final View view;
	public Matrix matrix;
	public RectF cropRect;
	public Rect bounds;
	public boolean cropRectSelected;
	private boolean hidden;
	private RectF imageRect;
	private float minSide;
	private HighlightMode mode = HighlightMode.None;

	private final Paint outsidePaint = new Paint();
	private final Paint outlinePaint = new Paint();
	private final Paint handlePaint = new Paint();

	public CropHighlight(View view) {
		this.view = view;
		outsidePaint.setColor(0x99000000);
		outlinePaint.setColor(0xFFFF8A00);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(3F);
		outlinePaint.setAntiAlias(true);
		handlePaint.setColor(0xFFFF8A00);
		handlePaint.setAntiAlias(true);
	}

	/**
	 * @param scale decoded bitmap pixels per pixel of the picture, which sets the smallest crop
	 */
	public final void setup(Matrix m, Rect imageRect, RectF cropRect, float scale) {
		this.matrix = new Matrix(m);
		this.imageRect = new RectF(imageRect);
		this.cropRect = cropRect;
		this.minSide = Math.min(MIN_SIDE * scale, Math.min(this.imageRect.width(), this.imageRect.height()));
		this.bounds = computeBounds();
	}

	private Rect computeBounds() {
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	/** Maps the crop area to the screen again after the matrix changed. */
	public final void recompute() {
		bounds = computeBounds();
		view.invalidate();
	}

	public final void setMode(HighlightMode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			view.invalidate();
		}
	}

	/** Leaves this area out of the choice: it is no longer selected nor drawn. */
	public final void clearSelection() {
		cropRectSelected = false;
		hidden = true;
		view.invalidate();
	}

	public final int hitTest(float x, float y) {
		Rect r = computeBounds();
		boolean withinY = y >= r.top - EDGE_SLOP && y < r.bottom + EDGE_SLOP;
		boolean withinX = x >= r.left - EDGE_SLOP && x < r.right + EDGE_SLOP;
		int edges = 0;
		if (withinY && Math.abs(r.left - x) < EDGE_SLOP) edges |= LEFT;
		if (withinY && Math.abs(r.right - x) < EDGE_SLOP) edges |= RIGHT;
		if (withinX && Math.abs(r.top - y) < EDGE_SLOP) edges |= TOP;
		if (withinX && Math.abs(r.bottom - y) < EDGE_SLOP) edges |= BOTTOM;
		if (edges != 0) return edges;
		return r.contains((int) x, (int) y) ? MOVE : NONE;
	}

	/**
	 * Applies a drag of dx, dy screen pixels: moves the area (MOVE) or the edges hit, staying
	 * inside the image and no smaller than the smallest crop.
	 */
	public final void resize(int edge, float dx, float dy) {
		Rect r = computeBounds();
		if (edge == NONE || r.width() == 0 || r.height() == 0) {
			return;
		}
		float ix = dx * cropRect.width() / r.width();
		float iy = dy * cropRect.height() / r.height();
		if (edge == MOVE) {
			ix = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, ix));
			iy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, iy));
			cropRect.offset(ix, iy);
		} else {
			if ((edge & LEFT) != 0) cropRect.left = Math.max(imageRect.left, Math.min(cropRect.right - minSide, cropRect.left + ix));
			if ((edge & RIGHT) != 0) cropRect.right = Math.min(imageRect.right, Math.max(cropRect.left + minSide, cropRect.right + ix));
			if ((edge & TOP) != 0) cropRect.top = Math.max(imageRect.top, Math.min(cropRect.bottom - minSide, cropRect.top + iy));
			if ((edge & BOTTOM) != 0) cropRect.bottom = Math.min(imageRect.bottom, Math.max(cropRect.top + minSide, cropRect.bottom + iy));
		}
		recompute();
	}

	/** The crop area in bitmap pixels. */
	public final Rect getCropRect() {
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
	}

	/**
	 * Dims the image around the area when it is selected, then outlines it; while its edges are
	 * being dragged, the edge handles are drawn too.
	 */
	public final void draw(Canvas canvas) {
		if (hidden || bounds == null) {
			return;
		}
		if (cropRectSelected) {
			int w = view.getWidth();
			int h = view.getHeight();
			canvas.drawRect(0, 0, w, bounds.top, outsidePaint);
			canvas.drawRect(0, bounds.bottom, w, h, outsidePaint);
			canvas.drawRect(0, bounds.top, bounds.left, bounds.bottom, outsidePaint);
			canvas.drawRect(bounds.right, bounds.top, w, bounds.bottom, outsidePaint);
		}
		canvas.drawRect(bounds, outlinePaint);
		if (mode == HighlightMode.Grow) {
			float radius = 8F;
			canvas.drawCircle(bounds.left, bounds.centerY(), radius, handlePaint);
			canvas.drawCircle(bounds.right, bounds.centerY(), radius, handlePaint);
			canvas.drawCircle(bounds.centerX(), bounds.top, radius, handlePaint);
			canvas.drawCircle(bounds.centerX(), bounds.bottom, radius, handlePaint);
		}
	}
}
