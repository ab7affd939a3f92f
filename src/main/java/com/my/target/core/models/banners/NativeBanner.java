/*
 * Extends the carousel banner with its own icon, three extra images, CTA and label colours, paging
 * controls, a layout style and a close delay. It also inherits the texts, rating, image and video
 * banner from BannerAd, so a gallery banner carries both sets of fields.
 */
package com.my.target.core.models.banners;

import com.my.target.nativeads.models.ImageData;

/**
 * A banner of a gallery: a carousel banner with its images, colours and layout.
 */
public final class NativeBanner extends BannerAd {
    /**
     * Only the icon gets a default ImageData built with null; the three extra images start null.
     */
    private ImageData icon = new ImageData(null), firstExtraImage, secondExtraImage, thirdExtraImage;
    /**
     * The colours and the start index are stored as the ints given, with no range check.
     */
    private int ctaColor, ctaTextColor, ctaPressedColor, labelColor, startIndex;
    private float spacing;
    private boolean showArrows, showDots, closeOnClick;
    /**
     * Starts at 0, so a banner whose style is never set is not the video style.
     */
    private int style;
    /**
     * Kept as a float, so fractional seconds are preserved; it starts at 0.
     */
    private float closeDelay;

    public NativeBanner(String id, String type) {
        super(id, type);
    }

    public final ImageData getIcon() { return icon; }
    public final void setIcon(ImageData icon) { this.icon = icon; }
    public final ImageData getFirstExtraImage() { return firstExtraImage; }
    public final void setFirstExtraImage(ImageData firstExtraImage) { this.firstExtraImage = firstExtraImage; }
    public final ImageData getSecondExtraImage() { return secondExtraImage; }
    public final ImageData getThirdExtraImage() { return thirdExtraImage; }
    public final void setCtaColor(int ctaColor) { this.ctaColor = ctaColor; }
    public final void setCtaTextColor(int ctaTextColor) { this.ctaTextColor = ctaTextColor; }
    public final void setCtaPressedColor(int ctaPressedColor) { this.ctaPressedColor = ctaPressedColor; }
    public final void setLabelColor(int labelColor) { this.labelColor = labelColor; }
    public final void setStartIndex(int startIndex) { this.startIndex = startIndex; }
    public final void setSpacing(float spacing) { this.spacing = spacing; }
    public final void setShowArrows(boolean showArrows) { this.showArrows = showArrows; }
    public final void setShowDots(boolean showDots) { this.showDots = showDots; }
    /** The layout of the fullscreen promo: 1 is the video style. */
    public final int getStyle() { return style; }
    public final void setStyle(int style) { this.style = style; }
    public final boolean isCloseOnClick() { return closeOnClick; }
    public final void setCloseOnClick(boolean closeOnClick) { this.closeOnClick = closeOnClick; }
    /** Seconds before the close button shows, for a banner without video. */
    public final float getCloseDelay() { return closeDelay; }
    public final void setCloseDelay(float closeDelay) { this.closeDelay = closeDelay; }
}
