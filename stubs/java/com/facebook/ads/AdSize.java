// Stand-in for the Audience Network SDK: a banner's size in dp; a width of -1 follows the screen.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(-1, 50), BANNER_HEIGHT_90(-1, 90), RECTANGLE_HEIGHT_250(300, 250);

    public final int width;
    public final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
