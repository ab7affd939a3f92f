// Stand-in for the Tapjoy SDK: the listener of a placement's video.
package com.tapjoy;

public interface TJPlacementVideoListener {
    void onVideoComplete(TJPlacement placement);
}
