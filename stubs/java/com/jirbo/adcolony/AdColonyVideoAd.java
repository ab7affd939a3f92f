// Stand-in for the AdColony SDK: a video of one zone, ready once the zone is; shown as a plain placeholder.
package com.jirbo.adcolony;

import standin.Placeholder;

public class AdColonyVideoAd extends AdColonyAd {
    private final String zoneId;
    private AdColonyAdListener listener;

    public AdColonyVideoAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public AdColonyVideoAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isReady() {
        return AdColony.readyZones.contains(zoneId);
    }

    public void show() {
        Placeholder.post(() -> Placeholder.show(AdColony.activity, "AdColony", 0xFF6A1B9A, () -> {
            shown = true;
            listener.onAdColonyAdStarted(this);
        }, () -> { }, () -> listener.onAdColonyAdAttemptFinished(this)));
    }
}
