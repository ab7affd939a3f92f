/*
 * Sends one ad request on whatever thread runs this task and puts the outcome on a shared queue.
 * The JSON payload is written as the request body to the URL taken from a RequestConfig; a
 * status-200 reply is read into one string and wrapped in a NativeAdBundle carrying this task's
 * tag and config. Failures go onto the same queue as RequestException objects, so the consumer has
 * to tell results from errors by their type.
 */
package com.appodeal.ads.nativead;

import strings.StringDecoder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.BlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestTask implements Runnable {

    /**
     * Shared with the consumer; it receives either a NativeAdBundle or a RequestException from
     * each run.
     */
    private BlockingQueue<Serializable> queue;
    private JSONObject payload;
    private RequestConfig config;
    private final String tag;

    public HttpRequestTask(BlockingQueue<Serializable> queue, JSONObject payload, RequestConfig config, String tag) {
        this.queue = queue;
        this.payload = payload;
        this.config = config;
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            NativeAdBundle response = this.sendRequest(config, payload);
            // A bundle finished after the running thread was interrupted is dropped, but errors
            // are queued whether or not the thread was interrupted.
            if (response != null && !Thread.currentThread().isInterrupted()) {
               // offer does not block: on a full bounded queue the item is lost without notice.
               queue.offer(response);
            }
        } catch (RequestException e) {
            // sendRequest turns every Exception into a RequestException, which is unchecked since
            // it is thrown without a throws clause, so this branch receives every failure other
            // than an Error.
            queue.offer(e);
        }
    }

    private NativeAdBundle sendRequest(RequestConfig requestConfig, JSONObject payload) {
        URL url;
        try {
            url = new URL(requestConfig.getUrl());
        } catch (MalformedURLException e) {
            throw new RequestException(StringDecoder.decode(""));
        }

        // readLine strips line terminators, so a body of "a\nb" is stored as "ab".
        String response = StringDecoder.decode("");
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            // Fixed 2000 ms for connecting and for reading; the timeout held in the config is not
            // used here.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            connection.setRequestMethod(StringDecoder.decode(""));
            connection.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.write(payload.toString().getBytes(Charset.forName(StringDecoder.decode(""))));
            wr.flush();
            wr.close();

            // Only 200 counts as success; any other code, including other 2xx codes, takes the
            // default branch.
            switch (connection.getResponseCode()) {
                case HttpURLConnection.HTTP_OK:
                    String line;
                    InputStream is = connection.getInputStream();
                    // Decodes with the platform default charset, whereas the request body uses an
                    // explicitly named charset.
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    while ((line = br.readLine()) != null) {
                        response += line;
                    }
                    try {
                        return new NativeAdBundle(response, tag, requestConfig);
                    } catch (JSONException e) {
                        throw new RequestException(StringDecoder.decode("") + e.getMessage());
                    }
                default:
                    throw new RequestException(StringDecoder.decode("") + connection.getResponseCode());
            }
        } catch (Exception e) {
            // Any exception from the connection, the streams or the branches above ends here and
            // is rethrown as a RequestException with a fixed message.
            throw new RequestException(StringDecoder.decode(""));
        }
    }
}
