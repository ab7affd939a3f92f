/*
 * Reads an array of items from a JSON object into a list of `Stat`. Each item needs a non-empty
 * kind and value, or it is skipped. Items of one particular kind become `StatWithValue` and may
 * carry a primary or a secondary numeric value. Read errors are reported by `SectionJsonReader`
 * through the shared context.
 */
package com.my.target.core.parsers.banner;

import android.text.TextUtils;

import com.my.target.core.models.Stat;
import com.my.target.core.models.StatWithValue;
import com.my.target.core.parsers.ErrorReporter;

import decoder.StringDecoder;

import java.util.ArrayList;

public final class ItemListParser {

    static ArrayList<Stat> parseItems(org.json.JSONObject jsonObject, ErrorReporter.ParseContext context) {
        // Overwrites the caller's prefix on the shared context and does not restore it.
        context.prefix = StringDecoder.decode("");

        final ArrayList<Stat> items = new ArrayList<Stat>();

        final org.json.JSONArray jsonArray = SectionJsonReader.getJsonArray(jsonObject, StringDecoder.decode(""), context);
        // When the array is absent, an empty list is returned.
        if (jsonArray != null) {
            final int length = jsonArray.length();
            org.json.JSONObject item;
            String itemKind;
            String itemValue;
            for (int i = 0; i < length; i++) {
                item = SectionJsonReader.getJsonObjectAt(i, jsonArray, StringDecoder.decode(""), context);

                itemKind = SectionJsonReader.getString(item, StringDecoder.decode(""), context, StringDecoder.decode(""), true);
                itemValue = SectionJsonReader.getString(item, StringDecoder.decode(""), context, StringDecoder.decode(""), true);

                if (TextUtils.isEmpty(itemKind) || TextUtils.isEmpty(itemValue)) {
                    continue;
                }

                if (StringDecoder.decode("").equals(itemKind)) {
                    StatWithValue stat = new StatWithValue(itemKind, itemValue);
                    // The primary value wins; the secondary key is checked only when the primary
                    // key is absent, and with neither key the stat is added without a value.
                    if (item.has(StringDecoder.decode(""))) {
                        final float value = (float) SectionJsonReader.getDouble(item, StringDecoder.decode(""), context, -1, true);
                        // -1 is the default `getDouble` returns, so a stored value of -1 also
                        // drops the whole item rather than adding it without a value.
                        if ( value == -1 )
                            continue;
                        stat.setPrimaryValue(value);
                    } else if (item.has(StringDecoder.decode(""))) {
                        final float value = (float) SectionJsonReader.getDouble(item, StringDecoder.decode(""), context, -1, true);
                        if ( value == -1 )
                            continue;
                        stat.setSecondaryValue(value);
                    }
                    items.add(stat);
                }
                else
                    items.add(new Stat(itemKind, itemValue));
            }
        }

        return items;
    }
}
