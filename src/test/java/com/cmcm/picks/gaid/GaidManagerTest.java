/*
 * Runs CMAdInitializer.init on a bare Robolectric activity and waits for the threads it started.
 * It then checks that no service connection was bound and that GaidManager's advertising id is the
 * empty string.
 */
package com.cmcm.picks.gaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.appodeal.ads.networks.CMAdInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GaidManagerTest {

    @Test
    public void fetchStartedWithTheSdkStopsAtTheHiddenServicePackage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Live threads are recorded before init. Any thread found only afterwards is treated as
        // started by init and joined for up to 5 seconds each, so the assertions run after its
        // background work. A thread still running after that is not waited for further.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        CMAdInitializer.init(activity, "mid", "publisher");
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(5000);
            }
        }

        // the fetch looks up the advertising-id service's package under a hidden name (""): none, so nothing is bound
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        assertEquals("", GaidManager.getInstance().getAdvertisingId());
    }
}
