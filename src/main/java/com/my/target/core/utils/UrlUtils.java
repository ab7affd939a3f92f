/*
 * String prefix checks that ClickHandler uses to decide how to open a click URL.
 */
package com.my.target.core.utils;

import strings.StringDecoder;

public final class UrlUtils {
    private static final String[] prefixes = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

    /**
     * Returns true at the first of the six decoded prefixes that the link starts with; a null link
     * throws.
     */
    public static boolean startsWithAnyPrefix(String link) {
        boolean result = false;
        for (String prefix : prefixes) {
            if (link.startsWith(prefix)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isIntentUrl(String url) {
        return url.startsWith(StringDecoder.decode(""));
    }
}
