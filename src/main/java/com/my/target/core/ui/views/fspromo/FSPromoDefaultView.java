/*
 * Stacks the promo's media over its texts in one vertical column that fills the view.
 */
package com.my.target.core.ui.views.fspromo;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The default fullscreen promo: the media above, the texts and the button below.
 */
public final class FSPromoDefaultView extends FSPromoView {

    public FSPromoDefaultView(Context context) {
        super(context);
    }

    @Override
    protected final void arrange(View media, View texts) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the media all the height left once the texts take their
        // wrap-content height.
        column.addView(media, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        column.addView(texts, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
