/*
 * Picks, from a list of video variants, the one whose height best matches a requested height, and
 * logs the chosen height.
 */
package com.my.target.core.utils;

import com.my.target.Tracer;
import com.my.target.nativeads.models.VideoData;

import strings.StringDecoder;

import java.util.List;

public final class VideoSelector {
    /**
     * Prefers the tallest video not taller than height. Until one fits, it keeps the shortest
     * taller one, and a taller video never replaces one that fits. Example: height 480 over 720,
     * 360, 480 selects 720, then 360, then 480. Ties keep the earlier video, and an empty list
     * returns null.
     */
    public static VideoData selectClosestVideo(List<VideoData> videoDataList, int height) {
        VideoData selectedVideo = null;
        int selectedHeight = 0;
        for (VideoData videoData : videoDataList) {
            int curHeight = videoData.getHeight();
            // keep the current choice unless this video is a closer fit to the requested height
            if (selectedVideo != null
                    && (curHeight > height || selectedHeight <= height)
                    && (curHeight > height || curHeight <= selectedHeight)
                    && (curHeight <= height || curHeight >= selectedHeight)) {
                curHeight = selectedHeight;
                videoData = selectedVideo;
            }
            selectedVideo = videoData;
            selectedHeight = curHeight;
        }
        Tracer.d(new StringBuilder(StringDecoder.decode("")).append(selectedHeight).append(StringDecoder.decode("")).toString());
        return selectedVideo;
    }
}
