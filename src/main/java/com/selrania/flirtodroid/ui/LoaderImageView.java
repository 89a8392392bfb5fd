/*
 * Shows an indeterminate spinner in place of an image while a background thread fetches the URL.
 * The result then reaches the view through the handler built with LoaderImageHandler. The URL
 * comes either from an "image" attribute in the layout or from setImageDrawable, and url always
 * records the latest request.
 */
package com.selrania.flirtodroid.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class LoaderImageView extends LinearLayout {

	private Context context;
	ProgressBar progressBar;
	ImageView imageView;
	Drawable image;
	volatile String url;
	final Handler handler = new Handler(new LoaderImageHandler(this));

	public LoaderImageView(Context context, AttributeSet attributes) {
		super(context, attributes);

		// The attribute is read without a namespace; if it is absent, no download starts.
		String imageUrl = attributes.getAttributeValue(null, "image");
		if (imageUrl != null) {
			init(context, imageUrl);

		} else {
			init(context, null);

		}
	}

	private void init(Context context, String url) {
		this.context = context;

		this.imageView = new ImageView(this.context);
		// A value of -2 is WRAP_CONTENT, set here for both width and height.
		this.imageView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));

		this.progressBar = new ProgressBar(this.context);
		this.progressBar.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		this.progressBar.setIndeterminate(true);

		addView(this.progressBar);
		addView(this.imageView);

		if (url != null) {
			setImageDrawable(url);
		}
	}

	public void setImageDrawable(String url) {
		this.url = url;
		// Clearing the old image and hiding the ImageView keep the spinner in view until the new
		// download's result arrives.
		this.image = null;

		this.progressBar.setVisibility(View.VISIBLE);
		this.imageView.setVisibility(View.GONE);

		// Each call starts a new download thread; only the latest request's image is shown.
		new LoaderImageDownloadThread(this, url).start();
	}

	// Downloads the image at the given URL and decodes it into a drawable.
	static Drawable getDrawableFromUrl(String url) throws IOException {
		return Drawable.createFromStream((InputStream) new URL(url).getContent(), "name");
	}

}
