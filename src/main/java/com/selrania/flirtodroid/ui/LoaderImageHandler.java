/*
 * Receives messages on the thread of its Handler and updates the LoaderImageView that owns it.
 * Message 0 shows the downloaded drawable in owner.image; any other message only ends the loading
 * state.
 */
package com.selrania.flirtodroid.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class LoaderImageHandler implements Handler.Callback {
   final LoaderImageView owner;

   LoaderImageHandler(LoaderImageView owner) {
      this.owner = owner;
   }

   @Override
   public final boolean handleMessage(Message msg) {
      // Only message 0 shows owner.image; message 1, which a failed download sends, leaves the
      // image view as it was.
      switch (msg.what) {
         case 0:
            owner.imageView.setImageDrawable(owner.image);
            owner.imageView.setVisibility(View.VISIBLE);
            break;
         case 1:
         default:
            break;
      }
      // Runs for every message, so the progress bar is hidden whether the download worked or not.
      owner.progressBar.setVisibility(View.GONE);
      return true;
   }
}
