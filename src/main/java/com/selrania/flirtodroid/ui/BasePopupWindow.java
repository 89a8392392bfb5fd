package com.selrania.flirtodroid.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Wraps a PopupWindow that closes on outside touches. Subclasses set the content view and then
 * call show.
 */
public class BasePopupWindow {
		protected Drawable background = null;
		protected WindowManager windowManager;
		protected PopupWindow popupWindow;
		protected Context context;
		protected View contentView;

		public BasePopupWindow(Context context) {
			this.context = context;
			popupWindow = new PopupWindow(context);
			// The touch interceptor dismisses the popup on touches outside it.
			popupWindow.setTouchInterceptor(new PopupDismissTouchListener(this));
			windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		}

		/**
		 * Anything you want to have happen when the Popup is dismissed.
		 */
		protected void onDismiss() {
		}

		/**
		 * Applies the background, the wrap-content size and the touch settings
		 * to the popup and sets its content view.
		 */
		protected final void preShow() {
			if(this.contentView == null)
				throw new IllegalStateException("setContentView was not called with a view to display.");
			// With no background set, an empty BitmapDrawable is used so the popup still receives
			// outside touches and can be dismissed.
			if(this.background == null)
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
			else
				popupWindow.setBackgroundDrawable(this.background);

			popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			popupWindow.setTouchable(true);
			// Focusable lets the popup take key events such as back.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);

			popupWindow.setContentView(contentView);
		}

		/** @param contentView the view to show in this popup. */
		public void setContentView(View contentView) {
			// Stored so show can check that a view was given.
			this.contentView = contentView;
			popupWindow.setContentView(contentView);
		}

		/** @param listener the listener to inform when this popup is dismissed. */
		public final void setOnDismissListener(final PopupWindow.OnDismissListener listener) {
			popupWindow.setOnDismissListener(listener);
		}

		public final void dismiss() {
			popupWindow.dismiss();
		}
	}
