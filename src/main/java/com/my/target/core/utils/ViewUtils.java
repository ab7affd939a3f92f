/*
 * Display helpers for unit conversion, API level checks, pressed-state backgrounds, view id
 * generation and duration formatting. The background methods build a StateListDrawable with a
 * pressed entry before a wildcard one. On API 21 and later they wrap it in a RippleDrawable whose
 * colours are darkened versions of the same inputs.
 */
package com.my.target.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;

import strings.StringDecoder;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ViewUtils {
    /**
     * Fallback view id counter for API levels below 17. It starts at 1 because generateId returns
     * the value before advancing it.
     */
    private static final AtomicInteger idGenerator = new AtomicInteger(1);
    private final Context context;

    public ViewUtils(Context context) {
        this.context = context;
    }

    public final int dipToPx(int dp) {
        // The cast truncates, so 1.5 px becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, this.context.getResources().getDisplayMetrics());
    }

    /**
     * Always converts a fixed 16 sp, scaled by the display metrics.
     */
    public final int spToPx() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.0F, this.context.getResources().getDisplayMetrics());
    }

    public static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    /**
     * Scales the HSV value to 70% while keeping hue and saturation; the result is opaque because
     * HSVToColor without an alpha argument uses 255.
     */
    private static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.7F;
        return Color.HSVToColor(hsv);
    }

    /**
     * Keeps the same hue, saturation and value with alpha 128, about half opacity; the input alpha
     * is dropped.
     */
    public static int getTranslucentColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return Color.HSVToColor(128, hsv);
    }

    public static void setPressedBackground(View view, int normalColor, int pressedColor) {
        ColorDrawable normal = new ColorDrawable(normalColor);
        ColorDrawable pressed = new ColorDrawable(pressedColor);
        StateListDrawable states = new StateListDrawable();
        // The pressed entry must be added before the wildcard, because the first matching state
        // wins and the wildcard matches everything.
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(StateSet.WILD_CARD, normal);
        if (isSdkAtLeast(21)) {
            ColorStateList stateList = new ColorStateList(
                    new int[][]{{android.R.attr.state_pressed}, StateSet.WILD_CARD},
                    new int[]{darken(pressedColor), darken(normalColor)});
            // The ripple uses the darkened pressed colour while pressed and the darkened normal
            // colour otherwise.
            view.setBackground(new RippleDrawable(stateList, states, null));
        } else if (isSdkAtLeast(18)) {
            // setBackground exists from API 16; older levels use the deprecated
            // setBackgroundDrawable.
            view.setBackground(states);
        } else {
            view.setBackgroundDrawable(states);
        }
    }

    public static void setRoundedBackground(View view, int normalColor, int pressedColor, int radius) {
        // Same as setStateBackground with no stroke.
        setStateBackground(view, normalColor, pressedColor, 0, 0, radius);
    }

    public static void setStateBackground(View view, int normalColor, int pressedColor,
                                          int strokeColor, int strokeWidth, int radius) {
        GradientDrawable normalDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{normalColor, normalColor});
        normalDrawable.setCornerRadius(radius);
        GradientDrawable pressedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{pressedColor, pressedColor});
        pressedDrawable.setCornerRadius(radius);
        // A zero stroke colour means no border on either state.
        if (strokeColor != 0) {
            normalDrawable.setStroke(strokeWidth, strokeColor);
            pressedDrawable.setStroke(strokeWidth, strokeColor);
        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(StateSet.WILD_CARD, normalDrawable);
        if (isSdkAtLeast(21)) {
            ColorStateList stateList = new ColorStateList(
                    new int[][]{{android.R.attr.state_pressed}, StateSet.WILD_CARD},
                    new int[]{darken(pressedColor), darken(normalColor)});
            view.setBackground(new RippleDrawable(stateList, stateListDrawable, null));
        } else if (isSdkAtLeast(16)) {
            view.setBackground(stateListDrawable);
        } else {
            view.setBackgroundDrawable(stateListDrawable);
        }
    }

    public static int generateId() {
        int id;
        int newValue;
        // From API 17 the platform generator is used. Below it, a compare-and-set loop advances
        // the shared counter and retries if another thread changed it first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            do {
                id = idGenerator.get();
                newValue = id + 1;
                // Ids stay within 1 to 16777215 (0xFFFFFF). For example, a counter at 16777215
                // returns 16777215 and stores 1.
                if (newValue > 16777215) {
                    newValue = 1;
                }
            } while (!idGenerator.compareAndSet(id, newValue));
            return id;
        } else {
            return View.generateViewId();
        }
    }

    @SuppressLint("DefaultLocale")
    public static String formatDuration(float duration) {
        return String.format(StringDecoder.decode(""),
                TimeUnit.MILLISECONDS.toMinutes((long) (duration * 1000.0F)),
                TimeUnit.MILLISECONDS.toSeconds((long) (duration * 1000.0F)) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) (duration * 1000.0F))));
    }
}
