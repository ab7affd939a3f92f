/*
 * Draws a round button as a solid oval of one colour, at least 32 dp each way. The colour
 * constants double as the button kinds, and setColor can switch the kind later.
 */
package com.my.target.core.ui.views.controls;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageButton;

/**
 * A round button drawn as one solid shape (a placeholder for its icon), its colour telling it apart.
 */
public class IconButton extends ImageButton {
    public static final int CLOSE = 0xFFE53935;
    public static final int SOUND_ON = 0xFF1E88E5;
    public static final int SOUND_OFF = 0xFF9E9E9E;
    public static final int PLAY = 0xFF43A047;
    public static final int INFO = 0xFFFFB300;
    private int color;

    public IconButton(Context context, int color) {
        super(context);
        // Converts dp to px: at density 2.0 the minimum is 64 px, and the cast drops fractions.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
        setColor(color);
    }

    public final void setColor(int color) {
        this.color = color;
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        setBackground(shape);
    }

    public final int getColor() {
        return color;
    }
}
