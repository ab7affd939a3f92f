// Stand-in for the Yandex ads SDK: the listener of a banner.
package com.yandex.mobile.ads;

public interface AdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdLeftApplication();
}
