/*
 * Exercises FlurryAgent start-up, AnalyticsCore and EventRecorder: session start, event and error
 * recording, the limit on distinct event names, session end, and the pause that builds a report.
 * Work handed to AnalyticsCore runs asynchronously, so drain posts a latch count-down behind it
 * and waits. field reads EventRecorder's private fields by reflection. Before each test,
 * FlurryAgent.init runs with "analytics-key".
 */
package com.flurry.sdk;

import static com.flurry.android.FlurryEventRecordStatus.kFlurryEventFailed;
import static com.flurry.android.FlurryEventRecordStatus.kFlurryEventRecorded;
import static com.flurry.android.FlurryEventRecordStatus.kFlurryEventUniqueCountExceeded;
import static org.junit.Assert.assertEquals;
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
        // The latch is counted down by a task posted after the caller's work. This assumes
        // AnalyticsCore runs posted tasks in order. The test fails if that task has not run within
        // 5 seconds.
        CountDownLatch done = new CountDownLatch(1);
        AnalyticsCore.getInstance().post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    static Object field(Object owner, String name) throws Exception {
        // The field is looked up on EventRecorder, so owner must be an EventRecorder;
        // setAccessible allows private fields to be read.
        Field field = EventRecorder.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Maps keys p0 to p(count-1) to a value of valueLength letters 'v'; for example, params(2, 3)
     * gives {p0=vvv, p1=vvv}. String.repeat needs Java 11 or later.
     */
    static Map<String, String> params(int count, int valueLength) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < count; i++) {
            params.put("p" + i, "v".repeat(valueLength));
        }
        return params;
    }

    @Test
    public void startKeepsTheCoreAndTheSessionStartReachesTheRecorderUpToItsSettings() throws Exception {
        FlurryAgent.onStartSession(app);
        // onStartSession only posts its work, so drain waits for it before the core's fields are
        // read.
        drain();

        assertSame(app, AnalyticsCore.getInstance().context);
        assertEquals("analytics-key", AnalyticsCore.getInstance().apiKey);
        EventRecorder recorder = AnalyticsCore.getInstance().recorder;
        // The recorder holds its session through a reference read with get(), and it must be the
        // same object as SessionManager's current session.
        assertSame(SessionManager.getCurrent().session, recorder.session.get());
        // stops at EventRecorder.java:101, the first setting read under a hidden key: nothing after it ran
        assertNull(recorder.reportsFile);
        assertNull(recorder.legacyFile);
    }

    @Test
    public void recordsEventNamesErrorsAndCountsAndStopsBeforeStoringEventsAtTheHiddenLogSetting() throws Exception {
        // EventRecorder stores an event only while its "log events" setting is on; that is read under a hidden key at a
        // session's start (EventRecorder.java:101), so it stays off: names are counted, the timed end finds no event
        EventRecorder recorder = new EventRecorder();
        // The first call is timed, with one parameter, and the second is untimed with null
        // parameters. Both count under "level", which is why the count below is 2.
        assertEquals(kFlurryEventRecorded, recorder.logEvent("level", params(1, 1), true));
        assertEquals(kFlurryEventRecorded, recorder.logEvent("level", null, false));
        recorder.endTimedEvent("level", Map.of("score", "7"));
        recorder.logError("crash", "it broke", "java.lang.IllegalStateException", new IllegalStateException());
        recorder.d();

        // These casts are unchecked; they hold only while the fields keep these element types.
        assertEquals(2, ((Map<String, EventCount>) field(recorder, "eventCounts")).get("level").count);
        assertTrue(((List<RecordedEvent>) field(recorder, "events")).isEmpty());
        assertEquals("crash", ((List<ReportedError>) field(recorder, "errors")).get(0).errorId);
        assertEquals(1, field(recorder, "F"));
    }

    @Test
    public void sessionEndStoresNothingAndThePauseThatBuildsTheReportStopsAtTheMemoryInfo() throws Exception {
        EventRecorder recorder = new EventRecorder();
        // Session end is followed by drain. The shared report store then has either no index yet
        // or no blob names under "analytics-key".
        recorder.endSession(1000L);
        drain();
        assertTrue(AnalyticsModules.getInstance().reportStore.index == null || AnalyticsModules.getInstance().reportStore.index.getBlobNames("analytics-key") == null);

        // the report is built on a pause, after the memory info of getSystemService under a hidden name
        NullPointerException stop = assertThrows(NullPointerException.class, recorder::pauseSession);
        assertEquals("EventRecorder.java", stop.getStackTrace()[0].getFileName());
        assertEquals(257, stop.getStackTrace()[0].getLineNumber());
    }

    @Test
    public void eventLimits() throws Exception {
        EventRecorder recorder = new EventRecorder();
        // A blank name "  " fails. The next 100 distinct names are recorded, and a 101st new name
        // is refused with kFlurryEventUniqueCountExceeded. A name already counted, "e0", is still
        // recorded, so the limit is on distinct names and not on calls.
        assertEquals(kFlurryEventFailed, recorder.logEvent("  ", null, false));
        for (int i = 0; i < 100; i++) {
            assertEquals(kFlurryEventRecorded, recorder.logEvent("e" + i, null, false));
        }
        assertEquals(kFlurryEventUniqueCountExceeded, recorder.logEvent("one too many", null, false));
        assertEquals(kFlurryEventRecorded, recorder.logEvent("e0", null, false));
    }
}
