/*
 * Decides whether an ad of a given type may be shown under one named set of frequency rules read
 * from a JSON config, and records each show so later decisions reflect it. canShow runs four
 * checks in order: the type is not disabled, a daily count is left, the minimum gap since the last
 * show has passed, and the eCPM meets the floor. The first check that fails is logged. Daily
 * counts persist in SharedPreferences as one JSON string per date key, nested by cap name and then
 * by counter field, while last-show times live only in this instance's fields. Callers call
 * onShown after a show so that both stores advance.
 */
package com.appodeal.ads.frequency;

import android.content.SharedPreferences;

import com.appodeal.ads.AdPricing;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.Appodeal;

import decoder.StringDecoder;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FrequencyCap {
    private final int type;
    private final String name;
    /**
     * Raw rule settings, read afresh by every getter with a default. Missing keys therefore mean
     * not disabled, no limit (0), no interval (-1 s) and no floor (-1).
     */
    private final JSONObject config;

    private final String tag = StringDecoder.decode("");
    /**
     * Time in ms of the last fullscreen show, stored only when a global interval is set; 0 means
     * none yet, which skips the global gap check.
     */
    private long lastShownAny;

    public FrequencyCap(int type, String name, JSONObject config) {
        this.type = type;
        this.name = name;
        this.config = config;
    }

    public String getName() {
        return name;
    }


    /**
     * Per-type last-show times in ms, kept in memory only, so they start at 0 for every new
     * instance, for example after the registry rebuilds its caps.
     */
    private long lastShownInterstitial;
    private long lastShownRewarded;
    private long lastShownVideo;

    private boolean isFullscreenType(int type) {
        return type == Appodeal.INTERSTITIAL
                || type == Appodeal.VIDEO
                || type == Appodeal.REWARDED_VIDEO;
    }

    /**
     * When this is true, every is...Disabled method below returns true regardless of its own flag.
     */
    private boolean isGloballyDisabled() {
        return config.optBoolean(StringDecoder.decode(""), false);
    }

    // Removes counters stored under dates earlier than the current one
    private void cleanupOldEntries() {
        SharedPreferences prefs = Appodeal.context.getSharedPreferences(StringDecoder.decode(""), 0);
        // A key that doesn't parse as a date gives null and is kept; if today's key itself fails
        // to parse, nothing is removed.
        Date today = AdUtils.parseDate(AdUtils.getDateKey());

        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            Date date = AdUtils.parseDate(e.getKey());

            if (today != null && date != null && date.before(today)) {
                prefs.edit().remove(e.getKey()).apply();
            }
        }
    }

    public int getType() {
        return type;
    }

    /**
     * Any type other than the five listed is always allowed.
     */
    public boolean isAllowed(int adType) {
        switch (adType) {
            case Appodeal.INTERSTITIAL:
                return !isInterstitialDisabled();
            case Appodeal.BANNER:
                return !isBannerDisabled();
            case Appodeal.NATIVE:
                return !isNativeDisabled();
            case Appodeal.VIDEO:
                return !isVideoDisabled();
            case Appodeal.REWARDED_VIDEO:
                return !isRewardedDisabled();
            default:
                return true;
        }
    }

    /**
     * With the default floor of -1, any non-negative eCPM passes. For example, a floor of 1.5
     * rejects 1.2 and accepts 1.5, since equality passes.
     */
    public boolean isEcpmAllowed(int adType, double ecpm) {
        switch (adType) {
            case Appodeal.INTERSTITIAL:
                return ecpm >= getInterstitialThreshold();
            case Appodeal.BANNER:
                return ecpm >= getBannerThreshold();
            case Appodeal.NATIVE:
                return ecpm >= getNativeThreshold();
            case Appodeal.VIDEO:
                return ecpm >= getVideoThreshold();
            case Appodeal.REWARDED_VIDEO:
                return ecpm >= getRewardedThreshold();
            default:
                return true;
        }
    }

    /**
     * Returns false at the first failing check, after logging the cap name and the type name, plus
     * the eCPM for the floor check. A null pricing skips only the floor check.
     */
    public boolean canShow(int adType, AdPricing pricing) {
        if (!isAllowed(adType)) {
            Appodeal.log(String.format(StringDecoder.decode(""), new Object[]{getName(), AdUtils.getTypeName(adType)}));
            return false;
        }

        if (!isUnderLimit(adType)) {
            Appodeal.log(String.format(StringDecoder.decode(""), new Object[]{getName(), AdUtils.getTypeName(adType)}));
            return false;
        }

        if (!isIntervalElapsed(adType)) {
            Appodeal.log(String.format(StringDecoder.decode(""), new Object[]{getName(), AdUtils.getTypeName(adType)}));
            return false;
        }

        if (pricing != null && !isEcpmAllowed(adType, pricing.ecpm)) {
            Appodeal.log(String.format(StringDecoder.decode(""), new Object[]{getName(), AdUtils.getTypeName(adType), Double.valueOf(pricing.ecpm)}));
            return false;
        }

        return true;
    }

    /**
     * Reads today's entry for this cap and field and returns whether its remaining count is above
     * zero. It returns true when today, the cap or the field has no entry, or when the stored JSON
     * fails to parse, so missing state never blocks a show.
     */
    public boolean hasRemaining(String field, int limit) {
        SharedPreferences prefs = Appodeal
                .context
                .getSharedPreferences(StringDecoder.decode(""), 0);

        String dateKey = AdUtils.getDateKey();

        if (prefs.contains(dateKey)) {
            try {
                JSONObject json = new JSONObject(prefs.getString(dateKey, null));
                if (json.has(getName())) {
                    JSONObject counters = json.getJSONObject(getName());
                    if (counters.has(field)) {
                        JSONObject entry = counters.getJSONObject(field);
                        int storedLimit = entry.getInt(StringDecoder.decode(""));

                        // When the configured limit differs from the stored one, the entry is
                        // replaced by one holding only the new limit and the method falls through
                        // to true; the next decrement then counts down from the new limit.
                        if (limit != storedLimit) {
                            // limit changed, reset the entry
                            JSONObject newEntry = new JSONObject();
                            newEntry.put(StringDecoder.decode(""), limit);
                            counters.put(field, newEntry);
                            prefs.edit().putString(dateKey, json.toString()).apply();
                        } else {
                            // A missing remaining count defaults to the limit, as happens right
                            // after a limit reset above.
                            int current = entry.optInt(StringDecoder.decode(""), limit);
                            return current > 0;
                        }
                    }
                }
            } catch (JSONException e) {
                Appodeal.logException(e);
            }
        }

        return true;
    }

    /**
     * Lowers by one the remaining count for this cap and field under today's date key, creating
     * any missing level with remaining = limit - 1. Example with limit 3: the first show stores 2,
     * then 1, then 0, after which hasRemaining returns false.
     */
    public void decrementCounter(String field, int limit) {
        SharedPreferences prefs = Appodeal
                .context
                .getSharedPreferences(StringDecoder.decode(""), 0);

        String dateKey = AdUtils.getDateKey();

        try {
            String existingJson = prefs.getString(dateKey, null);
            if (existingJson != null) {
                JSONObject json = new JSONObject(existingJson);

                if (json.has(getName())) {
                    JSONObject counters = json.getJSONObject(getName());

                    if (counters.has(field)) {
                        JSONObject entry = counters.getJSONObject(field);
                        // Falls back to the stored limit when the entry has no remaining count,
                        // which is the state hasRemaining leaves after a limit change.
                        int current = entry.optInt(StringDecoder.decode(""), entry.getInt(StringDecoder.decode("")));
                        entry.put(StringDecoder.decode(""), current - 1);
                    } else {
                        JSONObject newEntry = new JSONObject();
                        newEntry.put(StringDecoder.decode(""), limit);
                        newEntry.put(StringDecoder.decode(""), limit - 1);
                        counters.put(field, newEntry);
                    }
                } else {
                    JSONObject counters = new JSONObject();
                    JSONObject newEntry = new JSONObject();
                    newEntry.put(StringDecoder.decode(""), limit);
                    newEntry.put(StringDecoder.decode(""), limit - 1);
                    counters.put(field, newEntry);
                    json.put(getName(), counters);
                }

                prefs.edit().putString(dateKey, json.toString()).apply();
            } else {
                // fresh creation
                JSONObject json = new JSONObject();
                JSONObject counters = new JSONObject();
                JSONObject newEntry = new JSONObject();
                newEntry.put(StringDecoder.decode(""), limit);
                newEntry.put(StringDecoder.decode(""), limit - 1);
                counters.put(field, newEntry);
                json.put(getName(), counters);

                prefs.edit().putString(dateKey, json.toString()).apply();
            }
        } catch (JSONException e) {
            Appodeal.logException(e);
        }

        // Earlier dates are pruned after every decrement, so past days' counters don't pile up in
        // the preferences.
        cleanupOldEntries();
    }

    public void onShown(int adType) {
        recordShown(adType);
        updateCounters(adType);
    }

    public void updateCounters(int adType) {
        // The global counter is shared by the three fullscreen types. For example, a global limit
        // of 5 allows five shows per date key across interstitial, video and rewarded combined.
        if (isFullscreenType(adType) && getGlobalLimit() > 0) {
            decrementCounter(StringDecoder.decode(""), getGlobalLimit());
        }

        switch (adType) {
            case Appodeal.INTERSTITIAL:
                // A limit of 0 means unlimited, so no counter is written for that type.
                if (getInterstitialLimit() > 0) decrementCounter(StringDecoder.decode(""), getInterstitialLimit());
                break;
            case Appodeal.VIDEO:
                if (getVideoLimit() > 0) decrementCounter(StringDecoder.decode(""), getVideoLimit());
                break;
            case Appodeal.REWARDED_VIDEO:
                if (getRewardedLimit() > 0) decrementCounter(StringDecoder.decode(""), getRewardedLimit());
                break;
            default:
                break;
        }
    }

    public void recordShown(int adType) {
        long now = System.currentTimeMillis();

        // Times are stored only when a gap is configured; otherwise they stay 0, and
        // isIntervalElapsed skips that check.
        if (isFullscreenType(adType) && getGlobalIntervalMs() > 0) {
            lastShownAny = now;
        }

        switch (adType) {
            case Appodeal.INTERSTITIAL:
                if (getInterstitialIntervalMs() > 0 || getGlobalIntervalMs() > 0) {
                    lastShownInterstitial = now;
                }
                break;
            case Appodeal.VIDEO:
                if (getVideoIntervalMs() > 0 || getGlobalIntervalMs() > 0) {
                    lastShownVideo = now;
                }
                break;
            case Appodeal.REWARDED_VIDEO:
                if (getRewardedIntervalMs() > 0 || getGlobalIntervalMs() > 0) {
                    lastShownRewarded = now;
                }
                break;
            default:
                break;
        }
    }
    public boolean isUnderLimit(int adType) {
        // Fullscreen types must pass both the shared global counter and their own counter. Banner,
        // native and other types have no counters here and always pass.
        if (isFullscreenType(adType) && getGlobalLimit() > 0
                && !hasRemaining(StringDecoder.decode(""), getGlobalLimit())) {
            return false;
        }

        switch (adType) {
            case Appodeal.INTERSTITIAL:
                return getInterstitialLimit() == 0
                        || hasRemaining(StringDecoder.decode(""), getInterstitialLimit());
            case Appodeal.VIDEO:
                return getVideoLimit() == 0
                        || hasRemaining(StringDecoder.decode(""), getVideoLimit());
            case Appodeal.REWARDED_VIDEO:
                return getRewardedLimit() == 0
                        || hasRemaining(StringDecoder.decode(""), getRewardedLimit());
            default:
                return true;
        }
    }

    /**
     * Compares the ms elapsed since the last recorded show with the configured gap. Example: an
     * interval setting of 30 gives 30000 ms, and a check at t+10000 after a show at t gives 10000
     * < 30000, so it returns false.
     */
    public boolean isIntervalElapsed(int adType) {
        long now = System.currentTimeMillis();

        if (isFullscreenType(adType) && getGlobalIntervalMs() > 0 && lastShownAny > 0) {
            if (now - lastShownAny < getGlobalIntervalMs()) {
                return false;
            }
        }

        // Banner and native have no per-type gap check here, so they pass once the global check is
        // done.
        switch (adType) {
            case Appodeal.INTERSTITIAL:
                if (getInterstitialIntervalMs() >= 0 && lastShownInterstitial != 0) {
                    if (now - lastShownInterstitial < getInterstitialIntervalMs()) return false;
                }
                break;
            case Appodeal.VIDEO:
                if (getVideoIntervalMs() >= 0 && lastShownVideo != 0) {
                    if (now - lastShownVideo < getVideoIntervalMs()) return false;
                }
                break;
            case Appodeal.REWARDED_VIDEO:
                if (getRewardedIntervalMs() >= 0 && lastShownRewarded != 0) {
                    if (now - lastShownRewarded < getRewardedIntervalMs()) return false;
                }
                break;
            default:
                break;
        }

        return true;
    }



    public boolean isBannerDisabled() {
        return isGloballyDisabled() ||
                config.optBoolean(StringDecoder.decode(""), false);
    }

    public int getBannerIntervalMs() {
        // Settings are in seconds and converted to ms. The default -1 becomes -1000, which the > 0
        // checks treat as no interval.
        return config.optInt(StringDecoder.decode(""), -1) * 1000;
    }

    public double getBannerThreshold() {
        // The default floor of -1 lets any non-negative eCPM through.
        return config.optDouble(StringDecoder.decode(""), -1);
    }

    public boolean isInterstitialDisabled() {
        return isGloballyDisabled() ||
                config.optBoolean(StringDecoder.decode(""), false);
    }

    public int getInterstitialIntervalMs() {
        return config.optInt(StringDecoder.decode(""), -1) * 1000;
    }

    public int getInterstitialLimit() {
        // 0, the default, means no daily limit for this type.
        return config.optInt(StringDecoder.decode(""), 0);
    }

    public double getInterstitialThreshold() {
        return config.optDouble(StringDecoder.decode(""), -1);
    }

    public boolean isRewardedDisabled() {
        return isGloballyDisabled() ||
                config.optBoolean(StringDecoder.decode(""), false);
    }

    public int getRewardedIntervalMs() {
        return config.optInt(StringDecoder.decode(""), -1) * 1000;
    }

    public int getRewardedLimit() {
        return config.optInt(StringDecoder.decode(""), 0);
    }

    public double getRewardedThreshold() {
        return config.optDouble(StringDecoder.decode(""), -1);
    }

    public boolean isVideoDisabled() {
        return isGloballyDisabled() ||
                config.optBoolean(StringDecoder.decode(""), false);
    }

    public int getVideoIntervalMs() {
        return config.optInt(StringDecoder.decode(""), -1) * 1000;
    }

    public int getVideoLimit() {
        return config.optInt(StringDecoder.decode(""), 0);
    }

    public double getVideoThreshold() {
        return config.optDouble(StringDecoder.decode(""), -1);
    }

    public boolean isNativeDisabled() {
        return isGloballyDisabled() ||
                config.optBoolean(StringDecoder.decode(""), false);
    }

    public int getNativeIntervalMs() {
        return config.optInt(StringDecoder.decode(""), -1) * 1000;
    }

    public int getNativeLimit() {
        return config.optInt(StringDecoder.decode(""), 0);
    }

    public double getNativeThreshold() {
        return config.optDouble(StringDecoder.decode(""), -1);
    }

    public int getGlobalIntervalMs() {
        return config.optInt(StringDecoder.decode(""), -1) * 1000;
    }

    public int getGlobalLimit() {
        // Applies to the fullscreen types together; 0 disables the shared counter.
        return config.optInt(StringDecoder.decode(""), 0);
    }

    @Override
    public String toString() {
        // Returns the raw config JSON, not the name or type.
        return config.toString();
    }

    public String getLabel() {
        // Returns null when the config has no such key.
        return config.optString(StringDecoder.decode(""), null);
    }
}
