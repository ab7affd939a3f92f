/*
 * buildReport assembles the report as JSON from its arguments, the config's SDK version and, once
 * init has run, the device map. encrypt and then encode turn the text into a header value made of
 * Base64 data, the time and the salt. The device map is static, so every report carries whatever
 * the last init stored.
 */
package com.my.target.core.utils;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the error reports the library posts: the report, its time, and its signed header.
 */
public final class DataUtils {
    private static Map<String, String> deviceData;

    public static boolean isInitialized() {
        return deviceData != null;
    }

    /** Keeps the device parameters that go with each report. */
    public static void init(Map<String, String> data) {
        // Copies the map, so later changes to the caller's map don't reach reports. A null map
        // makes the HashMap constructor throw.
        deviceData = new HashMap<>(data);
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    public static String buildReport(String slotId, String time, String type, int code, String error,
                                     Throwable throwable, String domain, String format, ReportConfig reportConfig) {
        JSONObject report = new JSONObject();
        try {
            // org.json drops a key that is put with a null value, so a report with no throwable
            // has no exception field.
            report.put("slot", slotId).put("time", time).put("type", type).put("code", code).put("error", error)
                    .put("exception", throwable == null ? null : throwable.toString()).put("domain", domain)
                    .put("format", format).put("sdk", reportConfig.getSdkVersion());
            if (deviceData != null) {
                report.put("device", new JSONObject(deviceData));
            }
        } catch (JSONException e) {
            // On a JSONException, the fields put so far are still returned.
            return report.toString();
        }
        return report.toString();
    }

    /** Mixes the data with the key and the time, so the header changes with each report. */
    public static byte[] encrypt(String data, long time, String key) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        // The mask is never empty, since the time adds at least one digit. With key "k" and time
        // 12 the mask is "k12", so byte 4 is XORed with mask[1], which is '1'.
        byte[] mask = (key + time).getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= mask[i % mask.length];
        }
        return bytes;
    }

    public static String encode(byte[] data, long time, String salt) {
        // NO_WRAP keeps the Base64 text on one line, so the header value has no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP) + ":" + time + ":" + salt;
    }
}
