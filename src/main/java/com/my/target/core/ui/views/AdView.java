package com.my.target.core.ui.views;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The frame of a banner ad: no wider than its maximum width, and of a desired size when one is set.
 */
public final class AdView extends RelativeLayout {
    private int maxWidth;
    private int desiredWidth;
    private int desiredHeight;

    public AdView(Context context) {
        super(context);
    }

    public final void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        requestLayout();
    }

    /** The size the content asks for, in px; 0 leaves that side to the layout. */
    public final void setDesiredSize(int width, int height) {
        this.desiredWidth = width;
        this.desiredHeight = height;
        requestLayout();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the least of what the parent offers, the desired width and the maximum,
        // where a 0 value is ignored. For example, an offer of 1080 with desired 320 gives exactly
        // 320.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (desiredWidth > 0) {
            width = Math.min(width, desiredWidth);
        }
        if (maxWidth > 0 && width > maxWidth) {
            width = maxWidth;
        }
        // The spec is rebuilt only when the width shrank. Otherwise the parent's own mode is kept.
        if (width != MeasureSpec.getSize(widthMeasureSpec)) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        // A desired height overrides the parent's height spec outright.
        if (desiredHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
