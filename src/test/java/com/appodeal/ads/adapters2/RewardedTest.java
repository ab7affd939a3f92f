/*
 * Runs each rewarded network end to end with shared helpers from VideoTest. start configures the
 * app with one type 128 unit, tap presses the app's button, and dismissPlaceholder gets the text
 * expected for that network. Networks that show in their own activity are built from the intent
 * the tap started, then closed by a back press or by completing the creative. The last test
 * instead expects the picker's tap to throw.
 */
package com.appodeal.ads.adapters2;

import static com.appodeal.ads.adnetworks.VideoTest.VAST;
import static com.appodeal.ads.adnetworks.VideoTest.app;
import static com.appodeal.ads.adnetworks.VideoTest.assertFinishedThenClosed;
import static com.appodeal.ads.adnetworks.VideoTest.dismissPlaceholder;
import static com.appodeal.ads.adnetworks.VideoTest.start;
import static com.appodeal.ads.adnetworks.VideoTest.state;
import static com.appodeal.ads.adnetworks.VideoTest.tap;
import static com.appodeal.ads.adnetworks.VideoTest.unit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinInterstitialActivity;
import com.appodeal.ads.AdConstants;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.networks.VungleHelper;
import com.appodeal.ads.networks.vpaid.VPAIDActivity;
import com.appodeal.ads.networks.vpaid.VPAIDView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Each rewarded network, tapped from the app's "Rewarded" button: its end reaches the reward (finished) before close. */
@RunWith(RobolectricTestRunner.class)
public class RewardedTest {

    @Before
    public void setUp() {
        // adType is static, so it is cleared before each test; the Vungle test then sees only the
        // value its own show set.
        VungleHelper.adType = null;
    }

    /**
     * Only the picker test sets testMode, and the static is reset after every test.
     */
    @After
    public void tearDown() {
        AppodealSettings.testMode = false;
    }

    @Test
    public void appLovinRewardsTheWatchedAdInItsActivity() throws Exception {
        start(unit(128, "applovin", "key"));
        tap("Rewarded");
        // AppLovin shows through an activity, so the test builds that activity from the intent the
        // tap started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        AppLovinInterstitialActivity shown = Robolectric.buildActivity(AppLovinInterstitialActivity.class, intent).setup().get();
        assertEquals(AdManager.State.SHOWN, state(0));
        // A back press is how the test closes the AppLovin ad.
        shown.onBackPressed();
        assertFinishedThenClosed();
    }

    @Test
    public void chartboostRewardsItsCompletedVideo() throws Exception {
        start(unit(128, "chartboost", "app"));
        tap("Rewarded");
        dismissPlaceholder("Chartboost rewarded app");
        assertFinishedThenClosed();
    }

    @Test
    public void revMobRewardsItsFinishedVideo() throws Exception {
        start(unit(128, "revmob", "media"));
        tap("Rewarded");
        dismissPlaceholder("RevMob rewarded media");
        assertFinishedThenClosed();
    }

    /** As for video, the switches and the VAST URL share the key "": a URL turns both off. */
    @Test
    public void spotXStopsAtItsHiddenSwitches() throws Exception {
        start(unit(128, "spotx", "http://127.0.0.1:1/vast"));
        tap("Rewarded");
        assertEquals(AdManager.State.FAILED, state(0));
    }

    @Test
    public void appButtonShowsTheFirstConfiguredRewardedThroughStartApp() throws Exception {
        // No units are passed, so the app's own configuration decides which rewarded unit the
        // button shows; the assertion below expects startapp.
        start(null);
        tap("Rewarded");
        dismissPlaceholder("StartApp startapp-app-id");
        assertEquals("startapp", AdManager.adUnits.get(com.appodeal.ads.adnetworks.VideoTest.tappedPosition).name);
        assertFinishedThenClosed();
    }

    @Test
    public void tapjoyRewardsItsCompletedVideo() throws Exception {
        start(unit(128, "tapjoy", "placement"));
        tap("Rewarded");
        dismissPlaceholder("Tapjoy placement");
        assertFinishedThenClosed();
    }

    @Test
    public void vpaidRewardsTheCompletedCreative() throws Exception {
        start(unit(128, "vpaid", VAST));
        tap("Rewarded");
        // The adapter owns the VPAID view; the test reaches the JavaScript bridge registered under
        // "vpaid" and calls ready, as the creative would.
        VPAIDView view = ((VpaidAdapter) AdManager.adUnits.get(0).network.adapter).getVpaidView();
        ((VPAIDView) shadowOf(view).getJavascriptInterface("vpaid")).ready();
        // Runs what ready posted, which starts VPAIDActivity.
        ShadowLooper.idleMainLooper();
        Activity shown = Robolectric.buildActivity(VPAIDActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The activity shows the adapter's own view object, not a copy.
        assertEquals(view, ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0));
        view.complete();
        // Completing the creative finishes VPAIDActivity once the posted work runs.
        ShadowLooper.idleMainLooper();
        assertTrue(shown.isFinishing());
        assertFinishedThenClosed();
    }

    @Test
    public void vungleRewardsItsCompletedView() throws Exception {
        start(unit(128, "vungle", "app"));
        tap("Rewarded");
        dismissPlaceholder("Vungle app");
        assertFinishedThenClosed();
        // The Vungle show recorded the rewarded show option.
        assertEquals(AdConstants.ShowOptions.REWARDED, VungleHelper.adType);
    }

    /** The picker, loaded at once, stops building its list at {@code Color.parseColor("")}. */
    @Test
    public void pickerStopsAtItsHiddenColour() throws Exception {
        AppodealSettings.testMode = true;
        // Unit 0 is the picker, with startapp as its only main item, and unit 1 is that startapp
        // unit.
        start("{\"type\":128,\"network\":\"list\",\"main\":[\"startapp\"]}," + unit(128, "startapp", "app"));
        int children = ((ViewGroup) app.findViewById(android.R.id.content)).getChildCount();
        StackTraceElement[] stop = assertThrows(StringIndexOutOfBoundsException.class, () -> tap("Rewarded")).getStackTrace();
        int i = 0;
        // Walks down from the top of the stack to the first ListAdsAdapter frame; if no such frame
        // exists, the loop runs past the array's end.
        while (!stop[i].getClassName().equals(ListAdsAdapter.class.getName())) {
            i++;
        }
        // The frame just above it, at index i - 1, is the method ListAdsAdapter called when the
        // exception was thrown.
        assertEquals("parseColor", stop[i - 1].getMethodName());
        assertEquals(AdManager.State.LOADED, state(0));
        // The failed tap added no view to the activity's content.
        assertEquals(children, ((ViewGroup) app.findViewById(android.R.id.content)).getChildCount());
    }
}
