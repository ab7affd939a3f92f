// Stand-in for the Audience Network SDK: the listener of a banner.
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, String error);

    void onAdClicked(Ad ad);
}
