/*
 * Holds what a request for one ad slot needs. The slot id and format are fixed in the constructor,
 * and the custom parameters, cache period and flags around them can change. BaseAd.load reads the
 * slot id to build the request URL and reads the cache period to choose between a cached request
 * and a waterfall request.
 */
package com.my.target.core;

import com.my.target.ads.CustomParams;

/**
 * The settings of one ad slot: what is requested and how its response is kept.
 */
public final class Settings {
    private final int slotId;
    private final String format;
    private CustomParams customParams;
    private long cachePeriod;
    private boolean cacheEnabled;
    private boolean sendLoadedIds;
    /**
     * Both tracking flags start enabled, and no setter here turns them off.
     */
    private boolean trackingLocationEnabled = true;
    private boolean trackingEnvironmentEnabled = true;
    private String sectionFilter;

    public Settings(int slotId, String format) {
        this.slotId = slotId;
        this.format = format;
    }

    public final int getSlotId() {
        return slotId;
    }

    public final String getFormat() {
        return format;
    }

    public final CustomParams getCustomParams() {
        return customParams;
    }

    public final void setCustomParams(CustomParams customParams) {
        this.customParams = customParams;
    }

    /** How long (ms) a response stays in the response cache; 0 keeps none. */
    public final long getCachePeriod() {
        return cachePeriod;
    }

    /**
     * A value above 0 makes BaseAd.load use CachedRequestCommand, while 0 or a negative value uses
     * WaterfallRequestCommand.
     */
    public final void setCachePeriod(long cachePeriod) {
        this.cachePeriod = cachePeriod;
    }

    public final boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public final boolean shouldSendLoadedIds() {
        return sendLoadedIds;
    }

    public final boolean isTrackingLocationEnabled() {
        return trackingLocationEnabled;
    }

    public final boolean isTrackingEnvironmentEnabled() {
        return trackingEnvironmentEnabled;
    }

    public final String getSectionFilter() {
        return sectionFilter;
    }
}
