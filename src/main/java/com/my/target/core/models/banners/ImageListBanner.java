/*
 * Keeps a banner's image candidates in two lists that start empty, plus one extra image and a
 * closeable flag.
 */
package com.my.target.core.models.banners;

import com.my.target.nativeads.models.ImageData;

import java.util.ArrayList;

/**
 * A banner made of images: the candidates for portrait and landscape screens and one more image.
 */
public class ImageListBanner extends Banner {
    /**
     * Both lists start empty rather than null, so callers can iterate before any setter runs. The
     * list setters store the given list itself, and the getters return that same list, so a change
     * made through either one reaches this banner.
     */
    private ArrayList<ImageData> portraitImages = new ArrayList<>();
    private ArrayList<ImageData> landscapeImages = new ArrayList<>();
    private ImageData extraMedia;
    private boolean closeable;

    public ImageListBanner(String id, String type) {
        super(id, type);
    }

    public final void setCloseable(boolean closeable) { this.closeable = closeable; }
    public final void setExtraMedia(ImageData extraMedia) { this.extraMedia = extraMedia; }
    public final ImageData getExtraMedia() { return extraMedia; }
    public final void setPortraitImages(ArrayList<ImageData> portraitImages) { this.portraitImages = portraitImages; }
    public final ArrayList<ImageData> getPortraitImages() { return portraitImages; }
    public final void setLandscapeImages(ArrayList<ImageData> landscapeImages) { this.landscapeImages = landscapeImages; }
    public final ArrayList<ImageData> getLandscapeImages() { return landscapeImages; }
}
