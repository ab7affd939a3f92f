package com.applovin.adview;

import android.view.View;
import android.view.animation.AlphaAnimation;

import decoder.StringDecoder;

class e implements Runnable {
    e(final AppLovinInterstitialActivity activity) {
        this.a = activity;
    }

    @Override
    public void run() {
        try {
            if (!this.a.o && this.a.A != null) {
                this.a.o = true;

                this.a.A.setVisibility(View.VISIBLE);

                final AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                fadeInAnimation.setDuration(this.a.e.e());
                fadeInAnimation.setRepeatCount(0);
                this.a.A.startAnimation(fadeInAnimation);

                if (this.a.m() && this.a.B != null) {
                    this.a.B.setVisibility(View.VISIBLE);
                    this.a.B.bringToFront();
                }
            }
        } catch (final Throwable error) {
            this.a.d.w(StringDecoder.decode(""), StringDecoder.decode("") + error);
        }
    }

    final AppLovinInterstitialActivity a;
}
