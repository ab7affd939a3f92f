/*
 * A host activity creates the SDK and the interstitial dialog, and showAndRender starts
 * AppLovinInterstitialActivity, which the test builds from the started intent. The test then
 * advances the looper's clock to check the close and mute controls. It fires video errors through
 * the view's listener and through the prepared player's listener, expecting each error to finish
 * the activity and the display listener to see one display and one hide per show.
 */
package com.applovin.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The pieces of AppLovinInterstitialActivity: the close control fades in ({@code FadeInCloseControl}); a media error closes it ({@code VideoListener}/{@code ReportVideoError}, {@code PlayerErrorListener}/{@code ReportPlayerError}). */
@RunWith(RobolectricTestRunner.class)
public class AppLovinInterstitialActivityTest {
    /**
     * JUnit makes a new instance per test, so the list starts empty; both shows in the test append
     * to it in order.
     */
    private final List<String> events = new ArrayList<>();

    private AppLovinInterstitialActivity showVideoAd() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        AppLovinSdk sdk = AppLovinSdk.getInstance("key", new AppLovinSdkSettings(), app);
        AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(sdk, app);
        dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                events.add("displayed");
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                events.add("hidden");
            }
        });
        dialog.showAndRender(new AppLovinAd(AppLovinAdSize.INTERSTITIAL, "http://127.0.0.1/video.mp4"));
        // getNextStartedActivity returns the intent that showAndRender started, or null if nothing
        // was started.
        return Robolectric.buildActivity(AppLovinInterstitialActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void closeFadesInAndMediaErrorsClose() {
        AppLovinInterstitialActivity activity = showVideoAd();
        assertEquals(View.INVISIBLE, activity.closeControl.getVisibility());
        // Advancing the looper by exactly CLOSE_DELAY_MILLIS runs the delayed reveal of the close
        // control.
        ShadowLooper.idleMainLooper(AppLovinInterstitialActivity.CLOSE_DELAY_MILLIS, TimeUnit.MILLISECONDS);
        assertTrue(activity.closeShown);
        assertEquals(View.VISIBLE, activity.closeControl.getVisibility());
        assertEquals(View.VISIBLE, activity.muteControl.getVisibility());

        shadowOf(activity.video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // Closing is posted rather than done inside onError, so the activity finishes only after
        // the looper runs.
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        AppLovinInterstitialActivity prepared = showVideoAd();
        MediaPlayer player = new MediaPlayer();
        // The prepared callback receives a player the test holds, so the test can fire that
        // player's error listener directly.
        shadowOf(prepared.video).getOnPreparedListener().onPrepared(player);
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(prepared.isFinishing());
        assertEquals(List.of("displayed", "hidden", "displayed", "hidden"), events);
    }
}
