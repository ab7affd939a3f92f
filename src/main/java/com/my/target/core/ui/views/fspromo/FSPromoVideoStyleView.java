package com.my.target.core.ui.views.fspromo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * The video-style fullscreen promo: the video fills the screen, the texts and the button lie over its bottom.
 */
public final class FSPromoVideoStyleView extends FSPromoView {

    public FSPromoVideoStyleView(Context context) {
        super(context);
    }

    @Override
    protected final void arrange(View media, View texts) {
        addView(media, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Black at alpha 0x99 (153 of 255, about 60%) keeps the texts readable over the video.
        texts.setBackgroundColor(0x99000000);
        // Added after the media, so it is drawn above it.
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
