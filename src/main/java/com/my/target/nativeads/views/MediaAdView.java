package com.my.target.nativeads.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.my.target.core.ui.views.controls.IconButton;

/**
 * The media of a native ad: its image, and for a video the play button and a loading indicator; the video
 * itself is put under them by its controller.
 */
public final class MediaAdView extends FrameLayout {
    private final ImageView imageView;
    private final IconButton playButton;
    private final ProgressBar progressBar;

    public MediaAdView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playButton = new IconButton(context, IconButton.PLAY);
        // A button that is not clickable lets taps pass to this view, so the whole media area
        // takes the click.
        playButton.setClickable(false);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar = new ProgressBar(context);
        // Shares the centre with the play button and stays hidden until shown.
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public final ImageView getImageView() {
        return imageView;
    }

    public final IconButton getPlayButtonView() {
        return playButton;
    }

    public final ProgressBar getProgressBarView() {
        return progressBar;
    }
}
