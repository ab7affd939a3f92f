// Stand-in for the MRAID kit: a view whose WebView loads the markup it is given; a followed link goes to its listener.
package org.nexage.sourcekit.mraid;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.nexage.sourcekit.mraid.rtb.RtbInfo;

import standin.Placeholder;

public class MRAIDView extends FrameLayout {
    public final WebView webView;
    public final int width;
    public final int height;
    public final RtbInfo rtbInfo;
    private final MRAIDViewListener listener;

    public MRAIDView(Context context, String baseUrl, String data, String[] supportedNativeFeatures,
                     MRAIDViewListener listener, MRAIDNativeFeatureListener nativeFeatureListener, int width, int height,
                     RtbInfo rtbInfo) {
        this(context, baseUrl, data, supportedNativeFeatures, listener, nativeFeatureListener, false, width, height, rtbInfo, false);
    }

    public MRAIDView(Context context, String baseUrl, String data, String[] supportedNativeFeatures,
                     MRAIDViewListener listener, final MRAIDNativeFeatureListener nativeFeatureListener,
                     boolean isInterstitial, int width, int height, RtbInfo rtbInfo, boolean hidden) {
        super(context);
        this.width = width;
        this.height = height;
        this.rtbInfo = rtbInfo;
        this.listener = listener;
        webView = loadMarkup(context, baseUrl, data, nativeFeatureListener);
        addView(webView);
        setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        Placeholder.post(() -> listener.mraidViewLoaded(this));
    }

    /** A WebView that loads {@code data}; a link it follows goes to {@code nativeFeatureListener}. */
    static WebView loadMarkup(Context context, String baseUrl, String data, final MRAIDNativeFeatureListener nativeFeatureListener) {
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                nativeFeatureListener.mraidNativeFeatureOpenBrowser(url);
                return true;
            }
        });
        // The markup is loaded as plain HTML without mraid.js, so the page finds no mraid object,
        // unlike the MRAID kit, which injects its bridge and answers mraid.supports() from
        // supportedNativeFeatures, ignored here.
        webView.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", null);
        return webView;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void destroy() {
        webView.destroy();
        listener.mraidViewClose(this);
    }
}
