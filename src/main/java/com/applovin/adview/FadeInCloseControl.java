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
            if (!this.activity.o && this.activity.A != null) {
                this.activity.o = true;

                this.activity.A.setVisibility(View.VISIBLE);

                final AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                fadeInAnimation.setDuration(this.activity.e.e());
                fadeInAnimation.setRepeatCount(0);
                this.activity.A.startAnimation(fadeInAnimation);

                if (this.activity.m() && this.activity.B != null) {
                    this.activity.B.setVisibility(View.VISIBLE);
                    this.activity.B.bringToFront();
                }
            }
        } catch (final Throwable error) {
            this.activity.d.w(StringDecoder.decode(""), StringDecoder.decode("") + error);
        }
    }

    final AppLovinInterstitialActivity activity;
}
