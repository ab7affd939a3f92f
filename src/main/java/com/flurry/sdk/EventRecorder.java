/*
 * Collects one analytics session's events, errors and device facts and turns them into stored and
 * sent reports, driven by session-state events from the bus. The constructor subscribes
 * sessionListener. A start state reads five settings, sets up the report files, gathers launch
 * options and device properties, and then queues loading, flushing and module callbacks. A pause
 * builds a SessionReport from the live counters and saves it to reportsFile. An end, or one
 * particular event name, flushes the pending reports to the ReportStore. Most methods run under
 * the instance lock, while file and module work is posted as CoreTasks to the single core thread,
 * so it runs after the caller returns, in posting order.
 */
package com.flurry.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.flurry.android.FlurryEventRecordStatus;

import strings.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements AnalyticsSettings.Listener so that changes to the settings read at session start
 * reach onSettingChanged.
 */
public class EventRecorder implements AnalyticsSettings.Listener
{
    /**
     * Set by restoreSessionFlags or by the legacy cache, saved by saveSessionFlags, and sent in
     * each ReportPayload.
     */
    public boolean firstSession;
    String l;
    byte m;
    Long n;
    /**
     * The session start time sent in each payload. It is restored from preferences or the legacy
     * cache, and SessionManager's start time is used when neither gives one.
     */
    long startTime;
    static final String TAG = EventRecorder.class.getSimpleName();
    /**
     * Per-session caps: 100 distinct event names, 10 parameters per event, 1000 stored events,
     * 160,000 bytes of serialized events and 50 kept errors, checked by logEvent, endTimedEvent
     * and logError.
     */
    static int maxEventNames = 100;
    static int maxEventParams = 10;
    static int maxEvents = 1000;
    static int maxEventsSize = 160 * 1000;
    static int maxErrors = 50;
    /**
     * Event and error ids start at 1, because each is taken with incrementAndGet.
     */
    private final AtomicInteger eventIds = new AtomicInteger(0);
    private final AtomicInteger errorIds = new AtomicInteger(0);
    /**
     * Pending SessionReports. A pause replaces the list with one fresh report, and flushReports
     * sends the list and then clears it.
     */
    private final List<SessionReport> reports = new ArrayList();
    /**
     * Extras of the launching Activity's intent, keyed by extra name as one-element lists, and
     * sent with each payload.
     */
    private final Map<String, List<String>> launchOptions = new HashMap();
    /**
     * Filled by collectDeviceProperties and handed by reference to each SessionInfo that
     * buildReport makes.
     */
    private final Map<String, String> deviceProperties = new HashMap();
    /**
     * Per-name call counts, keyed by the cleaned event name; a name is counted even when its event
     * isn't stored.
     */
    private final Map<String, EventCount> eventCounts = new HashMap();
    /**
     * Stored events of the session; timed ones stay open until endTimedEvent, a flagged event or
     * the session's end closes them.
     */
    private final List<RecordedEvent> events = new ArrayList();
    private final List<ReportedError> errors = new ArrayList();
    private final ReportValues reportValues = new ReportValues();
    String storedApiKey;
    private int orientation = -1;
    /**
     * Becomes false once any event is dropped, whether for a cap or because logging is off, and
     * nothing in this class sets it back.
     */
    private boolean allEventsStored = true;
    /**
     * Running total of the stored events' serialized byte lengths. It is pinned to the cap once an
     * event would overflow it, which stops any further storing.
     */
    private int eventsSize = 0;
    /**
     * Counts every logError call, including errors that are not kept.
     */
    private int errorCount = 0;
    private int F = 0;
    boolean logEvents;
    /**
     * Both flags follow settings. With analyticsEnabled off, logEvent returns the disabled status
     * at once and flushReports returns without sending.
     */
    boolean analyticsEnabled = true;
    File legacyFile;
    /**
     * Weak reference to the session this recorder follows. It is null until the first start state,
     * after which events naming any other session are ignored.
     */
    WeakReference<AnalyticsSession> session;
    /**
     * Created in the start state; loadReports, saveReports and flushReports dereference it, so
     * they need a start to have been handled first.
     */
    ObjectFile<List<SessionReport>> reportsFile;
    /**
     * Handles the device-ids-ready event that the start state subscribes to when the ids aren't
     * ready yet: it saves the pending reports and then sends them.
     */
    final BusListener<DeviceIdsReadyEvent> deviceIdsListener = new BusListener()
    {
        @Override
        public final void onEvent(BusEvent event)
        {
            // The bus already delivers on the core thread, so this posts a second task that runs
            // after whatever is already queued.
            AnalyticsCore.getInstance().post(new CoreTask()
            {
                public final void runTask()
                {
                    EventRecorder.this.saveReports();
                    EventRecorder.this.flushReports(false, System.currentTimeMillis());
                }
            });
        }
    };
    private final BusListener<SessionStateEvent> sessionListener = new BusListener()
    {
        @Override
        public final void onEvent(BusEvent busEvent)
        {
            SessionStateEvent sessionEvent = (SessionStateEvent)busEvent;
            // With no session yet, the first event of any session is accepted; after that, only
            // events naming the followed session pass.
            if ((EventRecorder.this.session == null) || (sessionEvent.session == EventRecorder.this.session.get()))
            {
                // Subtracting 1 makes the states 1 to 4 cover start, resume, pause and end; any
                // other state value does nothing.
                switch (sessionEvent.state - 1)
                {
                    default:
                    break;
                    
                    case 0:
                    {
                        AnalyticsSession session = sessionEvent.session;
                        Context context = sessionEvent.context.get();
                        // The session is held weakly, so the recorder doesn't keep it alive.
                        EventRecorder.this.session = new WeakReference(session);

                        // Each of the five settings is read once and then followed by a listener.
                        // Each setting must already hold a value of the cast type, since
                        // analyticsEnabled's value is unboxed directly.
                        AnalyticsSettings settings = SettingsHolder.getSettings();
                        EventRecorder.this.logEvents = ((Boolean)settings.get(StringDecoder.decode("")));
                        settings.addListener(StringDecoder.decode(""), EventRecorder.this);
                        AnalyticsLog.log(Log.INFO, EventRecorder.TAG, new StringBuilder(StringDecoder.decode("")).append(EventRecorder.this.logEvents).toString());
                        EventRecorder.this.l = ((String)settings.get(StringDecoder.decode("")));
                        settings.addListener(StringDecoder.decode(""), EventRecorder.this);
                        AnalyticsLog.log(Log.INFO, EventRecorder.TAG, new StringBuilder(StringDecoder.decode("")).append(EventRecorder.this.l).toString());
                        EventRecorder.this.m = ((Byte)settings.get(StringDecoder.decode("")));
                        settings.addListener(StringDecoder.decode(""), EventRecorder.this);
                        AnalyticsLog.log(Log.INFO, EventRecorder.TAG, new StringBuilder(StringDecoder.decode("")).append(EventRecorder.this.m).toString());
                        EventRecorder.this.n = ((Long)settings.get(StringDecoder.decode("")));
                        settings.addListener(StringDecoder.decode(""), EventRecorder.this);
                        AnalyticsLog.log(Log.INFO, EventRecorder.TAG, new StringBuilder(StringDecoder.decode("")).append(EventRecorder.this.n).toString());
                        EventRecorder.this.analyticsEnabled = ((Boolean)settings.get(StringDecoder.decode(""))).booleanValue();
                        settings.addListener(StringDecoder.decode(""), EventRecorder.this);
                        AnalyticsLog.log(Log.INFO, EventRecorder.TAG, new StringBuilder(StringDecoder.decode("")).append(EventRecorder.this.analyticsEnabled).toString());

                        // The legacy file name ends in the API key's String.hashCode in hex, and
                        // the current file's name in the key's 64-bit FNV-1a hash in hex, so each
                        // key gets its own files.
                        EventRecorder.this.legacyFile = context.getFileStreamPath(StringDecoder.decode("") + Integer.toString(AnalyticsCore.getInstance().apiKey.hashCode(), 16));
                        // The serializer factory returns the same list-of-SessionReport serializer
                        // whatever version number it is asked for.
                        EventRecorder.this.reportsFile = new ObjectFile(context.
                                getFileStreamPath(StringDecoder.decode("") + Long.toString(AnalyticsUtils.fnvHash(AnalyticsCore.getInstance().apiKey), 16)), 
                                StringDecoder.decode(""), 1, new SerializerFactory<List<SessionReport>>()
                                {
                                    public final DataSerializer<List<SessionReport>> forVersion(int version)
                                    {
                                        return new ListSerializer(new SessionReport.Serializer());
                                    }
                                });

                        // Launch options come only from an Activity context; any other context
                        // adds none.
                        EventRecorder.this.readLaunchOptions(context);

                        // true records the one-time boot time, storage and OS values as well as
                        // the memory and battery readings.
                        EventRecorder.this.collectDeviceProperties(true);

                        // Module callbacks are posted, so they run on the core thread after this
                        // handler returns.
                        if (AnalyticsModules.getInstance().eventModule != null) {
                            AnalyticsCore.getInstance().post(new CoreTask()
                            {
                                public final void runTask()
                                {
                                    AnalyticsModules.getInstance().eventModule.onSessionStart(EventRecorder.this.reportValues);
                                }
                            });
                        }
                        // This task is queued before the first flush below, and the single-thread
                        // executor keeps that order, so the flush sees the restored flags and the
                        // loaded reports.
                        AnalyticsCore.getInstance().post(new CoreTask()
                        {
                            public final void runTask()
                            {
                                EventRecorder.restoreSessionFlags(EventRecorder.this);
                                EventRecorder.this.loadReports();
                            }
                        });
                        AnalyticsCore.getInstance().post(new CoreTask()
                        {
                            public final void runTask()
                            {
                                // firstTime true sends a payload even when there are no pending
                                // reports.
                                EventRecorder.this.flushReports(true, System.currentTimeMillis());
                                if (AnalyticsModules.getInstance().lifecycleModule != null) {
                                    // Posted from inside a task, so the lifecycle callback runs
                                    // after every task already queued; the module is checked again
                                    // when that task runs.
                                    AnalyticsCore.getInstance().post(new CoreTask()
                                    {
                                        public final void runTask()
                                        {
                                            if (AnalyticsModules.getInstance().lifecycleModule != null) {
                                                AnalyticsModules.getInstance().lifecycleModule.onSessionStart(true);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        // If the ids are ready, reports are saved and sent now; otherwise
                        // deviceIdsListener does this when the ready event arrives.
                        if (DeviceIds.getInstance().isReady()) {
                            AnalyticsCore.getInstance().post(new CoreTask()
                            {
                                public final void runTask()
                                {
                                    EventRecorder.this.saveReports();
                                    EventRecorder.this.flushReports(false, System.currentTimeMillis());
                                }
                            });
                        } else {
                            EventBus.getInstance().subscribe(StringDecoder.decode(""), EventRecorder.this.deviceIdsListener);
                        }
                    }
                    break;
                    case 1:
                        EventRecorder.this.resumeSession();
                    break;
                    case 2:
                        EventRecorder.this.pauseSession();
                    break;
                    case 3:
                        // After an end, this recorder hears no further session events.
                        EventBus.getInstance().unsubscribe(StringDecoder.decode(""), EventRecorder.this.sessionListener);
                        EventRecorder.this.endSession(sessionEvent.runTime);
                    break;
                }
            }
        }
    };

    /**
     * Subscribing in the constructor means the recorder that AnalyticsCore.init makes hears the
     * very first session start.
     */
    public EventRecorder()
    {
        EventBus.getInstance().subscribe(StringDecoder.decode(""), this.sessionListener);
    }

    /**
     * Copies each extra with a non-null key into launchOptions as a one-element list holding the
     * value's string form. A null value is replaced by a fixed string, and a key seen again
     * replaces the earlier entry.
     */
    final void readLaunchOptions(Context context)
    {

        if ((context instanceof Activity)) {
            Bundle extras = ((Activity)context).getIntent().getExtras();

            if (extras != null) {
                AnalyticsLog.log(Log.DEBUG, TAG, new StringBuilder(StringDecoder.decode("")).append(extras.toString()).toString());
                for (String key : extras.keySet()) {
                    if (key != null) {
                        Object extra = extras.get(key);
                        String value;
                        if (extra != null) {
                            value = extra.toString();
                        } else {
                            value = StringDecoder.decode("");
                        }

                        this.launchOptions.put(key, Collections.singletonList(value));
                        AnalyticsLog.log(Log.DEBUG, TAG, new StringBuilder(StringDecoder.decode("")).append(key).append(StringDecoder.decode("")).append(value).toString());
                    }
                }
            }
        }
    }

    /**
     * Puts device facts into deviceProperties. The memory and battery keys are a base name plus a
     * suffix chosen by the first flag, so they are read both at start and at each report.
     */
    @TargetApi(value=18)
    final void collectDeviceProperties(boolean first)
    {

        if (first) {
            // Wall-clock time minus the time since boot gives the boot time; for example, now
            // 1,000,000 ms with 400,000 ms since boot gives 600,000.
            this.deviceProperties.put(StringDecoder.decode(""), Long.toString(System.currentTimeMillis() - SystemClock.elapsedRealtime()));

            // StatFs gives available block counts, not bytes, for the root directory and the
            // external storage directory.
            StatFs dataSize = new StatFs(Environment.getRootDirectory().getAbsolutePath());
            StatFs cardSize = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());

            // API 18 added the long getters, so older releases use the int ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.deviceProperties.put(StringDecoder.decode(""), Long.toString(dataSize.getAvailableBlocksLong()));
                this.deviceProperties.put(StringDecoder.decode(""), Long.toString(dataSize.getAvailableBlocksLong()));
                this.deviceProperties.put(StringDecoder.decode(""), Long.toString(cardSize.getAvailableBlocksLong()));
                this.deviceProperties.put(StringDecoder.decode(""), Long.toString(cardSize.getAvailableBlocksLong()));
            } else {
                this.deviceProperties.put(StringDecoder.decode(""), Long.toString(dataSize.getAvailableBlocks()));
                this.deviceProperties.put(StringDecoder.decode(""), Long.toString(dataSize.getAvailableBlocks()));
                this.deviceProperties.put(StringDecoder.decode(""), Long.toString(cardSize.getAvailableBlocks()));
                this.deviceProperties.put(StringDecoder.decode(""), Long.toString(cardSize.getAvailableBlocks()));
            }
            SystemVersion.getInstance();
            this.deviceProperties.put(StringDecoder.decode(""), SystemVersion.getRelease());
            SystemVersion.getInstance();
            this.deviceProperties.put(StringDecoder.decode(""), SystemVersion.getApiLevel());
        }


        ActivityManager activityManager = (ActivityManager)AnalyticsCore.getInstance().context.getSystemService(StringDecoder.decode(""));
        ActivityManager.MemoryInfo minfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(minfo);

        this.deviceProperties.put(StringDecoder.decode("") + (first ? StringDecoder.decode("") : StringDecoder.decode("")), Long.toString(minfo.availMem));
        // availMem is recorded on every API level, while totalMem exists only from API 16 and is
        // skipped before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.deviceProperties.put(StringDecoder.decode("") + (first ? StringDecoder.decode("") : StringDecoder.decode("")), Long.toString(minfo.totalMem));
        }


        // Level and scale stay -1 when no battery intent comes back or reading it throws, and
        // charging stays false.
        int level = -1;
        int scale = -1;
        boolean isCharging = false;
        try {
            IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
            // Registering a null receiver only returns the current sticky intent, without
            // registering anything.
            Intent batteryStatus = AnalyticsCore.getInstance().context.registerReceiver(null, filter);
            if (batteryStatus != null) {
                int status = batteryStatus.getIntExtra(StringDecoder.decode(""), -1);
                // status 2 is charging, 5 is full
                isCharging = (status == 2) || (status == 5);

                level = batteryStatus.getIntExtra(StringDecoder.decode(""), -1);
                scale = batteryStatus.getIntExtra(StringDecoder.decode(""), -1);
            }
        } catch (Exception e) {
            AnalyticsLog.log(Log.WARN, TAG, new StringBuilder(StringDecoder.decode("")).append(e).toString());
            scale = -1;
        }
        // Level over scale gives a fraction rather than a percent; for example, 45 of 100 gives
        // 0.45.
        float percentage = (float) level / scale;

        this.deviceProperties.put(StringDecoder.decode("") + (first ? StringDecoder.decode("") : StringDecoder.decode("")), Boolean.toString(isCharging));
        this.deviceProperties.put(StringDecoder.decode("") + (first ? StringDecoder.decode("") : StringDecoder.decode("")), Float.toString(percentage));
    }

    /**
     * Fills reports from the current file. If that gives nothing and a legacy file exists, it
     * migrates once: it saves the legacy flags to preferences, adds the legacy reports, deletes
     * the legacy file and writes the merged list to the current file.
     */
    final synchronized void loadReports() {
        AnalyticsLog.log(Log.INFO, TAG, StringDecoder.decode(""));

        List<SessionReport> reportsLoadedFromIsolatedStorage = this.reportsFile.read();
        if (reportsLoadedFromIsolatedStorage != null) {
            this.reports.addAll(reportsLoadedFromIsolatedStorage);
        }
        else if (this.legacyFile.exists())
            {
                AnalyticsLog.log(Log.INFO, TAG, StringDecoder.decode(""));

                LegacyReports reportSet = LegacyCacheReader.read(this.legacyFile);
                if (reportSet != null) {
                    boolean firstSession = reportSet.firstSession;
                    long startTime = reportSet.startTime;
                    // A stored start time of zero or less is replaced by SessionManager's start
                    // time.
                    if (startTime <= 0L) {
                        SessionManager.getInstance();
                        startTime = SessionManager.getStartTime();
                    }
                    this.firstSession = firstSession;
                    this.startTime = startTime;
                    saveSessionFlags();

                    List<SessionReport> reportsLoadedFromLegacyCacheFile = Collections.unmodifiableList(reportSet.reports);
                    if (reportsLoadedFromLegacyCacheFile != null) {
                        this.reports.addAll(reportsLoadedFromLegacyCacheFile);
                    }
                }

                // Deleting the legacy file after copying it means the migration runs only once.
                this.legacyFile.delete();

                saveReports();
            }
    }

    /**
     * Packs the pending reports, ids, settings values, launch options and app facts into one
     * ReportPayload and hands its bytes to the ReportStore under a fresh report id. It then clears
     * the list and deletes the reports file, whether or not packing succeeded.
     */
    private synchronized void flushReports(boolean firstTime, long timestamp)
    {
        // With analytics disabled, both the list and the file are left as they are.
        if (!this.analyticsEnabled) {
            AnalyticsLog.log(Log.DEBUG, TAG, StringDecoder.decode(""));
            return;
        }

        // An empty list is sent only on the first flush of a session start.
        if ((!firstTime) && (this.reports.isEmpty()))
            return;
        AnalyticsLog.log(Log.DEBUG, TAG, StringDecoder.decode(""));

        byte[] compressedReports = null;
        try {
            // timestamp is the time the caller passes in, while the last argument is the time of
            // packing.
            ReportPayload collection = new ReportPayload(AnalyticsCore.getInstance().apiKey, AppVersion.getInstance().getVersionName(), this.firstSession, DeviceIds.getInstance().getAndroidId(), this.startTime, timestamp, this.reports, Collections.unmodifiableMap(DeviceIds.getInstance().ids), this.reportValues.getValues(), this.launchOptions, AppPackage.getInstance().getPackageName(), System.currentTimeMillis());

            compressedReports = collection.bytes;
        } catch (Exception e) {
            AnalyticsLog.error(TAG, new StringBuilder(StringDecoder.decode("")).append(e).toString());
        }

        if (compressedReports == null) {
            AnalyticsLog.error(TAG, StringDecoder.decode(""));
        } else {
            AnalyticsLog.log(Log.DEBUG, TAG, new StringBuilder(StringDecoder.decode("")).append(compressedReports.length).append(StringDecoder.decode("")).append(this.reports.size()).append(StringDecoder.decode("")).toString());

            ReportStore reportSender = AnalyticsModules.getInstance().reportStore;
            // Each flush takes the next ReportIds value, as a decimal string.
            String reportId = "" + ReportIds.next();
            reportSender.store(compressedReports, AnalyticsCore.getInstance().apiKey, reportId);
        }
        this.reports.clear();
        this.reportsFile.delete();
    }

    /**
     * Writes firstSession, startTime and the API key to the private preferences that
     * restoreSessionFlags reads; apply commits them in the background.
     */
    private void saveSessionFlags() {
        SharedPreferences prefs = AnalyticsCore.getInstance().context.getSharedPreferences(StringDecoder.decode(""), 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(StringDecoder.decode(""), this.firstSession);
        editor.putLong(StringDecoder.decode(""), this.startTime);
        editor.putString(StringDecoder.decode(""), AnalyticsCore.getInstance().apiKey);
        editor.apply();
    }

    /**
     * Overwrites the reports file with the whole pending list; it runs after each pause, after
     * migration and before ready-id flushes.
     */
    public final synchronized void saveReports()
    {
        AnalyticsLog.log(Log.INFO, TAG, StringDecoder.decode(""));
        this.reportsFile.write(this.reports);
    }

    /**
     * Caches the screen orientation for the next report, then tells the lifecycle module and, if
     * analytics is on, the event module, both on the core thread.
     */
    public final synchronized void resumeSession()
    {
        this.orientation = ScreenOrientation.get();
        if (AnalyticsModules.getInstance().lifecycleModule != null) {
            AnalyticsCore.getInstance().post(new CoreTask()
            {
                public final void runTask()
                {
                    AnalyticsModules.getInstance().lifecycleModule.onSessionResume();
                }
            });
        }
        if ((this.analyticsEnabled) && (AnalyticsModules.getInstance().eventModule != null))
            AnalyticsCore.getInstance().post(new CoreTask()
            {
                public final void runTask()
                {
                    AnalyticsModules.getInstance().eventModule.onSessionResume();
                }
            });
    }

    /**
     * A pause builds and saves a report but doesn't send it, because endEvent is false.
     */
    public final synchronized void pauseSession()
    {
        reportSession(true, false);
    }

    /**
     * Refreshes the non-first device readings and takes a snapshot of the session timing from
     * SessionManager. It then queues the event module's pause callback, a save of the session
     * flags, and a rebuild of the pending list as one fresh report. With endEvent it also closes
     * open timed events and queues a flush.
     */
    private synchronized void reportSession(final boolean onPause, boolean endEvent)
    {
        collectDeviceProperties(false);

        SessionManager.getInstance();
        final long startTime = SessionManager.getStartTime();
        SessionManager.getInstance();
        final long runTime = SessionManager.getRunTime();

        SessionManager.getInstance();
        long duration = 0L;
        SessionRecord last = SessionManager.getCurrent();
        if (last != null) {
            duration = last.length;
        }

        SessionManager.getInstance();
        // The session count minus one is passed as the number of earlier sessions; for example, a
        // count of 5 gives 4.
        final int totalSessions = SessionManager.getSessionCount() - 1;

        if ((onPause) && (this.analyticsEnabled) && (AnalyticsModules.getInstance().eventModule != null)) {
            AnalyticsCore.getInstance().post(new CoreTask()
            {
                public final void runTask()
                {
                    AnalyticsModules.getInstance().eventModule.onSessionPause(startTime);
                }
            });
        }

        AnalyticsCore.getInstance().post(new CoreTask()
        {
            public final void runTask()
            {
                EventRecorder.this.saveSessionFlags();
            }
        });
        // Without ready device ids no report is built, and the saved list keeps its previous
        // contents.
        if (DeviceIds.getInstance().isReady()) {
            final long finalDuration = duration;
            AnalyticsCore.getInstance().post(new CoreTask()
            {
                public final void runTask()
                {
                    SessionReport report = EventRecorder.this.buildReport(startTime, runTime, finalDuration, totalSessions);

                    // Clearing before adding leaves only this latest snapshot, which already holds
                    // every event stored in the session so far.
                    EventRecorder.this.reports.clear();
                    EventRecorder.this.reports.add(report);

                    EventRecorder.this.saveReports();
                }
            });
        }

        if (endEvent) {
            SessionManager.getInstance();
            endTimedEvents(SessionManager.getRunTime());
            if (DeviceIds.getInstance().isReady())
                AnalyticsCore.getInstance().post(new CoreTask()
                {
                    public final void runTask()
                    {
                        // Here the flush's timestamp argument is the session's start time rather
                        // than the current time.
                        EventRecorder.this.flushReports(false, startTime);
                    }
                });
        }
    }

    /**
     * Copies the recorder's live collections and counters, plus device, locale and SessionManager
     * facts, into a SessionInfo and builds a SessionReport from it. It logs and returns null if
     * building the report throws IOException.
     */
    final synchronized SessionReport buildReport(long startTime, long runTime,long previousTime, int previousCount)
    {
        SessionInfo sessionInfo = new SessionInfo();
        sessionInfo.versionName = AppVersion.getInstance().getVersionName();
        sessionInfo.startTime = startTime;
        sessionInfo.runTime = runTime;
        sessionInfo.duration = previousTime;
        sessionInfo.deviceProperties = this.deviceProperties;
        SessionManager.getInstance();
        SessionRecord lastSession = SessionManager.getCurrent();
        // Each SessionRecord-based field is null when SessionManager has no current record.
        sessionInfo.recordStartTime = lastSession != null ? lastSession.getStartTime() : null;
        SessionManager.getInstance();
        lastSession = SessionManager.getCurrent();
        sessionInfo.recordElapsedStart = lastSession != null ? lastSession.getElapsedStart() : null;
        SessionManager.getInstance();
        lastSession = SessionManager.getCurrent();
        sessionInfo.recordLength = lastSession != null ? lastSession.getLength() : null;
        DeviceLocale.getInstance();
        sessionInfo.locale = DeviceLocale.getLocale();
        DeviceLocale.getInstance();
        sessionInfo.timeZone = TimeZone.getDefault().getID();
        sessionInfo.previousSessions = previousCount;
        // Uses the orientation cached at resume, or reads it now when no resume has happened yet.
        sessionInfo.orientation = (this.orientation != -1 ? this.orientation : ScreenOrientation.get());
        // A null l is replaced by a fixed string, so the info never carries null there.
        sessionInfo.m = (this.l == null ? StringDecoder.decode("") : this.l);
        sessionInfo.model = DeviceModel.getInstance().getModel();
        sessionInfo.o = this.F;
        sessionInfo.p = this.m;
        sessionInfo.q = this.n;
        sessionInfo.eventCounts = this.eventCounts;
        sessionInfo.events = this.events;
        sessionInfo.allEventsStored = this.allEventsStored;
        sessionInfo.errors = this.errors;
        sessionInfo.errorCount = this.errorCount;

        SessionReport report = null;
        try {
            report = new SessionReport(sessionInfo);
        } catch (IOException e) {
            AnalyticsLog.log(Log.WARN, TAG, new StringBuilder(StringDecoder.decode("")).append(e).toString());
        }
        if (report == null) {
            AnalyticsLog.error(TAG, StringDecoder.decode(""));
        }

        return report;
    }

    /**
     * Ends every timed event that is still open at the given run time; events already ended are
     * left alone.
     */
    private synchronized void endTimedEvents(long nowelapsedRealtime)
    {
        for (RecordedEvent event : this.events)
            if ((event.timed) && (!event.ended))
                event.end(nowelapsedRealtime);
    }

    /**
     * Stops waiting for device ids and closes open timed events at SessionManager's run time. It
     * then queues the modules' end callbacks and, if ids are ready, a final flush stamped with
     * runTime, and finally drops its settings listeners.
     */
    public final synchronized void endSession(final long runTime) {
        EventBus.getInstance().unsubscribeAll(this.deviceIdsListener);

        SessionManager.getInstance();
        long timed = SessionManager.getRunTime();

        endTimedEvents(timed);

        AnalyticsCore.getInstance().post(new CoreTask()
        {
            public final void runTask()
            {
                if ((EventRecorder.this.analyticsEnabled) && (AnalyticsModules.getInstance().eventModule != null)) {
                    AnalyticsModules.getInstance().eventModule.onSessionEnd();
                }
                if (AnalyticsModules.getInstance().lifecycleModule != null)
                    AnalyticsCore.getInstance().post(new CoreTask()
                    {
                        public final void runTask()
                        {
                            AnalyticsModules.getInstance().lifecycleModule.ended = true;
                        }
                    });
            }
        });
        if (DeviceIds.getInstance().isReady())
            AnalyticsCore.getInstance().post(new CoreTask()
            {
                public final void runTask()
                {
                    EventRecorder.this.flushReports(false, runTime);
                }
            });
        // Removes this recorder from five setting names, as many registrations as the start state
        // made.
        SettingsHolder.getSettings().removeListener(StringDecoder.decode(""), this);
        SettingsHolder.getSettings().removeListener(StringDecoder.decode(""), this);
        SettingsHolder.getSettings().removeListener(StringDecoder.decode(""), this);
        SettingsHolder.getSettings().removeListener(StringDecoder.decode(""), this);
        SettingsHolder.getSettings().removeListener(StringDecoder.decode(""), this);
    }

    /**
     * Routes a changed setting to its field. The first switch finds an index from 0 to 4, and the
     * second casts the value to that field's type and stores it; a key it doesn't know is logged
     * as an error.
     */
    @Override
    public final void onSettingChanged(String key, Object value)
    {
        // map the setting key to its index
        int setting = -1;
        // The case labels are the keys' String.hashCode values, and the equals check inside each
        // case guards against other strings with the same hash, so a new setting needs both.
        switch (key.hashCode())
        {
        case -1752163738:
            if (key.equals(StringDecoder.decode(""))) {
                setting = 1;
            }
            break;
        case -1720015653:
            if (key.equals(StringDecoder.decode(""))) {
                setting = 4;
            }
            break;
        case -738063011:
            if (key.equals(StringDecoder.decode(""))) {
                setting = 0;
            }
            break;
        case 65759:
            if (key.equals(StringDecoder.decode(""))) {
                setting = 3;
            }
            break;
        case 2129321697:
            if (key.equals(StringDecoder.decode(""))) {
                setting = 2;
            }
            break;
        default:
            break;
        }
        switch (setting)
        {
        case 0:
            this.logEvents = ((Boolean)value).booleanValue();
            AnalyticsLog.log(Log.INFO, TAG, new StringBuilder(StringDecoder.decode("")).append(this.logEvents).toString());
            break;
        case 1:
            this.l = ((String)value);
            AnalyticsLog.log(Log.INFO, TAG, new StringBuilder(StringDecoder.decode("")).append(this.l).toString());
            break;
        case 2:
            this.m = ((Byte)value).byteValue();
            AnalyticsLog.log(Log.INFO, TAG, new StringBuilder(StringDecoder.decode("")).append(this.m).toString());
            break;
        case 3:
            this.n = ((Long)value);
            AnalyticsLog.log(Log.INFO, TAG, new StringBuilder(StringDecoder.decode("")).append(this.n).toString());
            break;
        case 4:
            this.analyticsEnabled = ((Boolean)value).booleanValue();
            AnalyticsLog.log(Log.INFO, TAG, new StringBuilder(StringDecoder.decode("")).append(this.analyticsEnabled).toString());
            break;
        default:
            AnalyticsLog.log(Log.ERROR, TAG, StringDecoder.decode(""));
            break;
        }
    }

    /**
     * Adds one to F, which buildReport copies into each report.
     */
    public final synchronized void d()
    {
        this.F += 1;
    }

    /**
     * Puts the JSON text into the caller's map under a fixed key, changing that map in place, and
     * records it as an untimed event. A null map or empty JSON returns kFlurryEventFailed without
     * recording anything.
     */
    public final synchronized FlurryEventRecordStatus logEvent(String eventName, String jsonParams, Map<String, String> eventParams)
    {
        FlurryEventRecordStatus eventRecordStatus = FlurryEventRecordStatus.kFlurryEventFailed;
        if ((eventParams == null) || (TextUtils.isEmpty(jsonParams))) {
            return eventRecordStatus;
        }

        eventParams.put(StringDecoder.decode(""), jsonParams);
        eventRecordStatus = logEvent(eventName, eventParams, false);
        AnalyticsLog.log(Log.WARN, TAG, new StringBuilder(StringDecoder.decode("")).append(eventRecordStatus).toString());
        return eventRecordStatus;
    }

    /**
     * Counts the event under its cleaned name and, if logging is on and the caps allow, stores it
     * with its parameters and its time since the session start. The returned status reflects the
     * last check made.
     */
    public final synchronized FlurryEventRecordStatus logEvent(final String eventName, final Map<String, String> eventParams, boolean isTimed)
    {
        FlurryEventRecordStatus eventRecordStatus = FlurryEventRecordStatus.kFlurryEventRecorded;
        if (!this.analyticsEnabled) {
            eventRecordStatus = FlurryEventRecordStatus.kFlurryEventAnalyticsDisabled;
            AnalyticsLog.error(TAG, StringDecoder.decode(""));
            return eventRecordStatus;
        }

        long elapsedRealtime = SystemClock.elapsedRealtime();
        SessionManager.getInstance();
        // Event time is in milliseconds since the session's elapsed-realtime start; for example,
        // now 90,000 with a start of 30,000 gives 60,000.
        long timed = elapsedRealtime - SessionManager.getElapsedStart();
        final String eventNameOverrideIfNeededOrErrorIfEventNameNotLegal = AnalyticsUtils.eventName(eventName);

        // Null or blank names become empty and are rejected before any counting.
        if (eventNameOverrideIfNeededOrErrorIfEventNameNotLegal.length() == 0) {
            eventRecordStatus = FlurryEventRecordStatus.kFlurryEventFailed;
            return eventRecordStatus;
        }
        EventCount numberOfCalls = this.eventCounts.get(eventNameOverrideIfNeededOrErrorIfEventNameNotLegal);
        if (numberOfCalls == null)
        {
            // A new name is counted only while fewer than 100 names are known, so the 101st
            // distinct name gets kFlurryEventUniqueCountExceeded here.
            if (this.eventCounts.size() >= maxEventNames) {
                AnalyticsLog.error(TAG, new StringBuilder(StringDecoder.decode("")).append(eventNameOverrideIfNeededOrErrorIfEventNameNotLegal).toString());
                eventRecordStatus = FlurryEventRecordStatus.kFlurryEventUniqueCountExceeded;
            } else {
                numberOfCalls = new EventCount();
                numberOfCalls.count = 1;

                this.eventCounts.put(eventNameOverrideIfNeededOrErrorIfEventNameNotLegal, numberOfCalls);
                AnalyticsLog.error(TAG, new StringBuilder(StringDecoder.decode("")).append(eventNameOverrideIfNeededOrErrorIfEventNameNotLegal).toString());
            }
        }
        else {
            numberOfCalls.count += 1;
            AnalyticsLog.error(TAG, new StringBuilder(StringDecoder.decode("")).append(eventNameOverrideIfNeededOrErrorIfEventNameNotLegal).toString());
            eventRecordStatus = FlurryEventRecordStatus.kFlurryEventRecorded;
        }

        // Storing needs logging on and room under both the 1000-event and the 160,000-byte caps;
        // otherwise the event is not stored and allEventsStored becomes false.
        if ((this.logEvents) && (this.events.size() < maxEvents) && (this.eventsSize < maxEventsSize))
        {
            final Map newParams = eventParams != null ? eventParams : Collections.emptyMap();

            int eventParamsSize = 0 + newParams.size();

            // More than 10 parameters stops the event from being stored, but its count above
            // stays.
            if (eventParamsSize > maxEventParams) {
                AnalyticsLog.error(TAG, new StringBuilder(StringDecoder.decode("")).append(eventParamsSize).toString());
                eventRecordStatus = FlurryEventRecordStatus.kFlurryEventParamsCountExceeded;
            } else {
                RecordedEvent event = new RecordedEvent(this.eventIds.incrementAndGet(), eventNameOverrideIfNeededOrErrorIfEventNameNotLegal, newParams, timed, isTimed);

                // An event that would push the total past the cap is dropped. For example, 159,900
                // bytes plus a 200-byte event gives 160,100, and eventsSize is then pinned at the
                // cap, so the check above refuses every later event.
                if (event.toBytes().length + this.eventsSize > maxEventsSize) {
                    this.eventsSize = maxEventsSize;
                    this.allEventsStored = false;
                    AnalyticsLog.error(TAG, StringDecoder.decode(""));
                    eventRecordStatus = FlurryEventRecordStatus.kFlurryEventLogCountExceeded;
                } else {
                    this.events.add(event);
                    this.eventsSize += event.toBytes().length;

                    eventRecordStatus = FlurryEventRecordStatus.kFlurryEventRecorded;

                    if ((this.analyticsEnabled) && (AnalyticsModules.getInstance().eventModule != null)) {
                        AnalyticsCore.getInstance().post(new Runnable()
                        {
                            public final void run()
                            {
                                AnalyticsModules.getInstance().eventModule.onEvent(eventNameOverrideIfNeededOrErrorIfEventNameNotLegal, newParams);
                            }
                        });
                    }
                }
            }
        }
        else {
            this.allEventsStored = false;
        }
        // One particular event name also triggers reportSession with endEvent true, which closes
        // open timed events and queues a flush.
        if (eventNameOverrideIfNeededOrErrorIfEventNameNotLegal.equals(StringDecoder.decode(""))) {
            reportSession(false, true);
        }

        return eventRecordStatus;
    }
    /**
     * Finds the first timed event with the exact given name that hasn't ended (duration 0). It
     * merges the extra parameters only while the size and count caps still hold, then ends the
     * event at the current session time; later matches stay open.
     */
    public final synchronized void endTimedEvent(String eventName, Map<String, String> eventParams) {
        for (RecordedEvent event : this.events) {
            boolean endEventName = (event.timed) && (event.duration == 0L) && (event.name.equals(eventName));
            if (!endEventName) {
                continue;
            }

            long elapsedRealtime = SystemClock.elapsedRealtime();
            SessionManager.getInstance();
            long timed = elapsedRealtime - SessionManager.getElapsedStart();

            if ((eventParams != null) && (eventParams.size() > 0) && (this.eventsSize < maxEventsSize)) {
                // The total is recomputed by removing the event's old byte length and adding its
                // new one; for example, 1,000 bytes with a 100-byte event that grows to 150 gives
                // 1,050.
                int currentSize = this.eventsSize - event.toBytes().length;
                Map oldParams = new HashMap(event.getParams());
                event.addParams(eventParams);
                // On either cap breach the old parameters are put back; a size breach also pins
                // eventsSize at the cap.
                if (event.toBytes().length + currentSize > maxEventsSize) {
                    event.setParams(oldParams);
                    this.eventsSize = maxEventsSize;
                    this.allEventsStored = false;
                    AnalyticsLog.error(TAG, StringDecoder.decode(""));
                }
                else if (event.getParams().size() > maxEventParams) {
                    AnalyticsLog.error(TAG, new StringBuilder(StringDecoder.decode("")).append(event.getParams().size()).toString());
                    event.setParams(oldParams);
                } else {
                    this.eventsSize = (currentSize + event.toBytes().length);
                }
            }

            event.end(timed);

            return;
        }
    }

    /**
     * Counts every error and keeps up to 50. When the list is full, an error with one particular
     * id replaces the first kept error with a different non-null id; any other error beyond 50 is
     * only logged.
     */
    public final synchronized void logError(String errorId, String message, String errorClass, Throwable throwable)
    {
        // 1 only when errorId equals that particular id; a null id gives 0.
        int sessionCountCached = errorId != null ? StringDecoder.decode("").equals(errorId) ? 1 : 0 : 0;

        this.errorCount += 1;

        if (this.errors.size() < maxErrors) {
            Long timestamp = Long.valueOf(System.currentTimeMillis());
            ReportedError error = new ReportedError(this.errorIds.incrementAndGet(), timestamp, errorId, message, errorClass, throwable);
            this.errors.add(error);
            AnalyticsLog.error(TAG, new StringBuilder(StringDecoder.decode("")).append(error.errorId).toString());
        } else if (sessionCountCached != 0) {
            for (int i = 0; i < this.errors.size(); i++) {
                ReportedError error = this.errors.get(i);
                if ((error.errorId != null) && (!StringDecoder.decode("").equals(error.errorId))) {
                    Long timestamp = Long.valueOf(System.currentTimeMillis());
                    ReportedError replacement = new ReportedError(this.errorIds.incrementAndGet(), timestamp, errorId, message, errorClass, throwable);
                    this.errors.set(i, replacement);
                    break;
                }

            }
        }
        else
            AnalyticsLog.error(TAG, StringDecoder.decode(""));
    }

    // restores the session flags written by saveSessionFlags()
    static void restoreSessionFlags(EventRecorder reporter) {
        // Reads the preferences that saveSessionFlags writes. firstSession defaults to false, and
        // startTime defaults to SessionManager's start time when absent.
        SharedPreferences prefs = AnalyticsCore.getInstance().context.getSharedPreferences(StringDecoder.decode(""), 0);
        reporter.firstSession = prefs.getBoolean(StringDecoder.decode(""), false);
        String startTimeKey = StringDecoder.decode("");
        SessionManager.getInstance();
        reporter.startTime = prefs.getLong(startTimeKey, SessionManager.getStartTime());
        reporter.storedApiKey = prefs.getString(StringDecoder.decode(""), StringDecoder.decode(""));
        // An empty stored key with a positive start time adopts the current key. Otherwise, a
        // stored key that differs from the current one replaces the restored start time with
        // SessionManager's, so a start time is never carried over from another API key.
        if (TextUtils.isEmpty(reporter.storedApiKey) && reporter.startTime > 0L) {
            reporter.storedApiKey = AnalyticsCore.getInstance().apiKey;
        } else if (!reporter.storedApiKey.equals(AnalyticsCore.getInstance().apiKey)) {
            SessionManager.getInstance();
            reporter.startTime = SessionManager.getStartTime();
        }
    }
}
