/*
 * Robolectric tests for frequency caps, segment targeting and version ordering. setUp installs the
 * application context, which caps and targeting need for their preferences. It also overrides five
 * user values: an int, a double, a boolean, a comma-separated string and a Version. Pick wraps
 * rules in one segment with id 5 and returns 5 when Targeting matches it, or -1 otherwise.
 */
package com.appodeal.ads.frequency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.appodeal.ads.AdPricing;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.Appodeal;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The rules caps and segments rest on: cap limits and intervals, rule operators and value types, versions. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() {
        Appodeal.context = RuntimeEnvironment.getApplication();
        Targeting.setOverride("level", 5);
        Targeting.setOverride("score", 2.5);
        Targeting.setOverride("vip", true);
        Targeting.setOverride("tags", "sports,news");
        Targeting.setOverride("app", new Version("2.1"));
    }

    private static FrequencyCap cap(Object value) throws Exception {
        // A cap with id -1 named test, holding one setting; the tests pass 1, 0 and true.
        return new FrequencyCap(-1, "test", new JSONObject().put("", value));
    }

    @Test
    public void capLimitsIntervalsAndFloorsAcrossADayChange() throws Exception {
        SharedPreferences counters = Appodeal.context.getSharedPreferences("", 0);
        // A key one day before today's, in yyyy-MM-dd form: today's key is parsed back to a date,
        // 24 hours are subtracted, and the result is formatted.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(AdUtils.parseDate(AdUtils.getDateKey()).getTime() - 24 * 3600 * 1000L);
        // A stale entry is seeded so that the cleanup done by onShown becomes visible.
        counters.edit().putString(yesterday, "{}").apply();

        FrequencyCap cap = cap(1);
        // With value 1, a price of 0.5 is refused and a price of 1 allowed; cap(0) at the end
        // allows even price 0.
        assertFalse(cap.canShow(1, new AdPricing(0.5)));
        assertTrue(cap.canShow(1, new AdPricing(1)));
        cap.onShown(1);
        // The counters go under today's key; yesterday's are dropped.
        assertTrue(counters.contains(AdUtils.getDateKey()));
        assertFalse(counters.contains(yesterday));
        // Within the interval (1 s) the counted types are refused; banners and natives have no interval.
        assertFalse(cap.canShow(2, null));
        assertTrue(cap.canShow(4, new AdPricing(1)));
        // 1100 ms passes the 1 s interval with margin.
        Thread.sleep(1100);
        assertTrue(cap.canShow(1, null));

        // A boolean setting refuses type 256 even with no shows counted.
        assertFalse(cap(true).canShow(256, null));
        assertTrue(cap(0).canShow(1, new AdPricing(0)));
    }

    private static JSONObject rule(String key, String operator, Object value) throws Exception {
        return new JSONObject().put("key", key).put("operator", operator).put("value", value);
    }

    /** The id of the segment the rules pick (-1 for none). */
    private static long pick(String match, JSONObject... rules) throws Exception {
        // The rules keep the order given, and the segment carries id 5 and the match mode.
        JSONArray list = new JSONArray();
        for (JSONObject rule : rules) {
            list.put(rule);
        }
        Segment segment = new Targeting(Appodeal.context, new JSONObject()).findMatchingSegment(new JSONArray()
                .put(new JSONObject().put("id", 5).put("match", match).put("rules", list)));
        return segment == null ? -1 : segment.getId();
    }

    @Test
    public void ruleOperatorsCompareTheirValueWithTheUsers() throws Exception {
        // Level is 5, so EQUAL 5 and NOT_EQUAL 4 both hold and "all" matches; NOT_EQUAL 5 breaks
        // it on the next line.
        assertEquals(5, pick("all", rule("level", "EQUAL", 5), rule("level", "NOT_EQUAL", 4)));
        assertEquals(-1, pick("all", rule("level", "EQUAL", 5), rule("level", "NOT_EQUAL", 5)));
        assertEquals(5, pick("any", rule("level", "EQUAL", 6), rule("level", "NOT_EQUAL", 6)));
        // A key with no user value matches nothing, so "any" fails when the other rule fails too.
        assertEquals(-1, pick("any", rule("level", "EQUAL", 6), rule("missing", "EQUAL", 6)));
        // The operator reads "value OP user's value".
        assertEquals(5, pick("all", rule("level", "GREATER", 9), rule("level", "LESS", 3),
                rule("level", "EQUAL_OR_LESS", 5), rule("level", "EQUAL_OR_GREATER", 6)));
        // None holds for level 5: 5 > 5, 5 < 5, 6 <= 5 and 4 >= 5 are all false.
        assertEquals(-1, pick("any", rule("level", "GREATER", 5), rule("level", "LESS", 5),
                rule("level", "EQUAL_OR_LESS", 6), rule("level", "EQUAL_OR_GREATER", 4)));
        // 5 is in [1,5], and 1.5 is less than the score 2.5.
        assertEquals(5, pick("all", rule("level", "CONTAINS", new JSONArray("[1,5]")), rule("score", "LESS", 1.5)));
        assertEquals(-1, pick("any", rule("level", "CONTAINS", new JSONArray("[1,2]")), rule("score", "GREATER", 1.5)));
    }

    @Test
    public void ruleValuesTakeTheTypeOfTheUsersValue() throws Exception {
        // The string "5" is read as the int 5 and "true" as the boolean. The comma-separated tags
        // match both CONTAINS with news in the list and EQUAL news.
        assertEquals(5, pick("all", rule("level", "EQUAL", "5"), rule("vip", "EQUAL", "true"),
                rule("tags", "CONTAINS", new JSONArray("[\"music\",\"news\"]")), rule("tags", "EQUAL", "news")));
        // "five" is no number, vip is true, music is not a tag, and CONTAINS on the boolean gives
        // no match, so nothing holds.
        assertEquals(-1, pick("any", rule("level", "EQUAL", "five"), rule("vip", "EQUAL", false),
                rule("tags", "CONTAINS", new JSONArray("[\"music\"]")), rule("vip", "CONTAINS", new JSONArray("[true]"))));
    }

    @Test
    public void versionsCompareTokenByToken() throws Exception {
        // The user has 2.1: EQUAL "2.1" holds, 2.0 is less than 2.1, and 2.1.1 is greater.
        assertEquals(5, pick("all", rule("app", "EQUAL", "2.1"), rule("app", "LESS", "2.0"), rule("app", "GREATER", "2.1.1")));
        // "2" is not equal to 2.1, and 2.0 is not greater than it.
        assertEquals(-1, pick("any", rule("app", "EQUAL", "2"), rule("app", "GREATER", "2.0")));
        // An extra token makes a version larger, letter tokens still order, and two null versions
        // compare equal.
        assertTrue(new Version("2.1.3").compareTo(new Version("2.1")) > 0);
        assertTrue(new Version("a").compareTo(new Version("b")) < 0);
        assertEquals(0, new Version(null).compareTo(new Version(null)));
    }
}
