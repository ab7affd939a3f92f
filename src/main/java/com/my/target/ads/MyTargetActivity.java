/*
 * Makes a WebView the whole content view and loads one URL into it. The URL comes from the
 * intent's data or else from a string extra. The WebView is destroyed together with the activity.
 */
package com.my.target.ads;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the URL it is given (the intent's data or its string extra) in a WebView.
 */
public final class MyTargetActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // With a plain WebViewClient set, links the page opens load inside this WebView instead of
        // going to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getDataString();
        if (url == null && getIntent().getExtras() != null) {
            // When several extras are strings, the last one the key set yields wins.
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                if (value instanceof String) {
                    url = (String) value;
                }
            }
        }
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
