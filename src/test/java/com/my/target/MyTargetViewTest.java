package com.my.target;

import static com.my.target.FullscreenEnginesTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.my.target.ads.MyTargetView;
import com.my.target.core.engines.CarouselEngine;
import com.my.target.core.engines.HtmlAdEngine;
import com.my.target.core.facades.Responses;
import com.my.target.core.facades.SectionAd;
import com.my.target.core.models.AdResponse;
import com.my.target.core.models.banners.StandardBanner;
import com.my.target.core.models.sections.AdSection;
import com.my.target.core.models.sections.PromoSection;
import com.my.target.core.net.NetConfig;
import com.my.target.core.ui.views.StandardNativeView;
import com.my.target.core.ui.views.controls.AdInfoButton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyTargetViewTest {
    /**
     * Listener calls, in order. JUnit makes a new instance per test, so each test starts with an
     * empty list.
     */
    private final List<String> calls = new ArrayList<>();

    /** A view on screen with a listener that records its calls and starts the view once loaded. */
    private MyTargetView view(Activity activity) {
        MyTargetView view = new MyTargetView(activity);
        activity.setContentView(view);
        view.setListener(new MyTargetView.MyTargetViewListener() {
            @Override
            public void onLoad(MyTargetView view) {
                calls.add("onLoad");
            }

            @Override
            public void onNoAd(String reason, MyTargetView view) {
                calls.add("onNoAd " + reason);
            }

            @Override
            public void onClick(MyTargetView view) {
                calls.add("onClick");
            }
        });
        return view;
    }

    /** What a section ad's listener is told, taken by nothing (SectionAd takes its section only for a listener). */
    private static final SectionAd.SectionAdListener IGNORED = new SectionAd.SectionAdListener() {
        @Override
        public void onLoad(SectionAd ad) {
        }

        @Override
        public void onNoAd(String reason, SectionAd ad) {
        }
    };

    /** Slot 7's section ad, handed a response with the section (SectionAd looks its section up under ""). */
    private static SectionAd loaded(Activity activity, AdSection section, JSONObject json, SectionAd.SectionAdListener listener) {
        // Slot 7 with no custom parameters, which is why the HTML test expects requests to
        // "/ad/7/".
        SectionAd ad = new SectionAd(7, activity, null, true);
        ad.setListener(listener);
        // The response is built here instead of fetched. Its token and JSON are what the HTML
        // engine later passes to the page.
        AdResponse response = new AdResponse(0);
        response.setToken("token");
        response.setJson(json);
        response.addSection(section);
        Responses.deliver(ad, response);
        return ad;
    }

    @Test
    public void theViewShowsTheSectionFoundUnderTheHiddenNameWithTheCarouselEngine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyTargetView view = view(activity);
        PromoSection section = new PromoSection("", 1);
        section.addBanner(banner("s1", "First"));
        // a section's type is its name, so the one SectionAd.onLoad finds under "" is never "promo": it has no
        // style (getStyle() is null), so no HTML source, and the carousel engine shows it
        loaded(activity, section, null, view);
        assertEquals(List.of("onLoad"), calls);
        view.start();
        // The slides are the second ViewFlipper found. One banner gives one slide.
        assertEquals(1, find(view, ViewFlipper.class).get(1).getChildCount());
    }

    private static StandardBanner banner(String id, String title) {
        // a banner of the hidden type "" is the one the carousel switches on its timer
        StandardBanner banner = new StandardBanner(id, "");
        banner.setTitle(title);
        // 3 s per slide: the tests idle 3 s after starting or resuming and expect the next slide.
        banner.setDuration(3);
        banner.setNavigationType("web");
        banner.setClickUrl("https://example.invalid/" + id);
        return banner;
    }

    @Test
    public void theCarouselEngineSwitchesItsSlidesOnATimerAndReportsAClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyTargetView view = view(activity);
        PromoSection section = new PromoSection("", 1);
        section.addBanner(banner("s1", "First"));
        section.addBanner(banner("s2", "Second"));
        // the engine EngineFactory gives a MyTargetView for a section of another source than the HTML one
        CarouselEngine engine = new CarouselEngine(view, activity);
        engine.setFacade(loaded(activity, section, null, IGNORED));
        // "onLoad" comes through the engine's view, not the facade listener, which ignores every
        // call.
        assertEquals(List.of("onLoad"), calls);
        engine.start();

        ViewFlipper slides = find(view, ViewFlipper.class).get(1);
        assertEquals(2, slides.getChildCount());
        assertEquals(0, slides.getDisplayedChild());
        // This equals the banner duration of 3 s, so exactly one switch happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, slides.getDisplayedChild());
        StandardNativeView shown = (StandardNativeView) slides.getCurrentView();
        assertTrue(find(shown, TextView.class).stream().anyMatch(t -> "Second".contentEquals(t.getText())));

        shown.performClick();
        assertEquals(List.of("onLoad", "onClick"), calls);
        // The banner's "web" navigation opens its click URL as the next activity.
        assertEquals("https://example.invalid/s2", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        // the info button opens the URL the engine gives it: the section's name, here ""
        find(view, AdInfoButton.class).get(0).performClick();
        Intent info = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, info.getAction());
        assertEquals("", info.getDataString());
    }

    @Test
    public void aPausedCarouselSwitchesNoSlideWhileAnotherRunsOrItsSwitchEndsAndGoesOnWhenResumed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyTargetView view = view(activity);
        PromoSection section = new PromoSection("", 1);
        section.addBanner(banner("s1", "First"));
        section.addBanner(banner("s2", "Second"));
        section.addBanner(banner("s3", "Third"));
        CarouselEngine engine = new CarouselEngine(view, activity);
        engine.setFacade(loaded(activity, section, null, IGNORED));
        engine.start();
        ViewFlipper slides = find(view, ViewFlipper.class).get(1);
        // a second carousel starts, then the first one pauses
        PromoSection otherSection = new PromoSection("", 1);
        otherSection.addBanner(banner("o1", "Other"));
        // The other carousel gets its own view, which is never put on screen.
        CarouselEngine other = new CarouselEngine(new MyTargetView(activity), activity);
        other.setFacade(loaded(activity, otherSection, null, IGNORED));
        other.start();
        engine.pause();
        // 5 s is longer than the 3 s slide duration, so a running timer would have switched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, slides.getDisplayedChild());
        engine.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, slides.getDisplayedChild());
        // paused while the slide comes in: the end of its animation (the frame Robolectric does not draw, played
        // here) does not set the next switch going
        engine.pause();
        Animation in = slides.getInAnimation();
        // The first call starts the animation at the current time. The second, 1 s later, is meant
        // to carry it to its end.
        in.getTransformation(SystemClock.uptimeMillis(), new Transformation());
        in.getTransformation(SystemClock.uptimeMillis() + 1000, new Transformation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, slides.getDisplayedChild());
        engine.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After resuming, 3 s moves on to the third slide (index 2).
        assertEquals(2, slides.getDisplayedChild());
    }

    @Test
    public void theHtmlEngineLoadsItsPageAndPassesMessagesBothWays() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyTargetView view = view(activity);
        PromoSection section = new PromoSection("", 1);
        section.setHtml("<html><body>ad</body></html>");
        section.addBanner(banner("w1", "Page"));
        try (LocalServer server = new LocalServer()) {
            // The field is static. The finally block resets it so later tests do not reach this
            // closed server.
            NetConfig.adServerUrl = server.url("/ad/");
            // the engine EngineFactory gives a MyTargetView for a section of the (hidden) HTML source
            new HtmlAdEngine(view, activity).setFacade(loaded(activity, section, new JSONObject().put("", "page data"), IGNORED));
            WebView webView = find(view, WebView.class).get(0);
            ShadowWebView page = shadowOf(webView);
            // The engine loads the section's HTML as data, not by URL.
            assertEquals("<html><body>ad</body></html>", page.getLastLoadData().data);

            // native to page: once loaded, the page gets the section's data
            page.getWebViewClient().onPageFinished(webView, "about:blank");
            // A message to the page is sent as a loaded URL: a JSON object with method "data" and
            // an array holding the response JSON.
            assertEquals("{\"method\":\"data\",\"data\":[{\"\":\"page data\"}]}", page.getLastLoadedUrl());

            // page to native: a console line that is no message is left to the console; every handler is
            // registered under a hidden name, so a message named "" reaches the last one, which loads the
            // slot's next section (HtmlAdEngine's constructor, jsBridge.register(StringDecoder.decode(""), ...))
            assertFalse(page.getWebChromeClient().onConsoleMessage(new ConsoleMessage("hello", "", 1, ConsoleMessage.MessageLevel.LOG)));
            assertTrue(page.getWebChromeClient().onConsoleMessage(new ConsoleMessage("{\"event\":\"\"}", "", 1, ConsoleMessage.MessageLevel.LOG)));
            // The next section is loaded in the background, so this waits for the server to see
            // the request.
            LocalServer.await(() -> !server.requests.isEmpty());
            // The request shows up only as a rejection read from the server's log, hence "[400".
            assertTrue(server.requests.toString(), server.requests.get(0).startsWith("GET /ad/7/ HTTP/1.1 [400"));

            // The description given with the error becomes the onNoAd reason.
            page.getWebViewClient().onReceivedError(webView, -2, "offline", "about:blank");
            assertEquals(List.of("onNoAd offline"), calls);
        } finally {
            NetConfig.adServerUrl = null;
        }
    }
}
