package com.selrania.flirtodroid.ui;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Loads the image off the UI thread and reports back through the owner's handler.
 */
final class LoaderImageDownloadThread extends Thread {
   final LoaderImageView owner;
   private final String url;

   LoaderImageDownloadThread(LoaderImageView owner, String url) {
      this.owner = owner;
      this.url = url;
   }

   @Override
   public final void run() {
      try {
         Drawable drawable = LoaderImageView.getDrawableFromUrl(url);
         // A download that ends after a newer request leaves the newer image in place. The
         // drawable is stored before message 0 is sent, so the handler reads the new value.
         if (url.equals(owner.url)) {
            owner.image = drawable;
            owner.handler.sendEmptyMessage(0);
         }
      } catch (MalformedURLException e) {
         // Both failure types send 1, which only hides the progress view.
         owner.handler.sendEmptyMessage(1);
      } catch (IOException e) {
         owner.handler.sendEmptyMessage(1);
      }
   }
}
