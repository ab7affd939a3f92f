/*
 * Orders version strings for the version rules in targeting. The text is split by one separator
 * and each part again by a second, giving one flat token list. compareTo walks two lists in step.
 * Tokens matching a pattern compare as integers and rank above tokens that do not; other tokens
 * compare as strings. When one list runs out first, it ranks lower.
 */
package com.appodeal.ads.frequency;

import decoder.StringDecoder;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class Version implements Comparable {
    /**
     * A null version gives an empty list, which compares equal to any other empty list.
     */
    private final List<String> tokens;

    public Version(String version) {
        this.tokens = splitVersion(version);
    }

    private static List<String> splitVersion(String version) {
        if (version == null) {
            return new LinkedList<>();
        }
        List<String> tokensList = new LinkedList<>();
        String[] parts = version.split(StringDecoder.decode(""));
        for (String part : parts) {
            Collections.addAll(tokensList, part.split(StringDecoder.decode("")));
        }
        return tokensList;
    }

    @Override
    public int compareTo(Object o) {
        // Casts its argument to Version, so any other type throws ClassCastException. For example,
        // tokens ["1","2"] against ["1","2","0"] are equal for two steps; then only the second
        // list has a token, so the result is -1.
        Iterator<String> i1 = tokens.iterator();
        Iterator<String> i2 = ((Version) o).tokens.iterator();

        while (true) {
            String token1 = null;
            String token2 = null;

            if (i2.hasNext()) {
                token2 = i2.next();
            }

            if (i1.hasNext()) {
                token1 = i1.next();
            }

            if (token1 != null && token2 != null) {
                if (token1.matches(StringDecoder.decode(""))) {
                    if (token2.matches(StringDecoder.decode(""))) {
                        int result = Integer.valueOf(token1).compareTo(Integer.valueOf(token2));
                        if (result != 0) {
                            return result;
                        }
                        continue;
                    }
                    return 1;
                } else {
                    if (token2.matches(StringDecoder.decode(""))) {
                        return -1;
                    }
                    int result = token1.compareTo(token2);
                    if (result != 0) {
                        return result;
                    }
                    continue;
                }
            }
            if (token1 == null && token2 != null) {
                return -1;
            } else if (token1 != null && token2 == null) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
