/*
 * Sends one batch of stored events to a fixed URL and updates the store from the response. run
 * reads at most a batch from EventStore, parses each entry into a JSONArray, writes the array as
 * the request body, and on HTTP 200 removes exactly those entries. On HTTP 503 a response header
 * value is handed to setExpiry; any other status leaves the store untouched, so the same batch is
 * read again on the next run. Every failure is logged rather than thrown.
 */
package com.appodeal.ads.utils.events;

import android.util.Log;

import decoder.StringDecoder;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventUploader implements Runnable {
    private final EventStore cache;

    public EventUploader(EventStore cache) {
        this.cache = cache;
    }

    URL getUploadUrl() throws MalformedURLException {
        return new URL(StringDecoder.decode(""));
    }

    @Override
    public void run() {
        HttpURLConnection urlConnection = null;
        DataOutputStream osw;
        try {
            List<String> lines = cache.getEvents(false);
            final JSONArray localEvents = new JSONArray();
            for (String event : lines) {
                // A malformed entry throws here, ending the run before any connection is opened
                // and leaving that entry stored.
                localEvents.put(new JSONObject(event));
            }
            urlConnection = (HttpURLConnection) getUploadUrl().openConnection();
            // Connect and read each time out after 10 seconds.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestProperty(
                    StringDecoder.decode("")
                    , StringDecoder.decode("")
            );
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod(StringDecoder.decode(""));
            osw = new DataOutputStream(urlConnection.getOutputStream());
            osw.write(localEvents.toString().getBytes(Charset.forName(StringDecoder.decode(""))));
            osw.flush();
            osw.close();
            // Reading the response code waits for the server's reply after the body has been sent.
            switch (urlConnection.getResponseCode()) {
                case HttpURLConnection.HTTP_OK:
                    // Removes the strings read at the start, not the store's current front, so
                    // events added meanwhile are kept.
                    cache.removeEvents(lines);
                    break;
                case HttpURLConnection.HTTP_UNAVAILABLE:
                    String retryAfter = urlConnection.getHeaderField(StringDecoder.decode(""));
                    if (retryAfter != null) {
                        // A header value setExpiry cannot parse throws NumberFormatException,
                        // which the catch below logs.
                        cache.setExpiry(retryAfter);
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decode(""), e.toString());
        } finally {
            // The connection is released whether the upload succeeded or failed.
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    Log.e(StringDecoder.decode(""), e.toString());
                }
            }
        }
    }
}
