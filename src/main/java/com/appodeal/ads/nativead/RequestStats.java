/*
 * Collects statistics for one request: the ad bundles received and the titles of configs whose ads
 * were shown, plus a placement, key, network, type, config, snapshot and report that callers set.
 * send() builds a single JSON payload from the key, the current time, the app's package name, the
 * snapshot and every recorded response, then delivers it from a background AsyncTask. toJson(),
 * getReport() and getConfig() give other JSON views of the same state. The sent flag appears in
 * getReport() and is set only through markSent(), which send() does not call.
 */
package com.appodeal.ads.nativead;

import android.content.Context;
import android.os.AsyncTask;

import com.appodeal.ads.Appodeal;

import strings.StringDecoder;

import java.io.DataOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestStats implements Serializable {

    private String placement;
    private String key;
    private String network;
    private String type;

    /**
     * Read by isComplete(); getConfig() hands out a stripped copy, while toJson() embeds this
     * object unchanged.
     */
    private JSONObject config;
    private JSONObject snapshot;
    private JSONObject report;

    private boolean flagged = false;
    private boolean sent = false;

    private List<NativeAdBundle> responses = new ArrayList<>();
    private JSONArray impressions = new JSONArray();

    /**
     * Writes into the object given to setReport(), so the caller's object sees the changes. The
     * impressions key is added only when at least one impression exists, and the sent flag is
     * added every time; repeated calls overwrite the same keys.
     */
    public JSONObject getReport() {
        try {
            if (impressions.length() > 0) {
                report.put(StringDecoder.decode(""), impressions);
            }
            report.put(StringDecoder.decode(""), sent);
        } catch (JSONException ignored) { }

        return report;
    }

    /**
     * Nothing is sent when no response has been recorded. The sent flag is neither checked nor set
     * here, so each call with responses sends again.
     */
    public void send(Context context) {
        try {
            if (responses.size() > 0) {
                JSONObject payload = new JSONObject();
                // org.json's put with a null value removes the key, so a null key or a missing
                // snapshot leaves that entry out of the payload.
                payload.put(StringDecoder.decode(""), key);
                payload.put(StringDecoder.decode(""), System.currentTimeMillis());
                payload.put(StringDecoder.decode(""), context.getPackageName());
                payload.put(StringDecoder.decode(""), snapshot);

                JSONArray ads = new JSONArray();
                // One entry per recorded response, in the order the responses were added,
                // including whether each bundle was shown.
                for (NativeAdBundle response : responses) {
                    JSONObject details = new JSONObject();
                    details.put(StringDecoder.decode(""), response.getConfig().getTitle());
                    details.put(StringDecoder.decode(""), response.getConfig().getSubtitle());
                    details.put(StringDecoder.decode(""), response.getJson());
                    details.put(StringDecoder.decode(""), response.isShown());
                    ads.put(details);
                }
                payload.put(StringDecoder.decode(""), ads);

                // The raw task casts its params to JSONObject[], so pass a typed array
                new ReportTask().execute(new JSONObject[]{payload});
            }
        } catch (JSONException e) {
            // If building the payload fails, the error is logged and no report task starts.
            Appodeal.logException(e);
        }
    }

    /**
     * A null ad or an ad without a config is ignored. Repeated titles are kept, one entry per
     * call.
     */
    public void addImpression(NativeAd ad) {
        if (ad != null && ad.getConfig() != null) {
            impressions.put(ad.getConfig().getTitle());
        }
    }

    public void addResponse(NativeAdBundle response) {
        responses.add(response);
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * Fields that are null are left out, because put with null removes the key. The raw config is
     * used here, not the stripped copy from getConfig().
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), config);
            json.put(StringDecoder.decode(""), impressions);
            json.put(StringDecoder.decode(""), report);
            json.put(StringDecoder.decode(""), network);
            json.put(StringDecoder.decode(""), type);
            json.put(StringDecoder.decode(""), placement);
        } catch (JSONException ignored) {}
        return json;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setReport(JSONObject report) {
        this.report = report;
    }

    /**
     * Copies the config through a string round trip so the removals below never touch the stored
     * object. A null or unparsable config yields an empty object.
     */
    public JSONObject getConfig() {
        JSONObject result = new JSONObject();
        if (config != null) {
            try {
                result = new JSONObject(config.toString());
            } catch (JSONException ignored) {
            }
        }

        if (result.has(StringDecoder.decode(""))) {
            result.remove(StringDecoder.decode(""));
        }
        if (result.has(StringDecoder.decode(""))) {
            result.remove(StringDecoder.decode(""));
        }
        if (result.has(StringDecoder.decode(""))) {
            result.remove(StringDecoder.decode(""));
        }
        return result;
    }

    public void setNetwork(String network) { this.network = network; }

    /**
     * Stores a deep copy, so later changes to the caller's object are not reflected. If the copy
     * fails, the error is logged and the previous snapshot stays.
     */
    public void setSnapshot(JSONObject snapshot) {
        try {
            this.snapshot = new JSONObject(snapshot.toString());
        } catch (JSONException e) {
            Appodeal.logException(e);
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * True only when a config is set and contains all three keys.
     */
    public boolean isComplete() {
        return config != null && config.has(StringDecoder.decode(""))
                && config.has(StringDecoder.decode(""))
                && config.has(StringDecoder.decode(""));
    }

    public String getType() { return type; }

    public boolean isFlagged() {
        return flagged;
    }

    public void markSent() {
        sent = true;
    }

    public boolean hasSnapshot() {
        return snapshot != null;
    }

    /**
     * An inner class, so each task keeps a reference to the RequestStats that started it.
     */
    private class ReportTask extends AsyncTask {
        @Override
        protected Void doInBackground(Object[] params) {
            return sendReport((JSONObject[]) params);
        }

        private Void sendReport(JSONObject... params) {
            HttpURLConnection connection = null;
            try {
                JSONObject payload = params[0];
                URL url = new URL(StringDecoder.decode(""));
                connection = (HttpURLConnection) url.openConnection();
                // Allows 20000 ms for connecting and for reading, ten times the limit used for ad
                // requests.
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
                connection.setDoOutput(true);
                connection.setRequestMethod(StringDecoder.decode(""));

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.write(payload.toString().getBytes(Charset.forName(StringDecoder.decode(""))));
                wr.flush();
                wr.close();

                // Only status 200 is logged; other codes are ignored. Exceptions are logged, and
                // the finally block disconnects whenever a connection was opened.
                switch (connection.getResponseCode()) {
                    case HttpURLConnection.HTTP_OK:
                        Appodeal.log(StringDecoder.decode(""));
                        break;
                }
            } catch (Exception e) {
                Appodeal.logException(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // The task's result is always null and is not read by send().
            return null;
        }
    }
}
