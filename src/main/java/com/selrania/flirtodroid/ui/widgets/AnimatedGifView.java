/*
 * Shows a GIF either as an animation driven by a GifDecoder or as a static image through
 * ImageCache. setUrl drops any queued frame tick and the current decoder before starting a new
 * load. setAnimatedGifData builds a decoder from raw bytes, shows its bitmap and, for animated
 * data, schedules frameTicker on the view's handler. pause, resume and detachment only remove or
 * post that one runnable, and a null decoder makes resume do nothing.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.network.AnimatedGifLoader;
import com.selrania.flirtodroid.network.ImageCache;
import com.selrania.flirtodroid.util.GifDecoder;

public class AnimatedGifView extends ImageView
{
	/**
	 * Created while the view is constructed, so ticks run on the looper of the thread that built
	 * the view.
	 */
	Handler handler = new Handler();
	
	Runnable frameTicker = new GifFrameUpdater(this);
	
	GifDecoder gifDecoder;
	
	Context context;

	private Resettable listener;
	 
	public AnimatedGifView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public void setListener(Resettable listener)
	{
		this.listener = listener;
	}
	
	public void setUrl(String imageUrl, boolean isActive)
	{
		if (isActive)
		{
			Log.i("com.selrania.flirtodroid.ui.widgets.AnimatedGifView", "Loading animated gif from " + imageUrl);
			// Removing the queued tick first means nothing from the previous image stays scheduled
			// while the new one loads.
			handler.removeCallbacks(frameTicker);
			gifDecoder = null;
			setImageBitmap(null);
			AnimatedGifLoader.load(this, imageUrl);
		} else {
			Log.i("com.selrania.flirtodroid.ui.widgets.AnimatedGifView", "Loading static gif from " + imageUrl);
			handler.removeCallbacks(frameTicker);
			gifDecoder = null;
			setImageDrawable(null);
			ImageCache.display(AnimatedGifView.this, imageUrl, context.getResources(), 0, App.dpToPx(300));
		}
	}

	public void setAnimatedGifData(byte[] data)
	{
		handler.removeCallbacks(frameTicker);
		gifDecoder = new GifDecoder(data);
		boolean animated = gifDecoder.isAnimated();
		setImageBitmap(gifDecoder.getBitmap());
		if (animated)
		{
			// The first tick waits at least 100 ms: a decoder delay of 40 gives 100, and a delay
			// of 250 gives 250.
			handler.postDelayed(frameTicker, Math.max(100, gifDecoder.getDelay()));
		}
		if (listener!=null)
		{
			listener.reset();
		}			
	}
	
	public final void pause()
	{
		Log.i("com.selrania.flirtodroid.ui.widgets.AnimatedGifView", "Paused");
		handler.removeCallbacks(frameTicker);
	}
	
	public final void resume()
	{
		Log.i("com.selrania.flirtodroid.ui.widgets.AnimatedGifView", "Resumed");

		if (gifDecoder!=null)
		{
			Log.i("com.selrania.flirtodroid.ui.widgets.AnimatedGifView", "Resumed");
			// Posted with no delay, and only when a decoder exists, so resuming after a static
			// load schedules nothing.
			handler.post(frameTicker);
		}
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		pause();
	}
}
