/*
 * Robolectric tests for video ads. Each test builds MainActivity and may swap in its own ad units.
 * It then clicks a button by label and checks three things: the unit states in AdManager.adUnits,
 * the dialog or activity the ad opened, and the "Appodeal" log. The static helpers share state, so
 * they must run in order: start sets app, tap reads it and sets tappedPosition, and
 * dismissPlaceholder and assertFinishedThenClosed read tappedPosition.
 */
package com.appodeal.ads.adnetworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.RenriMex.Test.MainActivity;
import com.applovin.adview.AppLovinInterstitialActivity;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.networks.VungleHelper;
import com.appodeal.ads.networks.vpaid.VPAIDActivity;
import com.appodeal.ads.networks.vpaid.VPAIDView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.nexage.sourcekit.vast.activity.VASTActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Each video network, tapped from the app's "Video" button through its stand-in SDK. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * A minimal VAST 2.0 document with one linear creative and one JavaScript media file. The VAST
     * test expects this URL as the video path and the VPAID test as a script src, so both tests
     * only compare it as text.
     */
    public static final String VAST = "<VAST version=\"2.0\"><Ad><InLine><Creatives><Creative><Linear>"
            + "<AdParameters>params</AdParameters><MediaFiles><MediaFile type=\"application/javascript\">"
            + "http://127.0.0.1:1/creative</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
    public static MainActivity app;
    /** The unit the last tap started (the first one neither idle nor done). */
    public static int tappedPosition;

    @Before
    public void setUp() {
        // Cleared before each test because vungleKeepsTheFirstAdTypeThatClaimsIt expects that no
        // ad type has been claimed yet.
        VungleHelper.adType = null;
    }

    /**
     * Builds one unit as JSON text, with key as the single entry of its config object. Key may be
     * a string or a nested JSONObject, as in the zone object of the first test, and several
     * results can be joined with commas for start.
     */
    public static String unit(int type, String network, Object key) throws Exception {
        return new JSONObject().put("type", type).put("network", network)
                .put("config", new JSONObject().put("", key)).toString();
    }

    /** Starts the app; {@code units} (when given) replace the configuration of {@code ads.json}. */
    public static void start(String units) throws Exception {
        app = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With null the activity keeps the units it loaded from ads.json; otherwise the
        // comma-joined objects are wrapped into a JSON array.
        if (units != null) {
            AdManager.init("[" + units + "]");
        }
    }

    /**
     * Clicks every button whose text equals label, not only the first one.
     */
    public static void tap(String label) {
        // Assumes the content's first child is a ViewGroup that holds only Buttons; any other
        // child fails the cast.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            if (button.getText().toString().equals(label)) {
                button.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        tappedPosition = 0;
        // Finds the unit to check. Example: for states [CLOSED, FAILED, LOADING] it skips 0 and 1
        // and stops at 2. The bound size - 1 stops it on the last unit when none qualify, and
        // leaves it at 0 for an empty list.
        while (tappedPosition < AdManager.adUnits.size() - 1 && (state(tappedPosition) == AdManager.State.IDLE
                || state(tappedPosition) == AdManager.State.FAILED || state(tappedPosition) == AdManager.State.CLOSED)) {
            tappedPosition++;
        }
    }

    /** Runs the main looper until {@code done} (SDKs that poll do so once a second on their own thread). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 5 ms of real time so background threads can move, then runs 20 ms of
        // looper time. At most 150 rounds give about 0.75 s real and 3 s looper time before the
        // assertion below fails the test.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    public static AdManager.State state(int position) {
        return AdManager.adUnits.get(position).state;
    }

    /** The network's placeholder is shown; its dismissal ends the ad. */
    public static void dismissPlaceholder(String text) throws InterruptedException {
        // Waits for the newest dialog to be a showing dialog that is not an AlertDialog. Its first
        // content child holds the placeholder text, and the unit must already be SHOWN before the
        // dismissal.
        await(() -> !(ShadowDialog.getLatestDialog() instanceof AlertDialog) && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        assertEquals(AdManager.State.SHOWN, state(tappedPosition));
        dialog.dismiss();
        // Runs the callbacks the dismissal posted, so the closing states exist before the caller
        // checks them.
        ShadowLooper.idleMainLooper();
    }

    /** The unit at {@link #tappedPosition} was finished, then closed (as its states were logged). */
    public static void assertFinishedThenClosed() {
        // Keeps the last log index of each matching message; a missing CLOSED leaves closed at -1,
        // which fails. The leading space in " at N:" stops position 1 from also matching position
        // 11.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Appodeal");
        int finished = -1;
        int closed = -1;
        for (int i = 0; i < logs.size(); i++) {
            finished = logs.get(i).msg.endsWith(" at " + tappedPosition + ": FINISHED") ? i : finished;
            closed = logs.get(i).msg.endsWith(" at " + tappedPosition + ": CLOSED") ? i : closed;
        }
        assertTrue(finished >= 0 && finished < closed);
        assertEquals(AdManager.State.CLOSED, state(tappedPosition));
    }

    @Test
    public void adColonyPlaysOnceItsZoneIsReady() throws Exception {
        start(unit(2, "adcolony", new JSONObject().put("zone", "z1")));
        tap("Video");
        dismissPlaceholder("AdColony");
        assertFinishedThenClosed();
    }

    @Test
    public void appLovinShowsItsVideoInItsActivity() throws Exception {
        start(unit(2, "applovin", "key"));
        tap("Video");
        // The ad's activity is only recorded as a started intent, so the test builds it from that
        // intent to reach SHOWN and to close it with back.
        Intent intent = shadowOf(app).getNextStartedActivity();
        AppLovinInterstitialActivity shown = Robolectric.buildActivity(AppLovinInterstitialActivity.class, intent).setup().get();
        assertEquals(AdManager.State.SHOWN, state(0));
        shown.onBackPressed();
        assertEquals(AdManager.State.CLOSED, state(0));
    }

    @Test
    public void chartboostShowsItsCachedInterstitial() throws Exception {
        start(unit(2, "chartboost", "app"));
        tap("Video");
        dismissPlaceholder("Chartboost app");
        assertEquals(AdManager.State.CLOSED, state(0));
    }

    @Test
    public void appButtonShowsTheFirstConfiguredVideoThroughRevMob() throws Exception {
        // Null keeps the ads.json units; tap finds which one started, and the test expects it to
        // be named revmob.
        start(null);
        tap("Video");
        dismissPlaceholder("RevMob revmob-media-id");
        assertEquals("revmob", AdManager.adUnits.get(tappedPosition).name);
        assertFinishedThenClosed();
    }

    /** The switches (SpotX or VAST) and the VAST URL are all read under "": a URL turns both off, nothing is fetched. */
    @Test
    public void spotXStopsAtItsHiddenSwitches() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 takes a free port. The handler only counts requests and never answers, which is
        // enough because the test expects none.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/vast", exchange -> requests.incrementAndGet());
        server.start();
        try {
            start(unit(2, "spotx", "http://127.0.0.1:" + server.getAddress().getPort() + "/vast"));
            tap("Video");
        } finally {
            // Stopped in finally so a throwing tap still frees the port; the checks below only
            // need the counter.
            server.stop(0);
        }
        // Tap does not wait, so the failure must already be set by the idle inside it.
        assertEquals(AdManager.State.FAILED, state(0));
        assertEquals(0, requests.get());
    }

    @Test
    public void unityPlaysOnceReady() throws Exception {
        start(unit(2, "unity", "game"));
        tap("Video");
        dismissPlaceholder("Unity game");
        assertFinishedThenClosed();
    }

    @Test
    public void vastPlaysItsMediaFileToTheEnd() throws Exception {
        start(unit(2, "vast", VAST));
        tap("Video");
        // This activity is started from the application and may appear only after background work,
        // so the test polls before taking its intent.
        await(() -> shadowOf(app.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app.getApplication()).getNextStartedActivity();
        VASTActivity player = Robolectric.buildActivity(VASTActivity.class, intent).setup().get();
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:1/creative", shadowOf(video).getVideoPath());
        assertEquals(AdManager.State.SHOWN, state(0));
        // Calling the completion listener directly plays the video's end. The player must then
        // finish, and the unit must log FINISHED before CLOSED.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
        assertFinishedThenClosed();
    }

    /** The end card and the VAST XML are both read under "": with an end card the player gets its JSON, not VAST. */
    @Test
    public void vastWithAnEndCardStopsAtItsHiddenMarkupKey() throws Exception {
        start(unit(2, "vast", new JSONObject().put("", "<html>end card</html>")));
        tap("Video");
        assertEquals(AdManager.State.FAILED, state(0));
    }

    @Test
    public void vpaidShowsTheReadyCreativeInItsActivity() throws Exception {
        start(unit(2, "vpaid", VAST));
        tap("Video");
        // The unit stays LOADING until the page reports ready through its "vpaid" JavaScript
        // interface, which the test calls directly.
        VPAIDView view = ((VpaidAdapter) AdManager.adUnits.get(0).network.adapter).getVpaidView();
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("<script src=\"http://127.0.0.1:1/creative\">"));
        assertEquals(AdManager.State.LOADING, state(0));
        ((VPAIDView) shadowOf(view).getJavascriptInterface("vpaid")).ready();
        ShadowLooper.idleMainLooper();
        // The activity started after ready() must host the very same view; complete() then
        // finishes it and closes the unit.
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(VPAIDActivity.class, intent).setup().get();
        assertEquals(view, ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(AdManager.State.SHOWN, state(0));
        view.complete();
        ShadowLooper.idleMainLooper();
        assertTrue(shown.isFinishing());
        assertEquals(AdManager.State.CLOSED, state(0));
    }

    @Test
    public void vunglePlaysOncePlayable() throws Exception {
        start(unit(2, "vungle", "app"));
        tap("Video");
        dismissPlaceholder("Vungle app");
        assertFinishedThenClosed();
        // A played video leaves VungleHelper.adType set, which is why setUp clears it.
        assertNotNull(VungleHelper.adType);
    }

    /** Vungle plays one kind of ad: once video claimed it, a rewarded Vungle unit fails and the next one loads. */
    @Test
    public void vungleKeepsTheFirstAdTypeThatClaimsIt() throws Exception {
        // Units 0 and 1 use the same network with types 2 and 128, and unit 2 is another type-128
        // unit. After the video, tap("Rewarded") skips unit 0 (CLOSED) and unit 1 (FAILED) and
        // lands on 2.
        start(unit(2, "vungle", "app") + "," + unit(128, "vungle", "app") + "," + unit(128, "startapp", "app"));
        tap("Video");
        dismissPlaceholder("Vungle app");
        tap("Rewarded");
        assertEquals(AdManager.State.FAILED, state(1));
        dismissPlaceholder("StartApp app");
    }

    /** A muted adapter fails its load, and the waterfall moves to the next unit of the type. */
    @Test
    public void mutedAdapterHandsOverToTheNextUnit() throws Exception {
        start(unit(2, "chartboost", "app") + "," + unit(2, "revmob", "revmob-media-id"));
        // Muting makes unit 0's load fail, so the tap reaches unit 1; the finally unmutes it even
        // if an assertion throws.
        AdManager.adUnits.get(0).network.adapter.setMuted(true);
        try {
            tap("Video");
            assertEquals(AdManager.State.FAILED, state(0));
            dismissPlaceholder("RevMob revmob-media-id");
        } finally {
            AdManager.adUnits.get(0).network.adapter.setMuted(false);
        }
    }
}
