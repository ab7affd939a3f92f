package com.my.target.core.models.sections;

import com.my.target.core.models.StyleConfig;

/**
 * A promo section: banners shown in turn, with the style of its header.
 */
public final class PromoSection extends GroupSection {
    /**
     * The header style is made once and filled in place through its getter.
     */
    private final StyleConfig style = new StyleConfig();
    private int timeout;
    private boolean autoPlay;
    private boolean looped;
    private int visibleCount;
    /**
     * Starts at 0, so a section that never changes it fades between banners.
     */
    private int animationType;
    private boolean refreshEnabled;

    public PromoSection(String name, int priority) {
        super(name, priority);
    }

    public final StyleConfig getStyle() { return style; }
    public final void setTimeout(int timeout) { this.timeout = timeout; }
    /** The time each banner is shown, for banners that give none. */
    public final int getTimeout() { return timeout; }
    public final void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }
    public final void setLooped(boolean looped) { this.looped = looped; }
    /**
     * Reads the value given to setLooped.
     */
    public final boolean isLoopEnabled() { return looped; }
    public final void setVisibleCount(int visibleCount) { this.visibleCount = visibleCount; }
    /** How the carousel changes banners: 0 fades, 2 slides sideways, else the factory's animations. */
    public final int getAnimationType() { return animationType; }
    /** Whether the carousel loads the slot again after its last banner. */
    public final boolean isRefreshEnabled() { return refreshEnabled; }
}
