/*
 * Shows a fullscreen image ad on black, with the picture filling the view at its own ratio. The
 * icon sits top left, the age text bottom left and the close button top right. setImages stores a
 * portrait and a landscape bitmap and shows the one that matches the current orientation. A
 * configuration change picks again, so the picture follows rotation without the caller's help.
 */
package com.my.target.core.ui.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.target.core.ui.views.controls.IconButton;

/**
 * A fullscreen image ad: the image for the screen's orientation, the icon, the age mark and a close button.
 */
public final class FSImageView extends FrameLayout {
    private final ImageView contentView;
    private final ImageView iconView;
    private final TextView ageView;
    private final IconButton closeButton;
    private Bitmap portrait;
    private Bitmap landscape;

    public FSImageView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        contentView = new ImageView(context);
        contentView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        ageView = new TextView(context);
        ageView.setTextColor(Color.WHITE);
        // Hidden until setAgeRestrictions gives it text.
        ageView.setVisibility(GONE);
        addView(ageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        closeButton = new IconButton(context, IconButton.CLOSE);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public final IconButton getCloseButton() {
        return closeButton;
    }

    public final ImageView getContentView() {
        return contentView;
    }

    public final void setImages(Bitmap portrait, Bitmap landscape, Bitmap icon) {
        this.portrait = portrait;
        this.landscape = landscape;
        iconView.setImageBitmap(icon);
        // Picks from the orientation the resources report right now.
        showImage(getResources().getConfiguration().orientation);
    }

    public final void setAgeRestrictions(String text) {
        ageView.setText(text);
        ageView.setVisibility(VISIBLE);
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        showImage(newConfig.orientation);
    }

    private void showImage(int orientation) {
        // Landscape gets the landscape bitmap and any other orientation the portrait one. A
        // missing bitmap falls back to the other, and with neither the view is cleared.
        Bitmap image = orientation == Configuration.ORIENTATION_LANDSCAPE ? landscape : portrait;
        contentView.setImageBitmap(image != null ? image : (portrait != null ? portrait : landscape));
    }
}
