/*
 * Shows a web page in a WebView on top of Base's controller setup: onCreate collapses the drawer,
 * sets the layout, then loads the Intent's "uri" extra under its "title" extra if present.
 */
package com.selrania.flirtodroid.ui.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.selrania.R;

public class BaseWebView extends Base {

	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		collapseDrawer();
		setContentView(R.layout.activity_base_webview);

		// Without a "uri" extra nothing loads until loadWebPage is called.
		if (getIntent().hasExtra("uri")) {
			loadWebPage(getIntent().getStringExtra("title"), getIntent().getStringExtra("uri"));
		}
	}

	protected final void loadWebPage(String title, String url) {
		setTitle(title);

		this.webView = (WebView) findViewById(R.id.webView);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.loadUrl(url);
	}
}
