/*
 * Parses an ad server response into an `AdResponse`. The text is trimmed, and null or empty
 * responses are traced and dropped. A response that starts with a certain marker first has its
 * leading part rearranged. Text that `AdXmlParser.startsWithTag` accepts goes to `AdXmlParser`;
 * anything else is parsed as JSON, checked for major version 2 and passed to `SectionsParser` with
 * the section filter and the installed non-system packages. Banners are cached afterwards when
 * settings enable caching, and any parse failure is traced and sent daily along with the full
 * response text.
 */
package com.my.target.core.parsers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.my.target.Tracer;
import com.my.target.core.Settings;
import com.my.target.core.async.UrlTracker;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.AdResponse;
import com.my.target.core.parsers.banner.SectionsParser;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    /**
     * Private so the class is used only through its static methods.
     */
    private ResponseParser() {
    }

    public static void parseResponse(String data, final AdResponse response, final Settings settings,
                                     AdConfig config, Context context) {
        // Null-safe trim; a null input stays null and is rejected just below.
        String text = (data != null) ? data.trim() : data;
        if ((text == null) || text.equals(StringDecoder.decode(""))) {
            Tracer.d(StringDecoder.decode(""));
            return;
        }

        // rearranges the leading part of the response before it is parsed
        if ((text.indexOf(StringDecoder.decode("")) == 0)) {
            int start = text.indexOf(StringDecoder.decode(""));
            if (start >= 0) {
                // The match position is advanced by a fixed 12 characters. `next`, `end` and `fin`
                // are each searched from the previous offset, so the four offsets never decrease;
                // if any search fails the text is left unchanged.
                start += 12;
                int next = text.indexOf(StringDecoder.decode(""), start);
                if (next >= start) {
                    int end = text.indexOf(StringDecoder.decode(""), next);
                    // Requiring `end >= next + 1` keeps `substring(next + 1, end)` valid.
                    if (end >= next + 1) {
                        final int fin = text.indexOf(StringDecoder.decode(""), end);
                        if (fin >= end) {
                            String stripped = (text.substring(0, start) + StringDecoder.decode("") + text.substring(fin))
                                    .replace(StringDecoder.decode(""), StringDecoder.decode(""));
                            text = StringDecoder.decode("") + stripped + StringDecoder.decode("") + text.substring(next + 1, end);
                        }
                    }
                }
            }
        }

        if (AdXmlParser.startsWithTag(text)) {
            Tracer.d(StringDecoder.decode(""));
            Tracer.d(StringDecoder.decode(""));

            // Gives `AdXmlParser` the tag, source and slot it needs for its own error reports.
            final ErrorReporter.ParseContext parseContext = new ErrorReporter.ParseContext(context);
            parseContext.tag = AdXmlParser.class.getSimpleName();
            parseContext.source = ResponseParser.class.getName();
            parseContext.slot = response.getSlotId();
            parseContext.prefix = StringDecoder.decode("");
            parseContext.suffix = StringDecoder.decode("");

            try {
                AdXmlParser.parse(text, response, config, parseContext);
            } catch (AdXmlParser.ParseException parseError) {
                String errorTag = parseError.getMessage();
                Tracer.d(StringDecoder.decode("") + errorTag);
                // Only the part of the message before the first separator is used as the report
                // tag.
                if (errorTag.contains(StringDecoder.decode(""))) {
                    errorTag = errorTag.substring(0, errorTag.indexOf(StringDecoder.decode("")));
                }
                // The daily report carries the whole response text so the failing payload can be
                // inspected.
                UrlTracker.sendDaily(errorTag + StringDecoder.decode("") + parseContext.prefix + StringDecoder.decode("") + parseContext.suffix, parseContext.source, StringDecoder.decode(""), text, parseContext.slot, parseContext.context);
            }
        } else {
            Tracer.d(StringDecoder.decode(""));

            try {
                // A JSON syntax error, or any exception thrown while parsing sections or caching,
                // lands in the catch below.
                final org.json.JSONObject json = new org.json.JSONObject(text);
                Tracer.d(StringDecoder.decode(""));

                if (checkVersion(json)) {
                    Tracer.d(StringDecoder.decode(""));
                    // The package list is rebuilt from the package manager on every parse.
                    SectionsParser.parseSections(json, response, settings.getSectionFilter(),
                            getNonSystemPackages(context), context, config);
                    // Caching runs only after all sections have been added to the response.
                    if (settings.isCacheEnabled()) {
                        response.cacheBanners();
                    }
                    Tracer.d(StringDecoder.decode(""));
                } else {
                    Tracer.d(StringDecoder.decode(""));
                }
            } catch (Exception e) {
                // The exception message is only traced; the tracked report uses a fixed tag.
                final String errorTag = StringDecoder.decode("") + e.getMessage();
                Tracer.d(errorTag);
                UrlTracker.sendDaily(StringDecoder.decode(""), ResponseParser.class.getName(), StringDecoder.decode(""), text, response.getSlotId(), context);
            }
        }
    }

    /**
     * Reads the version string and takes the part before the first separator. It returns true only
     * if that part parses in base 10 to 2: a separator at index 1 after "2" passes, while a
     * leading "10" fails. A missing key, a missing separator, a separator at index 0, or a
     * non-numeric prefix all leave `success` false.
     */
    private static boolean checkVersion(final JSONObject json) {
        boolean success = false;

        try {
            final String fullVersion = json.getString(StringDecoder.decode(""));
            Tracer.d(StringDecoder.decode("") + fullVersion);
            // здесь проверяется только мажорный релиз
            int i = fullVersion.indexOf(StringDecoder.decode(""));
            if (i > 0) {
                final String mainVersion = fullVersion.substring(0, i);
                try {
                    final int version = Integer.parseInt(mainVersion, 10);
                    if (version == 2) {
                        success = true;
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        } catch (JSONException ignored) {
        }
        return success;
    }

    private static ArrayList<String> getNonSystemPackages(Context context) {
        // `GET_META_DATA` is the flag passed to `getInstalledApplications`; only package names are
        // kept.
        final List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

        final ArrayList<String> result = new ArrayList<String>();
        for (ApplicationInfo appInfo : packages) {
            // An app counts as a system package when its `FLAG_SYSTEM` bit is set; those are
            // skipped.
            final boolean isSystemPackage = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (!isSystemPackage) {
                result.add(appInfo.packageName);
            }
        }

        return result;
    }
}
