/*
 * Drives the full-screen engines that EngineFactory builds into a FrameLayout of a Robolectric
 * activity: an FSImageEngine for a BannerAd and an FSPromoEngine for a NativeBannerAd. Each test
 * makes a banner and wraps it in a facade. The factory or constructor then adds a view as the
 * screen's first child. The test clicks that view's buttons and checks the order of calls that
 * Calls gathers from both the facade's listener and the engine's listener. trackedUrls reads stat
 * requests from the log, and find walks the view tree so buttons can be reached by position.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import com.my.target.core.engines.Engine;
import com.my.target.core.engines.FSImageEngine;
import com.my.target.core.engines.FSPromoEngine;
import com.my.target.core.facades.AdLoader;
import com.my.target.core.facades.BannerAd;
import com.my.target.core.facades.NativeBannerAd;
import com.my.target.core.factories.EngineFactory;
import com.my.target.core.models.AdResponse;
import com.my.target.core.models.Stat;
import com.my.target.core.models.banners.ImageBanner;
import com.my.target.core.models.banners.NativeBanner;
import com.my.target.core.models.banners.PromoBanner;
import com.my.target.core.ui.views.FSImageView;
import com.my.target.core.ui.views.controls.IconButton;
import com.my.target.core.ui.views.fspromo.FSPromoDefaultView;
import com.my.target.core.ui.views.fspromo.FSPromoVideoStyleView;
import com.my.target.core.ui.views.fspromo.FSPromoView;
import com.my.target.nativeads.models.ImageData;
import com.my.target.nativeads.models.VideoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FullscreenEnginesTest {

    /** Records the facade's and the engine's calls in order. */
    static final class Calls implements AdLoader.LoadListener, Engine.EngineEventListener {
        /**
         * One list serves both listener roles, so facade events and engine events interleave in
         * the exact order they fired.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void onLoad(AdLoader ad) { calls.add("load"); }
        @Override public void onError(String reason, AdLoader ad) { calls.add("error"); }
        @Override public void onDisplay(AdLoader ad) { calls.add("display"); }
        @Override public void onClick(AdLoader ad) { calls.add("click"); }
        @Override public void onDismiss(AdLoader ad) { calls.add("dismiss"); }
        @Override public void onVideoCompleted(AdLoader ad) { calls.add("videoCompleted"); }
        @Override public void onCloseClick() { calls.add("onCloseClick"); }
        @Override public void onClick(boolean close) { calls.add("onClick " + close); }
    }

    /**
     * Collects the MyTarget-tagged log lines that are loopback URLs, which lets a test see which
     * stat URLs were handed to the tracker without any server running.
     */
    static List<String> trackedUrls() {
        List<String> urls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyTarget")) {
            // Only lines starting with the loopback prefix count, so other log output under the
            // same tag is ignored.
            if (item.msg.startsWith("http://127.0.0.1")) {
                urls.add(item.msg);
            }
        }
        return urls;
    }

    @Test
    public void aFullscreenImageShowsItsImageAndReportsCloseAndClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        ImageBanner banner = new ImageBanner("b1", "fullscreen");
        ImageData portrait = new ImageData("http://127.0.0.1:9/p.png", 2, 3);
        Bitmap bitmap = Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888);
        portrait.setData(bitmap);
        banner.setPortraitImage(portrait);
        banner.setAgeRestrictions("12+");
        banner.setNavigationType("web");
        banner.setClickUrl("https://example.invalid/click");
        // the show stat's type is the hidden string the tracker looks for
        banner.addStat(new Stat("", "http://127.0.0.1:9/show"));
        BannerAd ad = new BannerAd(banner, new AdResponse(0), activity);
        Calls calls = new Calls();
        ad.setListener(calls);

        // The facade's listener is already set, so the display reported while the engine is built
        // lands first in the list; the engine's own listener is attached only on the next line.
        Engine engine = EngineFactory.createEngine(ad, screen, activity);
        assertTrue(engine instanceof FSImageEngine);
        engine.setListener(calls);
        FSImageView view = (FSImageView) screen.getChildAt(0);
        assertSame(bitmap, ((BitmapDrawable) view.getContentView().getDrawable()).getBitmap());
        // the show stat is handed to the tracker, whose request then stops at setRequestMethod("")
        assertTrue(trackedUrls().contains("http://127.0.0.1:9/show"));

        // The expected list traces these three steps: the close button gives only the engine's
        // onCloseClick, the image click gives the facade's click before the engine's onClick with
        // true, and destroy gives dismiss.
        view.getCloseButton().performClick();
        view.getContentView().performClick();
        engine.destroy();
        assertEquals(List.of("display", "onCloseClick", "click", "onClick true", "dismiss"), calls.calls);
        // The image click also opened the banner's click URL through the application.
        assertEquals("https://example.invalid/click",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    /** The views of that class under the view, in drawing order. */
    static <T extends View> List<T> find(View view, Class<T> type) {
        // The walk is depth-first, with a matching group listed before its children and children
        // in index order. Positional picks such as get(2) in the tests therefore depend on the
        // exact view layout.
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    @Test
    public void aFullscreenPromoPicksItsViewByStyleShowsCloseAfterItsTimerAndReportsItsButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        NativeBanner banner = new NativeBanner("n1", "promo");
        banner.setTitle("Title");
        banner.setCtaText("Install");
        // With a close delay of 2, the close button stays gone until two seconds of main-looper
        // time pass; closeOnClick makes the CTA click ask the engine to close.
        banner.setCloseDelay(2);
        banner.setCloseOnClick(true);
        banner.setNavigationType("web");
        banner.setClickUrl("https://example.invalid/promo");
        NativeBannerAd ad = new NativeBannerAd(banner, new AdResponse(0), activity);
        Calls calls = new Calls();
        ad.setListener(calls);

        Engine engine = EngineFactory.createEngine(ad, screen, activity);
        assertTrue(engine instanceof FSPromoEngine);
        engine.setListener(calls);
        FSPromoView view = (FSPromoView) screen.getChildAt(0);
        assertTrue(view instanceof FSPromoDefaultView);
        // The third IconButton in drawing order is the close button, which the colour check on the
        // next line confirms.
        IconButton close = find(view, IconButton.class).get(2);
        assertEquals(IconButton.CLOSE, close.getColor());
        assertEquals(View.GONE, close.getVisibility());
        // Advances the main looper's clock by two seconds, the banner's close delay, so the
        // delayed show of the close button runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, close.getVisibility());
        // the button without a video closes the screen when the banner says so
        find(view, android.widget.Button.class).stream().filter(b -> "Install".contentEquals(b.getText()))
                .findFirst().get().performClick();
        close.performClick();
        // The display arrives at creation. The CTA click gives the facade's click and then the
        // engine's onClick with true, and the close button gives onCloseClick. No dismiss follows
        // because the engine is never destroyed.
        assertEquals(List.of("display", "click", "onClick true", "onCloseClick"), calls.calls);

        // a video banner of style 1 gets the video style; its sound button mutes and unmutes
        PromoBanner promo = new PromoBanner("v1", "video");
        promo.getVideos().add(new VideoData("http://127.0.0.1:9/v.mp4"));
        promo.setSoundOn(true);
        banner.setPromoBanner(promo);
        // Style 1 together with a video makes the factory pick FSPromoVideoStyleView instead of
        // the default view.
        banner.setStyle(1);
        // The old view is removed so that the new engine's view is again child 0.
        screen.removeAllViews();
        EngineFactory.createEngine(ad, screen, activity);
        view = (FSPromoView) screen.getChildAt(0);
        assertTrue(view instanceof FSPromoVideoStyleView);
        IconButton sound = view.getSoundButton();
        assertEquals(IconButton.SOUND_ON, sound.getColor());
        sound.performClick();
        assertEquals(IconButton.SOUND_OFF, sound.getColor());
        sound.performClick();
        assertEquals(IconButton.SOUND_ON, sound.getColor());
        // the play button asks for the audio focus first: FSPromoEngine stops at getSystemService("")
        IconButton play = find(view, IconButton.class).get(0);
        assertEquals(IconButton.PLAY, play.getColor());
        assertThrows(NullPointerException.class, play::performClick);
    }

    @Test
    public void aFullscreenPromoTakesAFacadeWithoutABannerAndAVideoItMayNotCloseKeepsItsCloseButtonOverAPause() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        // A facade whose banner is null makes the engine add no view at all, and the constructor
        // returns normally.
        new FSPromoEngine(new NativeBannerAd(null, new AdResponse(0), activity), screen, activity);
        assertEquals(0, screen.getChildCount());

        NativeBanner banner = new NativeBanner("n2", "promo");
        PromoBanner promo = new PromoBanner("v2", "video"); // its close is not allowed: the button waits for the end
        promo.getVideos().add(new VideoData("http://127.0.0.1:9/v.mp4"));
        banner.setPromoBanner(promo);
        FSPromoEngine engine = new FSPromoEngine(new NativeBannerAd(banner, new AdResponse(0), activity), screen, activity);
        // As in the default promo view, the third IconButton in drawing order is the close button.
        IconButton close = find(screen, IconButton.class).get(2);
        assertEquals(IconButton.CLOSE, close.getColor());
        // A pause followed by a resume must not reveal the close button; it stays gone while the
        // video has not ended.
        engine.pause();
        engine.resume();
        assertEquals(View.GONE, close.getVisibility());
    }
}
