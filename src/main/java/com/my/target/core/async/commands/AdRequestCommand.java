/*
 * Builds an ad request URL from collected device data, settings and custom parameters, fetches it
 * over HTTP with up to three tries and parses the body into an AdResponse. doWork runs on the
 * executor thread from AbstractCommand and leaves result set for the listener when the fetch
 * succeeds. HttpFetch resets its fields on every request, so subclasses can reuse one instance for
 * many calls in a row, but only the outcome of the last call can be read.
 */
package com.my.target.core.async.commands;

import android.content.Context;

import com.my.target.Tracer;
import com.my.target.core.Settings;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.AdResponse;
import com.my.target.core.parsers.ResponseParser;
import com.my.target.core.providers.DataProvider;
import com.my.target.core.utils.DataUtils;

import strings.StringDecoder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Class for sending request to ad server
 */
public class AdRequestCommand extends AbstractCommand<AdResponse> {

    protected AdConfig config;
    protected Settings settings;

    public AdRequestCommand(AdConfig adConfig, Settings settings, Context context) {
        super(context);
        this.config = adConfig;
        this.settings = settings;
    }

    /**
     * Method from Abstract command, in this case call method to load results
     */
    @Override
    protected void doWork() {
        String url = buildUrl();
        HttpFetch fetch = new HttpFetch();
        // At most three tries, and the loop stops at the first success; a failed first try
        // followed by a successful second one makes two requests.
        for (int i = 0; i < 3; i++) {
            fetch.request(url);
            if (fetch.success) break;
        }
        if (fetch.success) {
            // A 204 also counts as success, in which case body is still null when it reaches the
            // parser.
            result = new AdResponse(settings.getCachePeriod());
            result.setUrl(url);
            ResponseParser.parseResponse(fetch.body, result, settings, config, context);
        } else {
            errorMessage = fetch.error;
        }
    }

    /**
     * Builds url with parameters to sending to remote service
     */
    private String buildUrl() {
        // Any failure during data collection, Errors included, is logged, and the request still
        // goes out with whatever parameters are available.
        try {
            DataProvider.getInstance().getLocationProvider().setLocationEnabled(settings.isTrackingLocationEnabled());
            DataProvider.getInstance().getLocationProvider().setNetworkEnabled(settings.isTrackingEnvironmentEnabled());
            DataProvider.getInstance().collect(context);
            if (!DataUtils.isInitialized()) {
                // DataUtils is set up once from the device map and skipped on later requests.
                DataUtils.init(DataProvider.getInstance().getDeviceProvider().getMap());
            }
        } catch (Throwable throwable) {
            Tracer.d(new StringBuilder().append(StringDecoder.decode("")).append(throwable).toString());
        }

        // Custom params are put after the provider data, so a key present in both takes the custom
        // value, and the two keys put below override either one if the names match.
        Map<String, String> params = new HashMap<>();
        DataProvider.getInstance().putDataTo(params);
        if (settings.getCustomParams() != null) {
            settings.getCustomParams().putDataTo(params);
        }

        params.put(StringDecoder.decode(""), settings.getFormat());

        params.put(StringDecoder.decode(""), StringDecoder.decode(""));

        if (settings.shouldSendLoadedIds()) {
            putIdsInto(params);
        }

        String url = config.getUrl();
        boolean first = true;
        // Parameters appear in HashMap iteration order, which is unspecified, and entries with a
        // null value are left out of the URL.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            if (value != null) {
                String key = entry.getKey();
                try {
                    // If the decoded charset name is not supported, the exception is logged and
                    // the raw value is appended unencoded.
                    value = URLEncoder.encode(value, StringDecoder.decode(""));
                } catch (UnsupportedEncodingException throwable) {
                    Tracer.d(throwable.getMessage());
                }
                // The first parameter gets a different separator from the rest, and the first flag
                // tracks which one applies.
                if (first) {
                    url += StringDecoder.decode("") + key + StringDecoder.decode("") + value;
                    first = false;
                } else {
                    url += StringDecoder.decode("") + key + StringDecoder.decode("") + value;
                }
            }
        }

        return url;
    }

    /**
     * Puts the ids of already loaded ads into the request params as one joined value
     */
    private static void putIdsInto(Map<String, String> params) {
        // Ids come from the shared AdResponse cache; a null or empty set adds no parameter.
        final Set<String> ids = AdResponse.getCache().getIds();
        if ((ids != null) && (ids.size() > 0)) {
            String idsStr = StringDecoder.decode("");
            for (String id : ids) {
                idsStr = idsStr + id + StringDecoder.decode("");
            }
            // Drops the last character of the joined string, which removes the separator appended
            // after the final id when that separator is one character long.
            idsStr = idsStr.substring(0, idsStr.length() - 1);
            params.put(StringDecoder.decode(""), idsStr);
            Tracer.d(new StringBuilder().append(StringDecoder.decode("")).append(idsStr).toString());
        }
    }

    /**
     * HttpFetch for fetching data from server
     */
    static final class HttpFetch {
        boolean success;
        int responseCode;
        String body;
        String error;

        final void request(String urlString) {
            // Resetting on each call means a reused instance never keeps a body or code from an
            // earlier request; success starts true and is cleared only by a bad status or an
            // exception.
            success = true;
            responseCode = -1;
            body = null;
            error = null;

            HttpURLConnection conn = null;
            try {
                Tracer.d(new StringBuilder().append(StringDecoder.decode("")).append(urlString).toString());
                URL url = new URL(urlString);
                conn = (HttpURLConnection) url.openConnection();
                // 10000 ms (10 seconds) applies separately to connecting and to each read.
                int timeout = 10000;
                conn.setReadTimeout(timeout);
                conn.setConnectTimeout(timeout);
                conn.setInstanceFollowRedirects(true);
                conn.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
                conn.connect();

                responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // readLine strips line terminators and the lines are joined with nothing
                    // between them, so a multi-line body comes back as a single line.
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        builder.append(line);
                    }
                    br.close();
                    body = builder.toString();
                } else if (responseCode != HttpURLConnection.HTTP_NO_CONTENT) {
                    success = false;
                    Tracer.d(new StringBuilder().append(StringDecoder.decode("")).append(responseCode).toString());
                }
            } catch (Throwable throwable) {
                // Catching Throwable covers malformed URLs, timeouts and IO errors; each one only
                // marks the try as failed, so the caller can retry.
                success = false;
                String msg = throwable.getMessage();
                Tracer.d(new StringBuilder().append(StringDecoder.decode("")).append(msg).toString());
            } finally {
                // Disconnect runs on every path, including after an exception.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

    }

}
