// Stand-in for the AppLovin SDK: loads ads; each is a plain placeholder.
package com.applovin.sdk;

import standin.Placeholder;

public class AppLovinAdService {
    private final AppLovinSdk sdk;

    AppLovinAdService(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        Placeholder.post(() -> {
            if (sdk.initialized) {
                listener.adReceived(new AppLovinAd(size, null));
            } else {
                listener.failedToReceiveAd(-1);
            }
        });
    }
}
