/*
 * Starts MainActivity, gives AdManager.init a unit list whose first object may carry caps and
 * segments, and runs the load-and-show path. The tests check that a used-up cap leaves the next
 * load at LOADED with no new dialog. They also check that the user data picks a segment and flags
 * both AdManager and Native, and that a show stores an event in shared preferences before the
 * upload task fails.
 */
package com.appodeal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.RenriMex.Test.MainActivity;
import com.appodeal.ads.frequency.Segment;
import com.appodeal.ads.frequency.Targeting;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/** Frequency caps, the user's segment and the show events, as the app's show path runs them. */
@RunWith(RobolectricTestRunner.class)
public class CapsTargetingEventsTest {
    /**
     * A type 1 unit with eCPM 2, appended after the settings object in each list.
     */
    private static final String FACEBOOK = "{\"type\":1,\"network\":\"facebook\",\"ecpm\":2,\"config\":{\"\":\"placement\"}}";

    @After
    public void tearDown() {
        // userData and the segment are static, so both are reset for the next test.
        UserSettings.userData = null;
        Targeting.setSegment(new Segment(new JSONObject()));
    }

    private static Activity start(String units) throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdManager.init(units);
        return activity;
    }

    /**
     * Loads with show on, runs the posted work, and returns the state of the first unit.
     */
    private static AdManager.State showInterstitial(Activity activity) {
        AdManager.load(activity, Appodeal.INTERSTITIAL, true);
        ShadowLooper.idleMainLooper();
        return AdManager.adUnits.get(0).state;
    }

    @Test
    public void usedUpCapRefusesTheNextShow() throws Exception {
        // Under the hidden keys one value is the cap's daily limit, its interval (1 s) and its eCPM floor.
        Activity activity = start("[{\"caps\":{\"\":{\"\":1}}}," + FACEBOOK + "]");
        assertEquals(AdManager.State.SHOWN, showInterstitial(activity));
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.dismiss();
        // Lets the dismissal's callbacks run before the second load.
        ShadowLooper.idleMainLooper();

        assertEquals(AdManager.State.LOADED, showInterstitial(activity));
        // The same dialog object as before means the second load opened no new dialog.
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertFalse(AdManager.show(activity, Appodeal.INTERSTITIAL));
    }

    @Test
    public void usersSegmentReplacesTheCapsAndTheManagerRereadsIt() throws Exception {
        // "Gold member" matches segment 41's CONTAINS "gold" despite the capital G, while segment
        // 40's "silver" does not, so 41 is picked.
        UserSettings.userData = new JSONObject().put("", "Gold member");
        Activity activity = start("[{\"caps\":{\"\":{\"\":0}},\"segments\":["
                + "{\"id\":40,\"rules\":[{\"key\":\"\",\"operator\":\"CONTAINS\",\"value\":\"silver\"}]},"
                + "{\"id\":41,\"rules\":[{\"key\":\"\",\"operator\":\"CONTAINS\",\"value\":\"gold\"}],"
                + "\"caps\":{\"\":{\"\":true}}}]}," + FACEBOOK + "]");
        assertEquals(41, Targeting.getSegment().getId());
        // Both managers are flagged at init, and the next load clears AdManager's flag.
        assertTrue(AdManager.segmentChanged);
        assertTrue(Native.segmentChanged);

        // The segment's cap disables every ad type, also after the load reads the configuration again.
        assertEquals(AdManager.State.LOADED, showInterstitial(activity));
        assertFalse(AdManager.segmentChanged);
        assertEquals(41, Targeting.getSegment().getId());
    }

    @Test
    public void showQueuesAnEventAndItsUploadStopsAtTheHiddenExpiryKey() throws Exception {
        Activity activity = start("[" + FACEBOOK + "]");
        assertEquals(AdManager.State.SHOWN, showInterstitial(activity));
        // The queued event is kept as JSON text in the app's shared preferences.
        JSONObject event = new JSONObject(Appodeal.context.getSharedPreferences("", 0).getString("", null));
        assertEquals("show", event.getString("event"));
        assertEquals("Interstitial", event.getString("type"));
        assertEquals("facebook", event.getString("network"));

        // isExpired reads the expiry under the same hidden key as the queued events' text.
        ExecutionException stop = assertThrows(ExecutionException.class, () -> AdManager.upload.get(5, TimeUnit.SECONDS));
        assertTrue(stop.getCause() instanceof ClassCastException);
    }
}
