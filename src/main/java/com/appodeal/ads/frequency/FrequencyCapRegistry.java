/*
 * Holds the frequency caps built from the latest configuration, keyed by name in sorted order. It
 * hands out a lazily created default cap with an empty config whenever a requested name isn't
 * present.
 */
package com.appodeal.ads.frequency;

import decoder.StringDecoder;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class FrequencyCapRegistry {
    static final Map<String, FrequencyCap> caps = new TreeMap<>();
    private static FrequencyCap defaultCap;

    public static FrequencyCap getDefault() {
        return getByKey(StringDecoder.decode(""));
    }

    /**
     * An unknown name gets the shared default cap rather than null.
     */
    public static FrequencyCap getByKey(String key) {
       if(caps.containsKey(key)){
           return caps.get(key);
       }
       ensureDefault();
       return defaultCap;
    }

    /** Puts the caps of the configuration ({@code name -> settings}) in place of those held. */
    public static void setCaps(JSONObject settings) {
        caps.clear();
        for (java.util.Iterator<String> names = settings.keys(); names.hasNext(); ) {
            String name = names.next();
            // Every cap gets type -1. The previous instances, with their in-memory show times, are
            // discarded.
            caps.put(name, new FrequencyCap(-1, name, settings.optJSONObject(name)));
        }
    }

    /**
     * Creates the default only once; later calls reuse the same instance.
     */
    private static void ensureDefault() {
        if (defaultCap == null) {
            defaultCap = new FrequencyCap(-1, StringDecoder.decode(""), new JSONObject());
            caps.put(StringDecoder.decode(""), defaultCap);
        }
    }


}
