/*
 * Fires tracking requests for stats and plain URLs and sends error reports, all through commands
 * from CommandFactory that are started here and not waited on. Every tracking entry point passes
 * through sendUrl, which percent-decodes the URL, skips anything that is not an http or https URL,
 * logs it and starts a fetch command. sendDaily keeps one static timestamp, so the extended error
 * report with the server response goes out at most once per 24 hours and the short report is sent
 * otherwise.
 */
package com.my.target.core.async;

import android.content.Context;
import android.webkit.URLUtil;

import com.my.target.Tracer;
import com.my.target.core.factories.CommandFactory;
import com.my.target.core.models.Stat;
import com.my.target.core.models.StatWithValue;

import strings.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * Utility class for sending stats and urls
 */
public final class UrlTracker {
    /**
     * Earliest time, in epoch milliseconds, for the next extended report; it starts at 0, so the
     * first sendDaily call in a process always sends the extended one.
     */
    private static long nextAllowedTime;

    /**
     * Sends url signal to specified url
     */
    private static void sendUrl(String url, String name, float trackValue, Context context) {
        // If decoding throws, the assignment never happens and the URL goes on in its original
        // form.
        try {
            url = URLDecoder.decode(url, StringDecoder.decode(""));
        } catch (UnsupportedEncodingException | IllegalArgumentException throwable) {
            Tracer.d(throwable.toString());
        }
        // URLUtil.isNetworkUrl accepts only http and https, so a null URL or any other scheme is
        // logged and no request is made.
        if (url == null || !URLUtil.isNetworkUrl(url)) {
            Tracer.d(new StringBuilder().append(StringDecoder.decode("")).append(url).toString());
            return;
        }

        String valueStr;
        // -1 means no value; the plain-URL and by-type callers pass it directly, and a
        // StatWithValue whose value is -1 is logged the same way.
        if (trackValue == -1) {
            valueStr = StringDecoder.decode("");
        } else {
            valueStr = new StringBuilder().append(StringDecoder.decode("")).append(trackValue).toString();
        }

        Tracer.d(new StringBuilder().append(StringDecoder.decode("")).append(name).append(valueStr).append(StringDecoder.decode("")).append(url).toString());
        // No listener is set and no result is read, so the outcome of the request is not reported
        // back to the caller.
        CommandFactory.createFetchCommand(url, context).start();
    }

    /**
     * Send url event signal to Url from stat
     */
    public static void track(Stat stat, Context context) {
        if (stat instanceof StatWithValue) {
            sendUrl(stat.getUrl(), stat.getType(), ((StatWithValue) stat).getValue(), context);
        } else {
            sendUrl(stat.getUrl(), stat.getType(), -1, context);
        }
    }

    /**
     * Send a signal to a URL
     */
    public static void track(String url, Context context) {
        sendUrl(url, null, -1, context);
    }

    /**
     * Track list of stats with specific type
     */
    public static void trackByType(List<Stat> stats, String type, Context context) {
        for (Stat stat : stats) {
            // Only stats whose type equals the given one are sent, and each goes without a value,
            // even a StatWithValue.
            if (stat.getType().equals(type)) {
                sendUrl(stat.getUrl(), stat.getType(), -1, context);
            }
        }
    }

    /**
     * Track all urls from list of urls
     */
    public static void trackAll(List<String> urls, Context context) {
        for (String url : urls) {
            sendUrl(url, null, -1, context);
        }
    }

    /**
     * Sends a stat request with code 40; the extended request with the response
     * goes out at most once a day
     */
    public static void sendDaily(String message, String source, String deviceInfo, String response, String slotId, Context context) {
        Tracer.d(StringDecoder.decode(""));
        // Strict less-than: after an extended report, any call within the next 86400000 ms (24
        // hours) takes the plain error command below.
        if (nextAllowedTime < System.currentTimeMillis()) {
            String suffix = StringDecoder.decode("");
            // The suffix is added only on this extended path; the plain report gets message and
            // deviceInfo unchanged.
            message += suffix;
            deviceInfo += suffix;
            CommandFactory.createErrorReportCommand(message, source, 40, deviceInfo, null, response, slotId, context).start();
            nextAllowedTime = System.currentTimeMillis() + 86400000;
        } else {
            CommandFactory.createErrorCommand(message, source, 40, deviceInfo, null, slotId, context).start();
        }
    }

    public static void sendWithCode(String message, String source, int code, String deviceInfo, String packageNames, Context context) {
        Tracer.d(new StringBuilder().append(StringDecoder.decode("")).append(code).toString());
        CommandFactory.createErrorCommand(message, source, code, deviceInfo, null, packageNames, context).start();
    }
}
