// Stand-in for the Amazon Mobile Ads SDK: a banner's size.
package com.amazon.device.ads;

public class AdSize {
    public static final AdSize SIZE_320x50 = new AdSize(320, 50);
    public static final AdSize SIZE_728x90 = new AdSize(728, 90);
    public static final AdSize SIZE_300x250 = new AdSize(300, 250);

    public final int width;
    public final int height;
    public final boolean scaling;

    private AdSize(int width, int height, boolean scaling) {
        this.width = width;
        this.height = height;
        this.scaling = scaling;
    }

    private AdSize(int width, int height) {
        this(width, height, true);
    }

    public AdSize disableScaling() {
        return new AdSize(width, height, false);
    }
}
