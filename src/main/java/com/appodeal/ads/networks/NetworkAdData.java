package com.appodeal.ads.networks;

import android.content.Context;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/** An ad as an ad server answers it: its markup, size (dp; the screen's when not given) and tracking paths. */
public class NetworkAdData {
    public final String adMarkup;
    public final int width;
    public final int height;
    public final String baseUrl;
    public final String contentType;
    public final String rtbId;
    /** The token the server hands to be sent back with the next requests. */
    public final String token;

    NetworkAdData(Context context, String response) throws JSONException {
        // A reply that is not a JSON object throws JSONException, which NetworkRequest reports as
        // a failure.
        JSONObject json = new JSONObject(response);
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        // Absent text fields are null, not empty strings.
        adMarkup = json.optString("adMarkup", null);
        // The default is the screen in dp, e.g. 1080 px at density 3.0 gives 360; the cast
        // truncates.
        width = json.optInt("width", (int) (screen.widthPixels / screen.density));
        height = json.optInt("height", (int) (screen.heightPixels / screen.density));
        baseUrl = json.optString("baseUrl", null);
        contentType = json.optString("contentType", null);
        rtbId = json.optString("rtbId", null);
        token = json.optString("token", null);
    }
}
