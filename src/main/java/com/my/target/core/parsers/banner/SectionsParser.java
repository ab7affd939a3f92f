/*
 * Walks the top-level keys of the response JSON, builds an `AdSection` for each recognised key and
 * adds it to the response. A token key is taken out first, and the JSON object is handed to the
 * response. The loop then removes keys that the section filter rejects or that fail to parse from
 * that same object. One `ParseContext` is shared by every section.
 */
package com.my.target.core.parsers.banner;

import android.content.Context;
import android.text.TextUtils;

import com.my.target.core.enums.SectionType;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.AdResponse;
import com.my.target.core.models.sections.AdSection;
import com.my.target.core.parsers.ErrorReporter.ParseContext;

import decoder.StringDecoder;

import java.util.ArrayList;

import org.json.JSONObject;

public class SectionsParser {

    public static void parseSections(JSONObject jsonObject, final AdResponse response,
                                     String sectionFilter, ArrayList<String> packages,
                                     Context context, AdConfig config) {
        // The token key is removed before `names()` is read, so it is never treated as a section.
        if (jsonObject.has(StringDecoder.decode(""))) {
            response.setToken(jsonObject.optString(StringDecoder.decode("")));
            jsonObject.remove(StringDecoder.decode(""));
        }

        // `setJson` is called before the loop, which still removes filtered and failed section
        // keys from this same `jsonObject`.
        response.setJson(jsonObject);

        // `JSONObject.names()` returns null for an empty object, which leaves the response with no
        // sections.
        final org.json.JSONArray keys = jsonObject.names();
        if (keys != null) {
            final int length = keys.length();

            final ParseContext parseContext = new ParseContext(context);
            parseContext.slot = response.getSlotId();
            parseContext.prefix = StringDecoder.decode("");
            parseContext.source = SectionsParser.class.getName();
            parseContext.suffix = StringDecoder.decode("");

            for (int i = 0; i < length; i++) {
                // Iterates a snapshot array of names, so removing keys from `jsonObject` inside
                // the loop does not disturb iteration.
                final String type = SectionJsonReader.getStringAt(i, keys, StringDecoder.decode(""), parseContext);
                if (TextUtils.isEmpty(type)) {
                    continue;
                }

                // Empty or unknown type keys are skipped but not removed from the JSON.
                final SectionType sectionType = SectionType.fromString(type);
                if (sectionType == null) {
                    continue;
                }

                // With no filter every known type is kept. With a filter, a type is kept only if
                // it equals the filter, matches one special filter/type pairing, or is one of two
                // always-kept types; all others are removed.
                if ((sectionFilter != null) && (!sectionFilter.equals(type)) && !(sectionFilter.equals(StringDecoder.decode("")) && StringDecoder.decode("").equals(type)) && !StringDecoder.decode("").equals(type) && !StringDecoder.decode("").equals(type))
                {
                    jsonObject.remove(type);
                    continue;
                }

                // A section that fails to parse comes back null and its key is removed.
                final AdSection section = SectionParser.parseSection(type, jsonObject, response, packages, parseContext, config);
                if (section == null) {
                    jsonObject.remove(type);
                    continue;
                }

                response.addSection(section);
            }
        }
    }

}
