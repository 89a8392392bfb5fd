/*
 * Supplies animated GIF bytes to an AnimatedGifView by URL from a lazily created singleton with a
 * two-level cache. The first level is an access-ordered GifLruMap of strong references. When it
 * grows past CACHE_CAPACITY, it moves its eldest entry into the static softCache as a
 * SoftReference, which the garbage collector may clear. On a miss in both levels, load() starts a
 * GifDownloadTask and records it in pendingTasks. The task calls download() on a background
 * thread, then fills memoryCache and the view.
 */
package com.selrania.flirtodroid.network;

import android.util.Log;

import com.selrania.flirtodroid.ui.widgets.AnimatedGifView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class AnimatedGifLoader
{
   // Default cache capacity is 10 images
   static final int CACHE_CAPACITY=10;
   // LRU cache of downloaded GIF data, ordered by access
   final HashMap<String, byte[]> memoryCache=new GifLruMap(this);

   /**
    * Our soft cache for GIF data that is pushed out of the main cache
    */
   static final ConcurrentHashMap<String, SoftReference<byte[]>> softCache=new ConcurrentHashMap<String, SoftReference<byte[]>>(CACHE_CAPACITY/2);

   /**
    * Keyed by URL so that at most one download per URL is in flight; each task removes its own
    * entry when it finishes.
    */
   HashMap<String, GifDownloadTask> pendingTasks=new HashMap<String, GifDownloadTask>();

   private static AnimatedGifLoader instance;

   public static void load(AnimatedGifView view, String url)
   {
      // Created on the first call; all later calls share its caches and pending tasks.
      if (instance==null)
         instance=new AnimatedGifLoader();

      byte[] cachedGif=instance.getCached(url);
      if (cachedGif !=null)
         view.setAnimatedGifData(cachedGif);
      else
      {
         GifDownloadTask existingTask=instance.pendingTasks.get(url);
         if (existingTask==null)
         {
            GifDownloadTask task=new GifDownloadTask(instance, view);
            instance.pendingTasks.put(url, task);
            task.execute(url);
         }
      }
   }

   /**
    * Downloads the data at the given URL.
    *
    * @param url URL of the data
    * @return the downloaded bytes, or null on failure
    */
   static byte[] download(String url)
   {
      byte[] data=null;

      // Each call uses a fresh client, and its connection manager is shut down in the finally
      // block whether the download succeeds or fails.
      DefaultHttpClient client=new DefaultHttpClient();
      HttpGet getRequest=new HttpGet(url);
      try
      {
         HttpResponse response=client.execute(getRequest);
         final int statusCode=response.getStatusLine().getStatusCode();
         // A non-200 status or a missing entity leaves data null, so the caller gets null.
         if (statusCode !=HttpStatus.SC_OK)
            Log.w("ImageDownloader", "Error "+statusCode+" while retrieving data from "+url);
         else
         {
            HttpEntity entity=response.getEntity();
            if (entity !=null)
            {
               InputStream inputStream=null;
               try
               {
                  inputStream=entity.getContent();
                  int nRead;
                  ByteArrayOutputStream bos=new ByteArrayOutputStream();
                  byte[] byteBuffer=new byte[4096];
                  while ((nRead=inputStream.read(byteBuffer)) !=-1)
                     bos.write(byteBuffer, 0, nRead);
                  data=bos.toByteArray();
               }
               finally
               {
                  if (inputStream !=null)
                     inputStream.close();
                  // Consuming the entity after closing the stream finishes the response before the
                  // client is shut down.
                  entity.consumeContent();
               }
            }
         }
      }
      catch (IOException e)
      {
         // Each failure aborts the request and returns null, the same result as a bad status.
         getRequest.abort();
         Log.w("com.selrania.flirtodroid.webservices.AnimatedGifCache", "I/O error while retrieving data from "+url, e);
         return null;
      }
      catch (IllegalStateException e)
      {
         getRequest.abort();
         Log.w("com.selrania.flirtodroid.webservices.AnimatedGifCache", "Incorrect URL: "+url);
         return null;
      }
      catch (Exception e)
      {
         getRequest.abort();
         Log.w("com.selrania.flirtodroid.webservices.AnimatedGifCache", "Error while retrieving data from "+url, e);
         return null;
      }
      finally
      {
         client.getConnectionManager().shutdown();
      }

      return data;
   }

   private byte[] getCached(String url)
   {
      byte[] cachedGif=null;

      // First try the cache
      synchronized (memoryCache)
      {
         cachedGif=memoryCache.get(url);
         if (cachedGif !=null)
         {
            // Mark as most recently used
            memoryCache.remove(url);
            // Removing and re-inserting makes the entry the most recently used, furthest from
            // eviction.
            memoryCache.put(url, cachedGif);
            return cachedGif;
         }
      }

      // If we don't find it try soft reference
      SoftReference<byte[]> ref=softCache.get(url);
      if (ref !=null)
      {
         // A hit in the soft cache is returned as is, without being moved back into memoryCache.
         cachedGif=ref.get();
         if (cachedGif !=null)
            return cachedGif;

         // Entry had been GCed, remove it
         softCache.remove(url);
      }

      return null;
   }
}
