/*
 * Builds the JSON body of an ad request from app, device, location and user data. The constructor
 * reads the Context, system services, shared preferences, user settings and the two extras
 * objects. It writes the results into one root JSONObject through setAppInfo, setDeviceParams,
 * setLocation, setUserInfo and addSection. Each of these fetches its existing sub-object from
 * root, adds fields and puts it back, so repeated calls merge instead of starting over.
 * buildPlacements, buildSizedPlacements and buildNativeRequest each copy root and attach an array
 * of unit objects built by buildNativeObject and the size, request and asset helpers. The
 * filterNulls flag, fixed at construction, decides in most setters whether a null argument is
 * skipped or handed to put.
 */
package com.appodeal.ads.nativead;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.Native;
import com.appodeal.ads.UserSettings;
import com.appodeal.ads.AdUtils;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds one request's shared state in root, and every setter mutates that object. A
 * build method therefore reflects every setter call made before it, but not calls made after,
 * because it works on a copy.
 */
public class RequestBuilder {
    /**
     * Always null; the constructor passes it as hasDevKey so that setAppInfo takes its no-value
     * branch.
     */
    private static final Boolean emptyBoolean = null;
    /**
     * Used after construction to refresh the cached screen size, read shared preferences, query
     * connectivity and load user settings.
     */
    private Context context;
    /**
     * Copied unchanged into every unit object the build methods create.
     */
    private final Double price;
    private final JSONObject extras;
    /**
     * Nested object read from extras; null when the key is missing or its value is not an object,
     * so every reader checks for null first.
     */
    private final JSONObject sessionData;
    /**
     * Read by the constructor with has() before any null check, so it must be non-null when the
     * constructor runs; setAppInfo does check it for null.
     */
    private final JSONObject requestExtras;
    /**
     * Written into the root as 1 or 0 by addFlagObject.
     */
    private final boolean flagValue;
    /**
     * When true, most setters skip null arguments; when false they pass them to put, which on
     * org.json removes the key instead of storing a null.
     */
    private final boolean filterNulls;
    private JSONObject root;
    /**
     * Zero means the size has not been read yet; addScreenSize and two of the build methods refill
     * both fields from display metrics in that case.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Keys of sessionData that addUserSettings leaves out when copying the remaining session
     * entries into the user-id section.
     */
    private String[] reservedKeys = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

    /**
     * The steps run in a fixed order: root scalars, app info, device params, location, user
     * settings, then the flag object. Several steps read fields set earlier, such as sessionData
     * and the screen size. extras and requestExtras must both be non-null. Any JSONException from
     * a put or a typed getter aborts construction.
     */
    public RequestBuilder(Context context, Double price, String placementName, String appKey, String bundleName, String appUrl, Integer userId, String userSegment, JSONObject extras, boolean onlyOnline, JSONObject requestExtras, boolean filterRequestNulls, boolean autoCacheMode) throws JSONException {
        this.context = context;
        this.price = price;
        this.extras = extras;
        // optJSONObject yields null instead of throwing, which is why sessionData may be null
        // below.
        this.sessionData = this.extras.optJSONObject(StringDecoder.decode(""));
        this.requestExtras = requestExtras;
        this.flagValue = onlyOnline;
        this.filterNulls = filterRequestNulls;
        this.root = new JSONObject();
        this.root.put(StringDecoder.decode(""), placementName);
        // A null userId leaves this key absent, because put with a null value removes the mapping.
        this.root.put(StringDecoder.decode(""), userId);
        // The boolean is stored as an int, 1 for true and 0 for false.
        this.root.put(StringDecoder.decode(""), autoCacheMode ? 1 : 0);
        // Checking has() and then testing the optJSONArray result for null means a key holding a
        // non-array value is silently skipped.
        if (requestExtras.has(StringDecoder.decode(""))) {
            JSONArray userTargeting = requestExtras.optJSONArray(StringDecoder.decode(""));
            if (userTargeting != null) {
                this.root.put(StringDecoder.decode(""), userTargeting);
            }
        }
        // Kept only for the carrier name passed to setDeviceParams.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
        // Stays null when the package lookup fails; it becomes the appVersionName argument of
        // setAppInfo.
        String apkVersion = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            apkVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // optString returns an empty string for a missing key, so the isEmpty test also covers an
        // absent value. Either match falls back to the label from the package manager.
        String appName = requestExtras.optString(StringDecoder.decode(""));
        if (appName.isEmpty() || appName.equals(StringDecoder.decode(""))) {
            try {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                PackageManager packageManager = context.getPackageManager();
                // Any exception here, including a failed cast of the label, is logged and leaves
                // appName at the value read from requestExtras.
                appName = (String) packageManager.getApplicationLabel(applicationInfo);
            } catch (Exception e) {
                Appodeal.logException(e);
            }
        }
        // Passes only bundle, app name, version name, package name and store URL; the other slots
        // are null or the always-null hasDevKey.
        setAppInfo(bundleName, appName, null, null, null, null, apkVersion, context.getPackageName(), emptyBoolean, null, appUrl, null);
        // Fills the screen-size cache once so the later build methods usually skip their own
        // lookups.
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        this.screenWidth = displaymetrics.widthPixels;
        this.screenHeight = displaymetrics.heightPixels;
        // Each side in inches is pixels divided by dpi, squared here. For 1080x1920 pixels at 420
        // dpi the sides are about 2.57 and 4.57, the squares about 6.61 and 20.90, and the
        // diagonal about 5.25.
        float x = (displaymetrics.widthPixels / displaymetrics.xdpi) * (displaymetrics.widthPixels / displaymetrics.xdpi);
        float y = (displaymetrics.heightPixels / displaymetrics.ydpi) * (displaymetrics.heightPixels / displaymetrics.ydpi);
        Double screenInches = Double.valueOf(Math.sqrt(x + y));
        // a diagonal of 7 inches or more gives device type 5, anything smaller 4
        int deviceType = screenInches.doubleValue() >= 7.0d ? 5 : 4;
        // An empty string when absent, so with filterNulls set the value is still written.
        String advertisingId = extras.optString(StringDecoder.decode(""));
        // The limited-tracking value comes from shared preferences and the user agent from a JVM
        // system property. Connection type comes from getConnectionType and device type from the
        // diagonal test above. The tablet flag is passed as false and the verbose flag as true.
        setDeviceParams(false, getStoredValue(), System.getProperty(StringDecoder.decode("")), advertisingId, null, null, null, null, null, null, null, telephonyManager.getNetworkOperatorName(), Locale.getDefault().getLanguage(), Build.MANUFACTURER, Build.MODEL, Build.HARDWARE, Integer.valueOf(displaymetrics.heightPixels), Integer.valueOf(displaymetrics.widthPixels), Integer.valueOf(displaymetrics.densityDpi), Float.valueOf(displaymetrics.density), StringDecoder.decode(""), Build.VERSION.RELEASE, true, Integer.valueOf(getConnectionType()), Integer.valueOf(deviceType), appKey, null);
        TimeZone tz = TimeZone.getDefault();
        Date date = new Date();
        // getOffset returns milliseconds and includes daylight saving at the given instant.
        // Dividing by 60000 gives minutes, so UTC+3 becomes 10,800,000 / 60000 = 180.
        int tzOffset = tz.getOffset(date.getTime()) / 60000;
        Integer locationSource = null;
        Float latitude = null;
        Float longitude = null;
        // A device location gives source 1. If there is none, session data gives source 3. With
        // neither, source, latitude and longitude stay null.
        Location location = AdUtils.getLocation(context);
        if (location != null) {
            locationSource = 1;
            latitude = Float.valueOf((float) location.getLatitude());
            longitude = Float.valueOf((float) location.getLongitude());
        } else if (this.sessionData != null) {
            locationSource = 3;
            // The has() test guards getDouble, which would throw on a missing key. Doubles are
            // narrowed to float.
            latitude = this.sessionData.has(StringDecoder.decode("")) ? Float.valueOf((float) this.sessionData.getDouble(StringDecoder.decode(""))) : null;
            longitude = this.sessionData.has(StringDecoder.decode("")) ? Float.valueOf((float) this.sessionData.getDouble(StringDecoder.decode(""))) : null;
        }
        String country = null;
        String city = null;
        if (this.sessionData != null) {
            // optString gives an empty string for missing keys, so country and city are never null
            // once sessionData exists.
            country = this.sessionData.optString(StringDecoder.decode(""));
            city = this.sessionData.optString(StringDecoder.decode(""));
        }
        // The country value goes into the seventh argument and the city value into the eighth; the
        // time-zone minutes go into the tenth.
        setLocation(latitude, longitude, userSegment, null, null, null, country, city, locationSource, Integer.valueOf(tzOffset), null);
        addUserSettings();
        // Runs last so the flag object is written after every other root key.
        addFlagObject();
    }

    /**
     * From KitKat on, the JSONArray(Object) constructor walks the array reflectively; older
     * releases get a manual loop. Both keep element order, so callers see the same result on
     * either path.
     */
    static JSONArray toJsonArray(Object[] array) throws JSONException {
        JSONArray result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            result = new JSONArray(array);
        } else {
            result = new JSONArray();
            for (Object o : array) {
                result.put(o);
            }
        }
        return result;
    }

    /**
     * Shape is id, required, and a nested object holding priority, an optional minimum, and
     * extras. A minCount of 0 means the minimum key is left out; null extras leave that key out
     * too.
     */
    private JSONObject buildBlock(int blockId, int required, int priority, int minCount, JSONObject extras) throws JSONException {
        JSONObject result = new JSONObject();
        result.put(StringDecoder.decode(""), blockId);
        result.put(StringDecoder.decode(""), required);
        JSONObject description = new JSONObject();
        description.put(StringDecoder.decode(""), priority);
        if (minCount != 0) {
            description.put(StringDecoder.decode(""), minCount);
        }
        description.put(StringDecoder.decode(""), extras);
        result.put(StringDecoder.decode(""), description);
        return result;
    }

    /**
     * Same shape as buildBlock but with no minimum field at all.
     */
    private JSONObject buildItem(int itemId, int required, int priority, JSONObject extras) throws JSONException {
        JSONObject result = new JSONObject();
        result.put(StringDecoder.decode(""), itemId);
        result.put(StringDecoder.decode(""), required);
        JSONObject description = new JSONObject();
        description.put(StringDecoder.decode(""), priority);
        description.put(StringDecoder.decode(""), extras);
        result.put(StringDecoder.decode(""), description);
        return result;
    }

    /**
     * Zero for width, height, minLength or maxLength means that field is omitted. The dataTypes
     * array is always written and must be non-null for toJsonArray.
     */
    private JSONObject buildNativeAsset(int assetId, int required, int priority, String[] dataTypes, int width, int height, int minLength, int maxLength, JSONObject extras) throws JSONException {
        JSONObject result = new JSONObject();
        result.put(StringDecoder.decode(""), assetId);
        result.put(StringDecoder.decode(""), required);
        JSONObject description = new JSONObject();
        description.put(StringDecoder.decode(""), priority);
        if (width != 0) {
            description.put(StringDecoder.decode(""), width);
        }
        if (height != 0) {
            description.put(StringDecoder.decode(""), height);
        }
        if (minLength != 0) {
            description.put(StringDecoder.decode(""), minLength);
        }
        if (maxLength != 0) {
            description.put(StringDecoder.decode(""), maxLength);
        }
        description.put(StringDecoder.decode(""), toJsonArray(dataTypes));
        description.put(StringDecoder.decode(""), extras);
        result.put(StringDecoder.decode(""), description);
        return result;
    }

    /**
     * Unlike buildNativeAsset, both durations are always written, and both arrays are always
     * converted, so neither array may be null.
     */
    private JSONObject buildVideoAsset(int assetId, int required, String[] placements, int minDuration, int maxDuration, Integer[] additionalSizes, JSONObject extras) throws JSONException {
        JSONObject result = new JSONObject();
        result.put(StringDecoder.decode(""), assetId);
        result.put(StringDecoder.decode(""), required);
        JSONObject description = new JSONObject();
        description.put(StringDecoder.decode(""), toJsonArray(placements));
        description.put(StringDecoder.decode(""), minDuration);
        description.put(StringDecoder.decode(""), maxDuration);
        description.put(StringDecoder.decode(""), toJsonArray(additionalSizes));
        description.put(StringDecoder.decode(""), extras);
        result.put(StringDecoder.decode(""), description);
        return result;
    }

    /**
     * Returns null for a null key, so the caller's put removes its key. A null value leaves the
     * second field out of the pair.
     */
    private JSONObject buildPair(String key, String value) throws JSONException {
        JSONObject result = null;
        if (key != null) {
            result = new JSONObject();
            result.put(StringDecoder.decode(""), key);
            result.put(StringDecoder.decode(""), value);
        }
        return result;
    }

    /**
     * Static so it needs no instance; each null argument simply leaves its key out of the chained
     * object.
     */
    public static JSONObject buildEntry(String tag, String contextId, String value, JSONObject extras) throws JSONException {
        return new JSONObject().put(StringDecoder.decode(""), tag).put(StringDecoder.decode(""), contextId).put(StringDecoder.decode(""), value).put(StringDecoder.decode(""), extras);
    }

    /**
     * Puts a one-element array holding a single size object into the given target. The screen size
     * fills both the size and the minimum-size slots, with 7 in the orientation slot, four
     * content-type strings, a false exit flag and the arrays {5, 3} and {5}.
     */
    private void addScreenSize(JSONObject targeting) throws JSONException {
        // Refilling when either dimension is zero keeps the pair consistent instead of mixing a
        // cached and a fresh value.
        if (this.screenWidth == 0 || this.screenHeight == 0) {
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            this.screenWidth = displayMetrics.widthPixels;
            this.screenHeight = displayMetrics.heightPixels;
        }
        JSONObject screenSize = buildSizeObject(Integer.valueOf(this.screenWidth), Integer.valueOf(this.screenHeight), Integer.valueOf(this.screenWidth), Integer.valueOf(this.screenHeight), null, null, null, 7, null, null, new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")}, false, new Integer[]{5, 3}, new Integer[]{5}, null);
        JSONArray sizeArray = new JSONArray();
        sizeArray.put(screenSize);
        targeting.put(StringDecoder.decode(""), sizeArray);
    }

    /**
     * With custom types, each of the two entries is added only if the config supports it, and the
     * second also needs API 17 or later. The result can then be empty. Without custom types, the
     * first entry is always present and the second is added on API 17 and later.
     */
    private String[] getRequiredPermissions(RequestConfig config) {
        List<String> requestedPermissions = new ArrayList<>();
        String[] requestedPermissionsArray;
        if (config.hasCustomTypes()) {
            if (config.supportsPrimaryType()) {
                requestedPermissions.add(StringDecoder.decode(""));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && config.supportsSecondaryType()) {
                requestedPermissions.add(StringDecoder.decode(""));
            }
            requestedPermissionsArray = new String[requestedPermissions.size()];
        } else {
            requestedPermissions.add(StringDecoder.decode(""));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                requestedPermissions.add(StringDecoder.decode(""));
            }
            requestedPermissionsArray = new String[requestedPermissions.size()];
        }
        // The presized array is exactly list-sized, so toArray fills it in place and returns it.
        return requestedPermissions.toArray(requestedPermissionsArray);
    }

    /**
     * Merges UserSettings with sessionData fallbacks into the user fields through setUserInfo. It
     * then appends two sections: one of identifier entries and one of keyword entries. Each
     * constructor run therefore adds exactly these two sections to the root.
     */
    private void addUserSettings() throws JSONException {
        UserSettings userSettings = Appodeal.getUserSettings(this.context);
        UserSettings.Gender gender = userSettings.getGender();
        String userGender = null;
        if (gender != null) {
            // A gender outside the three handled cases leaves userGender null, which lets the
            // session-data fallback below apply.
            switch (gender) {
                case MALE:
                    userGender = StringDecoder.decode("");
                    break;
                case FEMALE:
                    userGender = StringDecoder.decode("");
                    break;
                case OTHER:
                    userGender = StringDecoder.decode("");
                    break;
            }
        }
        String birthday = userSettings.getBirthday();
        Integer age = null;
        // Only 10-character strings are parsed, and characters 6 to 9 become the integer, so
        // "24.12.1990" yields 1990. A non-numeric slice leaves the value null.
        if (birthday != null && birthday.length() == 10) {
            try {
                age = Integer.valueOf(Integer.parseInt(birthday.substring(6, 10)));
            } catch (NumberFormatException ignored) {
            }
        }
        // Settings win; session data is used only when settings gave nothing. getInt throws
        // JSONException for a non-numeric value, and that aborts the constructor.
        if (age == null && this.sessionData != null && this.sessionData.has(StringDecoder.decode(""))) {
            age = Integer.valueOf(this.sessionData.getInt(StringDecoder.decode("")));
        }
        if (userGender == null && this.sessionData != null && this.sessionData.has(StringDecoder.decode(""))) {
            userGender = this.sessionData.getString(StringDecoder.decode(""));
        }
        String interests = userSettings.getInterests();
        if (interests == null && this.sessionData != null && this.sessionData.has(StringDecoder.decode(""))) {
            interests = this.sessionData.optString(StringDecoder.decode(""));
        }
        setUserInfo(null, null, age, userGender, interests, null, null);
        JSONArray userIds = new JSONArray();
        JSONArray keywords = new JSONArray();
        // Records keys already written as keywords, so the custom-keyword loop below does not emit
        // them again. The comparison is case-sensitive and runs before lowercasing.
        List<String> processedKeys = new ArrayList<>();
        UserSettings.Alcohol alcohol = userSettings.getAlcohol();
        if (alcohol != null) {
            // Each enum setting is written through its getValue result converted to a string.
            keywords.put(buildEntry(StringDecoder.decode(""), StringDecoder.decode(""), String.valueOf(alcohol.getValue()), null));
            processedKeys.add(StringDecoder.decode(""));
        }
        String birthdayValue = userSettings.getBirthday();
        if (birthdayValue != null) {
            keywords.put(buildEntry(StringDecoder.decode(""), StringDecoder.decode(""), birthdayValue, null));
            processedKeys.add(StringDecoder.decode(""));
        }
        UserSettings.Smoking smoking = userSettings.getSmoking();
        if (smoking != null) {
            keywords.put(buildEntry(StringDecoder.decode(""), StringDecoder.decode(""), String.valueOf(smoking.getValue()), null));
            processedKeys.add(StringDecoder.decode(""));
        }
        UserSettings.Relation relation = userSettings.getRelation();
        if (relation != null) {
            keywords.put(buildEntry(StringDecoder.decode(""), StringDecoder.decode(""), String.valueOf(relation.getValue()), null));
            processedKeys.add(StringDecoder.decode(""));
        }
        UserSettings.Occupation job = userSettings.getOccupation();
        if (job != null) {
            keywords.put(buildEntry(StringDecoder.decode(""), StringDecoder.decode(""), String.valueOf(job.getValue()), null));
            processedKeys.add(StringDecoder.decode(""));
        }
        Integer userAge = userSettings.getAge();
        if (userAge != null) {
            keywords.put(buildEntry(StringDecoder.decode(""), StringDecoder.decode(""), String.valueOf(userAge), null));
            processedKeys.add(StringDecoder.decode(""));
        }
        String appId = this.extras.optString(StringDecoder.decode(""));
        if (appId != null) {
            userIds.put(buildEntry(StringDecoder.decode(""), StringDecoder.decode(""), appId, null));
        }
        // Every custom key not already handled becomes an identifier entry, lowercased for both
        // tag and context id. getString converts non-string values to text.
        JSONObject customKeywords = this.extras.optJSONObject(StringDecoder.decode(""));
        if (customKeywords != null) {
            Iterator<String> allKeys = customKeywords.keys();
            while (allKeys.hasNext()) {
                String key = allKeys.next();
                if (!processedKeys.contains(key)) {
                    String value = customKeywords.getString(key);
                    userIds.put(buildEntry(key.toLowerCase(), key.toLowerCase(), value, null));
                }
            }
        }
        // Copies each session key not listed in reservedKeys, lowercased the same way. A value
        // that getString cannot read throws and stops the constructor.
        if (this.sessionData != null) {
            List<String> keywordKeys = Arrays.asList(this.reservedKeys);
            Iterator<String> allKeys2 = this.sessionData.keys();
            while (allKeys2.hasNext()) {
                String key2 = allKeys2.next();
                if (!keywordKeys.contains(key2)) {
                    String value2 = this.sessionData.getString(key2);
                    userIds.put(buildEntry(key2.toLowerCase(), key2.toLowerCase(), value2, null));
                }
            }
        }
        // The identifier section is appended before the keyword section, because addSection keeps
        // insertion order.
        addSection(StringDecoder.decode(""), StringDecoder.decode(""), userIds, null);
        addSection(StringDecoder.decode(""), StringDecoder.decode(""), keywords, null);
    }

    /**
     * Maps mobile to 3, Wi-Fi to 2 and Ethernet to 1. No active network, a disconnected network or
     * any other transport type all give 0.
     */
    private int getConnectionType() {
        NetworkInfo networkInfo = ((ConnectivityManager) this.context.getSystemService(StringDecoder.decode(""))).getActiveNetworkInfo();
        int connectionType = 0;
        if (networkInfo != null && networkInfo.isConnected()) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    connectionType = 3;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    connectionType = 2;
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    connectionType = 1;
                    break;
            }
        }
        return connectionType;
    }

    /**
     * Each call replaces the object under the root key instead of merging into it.
     */
    private void addFlagObject() throws JSONException {
        JSONObject flagObject = new JSONObject();
        flagObject.put(StringDecoder.decode(""), this.flagValue ? 1 : 0);
        this.root.put(StringDecoder.decode(""), flagObject);
    }

    /**
     * Merges into a location object nested inside a device-level object, creating either if
     * absent, and returns this for chaining. When filterNulls is false, a null argument removes
     * any value an earlier call set for that key.
     */
    public RequestBuilder setLocation(Float latitude, Float longitude, String segment, String address, String region, String city, String country, String formattedAddress, Integer type, Integer offset, JSONObject extras) throws JSONException {
        JSONObject deviceObject = this.root.optJSONObject(StringDecoder.decode(""));
        if (deviceObject == null) {
            deviceObject = new JSONObject();
        }
        JSONObject locationObject = deviceObject.optJSONObject(StringDecoder.decode(""));
        if (locationObject == null) {
            locationObject = new JSONObject();
        }
        if (!this.filterNulls || latitude != null) {
            locationObject.put(StringDecoder.decode(""), latitude);
        }
        if (!this.filterNulls || longitude != null) {
            locationObject.put(StringDecoder.decode(""), longitude);
        }
        if (!this.filterNulls || segment != null) {
            locationObject.put(StringDecoder.decode(""), segment);
        }
        if (!this.filterNulls || address != null) {
            locationObject.put(StringDecoder.decode(""), address);
        }
        if (!this.filterNulls || region != null) {
            locationObject.put(StringDecoder.decode(""), region);
        }
        if (!this.filterNulls || city != null) {
            locationObject.put(StringDecoder.decode(""), city);
        }
        if (!this.filterNulls || country != null) {
            locationObject.put(StringDecoder.decode(""), country);
        }
        if (!this.filterNulls || formattedAddress != null) {
            locationObject.put(StringDecoder.decode(""), formattedAddress);
        }
        if (!this.filterNulls || type != null) {
            locationObject.put(StringDecoder.decode(""), type);
        }
        if (!this.filterNulls || offset != null) {
            locationObject.put(StringDecoder.decode(""), offset);
        }
        if (!this.filterNulls || extras != null) {
            locationObject.put(StringDecoder.decode(""), extras);
        }
        // optJSONObject returns the live child, so these puts matter only when the objects were
        // newly created; re-putting an existing child is harmless.
        deviceObject.put(StringDecoder.decode(""), locationObject);
        this.root.put(StringDecoder.decode(""), deviceObject);
        return this;
    }

    /**
     * Writes directly into the device-level object, so these keys sit beside those from
     * setDeviceParams and the nested location object.
     */
    public RequestBuilder setUserInfo(String userId, String hash, Integer age, String gender, String interests, String ip, JSONObject keywords) throws JSONException {
        JSONObject deviceObject = this.root.optJSONObject(StringDecoder.decode(""));
        if (deviceObject == null) {
            deviceObject = new JSONObject();
        }
        if (!this.filterNulls || userId != null) {
            deviceObject.put(StringDecoder.decode(""), userId);
        }
        if (!this.filterNulls || hash != null) {
            deviceObject.put(StringDecoder.decode(""), hash);
        }
        if (!this.filterNulls || age != null) {
            deviceObject.put(StringDecoder.decode(""), age);
        }
        if (!this.filterNulls || gender != null) {
            deviceObject.put(StringDecoder.decode(""), gender);
        }
        if (!this.filterNulls || interests != null) {
            deviceObject.put(StringDecoder.decode(""), interests);
        }
        if (!this.filterNulls || ip != null) {
            deviceObject.put(StringDecoder.decode(""), ip);
        }
        if (!this.filterNulls || keywords != null) {
            deviceObject.put(StringDecoder.decode(""), keywords);
        }
        this.root.put(StringDecoder.decode(""), deviceObject);
        return this;
    }

    /**
     * bundleName and hasDevKey ignore filterNulls: bundleName is written only when non-null, and
     * hasDevKey is written as 1 or 0 when set. Both the requestExtras values and the fields from
     * the parameters are written on every call.
     */
    public RequestBuilder setAppInfo(String bundleName, String appName, String appVersion, String[] installed, String[] requested, String[] required, String appVersionName, String appPackageName, Boolean hasDevKey, String devKey, String storeUrl, JSONObject userMetadata) throws JSONException {
        JSONObject appObject = this.root.optJSONObject(StringDecoder.decode(""));
        if (appObject == null) {
            appObject = new JSONObject();
        }
        if (bundleName != null) {
            appObject.put(StringDecoder.decode(""), bundleName);
        }
        if (!this.filterNulls || appName != null) {
            appObject.put(StringDecoder.decode(""), appName);
        }
        if (!this.filterNulls || appVersion != null) {
            appObject.put(StringDecoder.decode(""), appVersion);
        }
        if (!this.filterNulls || (installed != null && installed.length > 0)) {
            appObject.put(StringDecoder.decode(""), toJsonArray(installed));
        }
        if (!this.filterNulls || (requested != null && requested.length > 0)) {
            appObject.put(StringDecoder.decode(""), toJsonArray(requested));
        }
        if (!this.filterNulls || (required != null && required.length > 0)) {
            appObject.put(StringDecoder.decode(""), toJsonArray(required));
        }
        if (!this.filterNulls || appVersionName != null) {
            appObject.put(StringDecoder.decode(""), appVersionName);
        }
        if (!this.filterNulls || appPackageName != null) {
            appObject.put(StringDecoder.decode(""), appPackageName);
        }
        if (hasDevKey != null) {
            appObject.put(StringDecoder.decode(""), hasDevKey ? 1 : 0);
        } else if (!this.filterNulls) {
            // Under org.json this put removes the key, so a null hasDevKey never leaves a stored
            // value behind.
            appObject.put(StringDecoder.decode(""), (Object) null);
        }
        if (!this.filterNulls || devKey != null) {
            appObject.put(StringDecoder.decode(""), devKey);
        }
        if (!this.filterNulls || storeUrl != null) {
            appObject.put(StringDecoder.decode(""), storeUrl);
        }
        if (!this.filterNulls || userMetadata != null) {
            appObject.put(StringDecoder.decode(""), userMetadata);
        }
        if (this.requestExtras != null) {
            if (this.requestExtras.has(StringDecoder.decode(""))) {
                appObject.put(StringDecoder.decode(""), this.requestExtras.optInt(StringDecoder.decode("")));
            }
            if (this.requestExtras.has(StringDecoder.decode(""))) {
                // The pair's key comes from optString, which returns an empty string rather than
                // null, so the pair object is built whenever the guarding key exists. Its value
                // falls back to null.
                appObject.put(StringDecoder.decode(""), buildPair(this.requestExtras.optString(StringDecoder.decode("")), this.requestExtras.optString(StringDecoder.decode(""), null)));
            }
            if (this.requestExtras.has(StringDecoder.decode(""))) {
                // getJSONArray throws when the value is not an array, and that exception
                // propagates out of setAppInfo.
                appObject.put(StringDecoder.decode(""), this.requestExtras.getJSONArray(StringDecoder.decode("")));
            }
        }
        this.root.put(StringDecoder.decode(""), appObject);
        return this;
    }

    /**
     * Appends a new section on every call and never replaces or deduplicates, so calling it twice
     * with the same identifier yields two entries.
     */
    public RequestBuilder addSection(String identifier, String name, JSONArray fields, JSONObject properties) throws JSONException {
        JSONObject dataObject = this.root.optJSONObject(StringDecoder.decode(""));
        if (dataObject == null) {
            dataObject = new JSONObject();
        }
        JSONArray groupsArray = dataObject.optJSONArray(StringDecoder.decode(""));
        if (groupsArray == null) {
            groupsArray = new JSONArray();
        }
        JSONObject sectionObject = new JSONObject();
        if (!this.filterNulls || identifier != null) {
            sectionObject.put(StringDecoder.decode(""), identifier);
        }
        if (!this.filterNulls || name != null) {
            sectionObject.put(StringDecoder.decode(""), name);
        }
        if (!this.filterNulls || fields != null) {
            sectionObject.put(StringDecoder.decode(""), fields);
        }
        if (!this.filterNulls || properties != null) {
            sectionObject.put(StringDecoder.decode(""), properties);
        }
        groupsArray.put(sectionObject);
        dataObject.put(StringDecoder.decode(""), groupsArray);
        this.root.put(StringDecoder.decode(""), dataObject);
        return this;
    }

    /**
     * The tablet and verbose flags are always written as 1 or 0, and userAgent is written only
     * when non-null. The final put writes a fixed string under its own key on every call.
     */
    public RequestBuilder setDeviceParams(boolean isTablet, String limitedTracking, String userAgent, String advertisingId, String requestId, String deviceId, String macAddress, String ipV4Address, String ipV6Address, String androidId, String imeiValue, String carrierName, String locale, String manufacturer, String model, String hardwareFeatures, Integer resHeightPixels, Integer resWidthPixels, Integer resDensityDpi, Float resDensity, String osVariant, String osVersion, boolean verboseLogging, Integer connectionType, Integer deviceType, String appKey, JSONObject deviceExtras) throws JSONException {
        JSONObject deviceObject = this.root.optJSONObject(StringDecoder.decode(""));
        if (deviceObject == null) {
            deviceObject = new JSONObject();
        }
        deviceObject.put(StringDecoder.decode(""), isTablet ? 1 : 0);
        if (!this.filterNulls || limitedTracking != null) {
            // The stored string is parsed and inverted: "1" gives 0, and any other number gives 1,
            // so "0" gives 1. Text that is not a number throws an unchecked NumberFormatException.
            deviceObject.put(StringDecoder.decode(""), Integer.valueOf(limitedTracking).intValue() == 1 ? 0 : 1);
        }
        if (userAgent != null) {
            deviceObject.put(StringDecoder.decode(""), userAgent);
        }
        if (!this.filterNulls || advertisingId != null) {
            deviceObject.put(StringDecoder.decode(""), advertisingId);
        }
        if (!this.filterNulls || requestId != null) {
            deviceObject.put(StringDecoder.decode(""), requestId);
        }
        if (!this.filterNulls || deviceId != null) {
            deviceObject.put(StringDecoder.decode(""), deviceId);
        }
        if (!this.filterNulls || macAddress != null) {
            deviceObject.put(StringDecoder.decode(""), macAddress);
        }
        if (!this.filterNulls || ipV4Address != null) {
            deviceObject.put(StringDecoder.decode(""), ipV4Address);
        }
        if (!this.filterNulls || ipV6Address != null) {
            deviceObject.put(StringDecoder.decode(""), ipV6Address);
        }
        if (!this.filterNulls || androidId != null) {
            deviceObject.put(StringDecoder.decode(""), androidId);
        }
        if (!this.filterNulls || imeiValue != null) {
            deviceObject.put(StringDecoder.decode(""), imeiValue);
        }
        if (!this.filterNulls || carrierName != null) {
            deviceObject.put(StringDecoder.decode(""), carrierName);
        }
        if (!this.filterNulls || locale != null) {
            deviceObject.put(StringDecoder.decode(""), locale);
        }
        if (!this.filterNulls || manufacturer != null) {
            deviceObject.put(StringDecoder.decode(""), manufacturer);
        }
        if (!this.filterNulls || model != null) {
            deviceObject.put(StringDecoder.decode(""), model);
        }
        if (!this.filterNulls || hardwareFeatures != null) {
            deviceObject.put(StringDecoder.decode(""), hardwareFeatures);
        }
        if (!this.filterNulls || resHeightPixels != null) {
            deviceObject.put(StringDecoder.decode(""), resHeightPixels);
        }
        if (!this.filterNulls || resWidthPixels != null) {
            deviceObject.put(StringDecoder.decode(""), resWidthPixels);
        }
        if (!this.filterNulls || resDensityDpi != null) {
            deviceObject.put(StringDecoder.decode(""), resDensityDpi);
        }
        if (!this.filterNulls || resDensity != null) {
            deviceObject.put(StringDecoder.decode(""), resDensity);
        }
        if (!this.filterNulls || osVariant != null) {
            deviceObject.put(StringDecoder.decode(""), osVariant);
        }
        if (!this.filterNulls || osVersion != null) {
            deviceObject.put(StringDecoder.decode(""), osVersion);
        }
        deviceObject.put(StringDecoder.decode(""), verboseLogging ? 1 : 0);
        if (!this.filterNulls || connectionType != null) {
            deviceObject.put(StringDecoder.decode(""), connectionType);
        }
        if (!this.filterNulls || deviceType != null) {
            deviceObject.put(StringDecoder.decode(""), deviceType);
        }
        if (!this.filterNulls || appKey != null) {
            deviceObject.put(StringDecoder.decode(""), appKey);
        }
        if (!this.filterNulls || deviceExtras != null) {
            deviceObject.put(StringDecoder.decode(""), deviceExtras);
        }
        deviceObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.root.put(StringDecoder.decode(""), deviceObject);
        return this;
    }

    /**
     * Mode 0 is private mode. getString returns null when nothing is stored under the key.
     */
    public String getStoredValue() {
        return this.context.getSharedPreferences(StringDecoder.decode(""), 0).getString(StringDecoder.decode(""), null);
    }

    /**
     * Builds one asset list and returns it inside a wrapper. Each boolean adds one asset with a
     * fixed id: 0 for the title item, 1 to 3 for native assets, 4 for video and 5 to 16 for
     * blocks. The asset object is stored as a serialized string, not as a nested object.
     */
    public JSONObject buildRequestPayload(int index, int r1, String[] ratios, int minWidth, int minHeight, int size, String[] tokens, Integer minVideoDuration, Integer maxVideoDuration, Integer[] uniqueSizes, boolean withTitle, boolean withDescription, boolean requiresStorage, boolean withCallToAction, boolean withVideo, boolean showTexts, boolean fileIds, boolean numberOfFrames, boolean requiresTranscription, boolean useRequester, boolean isSponsored, boolean isTest, boolean isBlack, boolean customVersion, boolean covering, boolean isNative, boolean layoutId, JSONObject extras) throws JSONException {
        JSONObject result = new JSONObject();
        result.put(StringDecoder.decode(""), StringDecoder.decode(""));
        JSONObject child = new JSONObject();
        child.put(StringDecoder.decode(""), StringDecoder.decode(""));
        child.put(StringDecoder.decode(""), index);
        child.put(StringDecoder.decode(""), 6);
        JSONArray assets = new JSONArray();
        if (withTitle) {
            // The title item is always required and uses r1 as its priority; buildPlacements
            // passes 40.
            assets.put(buildItem(0, 1, r1, null));
        }
        if (withDescription) {
            // size fills both the minimum and maximum length slots; buildPlacements passes its
            // number, 50 by default.
            assets.put(buildNativeAsset(1, Native.descriptionRequired ? 1 : 0, 1, ratios, 0, 0, size, size, extras));
        }
        if (requiresStorage) {
            assets.put(buildNativeAsset(2, 0, 2, ratios, 0, 0, 0, 0, extras));
        }
        if (withCallToAction) {
            // minWidth and minHeight go into the length slots rather than the width and height
            // slots, which stay 0 and are omitted.
            assets.put(buildNativeAsset(3, Native.callToActionRequired ? 1 : 0, 3, ratios, 0, 0, minWidth, minHeight, extras));
        }
        if (withVideo) {
            // Video is required only when the static ad type equals Video. The Integer durations
            // are unboxed here, so a null duration throws NullPointerException.
            assets.put(buildVideoAsset(4, Native.nativeAdType == Native.NativeAdType.Video ? 1 : 0, tokens, minVideoDuration, maxVideoDuration, uniqueSizes, extras));
        }
        if (showTexts) {
            // Blocks 5 to 16 take priorities 1 to 12 in order; only block 6 is marked required.
            assets.put(buildBlock(5, 0, 1, 0, extras));
        }
        if (fileIds) {
            assets.put(buildBlock(6, 1, 2, 0, extras));
        }
        if (numberOfFrames) {
            assets.put(buildBlock(7, 0, 3, 0, extras));
        }
        if (requiresTranscription) {
            assets.put(buildBlock(8, 0, 4, 0, extras));
        }
        if (useRequester) {
            assets.put(buildBlock(9, 0, 5, 0, extras));
        }
        if (isSponsored) {
            assets.put(buildBlock(10, 0, 6, 0, extras));
        }
        if (isTest) {
            assets.put(buildBlock(11, 0, 7, 0, extras));
        }
        if (isBlack) {
            assets.put(buildBlock(12, 0, 8, 0, extras));
        }
        if (customVersion) {
            assets.put(buildBlock(13, 0, 9, 0, extras));
        }
        if (covering) {
            assets.put(buildBlock(14, 0, 10, 0, extras));
        }
        if (isNative) {
            assets.put(buildBlock(15, 0, 11, 0, extras));
        }
        if (layoutId) {
            assets.put(buildBlock(16, 0, 12, 0, extras));
        }
        child.put(StringDecoder.decode(""), assets);
        // child.toString() serializes the asset object to text, so readers of the result must
        // parse this value again.
        result.put(StringDecoder.decode(""), child.toString());
        return result;
    }

    /**
     * Copies root by reparsing its string, so the units never modify root itself. An empty list
     * gets a default size of 1200x627 added to the caller's own list. A number of 0 becomes 50.
     */
    public JSONObject buildPlacements(int index, List<Pair<Integer, Integer>> sizes, int number) throws JSONException {
        JSONObject result = new JSONObject(this.root.toString());
        JSONArray units = new JSONArray();
        if (sizes.isEmpty()) {
            sizes.add(new Pair<>(1200, 627));
        }
        if (number == 0) {
            number = 50;
        }
        for (Pair<Integer, Integer> size : sizes) {
            // The flags select assets 0, 1, 3, 4, 6, 7, 14 and 16, eight in all. Video runs from 1
            // second to the static maximum divided by 1000, so 30000 gives 30.
            JSONObject request = buildRequestPayload(index, 40, new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")}, size.first, size.second, number, new String[]{StringDecoder.decode("")}, 1, Integer.valueOf(Native.maxVideoDuration / 1000), new Integer[]{2, 5}, true, true, false, true, true, false, true, true, false, false, false, false, false, false, true, false, true, null);
            // The tag id is the size's index plus one, so the first size gets "1". The payload
            // goes into the fourth argument of buildNativeObject, and the size and request slots
            // stay null.
            JSONObject nativeObject = buildNativeObject(String.valueOf(sizes.indexOf(size) + 1), null, null, request, null, null, false, StringDecoder.decode(""), this.price, StringDecoder.decode(""), null, null, null, null);
            units.put(nativeObject);
        }
        result.put(StringDecoder.decode(""), units);
        return result;
    }

    /**
     * Scalar values go straight to put, so null ones leave their keys out. Arrays are written only
     * when non-empty, and the exit flag is written as 1 or 0 when non-null.
     */
    public JSONObject buildSizeObject(Integer width, Integer height, Integer minWidth, Integer minHeight, Integer maxWidth, Integer maxHeight, String placement, Integer orientation, Integer[] densities, Integer[] layouts, String[] contentTypes, Boolean onExitRequest, Integer[] fileTypes, Integer[] requestIds, JSONObject pInfo) throws JSONException {
        JSONObject result = new JSONObject();
        result.put(StringDecoder.decode(""), width);
        result.put(StringDecoder.decode(""), height);
        result.put(StringDecoder.decode(""), minWidth);
        result.put(StringDecoder.decode(""), minHeight);
        result.put(StringDecoder.decode(""), maxWidth);
        result.put(StringDecoder.decode(""), maxHeight);
        result.put(StringDecoder.decode(""), placement);
        result.put(StringDecoder.decode(""), orientation);
        if (densities != null && densities.length > 0) {
            result.put(StringDecoder.decode(""), toJsonArray(densities));
        }
        if (layouts != null && layouts.length > 0) {
            result.put(StringDecoder.decode(""), toJsonArray(layouts));
        }
        if (contentTypes != null && contentTypes.length > 0) {
            result.put(StringDecoder.decode(""), toJsonArray(contentTypes));
        }
        if (onExitRequest != null) {
            result.put(StringDecoder.decode(""), onExitRequest ? 1 : 0);
        }
        if (fileTypes != null && fileTypes.length > 0) {
            result.put(StringDecoder.decode(""), toJsonArray(fileTypes));
        }
        if (requestIds != null && requestIds.length > 0) {
            result.put(StringDecoder.decode(""), toJsonArray(requestIds));
        }
        result.put(StringDecoder.decode(""), pInfo);
        return result;
    }

    /**
     * The tag id, objects, strings and price go straight to put, so null ones are simply absent.
     * The two Boolean flags become 1 or 0 only when non-null, and the string array is written only
     * when non-empty.
     */
    public JSONObject buildNativeObject(String tagId, JSONObject size, JSONObject request, JSONObject response, String description, String userId, Boolean fullscreen, String pEvent, Double price, String placementName, Boolean isEncrypted, String[] data, JSONObject extras, JSONObject trackings) throws JSONException {
        JSONObject result = new JSONObject();
        result.put(StringDecoder.decode(""), tagId);
        result.put(StringDecoder.decode(""), size);
        result.put(StringDecoder.decode(""), request);
        result.put(StringDecoder.decode(""), response);
        result.put(StringDecoder.decode(""), description);
        result.put(StringDecoder.decode(""), userId);
        if (fullscreen != null) {
            result.put(StringDecoder.decode(""), fullscreen ? 1 : 0);
        }
        result.put(StringDecoder.decode(""), pEvent);
        result.put(StringDecoder.decode(""), price);
        result.put(StringDecoder.decode(""), placementName);
        if (isEncrypted != null) {
            result.put(StringDecoder.decode(""), isEncrypted ? 1 : 0);
        }
        if (data != null && data.length > 0) {
            result.put(StringDecoder.decode(""), toJsonArray(data));
        }
        result.put(StringDecoder.decode(""), extras);
        result.put(StringDecoder.decode(""), trackings);
        return result;
    }

    /**
     * Like buildPlacements, this copies root and numbers units from 1. An empty list is seeded
     * with the given width and height. Fullscreen uses the screen size as the minimum values and 7
     * in the orientation slot. Otherwise the minimum slots are null and the orientation slot is 0.
     */
    public JSONObject buildSizedPlacements(List<Pair<Integer, Integer>> actualPlacements, int width, int height, boolean fullscreen) throws JSONException {
        JSONObject result = new JSONObject(this.root.toString());
        if (this.screenWidth == 0 || this.screenHeight == 0) {
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            this.screenWidth = displayMetrics.widthPixels;
            this.screenHeight = displayMetrics.heightPixels;
        }
        JSONArray units = new JSONArray();
        if (actualPlacements.isEmpty()) {
            actualPlacements.add(new Pair<>(Integer.valueOf(width), Integer.valueOf(height)));
        }
        for (Pair<Integer, Integer> size : actualPlacements) {
            JSONObject sizeObject = buildSizeObject(size.first, size.second, fullscreen ? Integer.valueOf(this.screenWidth) : null, fullscreen ? Integer.valueOf(this.screenHeight) : null, null, null, null, Integer.valueOf(fullscreen ? 7 : 0), null, null, new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")}, false, new Integer[]{5, 3}, new Integer[]{5}, null);
            // The fullscreen flag is passed boxed, so it is always written as 1 or 0.
            JSONObject nativeObject = buildNativeObject(String.valueOf(actualPlacements.indexOf(size) + 1), sizeObject, null, null, null, null, Boolean.valueOf(fullscreen), StringDecoder.decode(""), this.price, StringDecoder.decode(""), null, null, null, null);
            units.put(nativeObject);
        }
        result.put(StringDecoder.decode(""), units);
        return result;
    }

    /**
     * Produces exactly one unit. number goes into buildRequestObject's orientation slot, which is
     * written only when positive. Non-mobile requests also get the screen-size array inside the
     * request object, and the unit's fullscreen flag is then 1.
     */
    public JSONObject buildNativeRequest(boolean isMobile, int number, RequestConfig config) throws JSONException {
        JSONObject result = new JSONObject(this.root.toString());
        if (this.screenWidth == 0 || this.screenHeight == 0) {
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            this.screenWidth = displayMetrics.widthPixels;
            this.screenHeight = displayMetrics.heightPixels;
        }
        JSONObject requestObject = buildRequestObject(getRequiredPermissions(config), 1, Integer.valueOf(number), 5, new Integer[]{2, 5}, Integer.valueOf(this.screenWidth), Integer.valueOf(this.screenHeight), null, 1, null, null, null, null, null, true, new Integer[]{1, 2, 3}, new Integer[]{1, 2}, 0, null, new Integer[]{5}, null, null);
        if (!isMobile) {
            addScreenSize(requestObject);
        }
        JSONArray requestsArray = new JSONArray();
        JSONObject nativeObject = buildNativeObject(StringDecoder.decode(""), null, requestObject, null, null, null, !isMobile, StringDecoder.decode(""), this.price, StringDecoder.decode(""), null, null, null, null);
        requestsArray.put(nativeObject);
        result.put(StringDecoder.decode(""), requestsArray);
        return result;
    }

    /**
     * The orientation value is unboxed for the comparison, so it must be non-null. Array
     * parameters are written only when non-empty, except the first, which is always converted and
     * so must be non-null.
     */
    public JSONObject buildRequestObject(String[] stringArray, Integer context, Integer orientation, Integer webHeight, Integer[] webHeight2, Integer width, Integer height, Integer pointerType, Integer media, Integer required, Integer[] fileTypes, Integer pInfo, Integer loadMediaType, Integer isEncrypted, Boolean shouldLoadMediaOs, Integer[] data, Integer[] extras, Integer value, JSONArray trackings, Integer[] keepScreenOn, Integer[] mraid, JSONObject clickUrl) throws JSONException {
        JSONObject result = new JSONObject();
        result.put(StringDecoder.decode(""), toJsonArray(stringArray));
        result.put(StringDecoder.decode(""), context);
        if (orientation > 0) {
            result.put(StringDecoder.decode(""), orientation);
        }
        result.put(StringDecoder.decode(""), webHeight);
        if (webHeight2 != null && webHeight2.length > 0) {
            result.put(StringDecoder.decode(""), toJsonArray(webHeight2));
        }
        result.put(StringDecoder.decode(""), width);
        result.put(StringDecoder.decode(""), height);
        result.put(StringDecoder.decode(""), pointerType);
        result.put(StringDecoder.decode(""), media);
        result.put(StringDecoder.decode(""), required);
        if (fileTypes != null && fileTypes.length > 0) {
            result.put(StringDecoder.decode(""), toJsonArray(fileTypes));
        }
        result.put(StringDecoder.decode(""), pInfo);
        result.put(StringDecoder.decode(""), loadMediaType);
        result.put(StringDecoder.decode(""), isEncrypted);
        if (shouldLoadMediaOs != null) {
            result.put(StringDecoder.decode(""), shouldLoadMediaOs ? 1 : 0);
        }
        if (data != null && data.length > 0) {
            result.put(StringDecoder.decode(""), toJsonArray(data));
        }
        if (extras != null && extras.length > 0) {
            result.put(StringDecoder.decode(""), toJsonArray(extras));
        }
        result.put(StringDecoder.decode(""), value);
        result.put(StringDecoder.decode(""), trackings);
        if (keepScreenOn != null && keepScreenOn.length > 0) {
            result.put(StringDecoder.decode(""), toJsonArray(keepScreenOn));
        }
        if (mraid != null && mraid.length > 0) {
            result.put(StringDecoder.decode(""), toJsonArray(mraid));
        }
        result.put(StringDecoder.decode(""), clickUrl);
        return result;
    }

    /**
     * Does nothing unless both the array and factor are present and factor is at least 1. With
     * factor 2.0, a stored 50 becomes 100.0. Each element has its own try block, so a malformed
     * element is skipped while the others are still scaled. An element that fails part-way keeps
     * any value already multiplied.
     */
    public void scaleAssets(Float factor, JSONObject targeting) {
        JSONArray array = targeting.optJSONArray(StringDecoder.decode(""));
        if (array != null && factor != null && !(factor < 1.0f)) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject targeting2 = array.getJSONObject(i);
                    targeting2.put(StringDecoder.decode(""), targeting2.getDouble(StringDecoder.decode("")) * factor.floatValue());
                    JSONArray sizes = targeting2.getJSONObject(StringDecoder.decode("")).getJSONArray(StringDecoder.decode(""));
                    for (int j = 0; j < sizes.length(); j++) {
                        JSONObject size = sizes.getJSONObject(j);
                        if (size.has(StringDecoder.decode(""))) {
                            size.put(StringDecoder.decode(""), size.getDouble(StringDecoder.decode("")) * factor.floatValue());
                        }
                    }
                } catch (JSONException ignored) {
                }
            }
        }
    }
}
