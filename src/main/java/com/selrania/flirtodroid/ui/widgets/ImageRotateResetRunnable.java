/*
 * Runnable that replays one setImageRotateBitmapResetBase call on the image view, using the bitmap
 * and reset flag captured when it was built.
 */
package com.selrania.flirtodroid.ui.widgets;

final class ImageRotateResetRunnable implements Runnable {
   final ImageViewTouchBase imageView;
   private final RotatableBitmap bitmap;
   private final boolean resetBase;

   ImageRotateResetRunnable(ImageViewTouchBase imageView, RotatableBitmap bitmap, boolean resetBase) {
      this.imageView = imageView;
      this.bitmap = bitmap;
      this.resetBase = resetBase;
   }

   @Override
   public final void run() {
      this.imageView.setImageRotateBitmapResetBase(this.bitmap, this.resetBase);
   }
}
