/*
 * Checks that DataProvider.collect does nothing on the main thread and that, run on a worker
 * thread, it fails with a NullPointerException naming TelephonyManager. After that failure,
 * putDataTo adds nothing to a caller's map.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.my.target.core.providers.DataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

    @Test
    public void collectingOffTheMainThreadStopsAtTheHiddenTelephonyServiceName() throws Exception {
        DataProvider provider = DataProvider.getInstance();
        provider.collect(RuntimeEnvironment.getApplication()); // on the main thread: collects nothing

        // The worker's throwable is kept here because an exception on another thread would not
        // fail the test; join then makes it visible to the assertions.
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                provider.collect(RuntimeEnvironment.getApplication());
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        worker.start();
        worker.join();
        // DeviceInfo.collectInfo: getSystemService("") gives no TelephonyManager
        assertTrue(failure.get() instanceof NullPointerException);
        assertTrue(failure.get().getMessage(), failure.get().getMessage().contains("TelephonyManager"));

        Map<String, String> params = new HashMap<>();
        params.put("slot", "5");
        provider.putDataTo(params);
        // Only the caller's own entry remains, so the provider contributes no parameters after the
        // failed collection.
        assertEquals(Map.of("slot", "5"), params);
    }
}
