package com.appodeal.ads;

/** The price of an ad unit, which frequency caps hold against their eCPM floor. */
public class AdPricing {
    public final double ecpm;

    /**
     * Set once; the price never changes afterwards.
     */
    public AdPricing(double ecpm) {
        this.ecpm = ecpm;
    }
}
