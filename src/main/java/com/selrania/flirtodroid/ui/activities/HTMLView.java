/*
 * Shows an HTML string passed in the "HTML" extra inside a WebView. The text is loaded as UTF-8
 * with no base URL, zoomed out to the CLOSE density, and link navigation goes through a
 * LinkOpeningWebViewClient.
 */
package com.selrania.flirtodroid.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Xml;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selrania.resources.Layouts;
import com.selrania.resources.ViewIds;

public class HTMLView extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(Layouts.activity_html_view);

		WebView html = (WebView) findViewById(ViewIds.webview_html);

		final WebSettings webSettings = html.getSettings();
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

		String html_string = this.getIntent().getExtras().getString("HTML");

		// The client has to be set before loading, so that links in the loaded page already go
		// through it.
		html.setWebViewClient(new LinkOpeningWebViewClient(this, (byte) 0));
		html.loadDataWithBaseURL(null, html_string, "text/html", Xml.Encoding.UTF_8.toString(), null);

	}

}
