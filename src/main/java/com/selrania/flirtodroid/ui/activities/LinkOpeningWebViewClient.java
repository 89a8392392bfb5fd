/*
 * Decides where an HTMLView's web links go: a link to the host in the comparison closes the
 * activity, and any other link opens in an outside viewer.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LinkOpeningWebViewClient extends WebViewClient {
    final HTMLView htmlView;

    private LinkOpeningWebViewClient(HTMLView htmlView) {
        this.htmlView = htmlView;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            Uri parsedUrl = Uri.parse(url);
            // A URL with no host makes getHost return null; the exception is caught below and the
            // activity finishes.
            if (parsedUrl.getHost().equals("www.dating-app.example")) {
                htmlView.finish();
            } else {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                htmlView.startActivity(intent);
                // Returning true stops the WebView from loading the link itself; both finishing
                // paths return false.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            htmlView.finish();
        }
        return false;
    }

    /* synthetic */ LinkOpeningWebViewClient(HTMLView htmlView, byte b) {
        this(htmlView);
    }
}
