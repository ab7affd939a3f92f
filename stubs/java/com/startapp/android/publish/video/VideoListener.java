// Stand-in for the StartApp SDK: the listener of a video's end.
package com.startapp.android.publish.video;

public interface VideoListener {
    void onVideoCompleted();
}
