/*
 * Robolectric tests for banner and MREC units. Each test builds MainActivity, may replace its
 * units, clicks a button, and asserts where the adapter's view was attached, its size and
 * position, and the unit's state. For networks that fetch their ad, serve starts a local
 * HttpServer that answers fixed JSON and records each query. Tap then waits while unit 0 is
 * LOADING, and tearDown stops the server and resets the static test mode. The fields belong to
 * each test instance, so every test starts with no server and no recorded queries.
 */
package com.appodeal.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.RenriMex.Test.MainActivity;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.adapters.ListViewAdapter;
import com.appodeal.ads.adapters.MraidRtbAdapter;
import com.appodeal.ads.networks.MraidToken;
import com.flurry.sdk.AnalyticsCore;
import com.startapp.android.publish.banner.bannerstandard.BannerStandard;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.nexage.sourcekit.mraid.MRAIDView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Each banner (320x50, 728x90) and MREC (300x250) job, tapped from the app's "Banner" or "MREC" button. */
@RunWith(RobolectricTestRunner.class)
public class ViewAdTest {
    /**
     * Compared verbatim with the data the MRAID web view loaded. It contains no quotes, so mraid
     * can paste it into JSON as is.
     */
    private static final String MARKUP = "<html><body>MRAID ad</body></html>";
    private MainActivity app;
    private HttpServer server;
    /**
     * Query strings in arrival order; a request without a query adds null, which the token test
     * checks.
     */
    private final List<String> queries = new ArrayList<>();

    @After
    public void tearDown() {
        // Static and switched on by the picker tests, so it is reset after every test.
        AppodealSettings.testMode = false;
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Built by concatenation, so key goes in unescaped and must not contain a quote or backslash;
     * the URLs from serve contain neither.
     */
    private static String unit(int type, String network, String key) {
        return "{\"type\":" + type + ",\"network\":\"" + network + "\",\"config\":{\"\":\"" + key + "\"}}";
    }

    /** Starts a server on 127.0.0.1 answering the ad's JSON; returns its URL. */
    private String serve(String json) throws Exception {
        // Port 0 lets the system pick a free port. Keeping the server in a field lets tap wait on
        // it and tearDown stop it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            // The length counts UTF-8 bytes, not characters, so the declared length matches what
            // is written. Closing the body completes the exchange.
            byte[] body = json.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
    }

    private void start(String... units) throws Exception {
        app = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Passing no units keeps what the activity loaded from ads.json.
        if (units.length > 0) {
            AdManager.init("[" + String.join(",", units) + "]");
        }
    }

    /** Taps the app's button of that name and waits (at most 5 s) until the first unit's load has an answer. */
    private void tap(String name) throws Exception {
        ViewGroup buttons = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            if (button.getText().toString().equals(name)) {
                button.performClick();
            }
        }
        // Runs the work the click posted, which is all a tap gets when no server was started.
        ShadowLooper.idleMainLooper();
        // Waits only when a server exists, at most 250 rounds of 20 ms (about 5 s), and only on
        // unit 0.
        for (int i = 0; i < 250 && server != null && state(0) == AdManager.State.LOADING; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static AdManager.State state(int position) {
        return AdManager.adUnits.get(position).state;
    }

    private static NetworkAdapter adapter(int position) {
        return (NetworkAdapter) AdManager.adUnits.get(position).network.adapter;
    }

    /** The unit's view is in the activity's content and the unit is shown. */
    private View assertShown(int position) {
        View view = adapter(position).getView();
        // The parent must be the content view itself, not some container inside it.
        assertSame(app.findViewById(android.R.id.content), view.getParent());
        assertEquals(AdManager.State.SHOWN, state(position));
        return view;
    }

    private View assertShown() {
        return assertShown(0);
    }

    /** The view shows the network's placeholder; a tap on it is a click. */
    private void assertPlaceholderShown(int position, String text) {
        // The placeholder is the first child of the adapter's view, and clicking it must move the
        // unit to CLICKED.
        TextView ad = (TextView) ((ViewGroup) assertShown(position)).getChildAt(0);
        assertEquals(text, ad.getText().toString());
        ad.performClick();
        assertEquals(AdManager.State.CLICKED, state(position));
    }

    private void assertPlaceholderShown(String text) {
        assertPlaceholderShown(0, text);
    }

    /** An MREC's placeholder is 300x250 dp (px on Robolectric's mdpi screen) in the middle of the content. */
    private void assertMrecShown(int position, String text) {
        assertPlaceholderShown(position, text);
        // Advances the looper 100 ms so that layout gives the views their sizes and positions.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View ad = ((ViewGroup) adapter(position).getView()).getChildAt(0);
        View content = app.findViewById(android.R.id.content);
        assertEquals(List.of(300, 250), List.of(ad.getWidth(), ad.getHeight()));
        int[] at = new int[2];
        int[] middle = new int[2];
        ad.getLocationInWindow(at);
        content.getLocationInWindow(middle);
        // Compares centres. Example: content at (0,25) sized 320x455 has centre (160, 25+227=252),
        // so the ad must sit at (10,127). Integer division rounds odd content sizes down.
        assertEquals(List.of(middle[0] + content.getWidth() / 2, middle[1] + content.getHeight() / 2),
                List.of(at[0] + 150, at[1] + 125));
    }

    private void assertMarkupShown() {
        MRAIDView view = (MRAIDView) assertShown();
        // The web view inside the MRAIDView must have loaded exactly MARKUP.
        assertEquals(MARKUP, shadowOf(view.webView).getLastLoadDataWithBaseURL().data);
    }

    private String mraid(int width, int height, String token) throws Exception {
        // The token is added only when given, so mraid(320, 50, null) answers adMarkup, width 320
        // and height 50 and nothing more.
        return serve("{\"adMarkup\":\"" + MARKUP + "\",\"width\":" + width + ",\"height\":" + height
                + (token == null ? "" : ",\"token\":\"" + token + "\"") + "}");
    }

    /** The picker stops building its list at {@code Color.parseColor("")}: nothing is added to the activity. */
    private void assertPickerStops(String button, Class<?> picker) throws Exception {
        View content = app.findViewById(android.R.id.content);
        int children = ((ViewGroup) content).getChildCount();
        // Tap must throw. The trace is then searched for the first frame in the picker; startsWith
        // also matches the picker's nested classes.
        StackTraceElement[] stop = assertThrows(StringIndexOutOfBoundsException.class, () -> tap(button)).getStackTrace();
        int i = 0;
        while (!stop[i].getClassName().startsWith(picker.getName())) {
            i++;
        }
        // The frame just above, which the picker called, must be parseColor. If no frame belongs
        // to the picker, the loop runs off the array and the test fails.
        assertEquals("parseColor", stop[i - 1].getMethodName());
        // The unit was loaded before the picker stopped, and the content kept the child count it
        // had before the tap.
        assertEquals(AdManager.State.LOADED, state(0));
        assertEquals(children, ((ViewGroup) content).getChildCount());
    }

    /** ads.json's first banner and MREC units are AdMob's: jobs 8 (adapters/a) and 13 (AdMobBanner). */
    @Test
    public void appButtonsShowTheFirstConfiguredBannerAndMrecThroughAdMob() throws Exception {
        start();
        tap("Banner");
        // Position of the first type-4 unit in ads.json order; indexOf locates the element the
        // stream found.
        int banner = AdManager.adUnits.indexOf(AdManager.adUnits.stream().filter(u -> u.type == 4).findFirst().get());
        assertPlaceholderShown(banner, "AdMob admob-banner-unit");
        // 50 on the default phone screen; the tablet test expects 90 for the same kind of unit.
        assertEquals(50, adapter(banner).height);
        tap("MREC");
        int mrec = AdManager.adUnits.indexOf(AdManager.adUnits.stream().filter(u -> u.type == 512).findFirst().get());
        assertMrecShown(mrec, "AdMob admob-mrec-unit");
    }

    @Test
    public void cmBannerShowsItsPlaceholder() throws Exception {
        start(unit(4, "cm", "placement"));
        tap("Banner");
        assertPlaceholderShown("CM placement");
        assertEquals(50, adapter(0).height);
    }

    @Test
    public void facebookBannerShowsItsPlaceholder() throws Exception {
        start(unit(4, "facebook", "placement"));
        tap("Banner");
        assertPlaceholderShown("Facebook placement");
    }

    @Test
    public void flurryBannerStartsTheAnalyticsAndShowsInItsContainer() throws Exception {
        start(unit(4, "flurry", "space"));
        tap("Banner");
        // The unit's key becomes the analytics API key, and the application, not the activity, is
        // stored as context.
        assertEquals("space", AnalyticsCore.getInstance().apiKey);
        assertSame(app.getApplication(), AnalyticsCore.getInstance().context);
        assertPlaceholderShown("Flurry space");
    }

    @Test
    public void bannerPickerStopsAtItsHiddenColour() throws Exception {
        AppodealSettings.testMode = true;
        // A list unit that names other networks, followed by a plain unit of the same type; test
        // mode is on before start.
        start("{\"type\":4,\"network\":\"list\",\"main\":[\"admob\"],\"extra\":[\"cm\"]}", unit(4, "admob", "unit"));
        assertPickerStops("Banner", ListViewAdapter.class);
    }

    @Test
    public void mraidBannerTakesItsSizeFromTheResponse() throws Exception {
        // The fetched width and height, 320x50, set the banner height to 50.
        start(unit(4, "mraid", mraid(320, 50, null)));
        tap("Banner");
        assertMarkupShown();
        assertEquals(50, adapter(0).height);
    }

    @Test
    public void mraidBannerTooWideForTheScreenFails() throws Exception {
        // A 5000 width is wider than the screen, so the load fails instead of showing.
        start(unit(4, "mraid", mraid(5000, 50, null)));
        tap("Banner");
        assertEquals(AdManager.State.FAILED, state(0));
    }

    @Test
    public void mraidBannerOfFixedSizeShowsTheFetchedMarkup() throws Exception {
        // This variant ignores the 10x10 answer and keeps 320x50.
        start(unit(4, "mraid_fixed", mraid(10, 10, null)));
        tap("Banner");
        assertMarkupShown();
        assertEquals(50, adapter(0).height);
        assertEquals(320, ((MRAIDView) adapter(0).getView()).width);
    }

    @Test
    public void mraidWithTokenKeepsTheFirstTokenAndSendsItBack() throws Exception {
        // The token is static, so it is cleared first; a token kept from another test would
        // otherwise be sent on the first request.
        MraidToken.token = null;
        start(unit(4, "mraid_token", mraid(320, 50, "t1")));
        tap("Banner");
        assertMarkupShown();
        assertEquals("t1", MraidToken.token);
        // The first request carries no query; once t1 has arrived, the second request sends
        // token=t1.
        assertNull(queries.get(0));
        tap("Banner");
        assertEquals("token=t1", queries.get(1));
    }

    /** All its settings are read under the one hidden key: "320" is the markup, the width and the height at once. */
    @Test
    public void mraidRtbShowsItsMarkupFromTheUnit() throws Exception {
        start(unit(4, "mraid_rtb", "320"));
        tap("Banner");
        MRAIDView view = (MRAIDView) assertShown();
        assertEquals("320", shadowOf(view.webView).getLastLoadDataWithBaseURL().data);
        // The same "320" also becomes the banner height.
        assertEquals(320, adapter(0).height);
    }

    /** With an end card the settings are an object, which the width (read under the hidden key) cannot be parsed from. */
    @Test
    public void mraidRtbWithAnEndCardStopsAtItsHiddenWidth() throws Exception {
        start("{\"type\":4,\"network\":\"mraid_rtb\",\"config\":{\"\":{\"\":\"<b>card</b>\"}}}");
        // The exception escapes through tap. The first frame in MraidRtbAdapter itself must be
        // loadAd; the exact name match skips nested classes.
        StackTraceElement[] stop = assertThrows(NumberFormatException.class, () -> tap("Banner")).getStackTrace();
        int i = 0;
        while (!stop[i].getClassName().equals(MraidRtbAdapter.class.getName())) {
            i++;
        }
        assertEquals("loadAd", stop[i].getMethodName());
        // The unit is left LOADING with no view, because the exception comes before a view is
        // made.
        assertEquals(AdManager.State.LOADING, state(0));
        assertNull(adapter(0).getView());
    }

    /** StartApp's load starts through a reflective call on a hidden name (ab.java): the banner is built, nothing loads. */
    @Test
    public void startAppStopsAtItsHiddenLoadMethod() throws Exception {
        start(unit(4, "startapp", "app"));
        tap("Banner");
        // A view is created but never attached, and the unit stays LOADING.
        assertTrue(adapter(0).getView() instanceof BannerStandard);
        assertNull(adapter(0).getView().getParent());
        assertEquals(AdManager.State.LOADING, state(0));
    }

    /** Yandex first compares the library's version with a hidden string (ad.java): the load fails before any view. */
    @Test
    public void yandexStopsAtItsHiddenVersion() throws Exception {
        start(unit(4, "yandex", "key"));
        tap("Banner");
        assertEquals(AdManager.State.FAILED, state(0));
        assertNull(adapter(0).getView());
    }

    /** On a tablet screen wider than 728dp the banner is a leaderboard, 90dp high. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void adMobBannerOnATabletIsALeaderboard() throws Exception {
        start(unit(4, "admob", "unit"));
        tap("Banner");
        assertShown();
        assertEquals(90, adapter(0).height);
    }

    @Test
    public void amazonBannerShowsItsPlaceholder() throws Exception {
        start(unit(4, "amazon", "key"));
        tap("Banner");
        assertPlaceholderShown("Amazon key");
    }

    @Test
    public void amazonMrecShowsItsPlaceholder() throws Exception {
        start(unit(512, "amazon", "key"));
        tap("MREC");
        assertMrecShown(0, "Amazon key");
    }

    @Test
    public void cmMrecShowsItsPlaceholder() throws Exception {
        start(unit(512, "cm", "placement"));
        tap("MREC");
        assertMrecShown(0, "CM placement");
    }

    @Test
    public void facebookMrecShowsItsPlaceholder() throws Exception {
        start(unit(512, "facebook", "placement"));
        tap("MREC");
        assertMrecShown(0, "Facebook placement");
    }

    @Test
    public void mrecPickerStopsAtItsHiddenColour() throws Exception {
        AppodealSettings.testMode = true;
        // Unlike the banner picker, this list has no extra networks, and the stop is expected
        // inside ItemListBanner.
        start("{\"type\":512,\"network\":\"list\",\"main\":[\"admob\"]}", unit(512, "admob", "unit"));
        assertPickerStops("MREC", ItemListBanner.class);
    }

    @Test
    public void mraidMrecShowsTheFetchedMarkupAt300x250() throws Exception {
        // The 10x10 answer gives way to the MREC width of 300.
        start(unit(512, "mraid", mraid(10, 10, null)));
        tap("MREC");
        assertMarkupShown();
        assertEquals(300, ((MRAIDView) adapter(0).getView()).width);
    }

    /** A banner of another network replaces the one shown before: the old view leaves the activity and is destroyed. */
    @Test
    public void aNewBannerReplacesTheOneShown() throws Exception {
        start(unit(4, "admob", "unit"));
        tap("Banner");
        View first = assertShown();
        // Re-initialising replaces the list, so the new unit is again at position 0 and
        // assertShown reads the new adapter.
        AdManager.init("[" + unit(4, "cm", "placement") + "]");
        tap("Banner");
        View second = assertShown();
        // The old view is detached and emptied, while the new one holds its single placeholder
        // child.
        assertNull(first.getParent());
        assertEquals(0, ((ViewGroup) first).getChildCount());
        assertEquals(1, ((ViewGroup) second).getChildCount());
    }
}
