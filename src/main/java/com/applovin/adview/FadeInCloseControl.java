/*
 * Posted by AppLovinInterstitialActivity after CLOSE_DELAY_MILLIS to reveal the close control with
 * an alpha fade from 0 to 1 over the settings' closeFadeInMillis (500 ms), and for a video ad the
 * mute control too; any error is caught and logged as a warning.
 */
package com.applovin.adview;

import android.view.View;
import android.view.animation.AlphaAnimation;

import decoder.StringDecoder;

class FadeInCloseControl implements Runnable {
    FadeInCloseControl(final AppLovinInterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // closeShown makes a second run do nothing.
            if (!this.activity.closeShown && this.activity.closeControl != null) {
                this.activity.closeShown = true;

                this.activity.closeControl.setVisibility(View.VISIBLE);

                final AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                fadeInAnimation.setDuration(this.activity.settings.closeFadeInMillis());
                fadeInAnimation.setRepeatCount(0);
                this.activity.closeControl.startAnimation(fadeInAnimation);

                if (this.activity.isVideoAd() && this.activity.muteControl != null) {
                    this.activity.muteControl.setVisibility(View.VISIBLE);
                    // Moves the mute control above the video view in the frame's drawing order.
                    this.activity.muteControl.bringToFront();
                }
            }
        } catch (final Throwable error) {
            this.activity.logger.w(StringDecoder.decode(""), StringDecoder.decode("") + error);
        }
    }

    final AppLovinInterstitialActivity activity;
}
