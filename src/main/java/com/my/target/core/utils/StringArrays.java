/*
 * Joins strings, placing a decoded separator between neighbours, so {"a","b"} becomes a,
 * separator, b.
 */
package com.my.target.core.utils;

import decoder.StringDecoder;

public final class StringArrays {
    public static String join(final String[] items) {
        // Join the items with a separator.
        String joinedStr = null;
        for (String str : items) {
            joinedStr = joinedStr == null ? str : joinedStr + StringDecoder.decode("") + str;
        }
        // An empty array leaves joinedStr null, so a decoded default is returned instead.
        return joinedStr == null ? StringDecoder.decode("") : joinedStr;
    }
}
