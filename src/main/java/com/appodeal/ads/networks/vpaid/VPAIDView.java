/*
 * Builds an HTML page that loads the creative script, subscribes to its events and calls initAd,
 * and loads that page at construction. The page reaches this object through the "vpaid" JavaScript
 * interface. Each bridge method posts to the main thread: ready sets the flag read by isReady, and
 * complete finishes the activity given to start. start calls the page's ad.startAd, so it only
 * works after the page script has run.
 */
package com.appodeal.ads.networks.vpaid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;
import org.nexage.sourcekit.mraid.rtb.RtbInfo;
import org.nexage.sourcekit.vast.model.VASTModel;

/**
 * A VPAID creative in a {@link WebView}: the page loads the creative's script from the VAST media file and starts
 * it with the ad parameters; the creative's AdLoaded, AdVideoComplete and AdError come back through the
 * {@code vpaid} bridge as ready, complete and error.
 */
@SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
public class VPAIDView extends WebView {
    private final VPAIDCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    // Written only on the main thread, by the task that ready posts.
    private boolean ready;
    // Null until start is called, in which case complete finishes nothing.
    private Activity host;

    public VPAIDView(Context context, VPAIDCallback callback, boolean rewarded, String adParameters, VASTModel model,
                     RtbInfo rtbInfo) {
        // Ad parameters from the VAST model win; adParameters is used only when the model has
        // none.
        this(context, callback, model.getPickedMediaFileURL(),
                model.getAdParameterms() != null ? model.getAdParameterms() : adParameters);
    }

    protected VPAIDView(Context context, VPAIDCallback callback, String creativeUrl, String adParameters) {
        super(context);
        this.callback = callback;
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "vpaid");
        // JSONObject.quote makes the parameters a valid JavaScript string literal; a null
        // adParameters becomes the text "null".
        String page = "<html><body style=\"margin:0\"><div id=\"slot\"></div>"
                + "<script src=\"" + creativeUrl + "\"></script><script>"
                + "var ad = getVPAIDAd();"
                + "ad.subscribe(function() { vpaid.ready(); }, 'AdLoaded');"
                + "ad.subscribe(function() { vpaid.complete(); }, 'AdVideoComplete');"
                + "ad.subscribe(function(m) { vpaid.error(String(m)); }, 'AdError');"
                + "ad.initAd(window.innerWidth, window.innerHeight, 'fullscreen', -1, {AdParameters: "
                + JSONObject.quote(String.valueOf(adParameters)) + "}, {slot: document.getElementById('slot')});"
                + "</script></body></html>";
        // The creative URL is the base URL, so relative paths in the creative resolve against it.
        loadDataWithBaseURL(creativeUrl, page, "text/html", "UTF-8", null);
    }

    public boolean isReady() {
        return ready;
    }

    /** Plays the creative in {@code activity}, which finishes when it completes. */
    public void start(Activity activity) {
        host = activity;
        loadUrl("javascript:ad.startAd()");
    }

    @JavascriptInterface
    public void ready() {
        // JavascriptInterface methods run on a WebView background thread, so state changes and
        // callbacks are posted to the main thread.
        main.post(() -> {
            ready = true;
            callback.onReady();
        });
    }

    @JavascriptInterface
    public void complete() {
        main.post(() -> {
            callback.onComplete();
            if (host != null) {
                host.finish();
            }
        });
    }

    @JavascriptInterface
    public void error(String error) {
        main.post(() -> callback.onError(error));
    }
}
