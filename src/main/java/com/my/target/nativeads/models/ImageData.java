package com.my.target.nativeads.models;

import android.graphics.Bitmap;

import com.my.target.core.models.MediaData;

/**
 * An image of a banner; its data is the loaded bitmap.
 */
public final class ImageData extends MediaData<Bitmap> {

    public ImageData(String url) {
        // Width and height default to 0.
        this(url, 0, 0);
    }

    public ImageData(String url, int width, int height) {
        super(url, width, height);
    }
}
