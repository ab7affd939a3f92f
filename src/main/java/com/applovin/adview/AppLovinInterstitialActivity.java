package com.applovin.adview;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.applovin.sdk.AppLovinLogger;

/**
 * Shows the ad of the dialog that started it: the ad's placeholder (and its video, for a video ad), a close control
 * that fades in after a moment ({@link FadeInCloseControl}) and, for a video, a mute control. A media error
 * ({@link VideoListener}, {@link PlayerErrorListener}) closes it.
 */
public class AppLovinInterstitialActivity extends Activity {
    /**
     * Delay in ms between creation and the start of the close control's fade-in.
     */
    static final long CLOSE_DELAY_MILLIS = 1000;

    /** The shown ad's settings: {@code closeFadeInMillis()} is the close control's fade-in time (ms). */
    static class Settings {
        long closeFadeInMillis() {
            return 500;
        }
    }

    final Settings settings = new Settings();
    /**
     * Handler on the main looper. Media errors and the close fade-in reach the UI thread through
     * it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    AppLovinInterstitialAdDialog dialog;
    AppLovinLogger logger;
    /** The close control, and whether it has been shown. */
    View closeControl;
    boolean closeShown;
    /** The mute control of a video ad. */
    View muteControl;
    VideoView video;
    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog that showAndRender stored just before starting this activity. Every listener
        // below is read from it.
        dialog = AppLovinInterstitialAdDialog.showing;
        logger = dialog.sdk.getLogger();
        FrameLayout layout = new FrameLayout(this);
        TextView placeholder = control("AppLovin", 0xFF00838F);
        placeholder.setTextSize(32);
        // A tap on the ad reports a click only when a click listener is set.
        placeholder.setOnClickListener(v -> {
            if (dialog.clickListener != null) {
                dialog.clickListener.adClicked(dialog.ad);
            }
        });
        layout.addView(placeholder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isVideoAd()) {
            VideoListener listener = new VideoListener(this);
            video = new VideoView(this);
            video.setOnPreparedListener(listener);
            video.setOnErrorListener(listener);
            // Playback that runs to its end is reported as 100% viewed and fully watched, which
            // grants the reward in AppLovinIncentivizedInterstitial.
            video.setOnCompletionListener(mp -> {
                if (dialog.videoPlaybackListener != null) {
                    dialog.videoPlaybackListener.videoPlaybackEnded(dialog.ad, 100, true);
                }
            });
            video.setVideoPath(dialog.ad.getVideoUrl());
            layout.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            muteControl = control("Mute", Color.DKGRAY);
            // Hidden until FadeInCloseControl shows it together with the close control.
            muteControl.setVisibility(View.INVISIBLE);
            muteControl.setOnClickListener(v -> {
                v.setSelected(!v.isSelected());
                if (player != null) {
                    // Selected means muted. The volume changes only once VideoListener has stored
                    // the prepared player.
                    float volume = v.isSelected() ? 0 : 1;
                    player.setVolume(volume, volume);
                }
            });
            layout.addView(muteControl, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        closeControl = control("X", Color.DKGRAY);
        // Invisible until FadeInCloseControl runs, CLOSE_DELAY_MILLIS after creation.
        closeControl.setVisibility(View.INVISIBLE);
        closeControl.setOnClickListener(v -> closeAd());
        layout.addView(closeControl, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(layout);
        if (video != null) {
            video.start();
        }
        // The fade-in is scheduled once per creation. closeShown stops it from running twice.
        handler.postDelayed(new FadeInCloseControl(this), CLOSE_DELAY_MILLIS);
        // adDisplayed is reported after the layout is set and playback has started.
        if (dialog.displayListener != null) {
            dialog.displayListener.adDisplayed(dialog.ad);
        }
    }

    /**
     * A white label on the given color, used for the placeholder and both controls. Padding is in
     * pixels.
     */
    private TextView control(String text, int color) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    /** Whether the ad is a video (and so has the mute control). */
    boolean isVideoAd() {
        return dialog.ad != null && dialog.ad.isVideoAd();
    }

    /** Closes the ad: reports it hidden and finishes. */
    void closeAd() {
        // Stops adHidden from being reported twice, for example when a media error arrives after
        // the close control was tapped.
        if (isFinishing()) {
            return;
        }
        if (dialog.displayListener != null) {
            dialog.displayListener.adHidden(dialog.ad);
        }
        finish();
    }

    /**
     * Back goes through closeAd, so the display listener hears adHidden before the activity
     * finishes.
     */
    @Override
    public void onBackPressed() {
        closeAd();
    }
}
