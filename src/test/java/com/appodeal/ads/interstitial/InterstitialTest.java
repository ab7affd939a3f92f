/*
 * Drives MainActivity under Robolectric and checks, for each ad network a unit can name, what a
 * tap on the app's "Interstitial" button shows and how the first unit's AdManager state moves
 * through SHOWN, CLICKED and CLOSED, or ends FAILED or LOADED. Each test builds the activity with
 * start, which can replace the unit list with a JSON array made from unit entries. It then taps
 * the button and runs the posted work with ShadowLooper.idleMainLooper. AdManager.adUnits and
 * AppodealSettings.testMode are static, so they outlive one test; tearDown resets the flag.
 */
package com.appodeal.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.RenriMex.Test.MainActivity;
import com.applovin.adview.AppLovinInterstitialActivity;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.InterstitialActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/** Each interstitial network, tapped from the app's "Interstitial" button through its stand-in SDK. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * The activity built by start; tapInterstitial and the assertions read its views and the
     * activity starts it records.
     */
    private MainActivity app;

    @After
    public void tearDown() {
        // Only pickerStopsAtItsHiddenColour sets this flag, and it is static, so it is cleared
        // after every test to keep it from reaching later tests in the same JVM.
        AppodealSettings.testMode = false;
    }

    /**
     * Builds one unit of type 1 whose config maps the empty key to key. For example, unit("cm",
     * "placement") gives {"type":1,"network":"cm","config":{"":"placement"}}, and the shown
     * placeholder is then expected to read "CM placement".
     */
    static String unit(String network, String key) {
        return "{\"type\":1,\"network\":\"" + network + "\",\"config\":{\"\":\"" + key + "\"}}";
    }

    /**
     * setup() takes the activity through create, start and resume; init runs only afterwards, so
     * later taps use the given units and state(0) refers to the first of them.
     */
    private void start(String units) throws Exception {
        app = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With null, the units are left as the app configured them;
        // appButtonShowsTheFirstConfiguredInterstitialThroughAmazon relies on this.
        if (units != null) {
            AdManager.init(units);
        }
    }

    private void tapInterstitial() {
        // This expects the first child of the content frame to be a ViewGroup that holds only
        // Buttons; any other child would make the cast throw ClassCastException.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
        // The loop does not stop at a match, so every button labelled "Interstitial" is clicked.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            if (button.getText().toString().equals("Interstitial")) {
                button.performClick();
            }
        }
        // The click's effects are posted to the main looper, so they are run here before the
        // caller looks for a dialog or a started activity.
        ShadowLooper.idleMainLooper();
    }

    private static AdManager.State state(int position) {
        // position indexes the static AdManager.adUnits list; every test reads index 0.
        return AdManager.adUnits.get(position).state;
    }

    /** The network's placeholder is shown; a tap on it is a click and its dismissal closes the ad. */
    private static void assertPlaceholderShown(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The placeholder must be the first child of the dialog's content frame, and it must be a
        // TextView.
        TextView ad = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(text, ad.getText().toString());
        assertEquals(AdManager.State.SHOWN, state(0));
        ad.performClick();
        assertEquals(AdManager.State.CLICKED, state(0));
        dialog.dismiss();
        // Closing is reported through posted work, so the looper is run before CLOSED is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(AdManager.State.CLOSED, state(0));
    }

    @Test
    public void adMobStopsAtItsHiddenClassName() throws Exception {
        start("[" + unit("admob", "unit") + "]");
        tapInterstitial();
        // For an "admob" unit no adapter is ever set, and the tap leaves the unit FAILED rather
        // than SHOWN.
        assertNull(AdManager.adUnits.get(0).network.adapter);
        assertEquals(AdManager.State.FAILED, state(0));
    }

    @Test
    public void appButtonShowsTheFirstConfiguredInterstitialThroughAmazon() throws Exception {
        start(null);
        assertEquals("amazon", AdManager.adUnits.get(0).name);
        tapInterstitial();
        // Only showing and closing are checked here; this test makes no click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Amazon amazon-app-key",
                ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        assertEquals(AdManager.State.SHOWN, state(0));
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(AdManager.State.CLOSED, state(0));
    }

    @Test
    public void appLovinShowsInItsActivity() throws Exception {
        start("[" + unit("applovin", "key") + "]");
        tapInterstitial();
        // An "applovin" unit starts an activity instead of a dialog. Robolectric records the
        // intent without launching it, so the test builds AppLovinInterstitialActivity from that
        // intent, and SHOWN is reached only once it is set up.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLovinInterstitialActivity.class.getName(), intent.getComponent().getClassName());
        AppLovinInterstitialActivity shown = Robolectric.buildActivity(AppLovinInterstitialActivity.class, intent).setup().get();
        assertEquals(AdManager.State.SHOWN, state(0));
        ViewGroup layout = (ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("AppLovin", ((TextView) layout.getChildAt(0)).getText().toString());
        layout.getChildAt(0).performClick();
        assertEquals(AdManager.State.CLICKED, state(0));
        // A back press finishes the activity and moves the unit to CLOSED without running the
        // looper.
        shown.onBackPressed();
        assertTrue(shown.isFinishing());
        assertEquals(AdManager.State.CLOSED, state(0));
    }

    @Test
    public void chartboostShowsItsCachedInterstitial() throws Exception {
        start("[" + unit("chartboost", "app") + "]");
        tapInterstitial();
        assertPlaceholderShown("Chartboost app");
    }

    @Test
    public void cmShowsItsInterstitial() throws Exception {
        start("[" + unit("cm", "placement") + "]");
        tapInterstitial();
        assertPlaceholderShown("CM placement");
    }

    @Test
    public void facebookShowsItsInterstitial() throws Exception {
        start("[" + unit("facebook", "placement") + "]");
        tapInterstitial();
        assertPlaceholderShown("Facebook placement");
    }

    @Test
    public void mraidShowsTheFetchedMarkupInInterstitialActivity() throws Exception {
        String markup = "<html><body>MRAID ad</body></html>";
        // Port 0 lets the OS pick a free port, which is read back with getAddress().getPort() to
        // build the unit's URL. The /ad handler answers with JSON holding the markup and a 320 by
        // 480 size.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad", exchange -> {
            // The markup has no quotes or backslashes, so it can be placed in the JSON string
            // without escaping.
            byte[] body = ("{\"adMarkup\":\"" + markup + "\",\"width\":320,\"height\":480}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            start("[" + unit("mraid", "http://127.0.0.1:" + server.getAddress().getPort() + "/ad") + "]");
            tapInterstitial();
            // The markup is fetched off the main thread. The loop polls up to 250 times at 20 ms,
            // about 5 seconds, and runs the main looper each round so the posted result can start
            // the activity. If none starts, getNextStartedActivity returns null and the build
            // below fails.
            for (int i = 0; i < 250 && shadowOf(app).peekNextStartedActivity() == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            // Stopping in finally frees the port even when the wait throws; stop(0) does not wait
            // for open exchanges.
            server.stop(0);
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        InterstitialActivity shown = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
        assertEquals(AdManager.State.SHOWN, state(0));
        ViewGroup layout = (ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) layout.getChildAt(0);
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call, and its data
        // must equal the served markup exactly.
        assertEquals(markup, shadowOf(web).getLastLoadDataWithBaseURL().data);
        // The layout's second child closes the ad: a click both marks the unit CLOSED and finishes
        // the activity.
        layout.getChildAt(1).performClick();
        assertEquals(AdManager.State.CLOSED, state(0));
        assertTrue(shown.isFinishing());
    }

    /** The picker, loaded at once, stops building its list at {@code Color.parseColor("")}: nothing is added. */
    @Test
    public void pickerStopsAtItsHiddenColour() throws Exception {
        // Set before start so the flag is in force while the units are initialised.
        AppodealSettings.testMode = true;
        // Unit 0 has network "list" and names "amazon" as main and "facebook" as extra. Those two
        // follow as units 1 and 2, so state(0) tracks the list unit.
        start("[{\"type\":1,\"network\":\"list\",\"main\":[\"amazon\"],\"extra\":[\"facebook\"]},"
                + unit("amazon", "key") + "," + unit("facebook", "placement") + "]");
        View content = app.findViewById(android.R.id.content);
        // The content's child count is taken before the tap so the test can show afterwards that
        // the failed tap added no view.
        int children = ((ViewGroup) content).getChildCount();
        // assertThrows returns the thrown exception. The frame just before the first
        // AdListInterstitial frame, the one nearer the throw, must be parseColor. If no frame were
        // from AdListInterstitial, the while loop would run past the array and throw
        // ArrayIndexOutOfBoundsException.
        StackTraceElement[] stop = assertThrows(StringIndexOutOfBoundsException.class, this::tapInterstitial).getStackTrace();
        int i = 0;
        while (!stop[i].getClassName().equals(AdListInterstitial.class.getName())) {
            i++;
        }
        assertEquals("parseColor", stop[i - 1].getMethodName());
        // The unit stays LOADED because the exception comes after loading and before anything is
        // shown.
        assertEquals(AdManager.State.LOADED, state(0));
        assertEquals(children, ((ViewGroup) content).getChildCount());
    }
}
