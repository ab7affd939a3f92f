/*
 * Holds the settings of a gallery section alongside the banners it inherits from AdSection: three
 * images, a header title and subtitle, playback and paging flags, spacing and a start index. The
 * grid style and the label are single objects made with the section and never replaced, so callers
 * change them through their getters. Everything else is set and read as plain values.
 */
package com.my.target.core.models.sections;

import com.my.target.core.models.GridStyle;
import com.my.target.core.models.banners.Banner;
import com.my.target.nativeads.models.ImageData;

/**
 * A gallery section: its images, header, paging and the defaults of its banners.
 */
public final class GallerySection extends AdSection<Banner> {
    /**
     * Final and created here, with no setter, so getGridStyle returns the same object every time
     * and changes go through that object.
     */
    private final GridStyle gridStyle = new GridStyle();
    private final Label label = new Label();
    /**
     * The images and texts start null, every flag starts false, and spacing and the start index
     * start at 0.
     */
    private ImageData iconImage, backgroundImage, closeImage;
    private String title, subtitle;
    private boolean looped, autoPlay, showTitle, showArrows, showDots, closeable;
    private float spacing;
    /**
     * Stored as given; nothing here checks it against the number of banners.
     */
    private int startIndex;

    public GallerySection(String name, int priority) {
        super(name, priority);
    }

    public final void setIconImage(ImageData image) { this.iconImage = image; }
    public final ImageData getIconImage() { return iconImage; }
    public final void setBackgroundImage(ImageData image) { this.backgroundImage = image; }
    public final ImageData getBackgroundImage() { return backgroundImage; }
    public final void setCloseImage(ImageData image) { this.closeImage = image; }
    public final ImageData getCloseImage() { return closeImage; }
    public final void setTitle(String title) { this.title = title; }
    public final String getTitle() { return title; }
    public final void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public final String getSubtitle() { return subtitle; }
    public final void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }
    public final boolean isAutoPlay() { return autoPlay; }
    public final void setLooped(boolean looped) { this.looped = looped; }
    public final boolean isLooped() { return looped; }
    public final void setShowTitle(boolean showTitle) { this.showTitle = showTitle; }
    public final boolean isShowTitle() { return showTitle; }
    public final void setShowArrows(boolean showArrows) { this.showArrows = showArrows; }
    public final boolean isShowArrows() { return showArrows; }
    public final void setShowDots(boolean showDots) { this.showDots = showDots; }
    public final boolean isShowDots() { return showDots; }
    public final void setCloseable(boolean closeable) { this.closeable = closeable; }
    public final boolean isCloseable() { return closeable; }
    public final void setSpacing(float spacing) { this.spacing = spacing; }
    public final float getSpacing() { return spacing; }
    public final void setStartIndex(int startIndex) { this.startIndex = startIndex; }
    public final int getStartIndex() { return startIndex; }
    public final GridStyle getGridStyle() { return gridStyle; }
    public final Label getLabel() { return label; }

    /** The label over the gallery's banners. */
    public static final class Label {
        private boolean visible;
        private float textSize;

        public final void setVisible(boolean visible) { this.visible = visible; }
        public final void setTextSize(float textSize) { this.textSize = textSize; }
    }
}
