/*
 * Gives AdManager.init a JSON list of units after MainActivity starts, loads interstitials, and
 * reads each unit's state by its position in that list. One test walks the waterfall through
 * failing units. The other, in test mode, loads units through the picker's main and extra choices.
 */
package com.appodeal.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.RenriMex.Test.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The waterfall and the picker's choice, through the real adapters and stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * testMode is static, so it is reset after each test to keep it from reaching later tests.
     */
    @After
    public void tearDown() {
        AppodealSettings.testMode = false;
    }

    private static Activity start(String units) throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdManager.init(units);
        return activity;
    }

    private static AdManager.State state(int position) {
        return AdManager.adUnits.get(position).state;
    }

    private static String shownText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void failedUnitsHandOverToTheNextOfTheSameType() throws Exception {
        // Trace: unit 0 (amazon, empty config) fails and unit 1 (unknown network) fails. Unit 2 is
        // type 2, so the interstitial load skips it and it stays IDLE. Unit 3 loads and is shown.
        Activity activity = start("[{\"type\":1,\"network\":\"amazon\",\"config\":{}},"
                + "{\"type\":1,\"network\":\"nowhere\"},"
                + "{\"type\":2,\"network\":\"facebook\",\"config\":{\"\":\"video\"}},"
                + "{\"type\":1,\"network\":\"facebook\",\"config\":{\"\":\"placement\"}}]");
        // true shows the ad once it is loaded; with false, as in the picker test, the unit stops
        // at LOADED.
        AdManager.load(activity, Appodeal.INTERSTITIAL, true);
        ShadowLooper.idleMainLooper();
        assertEquals(AdManager.State.FAILED, state(0));
        assertEquals(AdManager.State.FAILED, state(1));
        assertEquals(AdManager.State.IDLE, state(2));
        assertEquals(AdManager.State.SHOWN, state(3));
        assertEquals("Facebook placement", shownText());

        AdManager.AdUnit failed = AdManager.adUnits.get(0);
        // A late load callback carrying the failed unit's own request id still leaves that unit
        // FAILED.
        AdCallbacks.onLoaded(0, failed.requestId, failed.network);
        assertEquals(AdManager.State.FAILED, state(0));
    }

    @Test
    public void pickerLoadsTheChosenNetworksUnit() throws Exception {
        AppodealSettings.testMode = true;
        Activity activity = start("[{\"type\":1,\"network\":\"list\",\"main\":[\"amazon\"],\"extra\":[\"facebook\"]},"
                + "{\"type\":1,\"network\":\"amazon\",\"config\":{\"\":\"key\"}},"
                + "{\"type\":1,\"network\":\"facebook\",\"config\":{\"\":\"placement\"}}]");
        // In test mode the picker unit is LOADED at once, before any choice is made.
        AdManager.load(activity, Appodeal.INTERSTITIAL, false);
        assertEquals(AdManager.State.LOADED, state(0));

        AdManager.selectMainItem(0, false, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(AdManager.State.LOADED, state(1));
        // Choosing the extra item with true shows unit 2, while unit 1, chosen before, stays
        // LOADED.
        AdManager.selectExtraItem(0, true, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(AdManager.State.SHOWN, state(2));
        assertEquals("Facebook placement", shownText());
        assertEquals(AdManager.State.LOADED, state(1));
    }
}
