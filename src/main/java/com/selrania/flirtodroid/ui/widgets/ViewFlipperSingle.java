package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * A view flipper whose second child is a CloneView that can show a snapshot
 * of the first child.
 */
public class ViewFlipperSingle extends ViewFlipper {

	private CloneView cloneView;
	private Handler handler = new Handler();

	public ViewFlipperSingle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The layout must place a CloneView as the second child; any other view throws
		// ClassCastException here.
		cloneView = (CloneView) getChildAt(1);
	}


	@Override
	public void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
			// A failure while detaching only stops the flipping so that no further flips are
			// scheduled.
			stopFlipping();
		}
	}


	/**
	 * Takes a snapshot of the first child view, shows it without animation in the clone view
	 * and posts a runnable that is given the callback.
	 */
	public final void showCloneAndFlip(boolean animate, Runnable onAnimationFinished) {
		// The snapshot must be drawn before switching children so the clone already shows the
		// first child's content.
		cloneView.setSource(getChildAt(0), true);

		// Animations are cleared so the switch to the clone is instant; the posted runnable
		// receives the animate flag.
		setInAnimation(null);
		setOutAnimation(null);

		setDisplayedChild(1);

		// Runs later on the UI thread
		handler.post(new FlipperAnimateTask(this, onAnimationFinished, animate));
	}

	/**
	 * Shows a bitmap snapshot of another view.
	 */
	public static class CloneView extends View {

		protected View source;
		protected Bitmap snapshot;
		protected Paint paint = new Paint();


		public CloneView(Context context) {
			super(context);
		}


		public CloneView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}


		/**
		 * Draws the view into a bitmap the size of this view and keeps this ready to paint
		 * onto the clone view.
		 *
		 * @param newSource the view to take a snapshot of
		 * @param force     not used
		 */
		public void setSource(View newSource, boolean force) {
			source = newSource;
			try {
				int width = getMeasuredWidth();
				int height = getMeasuredHeight();
				// A snapshot of the wrong size is dropped and recreated at the current measured
				// size.
				if (snapshot != null && (snapshot.getWidth() != width || snapshot.getHeight() != height))
					recycleSnapshot();
				
				// Before the view is measured no bitmap is made, and the clone then stays blank.
				if (snapshot == null && width > 0 && height > 0) {
					try {
					snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
					} catch (Throwable t) {
						snapshot = null;
					}
				}	
				// Draw the source onto the snapshot over a white background
				if (snapshot != null) {
				Canvas canvas = new Canvas(snapshot);
				// RGB_565 has no alpha, so the white fill gives transparent parts of the source a
				// defined background.
				canvas.drawColor(Color.WHITE);
				source.draw(canvas);
				}
			
			invalidate();
			}catch (Throwable t){
				t.printStackTrace();
			}
		}


		@Override
		protected void onDraw(Canvas canvas) {
	        if (snapshot != null) {
	            canvas.drawBitmap(snapshot, 0, 0, paint);
	        }
		}
		

		private void recycleSnapshot() {
	        if (snapshot != null) {
	            snapshot.recycle();
	            System.gc();
	            snapshot = null;
	        }
		}


		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			
			// The bitmap is released when the clone leaves the window; the next setSource
			// allocates a new one.
			recycleSnapshot();
		}

	}
}
