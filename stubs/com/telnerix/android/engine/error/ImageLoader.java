/*
 * Stand-in for the Zong payment engine's image download (com.telnerix.android.engine, which no
 * registry serves).
 */
package com.telnerix.android.engine.error;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class ImageLoader {

    private ImageLoader() {
    }

    public static Bitmap loadBitmap(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
