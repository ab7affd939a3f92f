/*
 * Picks a targeting segment by testing each segment's rules against values gathered about the
 * user, the device and the app. updateSegments stores the segment list. findMatchingSegment walks
 * that list in order and builds a Segment from each entry. matchSegment applies ALL or ANY logic
 * over matchRule, and resolveValue turns each rule key into an actual value read from user data,
 * preferences, the package manager, the location or the clock. The segment list, current segment,
 * overrides, cached location and last weekday and hour are static, so every instance shares them.
 * reload rebuilds an instance from the location cached by the public constructor, then applies and
 * records any newly matched segment and raises change flags.
 */
package com.appodeal.ads.frequency;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.Native;
import com.appodeal.ads.UserSettings;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.utils.SessionTracker;

import decoder.StringDecoder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Matches user data and app data against the rules of segments.
 * {@link Segment} represents a set of user settings with a list of rules.
 * This class allows you to manage that segments:
 *  - overriding fields of user data
 *  - selecting the current segment from the segments list
 */
public class Targeting {

    /**
     * Raw segment list from the last updateSegments call; while it is null, reload matches nothing
     * and reloadIfChanged does nothing.
     */
    private static JSONArray segmentsData;
    /**
     * The segment chosen last; getSegment puts one built from an empty JSON object here if none
     * was set.
     */
    private static Segment currentSegment;
    /**
     * Values set through setOverride, created on first use; resolveValue consults them only for
     * keys that match none of its earlier branches, so an override cannot replace those built-in
     * values.
     */
    private static Map<String, Object> overrides;
    /**
     * Location copied by the public constructor, so the static reload can build an instance
     * without a JSON source.
     */
    private static double cachedLatitude;
    private static double cachedLongitude;
    private static boolean cachedHasLocation;

    /**
     * Per-instance location inputs, returned unchanged to rules through the has-location, latitude
     * and longitude keys.
     */
    private final boolean hasLocation;
    private final Double latitude;
    private final Double longitude;
    private final Context context;
    /**
     * Nested object taken from global user data; when it is null or lacks a key, each profile
     * getter falls back to the user settings object.
     */
    private final JSONObject targetingData;
    /**
     * Weekday and hour seen the last time a rule read them; reloadIfChanged compares the clock
     * with these. The initial 0 and -1 lie outside what currentWeekday and currentHour return for
     * real Calendar values, so the first check always reloads. They change only when a rule reads
     * those keys, so if no rule does, every check reloads.
     */
    private static int lastWeekday = 0; private static int lastHour = -1;

    /**
     * Used by reload with the cached location; unlike the public constructor, it leaves the static
     * cache as it is.
     */
    Targeting(Context context, double latitude, double longitude, boolean hasLocation) {
        this.targetingData = UserSettings.userData != null
                ? UserSettings.userData.optJSONObject(StringDecoder.decode(""))
                : null;
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
        this.hasLocation = hasLocation;
    }

    /**
     * Constructor of current class
     * @param context to access application-wide resources
     * @param jsonObject with location data
     */
    public Targeting(Context context, JSONObject jsonObject) {
        this.targetingData = UserSettings.userData != null
                ? UserSettings.userData.optJSONObject(StringDecoder.decode(""))
                : null;
        this.context = context;
        // Missing coordinates default to 0.
        this.latitude = jsonObject.optDouble(StringDecoder.decode(""), 0);
        this.longitude = jsonObject.optDouble(StringDecoder.decode(""), 0);
        // Location counts as present only when the key exists and latitude is nonzero, so a
        // latitude of exactly 0 yields false even when the key is present.
        this.hasLocation = jsonObject.has(StringDecoder.decode("")) && latitude != 0;
        // Stored statically so later reloads reuse this location.
        cachedLatitude = latitude;
        cachedLongitude = longitude;
        cachedHasLocation = hasLocation;
    }

    /**
     * Method that returns current user segment or creates it.
     * @return current user's Segment
     */
    public static Segment getSegment() {
        // Never returns null: before any segment is set, one built from an empty JSON object is
        // cached and returned.
        if (currentSegment == null) {
            currentSegment = new Segment(new JSONObject());
        }
        return currentSegment;
    }

    // Returns the current value of the user or app property named by the key.
    private Object resolveValue(String key) {
        // Stays null for a null or unrecognised key and after any exception; matchRule treats null
        // as no match. Keys are compared in fixed order, and the first equal branch wins.
        Object value = null;
        try {
            if (key != null) {
                if (key.equals(StringDecoder.decode(""))) {
                    if (UserSettings.userData != null) {
                        value = UserSettings.userData.optString(StringDecoder.decode(""));
                    }
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    // Wraps the installed app's version name in a Version, so VERSION rules
                    // compare it token by token.
                    value = new Version(context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionName);
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    value = context.getSharedPreferences(StringDecoder.decode(""), 0)
                            .getString(StringDecoder.decode(""), null);
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    value = new Version(StringDecoder.decode(""));
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    // The OS release string, also wrapped as a Version.
                    value = new Version(Build.VERSION.RELEASE);
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    value = getInstalledPackages();
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    SharedPreferences sharedPreferences = context
                            .getSharedPreferences(StringDecoder.decode(""), 0);
                    // Narrowed to int so it can equal Integer rule values; a long would never pass
                    // the equals check in matchEquals.
                    value = (int) SessionTracker.getSessionCount(sharedPreferences);
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    value = getAverageSessionHours();
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    // Manufacturer and model are joined through a format string.
                    value = String.format(StringDecoder.decode(""), Build.MANUFACTURER, Build.MODEL);
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    value = getConnectionType();
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    value = getGender();
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    value = getAge();
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    value = getOccupation();
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    value = getRelation();
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    value = getInterests();
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    value = getHasLocation();
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    value = getLatitude();
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    value = getLongitude();
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    value = getSessionMinutes();
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    value = StringDecoder.decode("");
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    // The value depends on whether AdUtils.isTablet reports a tablet.
                    if (AdUtils.isTablet(context)) {
                        value = StringDecoder.decode("");
                    } else {
                        value = StringDecoder.decode("");
                    }
                }
                else if (overrides != null && overrides.containsKey(key)) {
                    value = overrides.get(key);
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    // Recorded so reloadIfChanged can tell when the day moves on.
                    lastWeekday = currentWeekday();
                    value = lastWeekday;
                }
                else if (key.equals(StringDecoder.decode(""))) {
                    lastHour = currentHour();
                    value = lastHour;
                }
            }
        } catch (Exception e) {
            // The exception is logged, and whatever value was set before it is returned, normally
            // null.
            Appodeal.logException(e);
        }
        return value;
    }

    /**
     * method allow to set segment and log its id
     * @param segment to set
     */
    public static void setSegment(Segment segment) {
        // Needs a non-null segment because getId is called. It neither applies the segment nor
        // raises change flags; reload does both.
        currentSegment = segment;
        Appodeal.log(String.format(
                StringDecoder.decode(""),
                segment.getId()
        ));
    }

    /**
     * method that allow to override a value of user data and reselect the segment
     * @param key string value to identify rule of segment
     * @param value object to use for that key
     */
    public static void setOverride(String key, Object value) {
        // A later call with the same key replaces the earlier value. Each call reselects at once
        // through reload.
        if (overrides == null) {
            overrides = new HashMap<>();
        }
        overrides.put(key, value);
        reload();
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private boolean matchRule(Rule rule, Object actualValue) {
        // A null actual value never matches. A rule of undetermined type takes its type from the
        // first actual value it meets and parses its value then. This changes the Rule object, so
        // later evaluations of the same instance keep that type. An operator without a case here
        // leaves false.
        boolean isMatched = false;
        if (actualValue != null) {
            if (rule.type == Rule.ValueType.UNDETERMINED) {
                rule.type = Rule.detectType(actualValue);
                rule.parseValue();
            }
            if (rule.type != Rule.ValueType.UNDETERMINED) {
                switch (rule.operator) {
                    case EQUAL:
                        isMatched = matchEquals(rule, actualValue);
                        break;
                    case NOT_EQUAL:
                        isMatched = !matchEquals(rule, actualValue);
                        break;
                    case LESS:
                        isMatched = isLess(rule, actualValue);
                        break;
                    case GREATER:
                        isMatched = isGreater(rule, actualValue);
                        break;
                    case EQUAL_OR_GREATER:
                        isMatched = matchEqualOrGreater(rule, actualValue);
                        break;
                    case EQUAL_OR_LESS:
                        isMatched = matchEqualOrLess(rule, actualValue);
                        break;
                    case CONTAINS:
                        isMatched = matchContains(rule, actualValue);
                }
            }
        }
        return isMatched;
    }

    private boolean matchAllRules(Rule[] rules) {
        // Stops at the first failing rule; an empty array gives true.
        boolean result = true;
        for (Rule rule : rules) {
            Object actualValue = resolveValue(rule.key);
            if (matchRule(rule, actualValue)) {
                result = true;
                continue;
            }
            result = false;
            break;
        }

        return result;
    }

    private boolean containsInteger(Integer[] values, Integer value) {
        // Compares with equals, so a null value gives false.
        boolean result = false;
        for (Integer i : values) {
            if (i.equals(value)) {
                result = true;
                break;
            }
        }
        return result;
    }

    private boolean containsAny(String[] lst, String value) {
        // A substring test: it is true when value contains any entry, for example "com.x.game"
        // against the entry "game". An empty array gives false.
        boolean result = false;
        for (String i : lst) {
            if (value.contains(i)) {
                result = true;
                break;
            }
        }
        return result;
    }

    static int currentHour() {
        // Hour of day, 0 to 23, in the default time zone.
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY);
    }

    private Integer parseGender(String gender) {
        // Three fixed words map to 0, 1 and 2, ignoring case. Other text is parsed as an integer:
        // "7" gives 7, and "x" gives null, which then matches no rule.
        Integer value = null;
        if (gender.equalsIgnoreCase(StringDecoder.decode(""))) {
            value = 0;
        } else if (gender.equalsIgnoreCase(StringDecoder.decode(""))) {
            value = 1;
        } else if (gender.equalsIgnoreCase(StringDecoder.decode(""))) {
            value = 2;
        } else {
            try {
                value = Integer.parseInt(gender);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    private boolean matchEqualOrLess(Rule rule, Object actualValue) {
        // isLess tests the rule value below the actual one, so with rule value 3 this matches
        // actual 3 or 5 and fails for 2.
        return matchEquals(rule, actualValue) || isLess(rule, actualValue);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    private boolean matchSegment(Segment segment) {
        // A match type other than ALL or ANY never matches.
        switch (segment.matchType) {
            case ALL:
                return matchAllRules(segment.rules);
            case ANY:
                return matchAnyRule(segment.rules);
            default:
                return false;
        }
    }

    private boolean matchAnyRule(Rule[] rules) {
        // Stops at the first matching rule; an empty array gives false.
        boolean result = false;
        for (Rule rule : rules) {
            Object actualValue = resolveValue(rule.key);
            if (matchRule(rule, actualValue)) {
                result = true;
                break;
            }
        }
        return result;
    }

    static int currentWeekday() {
        // Maps Calendar's days to 1 for Monday through 7 for Sunday; 0 is returned only for a
        // value outside those constants.
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return 1;
            case Calendar.TUESDAY:
                return 2;
            case Calendar.WEDNESDAY:
                return 3;
            case Calendar.THURSDAY:
                return 4;
            case Calendar.FRIDAY:
                return 5;
            case Calendar.SATURDAY:
                return 6;
            case Calendar.SUNDAY:
                return 7;
            default:
                return 0;
        }
    }

    private boolean matchEqualOrGreater(Rule rule, Object actualValue) {
        // With rule value 3, this matches actual 3 or 2 and fails for 5, because isGreater tests
        // the rule value above the actual one.
        return matchEquals(rule, actualValue) || isGreater(rule, actualValue);
    }

    public static void reloadIfChanged() {
        // Does nothing until segments are loaded, so time-based rules are re-evaluated only once a
        // list exists and the weekday or hour has moved on.
        if (segmentsData != null) {
            if (currentWeekday() != lastWeekday || currentHour() != lastHour) {
                reload();
            }
        }
    }

    @SuppressWarnings("RedundantIfStatement")
    private boolean isGreater(Rule rule, Object actualValue) {
        // Compares the rule value against the actual value. The actual value's runtime class must
        // fit the rule type, or the cast throws ClassCastException; findMatchingSegment catches
        // that and skips the segment.
        if (rule.type == Rule.ValueType.DOUBLE) {
            return ((Double) rule.value) > ((Double) actualValue);
        } else if (rule.type == Rule.ValueType.INTEGER) {
            return ((Integer) rule.value) > ((Integer) actualValue);
        } else if (rule.type == Rule.ValueType.VERSION) {
            return ((Version) rule.value).compareTo(actualValue) > 0;
        }
        return false;
    }

    private static void reload() {
        // Built from the cached location, because this static path has no JSON source.
        Targeting targeting = new Targeting(Appodeal.context, cachedLatitude, cachedLongitude, cachedHasLocation);
        try {
            Segment segment = null;
            if (segmentsData != null) {
                segment = targeting.findMatchingSegment(segmentsData);
            }
            // A segment is applied only when one matches and its id differs from the current one,
            // so a repeat match is not applied again. When nothing matches, the current segment
            // stays.
            if (segment != null && (currentSegment == null || segment.getId() != currentSegment.getId())) {
                segment.apply();
                setSegment(segment);
                markSegmentChanged();
            }
        } catch (Exception e) {
            Appodeal.logException(e);
        }
    }

    @SuppressWarnings("RedundantIfStatement")
    private boolean isLess(Rule rule, Object actualValue) {
        if (rule.type == Rule.ValueType.DOUBLE) {
            return ((Double) rule.value) < ((Double) actualValue);
        } else if (rule.type == Rule.ValueType.INTEGER) {
            return ((Integer) rule.value) < ((Integer) actualValue);
        } else if (rule.type == Rule.ValueType.VERSION) {
            return ((Version) rule.value).compareTo(actualValue) < 0;
        }
        return false;
    }

    private static void markSegmentChanged() {
        // Sets both flags; nothing in this class clears them.
        Native.segmentChanged = true;
        AdManager.segmentChanged = true;
    }

    @SuppressWarnings("RedundantIfStatement")
    private boolean matchEquals(Rule rule, Object actualValue) {
        // BOOLEAN, INTEGER and DOUBLE use equals, so the boxed types must agree: Integer 3 does
        // not equal Double 3.0. STRING is a case-sensitive substring test, so rule "ab" matches
        // "cabd". Other types give false.
        switch (rule.type) {
            case BOOLEAN:
            case INTEGER:
            case DOUBLE:
                return actualValue != null && actualValue.equals(rule.value);
            case VERSION:
                return ((Version) rule.value).compareTo(actualValue) == 0;
            case STRING:
                return actualValue != null && ((String) actualValue).contains((String) rule.value);
        }
        return false;
    }

    private String getInterests() throws JSONException {
        // A value in the targeting data wins; otherwise the user settings are used. The same order
        // holds for age, occupation, relation and gender.
        return targetingData != null && targetingData.has(StringDecoder.decode(""))
                ? targetingData.getString(StringDecoder.decode(""))
                : Appodeal.getUserSettings(context).getInterests();
    }

    private boolean matchContains(Rule rule, Object actualValue) {
        // STRING_ARRAY is true if any entry is a substring. STRING is a case-insensitive substring
        // test, unlike matchEquals. INTEGER_ARRAY tests membership. Any other type gives false.
        boolean result = false;
        switch (rule.type) {
            case STRING_ARRAY: {
                result = containsAny((String[]) rule.value, (String) actualValue);
                break;
            }
            case STRING: {
                result = ((String) (actualValue)).toLowerCase().contains(((String) rule.value).toLowerCase());
                break;
            }
            case INTEGER_ARRAY: {
                result = containsInteger((Integer[]) rule.value, (Integer) actualValue);
                break;
            }
        }
        return result;
    }

    private Integer getAge() throws JSONException {
        // getInt throws JSONException for a non-numeric value; resolveValue catches it and returns
        // null.
        return targetingData != null && targetingData.has(StringDecoder.decode(""))
                ? Integer.valueOf(targetingData.getInt(StringDecoder.decode("")))
                : Appodeal.getUserSettings(context).getAge();
    }

    private Integer getSessionMinutes() {
        // Whole minutes since the session started, truncated, so 150000 ms gives 2. A start time
        // of 0 means no session was recorded and gives 0.
        long t = SessionTracker.getSessionStartTime();
        if (t == 0) {
            return 0;
        }
        return (int) ((System.currentTimeMillis() - t) / 60000);
    }

    private Integer getConnectionType() {
        // Two fixed type strings map to 2 and 1; a null or any other type gives 0.
        String connection = AdUtils.getConnectionInfo(context).type;
        if (connection == null) {
            return 0;
        }
        if (connection.equals(StringDecoder.decode(""))) {
            return 2;
        }
        if (connection.equals(StringDecoder.decode(""))) {
            return 1;
        }
        return 0;
    }

    private Integer getOccupation() {
        // optInt gives 0 for a non-numeric value, where getRelation's getInt would throw.
        if (targetingData != null && targetingData.has(StringDecoder.decode(""))) {
            return targetingData.optInt(StringDecoder.decode(""));
        }
        UserSettings.Occupation occupation = Appodeal.getUserSettings(context).getOccupation();
        return occupation == null ? 0 : occupation.getValue();
    }

    private Integer getRelation() throws JSONException {
        if (targetingData != null && targetingData.has(StringDecoder.decode(""))) {
            return targetingData.getInt(StringDecoder.decode(""));
        }
        UserSettings.Relation relation = Appodeal.getUserSettings(context).getRelation();
        return relation == null ? 0 : relation.getValue();
    }

    private Integer getGender() throws JSONException {
        // The stored text goes through parseGender, which can return null.
        if (targetingData != null && targetingData.has(StringDecoder.decode(""))) {
            return parseGender(targetingData.getString(StringDecoder.decode("")));
        }
        UserSettings.Gender gender = Appodeal.getUserSettings(context).getGender();
        return gender == null ? 0 : gender.getValue();
    }

    private Double getLatitude() {
        return latitude;
    }

    private Double getLongitude() {
        return longitude;
    }

    private Boolean getHasLocation() {
        return hasLocation;
    }

    private Double getAverageSessionHours() {
        // Total time over session count, divided by 60. With total 7200 and 2 sessions the result
        // is 60.0. With zero sessions the double division gives infinity or NaN instead of
        // throwing.
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(""), 0);
        long sessionCount = SessionTracker.getSessionCount(sharedPreferences);
        long totalTime = SessionTracker.getTotalSessionTime(sharedPreferences);
        return (double) totalTime / sessionCount / 60D;
    }

    private String getInstalledPackages() {
        // Joins every installed package name, each followed by a separator, skipping names that
        // match one pattern or equal one fixed name. Rules then run substring tests on this
        // string.
        StringBuilder result = new StringBuilder();
        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
        Pattern excludedPackagePattern = Pattern.compile(StringDecoder.decode(""));
        for (ApplicationInfo packageInfo : packages) {
            String packageName = packageInfo.packageName;
            if (excludedPackagePattern.matcher(packageName).matches() || packageName.equals(StringDecoder.decode(""))) {
                continue;
            }
            result.append(packageName).append(StringDecoder.decode(""));
        }
        return result.toString();
    }

    /**
     * @return first segment which matches current user data, or null
     */
    public Segment findMatchingSegment(JSONArray segments) {
        // Entries are tried in array order, and the first match wins. An entry that fails to parse
        // or to evaluate is logged and skipped. Returns null when none match.
        for (int i = 0; i < segments.length(); i++) {
            try {
                Segment segment = new Segment(segments.getJSONObject(i));
                if (matchSegment(segment)) {
                    return segment;
                }
            } catch (Exception e) {
                Appodeal.logException(e);
            }
        }
        return null;
    }

    /**
     * Allow to update list of segments according the parameters
     * @param segments for update
     * @return boolean flag which indicate that once existing segments was changed by new information
     */
    public boolean updateSegments(JSONArray segments) {
        // Compares serialized text, so returns true on the first call or when the text differs,
        // and false for identical content. It does not reselect; reload or reloadIfChanged must
        // run afterwards.
        boolean result = true;
        if (segmentsData == null) {
            segmentsData = segments;
        } else if (!segmentsData.toString().equals(segments.toString())) {
            segmentsData = segments;
        } else {
            result = false;
        }
        return result;
    }
}
