package com.flurry.sdk;

import static com.flurry.android.FlurryEventRecordStatus.kFlurryEventFailed;
import static com.flurry.android.FlurryEventRecordStatus.kFlurryEventLogCountExceeded;
import static com.flurry.android.FlurryEventRecordStatus.kFlurryEventParamsCountExceeded;
import static com.flurry.android.FlurryEventRecordStatus.kFlurryEventRecorded;
import static com.flurry.android.FlurryEventRecordStatus.kFlurryEventUniqueCountExceeded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.flurry.android.FlurryAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        FlurryAgent.init(app, "analytics-key");
    }

    static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        jy.a().b(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = jh.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static Map<String, String> params(int count, int valueLength) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < count; i++) {
            params.put("p" + i, "v".repeat(valueLength));
        }
        return params;
    }

    /** A recorder whose "log events" setting is on: jh reads it under a hidden key (jh.java:100), so it is set here. */
    static jh logging() {
        jh recorder = new jh();
        recorder.k = true;
        return recorder;
    }

    @Test
    public void startKeepsTheCoreAndTheSessionStartReachesTheRecorderUpToItsSettings() throws Exception {
        FlurryAgent.onStartSession(app);
        drain();

        assertSame(app, jy.a().a);
        assertEquals("analytics-key", jy.a().d);
        jh recorder = jy.a().c;
        assertSame(jk.c().a, recorder.g.get());
        // stops at jh.java:100, the first setting read under a hidden key: nothing after it ran
        assertNull(recorder.i);
        assertNull(recorder.h);
    }

    @Test
    public void recordsEventsEndsTimedOnesAndKeepsErrorsAndCounts() throws Exception {
        jh recorder = logging();
        assertEquals(kFlurryEventRecorded, recorder.a("level", params(1, 1), true));
        recorder.a("level", Map.of("score", "7"));
        recorder.a("crash", "it broke", "java.lang.IllegalStateException", new IllegalStateException());
        recorder.d();

        List<jc> events = (List<jc>) field(recorder, "w");
        assertEquals(1, events.size());
        assertTrue(events.get(0).c);
        assertEquals(Map.of("p0", "v", "score", "7"), events.get(0).a());
        assertEquals("crash", ((List<ja>) field(recorder, "x")).get(0).a);
        assertEquals(1, field(recorder, "F"));
    }

    @Test
    public void sessionEndStoresNothingAndThePauseThatBuildsTheReportStopsAtTheMemoryInfo() throws Exception {
        jh recorder = logging();
        recorder.a("level", null, false);
        recorder.a(1000L);
        drain();
        assertTrue(hr.a().b.a == null || hr.a().b.a.a("analytics-key") == null);

        // the report is built on a pause, after the memory info of getSystemService under a hidden name
        NullPointerException stop = assertThrows(NullPointerException.class, recorder::c);
        assertEquals("jh.java", stop.getStackTrace()[0].getFileName());
        assertEquals(256, stop.getStackTrace()[0].getLineNumber());
    }

    @Test
    public void eventLimits() throws Exception {
        jh recorder = logging();
        assertEquals(kFlurryEventFailed, recorder.a("  ", null, false));
        assertEquals(kFlurryEventParamsCountExceeded, recorder.a("many", params(11, 1), false));
        assertEquals(kFlurryEventLogCountExceeded, recorder.a("big", params(10, 16_001), false));
        // past the byte limit nothing more is stored, though names are still counted
        assertEquals(kFlurryEventRecorded, recorder.a("small", null, false));
        assertTrue(((List<jc>) field(recorder, "w")).isEmpty());
        for (int i = 3; i < 100; i++) {
            assertEquals(kFlurryEventRecorded, recorder.a("e" + i, null, false));
        }
        assertEquals(kFlurryEventUniqueCountExceeded, recorder.a("one too many", null, false));
        assertEquals(kFlurryEventRecorded, recorder.a("small", null, false));

        jh quiet = new jh();
        assertEquals(kFlurryEventRecorded, quiet.a("level", null, false));
        assertTrue(((List<jc>) field(quiet, "w")).isEmpty());
    }

    @Test
    public void timedEventEnd() throws Exception {
        jh recorder = logging();
        recorder.a("plain", null, false);
        recorder.a("timed", params(9, 1), true);
        recorder.a("plain", Map.of("x", "1"));
        recorder.a("timed", Map.of("x", "1", "y", "2"));
        List<jc> events = (List<jc>) field(recorder, "w");
        assertFalse(events.get(0).c);
        assertTrue(events.get(1).c);
        // the ending parameters would pass the count limit: the event keeps its own
        assertEquals(params(9, 1), events.get(1).a());

        recorder.a("later", null, true);
        recorder.a(5000L);
        assertTrue(events.get(2).c);
    }
}
