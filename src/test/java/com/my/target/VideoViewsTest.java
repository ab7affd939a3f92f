/*
 * Exercises the library's video views under Robolectric: an in-stream MyTargetVideoView fed a
 * hand-built response, and a native MediaAdView driven by a VideoAdController. Playback is faked
 * by ShadowMediaPlayer, whose MediaInfo for each file path sets the length, a preparation delay or
 * a scheduled error. Time moves only when a test idles the main looper, so each assertion follows
 * an idleFor of known length. The video helper registers a file, play builds and loads a view
 * without any network, and Recorder turns listener calls into strings that the tests compare in
 * order.
 */
package com.my.target;

import static com.my.target.FullscreenEnginesTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.my.target.ads.MyTargetVideoView;
import com.my.target.core.controllers.VideoAdController;
import com.my.target.core.enums.ModelType;
import com.my.target.core.enums.SectionType;
import com.my.target.core.facades.Responses;
import com.my.target.core.facades.VideoAd;
import com.my.target.core.models.AdResponse;
import com.my.target.core.models.StatWithValue;
import com.my.target.core.models.banners.BannerAd;
import com.my.target.core.models.banners.PromoBanner;
import com.my.target.core.models.sections.ContainerSection;
import com.my.target.core.ui.views.VideoContainer;
import com.my.target.core.ui.views.VideoTextureView;
import com.my.target.nativeads.models.VideoData;
import com.my.target.nativeads.views.MediaAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoViewsTest {

    /** A video banner whose file (a downloaded path) the player knows to last that long, or to fail after 1 s. */
    private static PromoBanner video(String id, int seconds, boolean fails) {
        // The id names both the banner and its files, so each call needs a distinct id to keep its
        // MediaInfo apart.
        PromoBanner banner = new PromoBanner(id, "video");
        VideoData file = new VideoData("https://example.invalid/" + id + ".mp4");
        // The MediaInfo below is keyed by this local path, not by the https URL.
        file.setData("/data/local/tmp/" + id + ".mp4");
        file.setHeight(360);
        banner.getVideos().add(file);
        banner.setDuration(seconds);
        // Length in milliseconds and a preparation delay of 0: 2 seconds gives 2000 ms.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0);
        if (fails) {
            // Error what 1, extra 0, fired 1000 ms into playback; the first test sees it as "media
            // error 1/0".
            info.scheduleErrorAtOffset(1000, 1, 0);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getData()), info);
        return banner;
    }

    /** Records the video view's calls (the time left apart). */
    private static final class Recorder implements MyTargetVideoView.MyTargetVideoViewListener {
        /**
         * Compared whole and in order, so each callback adds exactly one entry.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Kept apart from calls because it fires many times at timing-dependent moments, which
         * would make the calls list unpredictable.
         */
        final List<Float> timeLeft = new ArrayList<>();

        @Override public void onLoad(MyTargetVideoView view) { calls.add("load"); }
        @Override public void onNoAd(String reason, MyTargetVideoView view) { calls.add("noAd"); }
        @Override public void onStartBanner(MyTargetVideoView view, MyTargetVideoView.BannerInfo info) { calls.add("start " + info.duration); }
        @Override public void onTimeLeftChange(float left, float duration, MyTargetVideoView view) { timeLeft.add(left); }
        @Override public void onSuspenseBanner(MyTargetVideoView view, MyTargetVideoView.BannerInfo info) { calls.add("suspense"); }
        @Override public void onResumptionBanner(MyTargetVideoView view, MyTargetVideoView.BannerInfo info) { calls.add("resumption"); }
        @Override public void onCompleteBanner(MyTargetVideoView view, MyTargetVideoView.BannerInfo info, String reason) { calls.add("completeBanner"); }
        @Override public void onComplete(String section, MyTargetVideoView view, String reason) { calls.add("complete " + section); }
        @Override public void onError(String reason, MyTargetVideoView view) { calls.add("error " + reason); }
    }

    /** A video view on screen, loaded with a response whose promo video section holds the banners, and started. */
    private static MyTargetVideoView play(Recorder recorder, PromoBanner... banners) {
        // setup() takes the activity to resumed, so the view is attached before it plays.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyTargetVideoView view = new MyTargetVideoView(activity);
        activity.setContentView(view);
        view.setListener(recorder);
        AdResponse response = new AdResponse(0);
        // Banners go into the PROMO child of a video section, the one that start(PROMO) plays.
        ContainerSection container = new ContainerSection(ModelType.VIDEO_SECTION, 1);
        for (PromoBanner banner : banners) {
            container.getChildSection(SectionType.PROMO).addBanner(banner);
        }
        response.addSection(container);
        VideoAd ad = new VideoAd(7, activity);
        // The view listens to the ad, so delivering the response reaches the view, which reports
        // load to the recorder.
        ad.setListener(view);
        // Hands the response over directly, so no request is made and the load callback fires at
        // once.
        Responses.deliver(ad, response);
        view.start(SectionType.PROMO);
        return view;
    }

    @Test
    public void anInStreamVideoViewPlaysItsSectionsBannersInTurnAndReportsThem() {
        Recorder recorder = new Recorder();
        List<String> calls = recorder.calls;
        List<Float> timeLeft = recorder.timeLeft;
        MyTargetVideoView view = play(recorder, video("v1", 2, false), video("v2", 3, true));
        VideoContainer player = find(view, VideoContainer.class).get(0);
        // One second in, the first banner (2 s long) is mid-play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.isPlaying());
        // Four seconds in all: v1 ends at 2 s, v2 starts and its error fires 1 s into it, about 3
        // s, ending that banner and the section.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The failed banner still gets completeBanner after its error, and the section's complete
        // follows it.
        assertEquals(List.of("load", "start 2.0", "completeBanner", "start 3.0", "error media error 1/0", "completeBanner",
                "complete promo"), calls);
        // the time left counts down to the end of the first banner, then from the second one's length
        assertEquals(2.0f, timeLeft.get(0), 0.01f);
        // 0.0 is reached at v1's end; the next value is v2's full 3 s, so the count restarts with
        // each banner.
        assertTrue(timeLeft.contains(0.0f));
        assertEquals(3.0f, timeLeft.get(timeLeft.indexOf(0.0f) + 1), 0.01f);
        // Once the section completes, the video container is gone from the view.
        assertTrue(find(view, VideoContainer.class).isEmpty());
    }

    @Test
    public void aVideoPausedWithItsViewIsStoppedAndTakenOffWhenTheViewIsDestroyed() {
        MyTargetVideoView view = play(new Recorder(), video("v5", 5, false));
        VideoContainer player = find(view, VideoContainer.class).get(0);
        // One second into the 5 s video, so pause acts on a running player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.pause();
        assertTrue(player.isPaused());
        // destroy after pause stops the player rather than leaving it paused, and removes the
        // container.
        view.destroy();
        assertFalse(player.isPaused());
        assertTrue(find(view, VideoContainer.class).isEmpty());
    }

    @Test
    public void aVideoThatDoesNotStartWithinTheConnectionTimeoutFailsAndTheSectionCompletes() {
        Recorder recorder = new Recorder();
        PromoBanner slow = video("v4", 5, false);
        // A 60 s preparation delay keeps prepare from finishing within this test, so only the
        // view's timeout can end the banner.
        ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource("/data/local/tmp/v4.mp4")).setPreparationDelay(60000);
        MyTargetVideoView view = play(recorder, slow);
        // At 9 s the file is still preparing: no start, only load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(List.of("load"), recorder.calls);
        // One more second, 10 s in all: the two steps place the view's timeout after 9 s and by 10
        // s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the reasons are hidden strings
        assertEquals(List.of("load", "error ", "completeBanner", "complete promo"), recorder.calls);
        assertTrue(find(view, VideoContainer.class).isEmpty());
    }

    @Test
    public void anInlineVideoPlaysMutedAndItsTapStopsAtTheAudioFocusBeforeTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaAdView mediaView = new MediaAdView(activity);
        activity.setContentView(mediaView);
        // A native banner wraps the promo video; the controller is built for its first file.
        BannerAd banner = new BannerAd("n1", "native");
        PromoBanner promo = video("v3", 10, false);
        promo.setAutoPlay(true); // autoplay; without sound, as the banner's sound is off
        StatWithValue second = new StatWithValue("", "https://example.invalid/second"); // progress stats: hidden type
        // The assertion below expects onProgress to pass a set holding this one stat within 2 s of
        // playback.
        second.setPrimaryValue(1);
        promo.addStat(second);
        banner.setPromoBanner(promo);
        VideoAdController controller = new VideoAdController(banner, promo.getVideos().get(0));
        List<String> calls = new ArrayList<>();
        controller.setPlaybackListener(new VideoAdController.PlaybackListener() {
            @Override public void onStarted() { calls.add("started"); }
            @Override public void onProgress(float progress, HashSet<StatWithValue> stats) { calls.add("progress " + stats.size()); }
            @Override public void onDialogShown() { calls.add("dialogShown"); }
            @Override public void onDialogDismissed() { calls.add("dialogDismissed"); }
            @Override public void onStopped() { calls.add("stopped"); }
            @Override public void onLoading() { calls.add("loading"); }
            @Override public void onPlay() { calls.add("play"); }
            @Override public void onPause() { calls.add("pause"); }
        });
        controller.setClickListener(v -> calls.add("click"));
        // Attaching the view before play shows the progress bar while the video loads, as the next
        // line checks.
        controller.setAdView(mediaView);
        assertEquals(View.VISIBLE, mediaView.getProgressBarView().getVisibility());
        controller.play();
        // Two seconds let the 10 s file, with no preparation delay, prepare and start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Once playback begins, the texture view is expected as the media view's first child.
        VideoTextureView video = (VideoTextureView) mediaView.getChildAt(0);
        assertTrue(video.isPlaying());
        assertTrue(video.isMuted());
        // The still image is hidden but keeps its layout space, while the progress bar is removed
        // from it.
        assertEquals(View.INVISIBLE, mediaView.getImageView().getVisibility());
        assertEquals(View.GONE, mediaView.getProgressBarView().getVisibility());
        // started comes before any progress call.
        assertEquals("started", calls.get(0));
        assertTrue(calls.toString(), calls.contains("progress 1"));
        // a tap asks for the audio focus before it makes the dialog: VideoAdController stops at getSystemService("")
        assertThrows(NullPointerException.class, mediaView::performClick);
        assertSame(null, ShadowDialog.getLatestDialog());
        assertFalse(calls.contains("dialogShown"));
    }
}
