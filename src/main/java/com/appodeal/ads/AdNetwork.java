package com.appodeal.ads;

/** One network of one ad type: its name, the classes its SDK needs, and its adapter (null when the SDK is missing). */
public class AdNetwork {
    /**
     * Unique name among the registered networks; used in logs and picker listings.
     */
    public final String name;
    public final String[] requirements;
    public final AdAdapter adapter;
    public int options;
    public boolean flag;
    private final Tracker tracker = new Tracker();

    public AdNetwork(String name, String[] requirements, AdAdapter adapter) {
        this.name = name;
        this.requirements = requirements;
        this.adapter = adapter;
    }

    public AdNetwork(String name, AdAdapter adapter) {
        // Requirements default to an empty array, never null.
        this(name, new String[0], adapter);
    }

    public String getName() {
        return name;
    }

    /**
     * Options are bits: OR keeps earlier ones, and the same bit twice changes nothing.
     */
    public AdNetwork withOption(int option) {
        options |= option;
        return this;
    }

    public AdNetwork withFlag() {
        flag = true;
        return this;
    }

    /** Notes the id of the ad the network showed last. */
    public Tracker getTracker() {
        return tracker;
    }

    /**
     * One per network; it keeps only the latest ad id.
     */
    public static class Tracker {
        public String adId;

        public void setAdId(String adId) {
            this.adId = adId;
            Appodeal.log("ad id " + adId);
        }
    }
}
