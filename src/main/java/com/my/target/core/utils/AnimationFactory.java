/*
 * Each call builds a new slide animation, so no Animation object is shared between views. Both
 * slides move the view only vertically, by whole parent heights, over 400 ms on an ease-in,
 * ease-out curve.
 */
package com.my.target.core.utils;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The carousel's vertical slide: the next banner comes in from below as the shown one leaves upwards.
 */
public final class AnimationFactory {
    private static final int DURATION_MS = 400;

    private AnimationFactory() {
    }

    public static Animation createInAnimation() {
        return slide(1.0f, 0.0f);
    }

    public static Animation createOutAnimation() {
        return slide(0.0f, -1.0f);
    }

    /**
     * Y values are fractions of the parent's height: 1.0 starts one full height below and -1.0
     * ends one full height above, while X stays at 0.
     */
    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        animation.setDuration(DURATION_MS);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        return animation;
    }
}
