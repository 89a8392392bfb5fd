/*
 * Shows the next frame of an AnimatedGifView's decoder. While more frames remain, it reposts the
 * view's frame ticker after the frame's delay, with a floor of 100 ms: a 20 ms delay is held for
 * 100 ms.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.util.Log;

final class GifFrameUpdater implements Runnable {
    final AnimatedGifView view;

    GifFrameUpdater(AnimatedGifView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.gifDecoder != null) {
            boolean advance = view.gifDecoder.readNextFrame();
            view.setImageBitmap(view.gifDecoder.getBitmap());
            if (advance) {
                Log.i("com.selrania.flirtodroid.ui.widgets.AnimatedGifView", "has more");
                view.handler.postDelayed(view.frameTicker,
                        Math.max(100, view.gifDecoder.getDelay()));
            }
        }
    }
}
