package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selrania.flirtodroid.app.App;

/**
 * A zoomable image view that detects pinches and swipes and keeps the image
 * from sliding off the view.
 */
public class ZoomableImageView extends ImageView implements GestureDetector.OnGestureListener, View.OnTouchListener {
	private Bitmap bitmap;
	private Matrix drawMatrix = new Matrix();
	private Paint drawPaint = new Paint();
	private static int
		MODE_NONE = 0,
		MODE_DRAG = 1,
		MODE_ZOOM = 2;
	private int touchMode = MODE_NONE;
	private float startScale;
	private SlideListener slideListener;
	private GestureDetector gestureDetector;
	
	private int loadState;
	
	/**
	 * Whether or not the currently loaded bitmap is landscape or portrait
	 */
	private boolean isLandscape;
	
	/**
	 * The scale at which the image fills the width of the view.
	 */
	public float minScale;
	
	/**
	 * The maximum scale, five times the minimum scale.
	 */
	public float maxScale;
	
	/**
	 * Represents the current scale
	 */
	public float scale;
	
	/**
	 * The number of pixels the image is scrolled to the right.
	 */
	public float translateX;
	
	/**
	 * The number of pixels the image is translated up.
	 */
	public float translateY;
	
	/**
	 * Used to hold the current state of a pinch (or two-finger) gesture
	 */
	TouchTracker pinchState;
	
	PointF downPoint = new PointF();
	PointF lastPoint = new PointF();
	
	/**
	 * Whether or not the phone supports multitouch.
	 */
	private boolean supportsMultiTouch = Integer.parseInt(Build.VERSION.SDK) >= 5;
	
	private boolean possibleTap;
    
	public void setSlideListener(SlideListener slideListener) {
		this.slideListener = slideListener;
	}
	
	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
		scale = 1;
		gestureDetector = new GestureDetector(this);
	}
	

	/**
	 * Sets the bitmap and resets the zoom so that the image fits the width.
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap) {	
		this.bitmap = bitmap;
		super.setImageBitmap(bitmap);
		// Setting a bitmap, even null, marks the load state as 1.
		loadState = 1;
		if (bitmap != null) {
			double aspectRatio = (double)bitmap.getWidth() / bitmap.getHeight();
			// Square images count as landscape.
			isLandscape = aspectRatio >= 1;
			
			updateScaleLimits();
			
			scale = minScale;
			clampTranslation();
		}
	}
		

	/**
	 * Call this after you have measured the view bounds and the image bounds to update the minimum
	 * and maximum zooms.
	 */
	private void updateScaleLimits() {
		if (bitmap == null)
			return;
		
		// Make it so that the image fills the view width by default
		minScale = (float)getWidth() / (float)bitmap.getWidth();
		
		// Make it 5 times larger than the size to match the width
		maxScale = minScale * 5f;
		
		if (scale < minScale)
			zoomTo(minScale);
		if (scale > maxScale)
			zoomTo(maxScale);
		
	}

	private void clampTranslation() {
		// translateX and translateY are kept so the visible window stays inside the scaled image,
		// or centered with a negative offset when the image is smaller than the view.
		float scaledWidth = bitmap.getWidth() * scale;
		float scaledHeight = bitmap.getHeight() * scale;
		
		if (scaledWidth < getWidth()) {
			// center the image horizontally
			translateX = (scaledWidth - getWidth()) / 2f;
		} else {
			if (translateX < 0)
				translateX = 0;
			if (translateX + getWidth() > scaledWidth)
				translateX = scaledWidth - getWidth();
		}
		
		if (scaledHeight < getHeight()) {
			// center the image vertically
			translateY = (scaledHeight - getHeight()) / 2f;
		} else {
			if (translateY < 0)
				translateY = 0;
			if (translateY + getHeight() > scaledHeight)
				translateY = scaledHeight - getHeight();
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if (getWidth() > 0 && bitmap != null)
			updateScaleLimits();
	}
	
	private void zoomTo(float scale) {
		if (scale < minScale)
			scale = minScale;
		if (scale > maxScale)
			scale = maxScale;
		
		// Now adjust the translate so that the image remains centered around the current zoom focus
		float scaleDelta = this.scale - scale;
		if (bitmap != null) {
			float dimensionChangeX = bitmap.getWidth() * scaleDelta;
			float dimensionChangeY = bitmap.getHeight() * scaleDelta;
			float proportionX = pinchState == null ? 0.5f : pinchState.lastX / (float)getWidth();
			float proportionY = pinchState == null ? 0.5f : pinchState.lastY / (float)getHeight();
			translateX -= dimensionChangeX * proportionX;
			translateY -= dimensionChangeY * proportionY;
			
			// The new scale is stored only when there is a bitmap.
			this.scale = scale;
			clampTranslation();
		}
		invalidate();
	}
		
	
	/**
	 * Scrolls the X, Y position
	 */
	private void scrollBy(float distanceX, float distanceY) { 
		if (bitmap != null) {
			translateX += distanceX;
			translateY += distanceY;
			clampTranslation();
			invalidate();
		}
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// The mask strips the pointer index so multitouch actions compare equal to their base
		// codes.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			downPoint.set(event.getX(), event.getY());
			lastPoint.set(event.getX(), event.getY());
			touchMode = MODE_DRAG;
			possibleTap = true;
		} else if (action == MotionEvent.ACTION_UP || action == 6) {
			Log.i("XXXXX", "Got a touch up and the mode was " + touchMode + "," + possibleTap);
			if (possibleTap) {
				// slideListener must be set before touches arrive; it is not null-checked here.
				slideListener.onTap();
				possibleTap = false;
			}
			touchMode = MODE_NONE;
			pinchState = null;
		} else if (supportsMultiTouch && action == MotionEvent.ACTION_POINTER_DOWN) {
			pinchState = new TouchTracker(event);
			// Fingers closer than 10 pixels are not treated as a pinch.
			if (pinchState.startSpan > 10) {
				touchMode = MODE_ZOOM;
				startScale = scale;
				slideListener.onZoomStart();
				possibleTap = false;
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			if (touchMode == MODE_DRAG) {
				// Scrolling opposite to the finger movement keeps the image under the finger.
				scrollBy(-(event.getX() - lastPoint.x), -(event.getY() - lastPoint.y));
				lastPoint.set(event.getX(), event.getY());
				// Moving more than 10 pixels from the down point means this is not a tap.
				if ((Math.abs(event.getX() - downPoint.x) > 10) || (Math.abs(event.getY() - downPoint.y) > 10)) {
					possibleTap = false;
				}
			} else if (touchMode == MODE_ZOOM) {
				pinchState.update(event);
				// Zoom grows with the log of the pinch ratio: doubling the finger spacing adds 1
				// to the starting scale.
				zoomTo(startScale + (float)(Math.log(pinchState.scaleFactor) / Math.log(2)));
				scrollBy(-pinchState.deltaX, -pinchState.deltaY);
			}
		}
		return true;
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			drawMatrix.reset();
			drawMatrix.postScale(scale, scale);
			// Scale is applied before translation, so the translation is in scaled pixels.
			drawMatrix.postTranslate(-translateX, -translateY);
			drawPaint.setFilterBitmap(true);
			drawPaint.setDither(true);
			canvas.drawBitmap(this.bitmap, this.drawMatrix, drawPaint);
		}
	}
	

	/**
	 * Returns the signed difference from one angle to another in degrees, in the range [-180, 180).
	 */
	static float angleDifference(float fromAngle, float toAngle) {
		float difference = toAngle - fromAngle;
		if (difference < 0)
			difference += 360;
		// 350 to 10 gives 20, while 10 to 350 gives -20.
		return difference >= 180 ? difference - 360 : difference;
	}


	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Swipes to change images only count while the image is at its fitted width.
		if (scale > minScale)
			// If the fit has been zoomed
			return false;
		if (slideListener == null)
			return false;
		boolean handled = false;
		// Flings slower than 20dp per second either way are ignored.
		if (velocityX <= -App.dpToPx(20)) {
			slideListener.onSwipeLeft();
			handled = true;
		} else if (velocityX >= App.dpToPx(20)) {
			slideListener.onSwipeRight();
			handled = true;
		}
		return handled;
	}


	@Override
	public void onLongPress(MotionEvent arg0) {
				
	}


	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1,	float arg2, float arg3) {
		return false;
	}


	@Override
	public void onShowPress(MotionEvent arg0) {
	}


	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
}
