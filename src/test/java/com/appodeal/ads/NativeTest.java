package com.appodeal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;

import com.RenriMex.Test.MainActivity;
import com.appodeal.ads.nativead.NativeAd;
import com.appodeal.ads.nativead.NativeAdBundle;
import com.appodeal.ads.nativead.RequestConfig;
import com.appodeal.ads.nativead.RequestStats;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The native request from the app's "Native" button, the reply's ads and the request's report. */
@RunWith(RobolectricTestRunner.class)
public class NativeTest {

    /**
     * True when any log under the "Appodeal" tag contains the text; String.valueOf turns a null
     * message into "null" instead of throwing.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("Appodeal").stream().anyMatch(item -> String.valueOf(item.msg).contains(text));
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each time so posted
     * callbacks run. It asserts nothing itself.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * One asset group sponsored by "Acme" with one ad of eCPM 4.5, and an empty request config.
     * Each call builds a new bundle.
     */
    private static NativeAdBundle reply() throws Exception {
        return new NativeAdBundle("{\"\":[{\"sponsor\":\"Acme\",\"ads\":[{\"\":4.5}]}]}", "7",
                new RequestConfig(new JSONObject()));
    }

    @Test
    public void nativeButtonFailsWithoutARequestConfigThatHasAUrl() throws Exception {
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The app's buttons are the first child of the content view. The loop keeps the last
        // button labelled "Native"; if there is none, the click throws.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
        Button tapped = null;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            if (button.getText().toString().equals("Native")) {
                tapped = button;
            }
        }
        tapped.performClick();
        AdManager.AdUnit unit = AdManager.adUnits.get(AdManager.next(Appodeal.NATIVE, -1));

        // The unit's one request config has no URL: it is dropped, so the load fails with no request sent.
        assertEquals(AdManager.State.FAILED, unit.state);
        assertFalse(logged("native reply"));
    }

    @Test
    public void replyBecomesAdsUntilTheHiddenAssetKeys() throws Exception {
        NativeAd ad = reply().getAssets().get(0).getAds().get(0);
        assertEquals(4.5, ad.getEcpm(), 0);
        // The macros are hidden (""): each value goes in between all characters (length L -> L + (L + 1) * |value|),
        // "2.0" (the config's timeout as text) twice, "4.5" (description) twice, "Acme" twice, "4.5" (action, eCPM) 4 times.
        String body = ad.getResolvedBody();
        assertTrue(body.startsWith("4.5"));
        assertEquals(6553599, body.length());
        ad.resolveClickUrl();
        assertEquals(body, ad.getClickUrl());
        // The click URL is read under the hidden key that holds the rating: it is no ad bundle, so no assets.
        assertNull(ad.toAssetJson());
        assertTrue(Native.getAds(reply()).isEmpty());
    }

    @Test
    public void reportIsSentUntilItsHiddenAddress() throws Exception {
        NativeAdBundle reply = reply();
        RequestStats stats = new RequestStats();
        stats.addResponse(reply);
        stats.addImpression(reply.getAssets().get(0).getAds().get(0));
        stats.send(Appodeal.context = org.robolectric.RuntimeEnvironment.getApplication());
        // Sending runs off the test thread; waitFor polls the log for up to about 5 s, and the
        // assert then decides.
        waitFor(() -> logged("MalformedURLException"));
        assertTrue(logged("MalformedURLException"));
    }
}
