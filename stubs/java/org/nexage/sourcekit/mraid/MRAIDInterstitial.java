// Stand-in for the MRAID kit: an interstitial that is a WebView loading the markup it is given,
// shown with a close control; a link the markup follows goes to the native-feature listener.
package org.nexage.sourcekit.mraid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.nexage.sourcekit.mraid.rtb.RtbInfo;

import standin.Placeholder;

public class MRAIDInterstitial {
    public final WebView webView;
    public final int width;
    public final int height;
    public final RtbInfo rtbInfo;
    private final MRAIDInterstitialListener listener;

    public MRAIDInterstitial(Context context, String baseUrl, String data, String[] supportedNativeFeatures, int width,
                             int height, MRAIDInterstitialListener listener,
                             final MRAIDNativeFeatureListener nativeFeatureListener, RtbInfo rtbInfo) {
        this.width = width;
        this.height = height;
        this.rtbInfo = rtbInfo;
        this.listener = listener;
        // The supported features go unused here and the page gets no mraid object, unlike the
        // MRAID kit, which answers mraid.supports() from that list.
        webView = MRAIDView.loadMarkup(context, baseUrl, data, nativeFeatureListener);
        Placeholder.post(() -> listener.mraidInterstitialLoaded(this));
    }

    public void show(Activity activity) {
        FrameLayout layout = new FrameLayout(activity);
        layout.addView(webView);
        TextView close = new TextView(activity);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> listener.mraidInterstitialHide(this));
        layout.addView(close, new FrameLayout.LayoutParams(96, 96, Gravity.TOP | Gravity.END));
        activity.setContentView(layout);
        listener.mraidInterstitialShow(this);
    }
}
