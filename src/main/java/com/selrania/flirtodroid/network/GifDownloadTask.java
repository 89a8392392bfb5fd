/*
 * Downloads one URL off the UI thread through AnimatedGifLoader.download. Then, on the UI thread,
 * it clears its pendingTasks entry, stores the bytes in memoryCache and passes them to the view if
 * the view has not been collected.
 */
package com.selrania.flirtodroid.network;

import android.os.AsyncTask;

import com.selrania.flirtodroid.ui.widgets.AnimatedGifView;

import java.lang.ref.WeakReference;

final class GifDownloadTask extends AsyncTask<String, Void, byte[]>
{
   final AnimatedGifLoader owner;
   private String url;
   private final WeakReference<AnimatedGifView> viewRef;

   public GifDownloadTask(AnimatedGifLoader animatedGifLoader, AnimatedGifView view) {owner=animatedGifLoader; viewRef=new WeakReference<AnimatedGifView>(view);}

   @Override
   protected byte[] doInBackground(String... urls)
   {
      byte[] data=null;
      try
      {
         // Kept for onPostExecute, which receives only the result.
         url=urls[0];
         data=AnimatedGifLoader.download(urls[0]);
      }
      catch (Throwable u)
      {
         u.printStackTrace();
      }
      return data;
   }

   @Override
   protected void onPostExecute(byte[] animatedGif)
   {
      // Removed even on failure, so a later load() can retry.
      owner.pendingTasks.remove(url);
      if (animatedGif !=null)
      {
         synchronized (owner.memoryCache)
         {
            owner.memoryCache.put(url, animatedGif);
         }
         final AnimatedGifView animatedGifView=viewRef.get();
         if (animatedGifView !=null)
            animatedGifView.setAnimatedGifData(animatedGif);
      }
   }
}
