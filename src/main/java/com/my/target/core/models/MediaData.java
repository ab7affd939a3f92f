/*
 * Describes a media file of a banner by a fixed URL and a width and height that can change. The
 * loaded content is kept as data of type T and is null until setData is called.
 */
package com.my.target.core.models;

/**
 * A media file of a banner: its URL, size and, once loaded, its data.
 */
public abstract class MediaData<T> {
    private final String url;
    private int width;
    private int height;
    /**
     * Null until setData is called.
     */
    private T data;

    protected MediaData(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public final String getUrl() {
        return url;
    }

    public final int getWidth() {
        return width;
    }

    /**
     * Width and height start at the constructor's values and can be replaced later; the URL
     * cannot.
     */
    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final T getData() {
        return data;
    }

    public final void setData(T data) {
        this.data = data;
    }
}
