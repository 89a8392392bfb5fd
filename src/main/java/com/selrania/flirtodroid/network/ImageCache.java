package com.selrania.flirtodroid.network;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.ui.widgets.ProfileImageView;
import com.selrania.resources.DrawableIds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Singleton behind the static display calls. It holds a 20-entry memory LRU, soft references to
 * evicted bitmaps, an "img" file cache and a one-thread loader.
 */
public final class ImageCache {
	public static boolean loadingEnabled = false;
	static ImageCache instance;
	PausableExecutor executor;
	/**
	 * Static, so it survives ImageLoadTask setting instance to null after an out-of-memory error.
	 */
	static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(10);
	private BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
	/**
	 * Weak keys keep a discarded view from being held by its pending task. There is at most one
	 * pending task per view.
	 */
	WeakHashMap<ImageView, ImageLoadTask> pendingViews = new WeakHashMap<ImageView, ImageLoadTask>();
	File cacheDir;
	long cacheSize;
	static final String logTag = "ImageCache";
	/**
	 * Least recently used first. Guarded, with cacheFileIndex, by synchronized on this instance.
	 */
	List<File> cacheFiles = new ArrayList<File>();
	/**
	 * Maps a toCacheKey file name to its file.
	 */
	Map<String, File> cacheFileIndex = new HashMap<String, File>();
	/**
	 * Deliveries are posted here so that views are only touched on the UI thread.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Always used under synchronized(memoryCache), because an access-ordered get also reorders the
	 * map.
	 */
	private final HashMap<String, Bitmap> memoryCache = new BitmapLruMap(this);

	private ImageCache(Context context) {

		// Initialize cache directory

		cacheDir = new File(context.getCacheDir(), "img");
		cacheDir.mkdirs();

		// Load list of cache files from directory and calculate cache size

		File[] dir = cacheDir.listFiles();
		// listFiles returns null if the directory could not be made; the file cache then starts
		// empty.
		if (dir != null) {

			for (final File file : dir) {
				// Files named "tmp..." and files older than two days (2 × 86400000 ms = 172800000
				// ms) are deleted. They are not counted in cacheSize.
				if (file.getName().startsWith("tmp")
						|| (System.currentTimeMillis() - file.lastModified()) > (86400000 * 2)) {
					file.delete();
					continue;
				}

				cacheFiles.add(file);
				cacheFileIndex.put(file.getName(), file);
				cacheSize += file.length();
			}

			// Sort file list by last modification time, will serve as naive LRU
			// cache.
			Collections.sort(cacheFiles, new FileAgeComparator(this));

		}

		// Initialize executor to load and store images
		executor = new PausableExecutor(this, TimeUnit.SECONDS, taskQueue);
	}

	/**
	 * Standardize url for cache use.
	 */
	static String toCacheKey(String url) {
		if (url.startsWith("http://"))
			url = url.substring(7);
		else if (url.startsWith("https://"))
			url = url.substring(8);

		if (url.startsWith("www"))
			url = url.substring(3);

		// Encoding turns "/" into "%2F", giving ".example.com%2Fa.jpg", a single file name with no
		// directories.
		return URLEncoder.encode(url);
	}

	/**
	 * Displays the image at the given url in the view, loading it from the cache or in the background.
	 * 
	 * @param resources
	 *            Resources to load the placeholder image from.
	 * @param loadingImage
	 *            Placeholder image shown while the photo is being loaded, 0 for none.
	 * @param size
	 *            Size the placeholder image is sampled down towards.
	 */
	public static void display(ImageView view, String url, Resources resources, int loadingImage, int size) {
		displayWithCallback(view, url, resources, loadingImage, size, null);
	}

	public static void displayWithCallback(final ImageView view, String url, final Resources resources,
			int loadingImage, final int size, ImageCallback callback) {
		try {

			// Set first, even to null. A null tag stops any in-flight result for an older url from
			// being applied to this view.
			view.setTag(url);
			if (instance == null)
				instance = new ImageCache(view.getContext());

			ImageCache cacheRef = instance;

			// A null url only shows the placeholder and never queues a load.
			if (url == null) {
				if (loadingImage != 0) {
					view.setImageBitmap(decodeSampledResource(resources, loadingImage, size));
				}
				return;
			}

			synchronized (cacheRef) {
				// Cancel any pending request for this view
				final ImageLoadTask task = cacheRef.pendingViews.get(view);
				// Flagging stops a task that is already running. Removing it from the executor
				// drops it if it has not started yet.
				if (task != null) {
					task.cancelled = true;
					cacheRef.pendingViews.remove(view);
					cacheRef.executor.remove(task);
					Log.i(logTag, "canceled " + task.url);
				} else {
					Log.i(logTag, "NEW request " + url);
				}
			}

			// Is it in memory?
			Bitmap inCache = cacheRef.getCachedBitmap(url);

			// A memory hit is delivered at once on the calling thread and no task is queued.
			if (inCache != null) {

				if (callback != null) {
					callback.onLoaded();
				}

				if (view instanceof ProfileImageView) {
					((ProfileImageView) view).showLoaded();
				}

				// Only set the image if the view still shows this url.
				if (view.getTag() != null
						&& view.getTag().toString().equalsIgnoreCase(url)) {
					view.setImageBitmap(inCache);
				}

				return;
			}

			if (view instanceof ProfileImageView) {
				((ProfileImageView) view).showLoading();
			}

			// Not in memory. Load the loading placeholder.
			if (loadingImage != 0) {
				// A ProfileImageView may ask for the shared loading drawable, sampled toward 80
				// dp, instead of the given placeholder.
				if (view instanceof ProfileImageView
						&& ((ProfileImageView) view).shouldShowLoadingImage()) {

					Bitmap loadingImageBMP = decodeSampledResource(resources,
							DrawableIds.loading, App.dpToPx(80));
					view.setImageBitmap(loadingImageBMP);
				} else {
					view.setImageBitmap(decodeSampledResource(resources, loadingImage, size));
				}
			}

			// Load from disk or the internet.
			synchronized (cacheRef) {
				// Registered under the same lock the task takes to remove itself, so pendingViews
				// always holds the newest task for the view.
				final ImageLoadTask task = new ImageLoadTask(cacheRef, view, url,
						callback);
				cacheRef.pendingViews.put(view, task);
				cacheRef.executor.execute(task);
				Log.i(logTag, "Image view added " + url);
			}

		} catch (Throwable t) {
			// Any failure, including running out of memory while decoding a placeholder, is
			// printed and swallowed. The view keeps what it showed.
			t.printStackTrace();
		}
	}

	public static ImageCache getInstance(Context context) {
		if (instance == null)
			instance = new ImageCache(context);
		return instance;
	}

	/**
	 * Runs on the loader thread. Returns null on a non-200 status or any error.
	 */
	public final Bitmap downloadBitmap(String url1) {

		Bitmap bmp = null;
		// The file is cached under the url asked for, which is the one looked up, even when the
		// download is redirected.
		final String url = url1;

		final BasicHttpParams params = new BasicHttpParams();
		// 30 s limits for connecting and for each socket read.
		HttpConnectionParams.setSoTimeout(params, 30000);
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		final DefaultHttpClient client = new DefaultHttpClient(params);

		Log.i(logTag, "Bitmap Downloading: " + url1);

		try {


			int status = 0;
			HttpGet getRequest = null;
			HttpResponse response;
			do
			{
				getRequest = new HttpGet(url1);
				response = client.execute(getRequest);
				status = response.getStatusLine().getStatusCode();

				// Only 302 is followed; each Location is requested until another status comes
				// back.
				if (status == 302)
				{
					Header locationHeader = response.getFirstHeader("Location");
					url1 = locationHeader.getValue();
				}
			}
			while (status == 302);

			if (status != HttpStatus.SC_OK) {
				Log.w(logTag, "Error " + status
						+ " while retrieving bitmap from " + url1);
				return bmp;
			}

			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				CachingInputStream inputStream1 = null;
				Bitmap decoded;
				try {

					// Given the original url, not the redirected one, as the comment above
					// requires.
					inputStream1 = new CachingInputStream(this, url,
							entity.getContent());
					decoded = decodeScaled(inputStream1);
					if (decoded != null) {
						Log.i(logTag, "bitmap downloaded : " + url1);
					} else {
						Log.e(logTag, "Error downloading bitmap " + url1);
					}
				} finally {
					if (inputStream1 != null) {
						inputStream1.close();
					}
					entity.consumeContent();
					if (!getRequest.isAborted()) {
						getRequest.abort();
					}
				}
				return decoded;
			}
		} catch (IOException e) {
			Log.w(logTag, "I/O error while retrieving bitmap from " + url1, e);
		} catch (IllegalStateException e) {
			Log.w(logTag, "Incorrect URL: " + url1);
		} catch (Throwable e) {
			Log.w(logTag, "Error while retrieving bitmap from " + url1, e);
		}
		return bmp;
	}

	/**
	 * Attempts to load bitmap from the file cache directory.
	 * 
	 * @param url
	 *            source url
	 * @return {@link android.graphics.Bitmap} bitmap if we have one, null
	 *         otherwise.
	 */
	public final Bitmap loadFromFileCache(String url) {
		// The same name that the constructor indexed files under.
		final String filename = toCacheKey(url);

		File cached = null;
		synchronized (this) {
			// Move to the end of the list to mark it as recently used.
			cached = cacheFileIndex.get(filename);
			// Moving the file to the end keeps the list ordered least recently used first.
			if (cached != null) {
				cacheFiles.remove(cached);
				cacheFiles.add(cached);
			}
		}

		if (cached != null) {
			try {
				// decodeScaled closes the stream once it has read it fully.
				return decodeScaled(new FileInputStream(cached.getAbsolutePath()));
			} catch (FileNotFoundException e) {
				Log.e(logTag, e.getMessage());
			} catch (IOException e) {
				Log.e(logTag, e.getMessage());
			}
		}

		// Reached both when the file is not indexed and when reading it fails.
		Log.e(logTag, "Error loading bitmap from file cache " + filename);
		return null;
	}

	/**
	 * Buffers the whole stream because the bounds pass and the decode pass both need the bytes,
	 * and a stream can be read only once.
	 */
	private static Bitmap decodeScaled(InputStream is) throws IOException {
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		int nRead;
		byte[] data = new byte[4096];

		while ((nRead = is.read(data)) != -1) {
			buffer.write(data, 0, nRead);
		}

		is.close();

		final BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
		sizeOptions.inJustDecodeBounds = true;
		//Decode just for bounds.
		BitmapFactory.decodeByteArray(buffer.toByteArray(), 0, buffer.size(), sizeOptions);

		final int mWidth = sizeOptions.outWidth;
		final int mHeight = sizeOptions.outHeight;

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// 2 bytes per pixel with no alpha, half of ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;

		//	Constants
		final int MAX_IMAGE_SIZE = 800;

		// Sample down
		if (mWidth > MAX_IMAGE_SIZE || mHeight > MAX_IMAGE_SIZE) {
			// Example: 2000×1200 gives max(2.5+0.5, 1.5+0.5) = 3. Sides from 801 to 1199 px give
			// 1, which means no sampling.
			int scale = (int) Math.max(mWidth / (float) MAX_IMAGE_SIZE + 0.5, mHeight / (float) MAX_IMAGE_SIZE + 0.5);
			if (scale > 0) {
				options.inSampleSize = scale;
			}
		}


		Bitmap b = BitmapFactory.decodeByteArray(buffer.toByteArray(), 0, buffer.size(), options);
		buffer.close();

		return b;
	}

	/**
	 * Stores a reference to an image in memory cache with a soft reference
	 * backing.
	 */
	public final void cacheBitmap(String key, Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (memoryCache) {
				memoryCache.put(key, bitmap);
			}
		}
	}

	/**
	 * Returns {@link android.graphics.Bitmap} from in-memory cache, null
	 * otherwise.
	 */
	public final Bitmap getCachedBitmap(String key) {
		Bitmap cache;
		synchronized (memoryCache) {
			cache = memoryCache.get(key);
			if (cache != null) {
				memoryCache.remove(key);
				memoryCache.put(key, cache);
				return cache;
			}
		}

		// Read outside the memoryCache lock, because this map is concurrent. A soft hit is
		// returned without being moved back into memory.
		final SoftReference<Bitmap> softRef = softCache.get(key);

		if (softRef != null) {
			cache = softRef.get();
			if (cache != null) {
				return cache;
			} else {
				// Cleared references are dropped so the next lookup misses quickly.
				softCache.remove(key);
			}
		}
		return null;
	}

	/**
	 * Halves while both halves stay at or above reqWidth. Example: 400×300 with 80 gives size 2,
	 * then stops because 75 < 80. Returns null on any failure.
	 */
	public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth) {

		try {
			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, resId, options);
			// Calculate inSampleSize
			int width = options.outWidth;
			int height = options.outHeight;
			int inSampleSize = 1;

			while ((width / 2 >= reqWidth) && (height / 2 >= reqWidth)) {
				inSampleSize *= 2;
				width /= 2;
				height /= 2;
			}

			// Decode bitmap with inSampleSize set
			BitmapFactory.Options options1 = new BitmapFactory.Options();
			options1.inSampleSize = inSampleSize;
			return BitmapFactory.decodeResource(res, resId, options1);
		} catch (Throwable t) {
			return null;
		}

	}

	/**
	 * Drops queued tasks only. A running task continues, and its pendingViews entry stays.
	 */
	public final void clearQueue() {
		if (executor != null) {
			executor.clearQueue();
		}

	}

}
