package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image cut to the shape of a mask, over a shadow. The overlay is a
 * scratch bitmap of the mask's size that the image is composed in; views of one list share it.
 */
public class MaskedImageView extends ImageView {

	private Bitmap maskBitmap;
	private Bitmap shadowBitmap;
	private Bitmap overlayBitmap;
	private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public MaskedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public void setMaskAndOverlayBitmap(Bitmap mask, Bitmap shadow, Bitmap overlay) {
		this.maskBitmap = mask;
		this.shadowBitmap = shadow;
		// The overlay is shared and erased on every draw, so its pixels hold only during one draw.
		// It is never recycled here.
		this.overlayBitmap = overlay;
		invalidate();
	}

	/**
	 * Whether the image now shown is cut to the mask; a placeholder may be shown as it is.
	 */
	protected boolean shouldMask() {
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable image = getDrawable();
		if (image == null || maskBitmap == null || overlayBitmap == null || overlayBitmap.isRecycled()
				|| maskBitmap.isRecycled() || !shouldMask()) {
			super.onDraw(canvas);
			return;
		}
		Rect target = new Rect(getPaddingLeft(), getPaddingTop(),
				getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

		// The shared bitmap still holds the last view's picture.
		overlayBitmap.eraseColor(Color.TRANSPARENT);
		Canvas composed = new Canvas(overlayBitmap);
		// The drawable is drawn at the overlay's size, then its ImageView bounds are put back.
		Rect bounds = image.copyBounds();
		image.setBounds(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight());
		image.draw(composed);
		image.setBounds(bounds);
		// The mask is stretched to the overlay's size.
		composed.drawBitmap(maskBitmap, null, new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight()), maskPaint);

		if (shadowBitmap != null && !shadowBitmap.isRecycled()) {
			canvas.drawBitmap(shadowBitmap, null, target, bitmapPaint);
		}
		canvas.drawBitmap(overlayBitmap, null, target, bitmapPaint);
	}
}
