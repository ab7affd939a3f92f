/*
 * Adds a grid style, video settings and a list of ad configs to a typed banner section. The grid
 * style and the video settings are made with the section and never replaced. Ad configs accumulate
 * in the order addAdConfig is called.
 */
package com.my.target.core.models.sections;

import com.my.target.core.models.AdConfig;
import com.my.target.core.models.GridStyle;
import com.my.target.core.models.banners.Banner;

import java.util.ArrayList;

/**
 * A section of banners laid out in a grid, with the configs of its mediated or preloaded banners.
 */
public class GroupSection<T extends Banner> extends AdSection<T> {
    private final GridStyle gridStyle = new GridStyle();
    /**
     * Final, so getSettings returns the same object for the life of the section.
     */
    private final VideoSettings settings = new VideoSettings();
    /**
     * Starts empty and only grows; addAdConfig appends without checking for null or repeats.
     */
    private final ArrayList<AdConfig> adConfigs = new ArrayList<>();

    public GroupSection(String name, int priority) {
        super(name, priority);
    }

    public final GridStyle getGridStyle() { return gridStyle; }

    public final VideoSettings getSettings() { return settings; }

    public final void addAdConfig(AdConfig config) { adConfigs.add(config); }


    /** How the section's video banners play. */
    public static final class VideoSettings {
        private boolean allowClose;
        private float allowCloseDelay;
        private int maxRepeats;
        private int connectionTimeout;

        public final boolean isAllowClose() { return allowClose; }
        public final float getAllowCloseDelay() { return allowCloseDelay; }
        public final int getMaxRepeats() { return maxRepeats; }
        public final int getConnectionTimeout() { return connectionTimeout; }
    }
}
