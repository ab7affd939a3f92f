package com.my.target.nativeads.models;

import com.my.target.core.models.MediaData;

/**
 * A video file of a banner; its data is the path of the downloaded file.
 */
public final class VideoData extends MediaData<String> {
    private int bitrate;

    public VideoData(String url) {
        // Width and height are 0, and the bitrate stays 0 until setBitrate.
        super(url, 0, 0);
    }

    public final void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
}
