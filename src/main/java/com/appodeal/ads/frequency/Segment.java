package com.appodeal.ads.frequency;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A user segment of the configuration: {@code {"id": 1, "match": "all"|"any", "rules": [...], "caps": {...}}}.
 * When it is the user's segment its frequency caps (same form as the configuration's) take effect.
 */
public class Segment {

    public enum MatchType { ALL, ANY }

    private final long id;
    public final MatchType matchType;
    public final Rule[] rules;
    private final JSONObject caps;

    public Segment(JSONObject json) {
        // id is -1 when absent.
        id = json.optLong("id", -1);
        // match defaults to all; an unknown word makes valueOf throw.
        matchType = MatchType.valueOf(json.optString("match", "all").toUpperCase());
        JSONArray list = json.optJSONArray("rules");
        // Without a rules list the array is empty, never null.
        rules = new Rule[list == null ? 0 : list.length()];
        for (int i = 0; i < rules.length; i++) {
            rules[i] = new Rule(list.optJSONObject(i));
        }
        caps = json.optJSONObject("caps");
    }

    public long getId() {
        return id;
    }

    /** Puts the segment's frequency caps in place of the configuration's. */
    public void apply() {
        // A segment without caps changes nothing, and the configuration's caps stay in force.
        if (caps != null) {
            FrequencyCapRegistry.setCaps(caps);
        }
    }
}
