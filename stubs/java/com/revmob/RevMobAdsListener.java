// Stand-in for the RevMob SDK: the listener of its session and ads.
package com.revmob;

public abstract class RevMobAdsListener {
    public void onRevMobSessionStarted() {
    }

    public void onRevMobSessionNotStarted(String message) {
    }

    public void onRevMobAdReceived() {
    }

    public void onRevMobAdNotReceived(String message) {
    }

    public void onRevMobAdDisplayed() {
    }

    public void onRevMobAdClicked() {
    }

    public void onRevMobVideoFinished() {
    }

    public void onRevMobAdDismissed() {
    }
}
