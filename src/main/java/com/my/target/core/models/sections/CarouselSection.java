/*
 * Adds a title, a subtitle and two header flags to a section whose banners are BannerAd objects.
 */
package com.my.target.core.models.sections;

import com.my.target.core.models.banners.BannerAd;

/**
 * A carousel section and its header.
 */
public final class CarouselSection extends AdSection<BannerAd> {
    /**
     * The title and subtitle start null and both flags start false. Each setter stores its value
     * as given, and each getter returns it unchanged.
     */
    private String title;
    private String subtitle;
    private boolean showTitle;
    private boolean closeable;

    public CarouselSection(String name, int priority) {
        super(name, priority);
    }

    public final void setTitle(String title) { this.title = title; }
    public final String getTitle() { return title; }
    public final void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public final String getSubtitle() { return subtitle; }
    public final void setShowTitle(boolean showTitle) { this.showTitle = showTitle; }
    public final boolean isShowTitle() { return showTitle; }
    public final void setCloseable(boolean closeable) { this.closeable = closeable; }
    public final boolean isCloseable() { return closeable; }
}
