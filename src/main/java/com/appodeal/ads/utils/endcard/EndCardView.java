package com.appodeal.ads.utils.endcard;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.appodeal.ads.Appodeal;

import org.json.JSONObject;

/**
 * The card left on screen under a video ad, seen when the video ends: the markup of its settings (key {@code ""})
 * in a {@link WebView}. A tap on the card closes it.
 */
public class EndCardView extends FrameLayout {
    private final JSONObject data;

    public EndCardView(Context context, JSONObject data) {
        super(context);
        this.data = data;
    }

    /** Builds the card; false when its settings hold no markup. */
    public boolean prepare(Context context) {
        // optString gives "" for a missing key, so missing markup and empty markup both make
        // prepare fail.
        String markup = data.optString("");
        if (markup.isEmpty()) {
            return false;
        }
        WebView web = new WebView(context);
        web.loadDataWithBaseURL(null, markup, "text/html", "UTF-8", null);
        // Touches on the web view are consumed here. Any touch closes the card, and the page
        // itself gets none.
        web.setOnTouchListener((v, event) -> {
            close();
            return true;
        });
        addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> close());
        return true;
    }

    /** Puts the card into the activity, where the video shows above it. */
    public void show(Context context) {
        // The card is added only once. When it is already added, or the context is not an
        // activity, only a log line is written.
        if (getParent() == null && context instanceof Activity) {
            ((Activity) context).addContentView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            Appodeal.log("end card needs an activity to show in");
        }
    }

    private void close() {
        // A second close finds no parent and does nothing.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
