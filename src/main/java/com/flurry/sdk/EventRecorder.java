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

public class EventRecorder implements AnalyticsSettings.a
{
    public boolean j;
    String l;
    byte m;
    Long n;
    long z;
    static final String a_3 = EventRecorder.class.getSimpleName();
    static int b = 100;
    static int c = 10;
    static int d = 1000;
    static int e = 160 * 1000;
    static int f = 50;
    private final AtomicInteger q = new AtomicInteger(0);
    private final AtomicInteger r = new AtomicInteger(0);
    private final List<SessionReport> s = new ArrayList();
    private final Map<String, List<String>> t = new HashMap();
    private final Map<String, String> u = new HashMap();
    private final Map<String, EventCount> v = new HashMap();
    private final List<RecordedEvent> w = new ArrayList();
    private final List<ReportedError> x = new ArrayList();
    private final ReportValues y = new ReportValues();
    String A;
    private int B = -1;
    private boolean C = true;
    private int D = 0;
    private int E = 0;
    private int F = 0;
    boolean k;
    boolean o = true;
    File h;
    WeakReference<AnalyticsSession> g;
    ObjectFile<List<SessionReport>> i;
    final BusListener<DeviceIdsReadyEvent> p = new BusListener()
    {
        @Override
        public final void a(BusEvent provisionEvent)
        {
            AnalyticsCore.a().b(new CoreTask()
            {
                public final void a()
                {
                    EventRecorder.this.a();
                    EventRecorder.this.a(false, System.currentTimeMillis());
                }
            });
        }
    };
    private final BusListener<SessionStateEvent> G = new BusListener()
    {
        @Override
        public final void a(BusEvent kgEvent)
        {
            SessionStateEvent sessionEvent = (SessionStateEvent)kgEvent;
            if ((EventRecorder.this.g == null) || (sessionEvent.b == EventRecorder.this.g.get()))
            {
                switch (sessionEvent.c - 1)
                {
                    default:
                    break;
                    
                    case 0:
                    {
                        AnalyticsSession session = sessionEvent.b;
                        Context context = sessionEvent.a.get();
                        EventRecorder.this.g = new WeakReference(session);

                        AnalyticsSettings settings = SettingsHolder.a();
                        EventRecorder.this.k = ((Boolean)settings.a(StringDecoder.decode("")));
                        settings.a(StringDecoder.decode(""), EventRecorder.this);
                        AnalyticsLog.a(4, EventRecorder.a_3, new StringBuilder(StringDecoder.decode("")).append(EventRecorder.this.k).toString());
                        EventRecorder.this.l = ((String)settings.a(StringDecoder.decode("")));
                        settings.a(StringDecoder.decode(""), EventRecorder.this);
                        AnalyticsLog.a(4, EventRecorder.a_3, new StringBuilder(StringDecoder.decode("")).append(EventRecorder.this.l).toString());
                        EventRecorder.this.m = ((Byte)settings.a(StringDecoder.decode("")));
                        settings.a(StringDecoder.decode(""), EventRecorder.this);
                        AnalyticsLog.a(4, EventRecorder.a_3, new StringBuilder(StringDecoder.decode("")).append(EventRecorder.this.m).toString());
                        EventRecorder.this.n = ((Long)settings.a(StringDecoder.decode("")));
                        settings.a(StringDecoder.decode(""), EventRecorder.this);
                        AnalyticsLog.a(4, EventRecorder.a_3, new StringBuilder(StringDecoder.decode("")).append(EventRecorder.this.n).toString());
                        EventRecorder.this.o = ((Boolean)settings.a(StringDecoder.decode(""))).booleanValue();
                        settings.a(StringDecoder.decode(""), EventRecorder.this);
                        AnalyticsLog.a(4, EventRecorder.a_3, new StringBuilder(StringDecoder.decode("")).append(EventRecorder.this.o).toString());

                        EventRecorder.this.h = context.getFileStreamPath(StringDecoder.decode("") + Integer.toString(AnalyticsCore.a().d.hashCode(), 16));
                        EventRecorder.this.i = new ObjectFile(context.
                                getFileStreamPath(StringDecoder.decode("") + Long.toString(AnalyticsUtils.i(AnalyticsCore.a().d), 16)), 
                                StringDecoder.decode(""), 1, new SerializerFactory<List<SessionReport>>()
                                {
                                    public final DataSerializer<List<SessionReport>> a(int version)
                                    {
                                        return new ListSerializer(new SessionReport.a());
                                    }
                                });

                        EventRecorder.this.a(context);

                        EventRecorder.this.a(true);

                        if (AnalyticsModules.a().a != null) {
                            AnalyticsCore.a().b(new CoreTask()
                            {
                                public final void a()
                                {
                                    AnalyticsModules.a().a.a(EventRecorder.this.y);
                                }
                            });
                        }
                        AnalyticsCore.a().b(new CoreTask()
                        {
                            public final void a()
                            {
                                EventRecorder.access$5800(EventRecorder.this);
                                EventRecorder.this.e();
                            }
                        });
                        AnalyticsCore.a().b(new CoreTask()
                        {
                            public final void a()
                            {
                                EventRecorder.this.a(true, System.currentTimeMillis());
                                if (AnalyticsModules.a().c != null) {
                                    AnalyticsCore.a().b(new CoreTask()
                                    {
                                        public final void a()
                                        {
                                            if (AnalyticsModules.a().c != null) {
                                                AnalyticsModules.a().c.a(true);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        if (DeviceIds.a().b()) {
                            AnalyticsCore.a().b(new CoreTask()
                            {
                                public final void a()
                                {
                                    EventRecorder.this.a();
                                    EventRecorder.this.a(false, System.currentTimeMillis());
                                }
                            });
                        } else {
                            EventBus.a().a(StringDecoder.decode(""), EventRecorder.this.p);
                        }
                    }
                    break;
                    case 1:
                        EventRecorder.this.b();
                    break;
                    case 2:
                        EventRecorder.this.c();
                    break;
                    case 3:
                        EventBus.a().b(StringDecoder.decode(""), EventRecorder.this.G);
                        EventRecorder.this.a(sessionEvent.d);
                    break;
                }
            }
        }
    };

    public EventRecorder()
    {
        EventBus.a().a(StringDecoder.decode(""), this.G);
    }

    final void a(Context context)
    {

        if ((context instanceof Activity)) {
            Bundle extras = ((Activity)context).getIntent().getExtras();

            if (extras != null) {
                AnalyticsLog.a(3, a_3, new StringBuilder(StringDecoder.decode("")).append(extras.toString()).toString());
                for (String key : extras.keySet()) {
                    if (key != null) {
                        Object extra = extras.get(key);
                        String value;
                        if (extra != null) {
                            value = extra.toString();
                        } else {
                            value = StringDecoder.decode("");
                        }

                        this.t.put(key, Collections.singletonList(value));
                        AnalyticsLog.a(3, a_3, new StringBuilder(StringDecoder.decode("")).append(key).append(StringDecoder.decode("")).append(value).toString());
                    }
                }
            }
        }
    }

    @TargetApi(value=18)
    final void a(boolean first)
    {

        if (first) {
            this.u.put(StringDecoder.decode(""), Long.toString(System.currentTimeMillis() - SystemClock.elapsedRealtime()));

            StatFs dataSize = new StatFs(Environment.getRootDirectory().getAbsolutePath());
            StatFs cardSize = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());

            if (Build.VERSION.SDK_INT >= 18) {
                this.u.put(StringDecoder.decode(""), Long.toString(dataSize.getAvailableBlocksLong()));
                this.u.put(StringDecoder.decode(""), Long.toString(dataSize.getAvailableBlocksLong()));
                this.u.put(StringDecoder.decode(""), Long.toString(cardSize.getAvailableBlocksLong()));
                this.u.put(StringDecoder.decode(""), Long.toString(cardSize.getAvailableBlocksLong()));
            } else {
                this.u.put(StringDecoder.decode(""), Long.toString(dataSize.getAvailableBlocks()));
                this.u.put(StringDecoder.decode(""), Long.toString(dataSize.getAvailableBlocks()));
                this.u.put(StringDecoder.decode(""), Long.toString(cardSize.getAvailableBlocks()));
                this.u.put(StringDecoder.decode(""), Long.toString(cardSize.getAvailableBlocks()));
            }
            SystemVersion.a();
            this.u.put(StringDecoder.decode(""), SystemVersion.b());
            SystemVersion.a();
            this.u.put(StringDecoder.decode(""), SystemVersion.c());
        }


        ActivityManager activityManager = (ActivityManager)AnalyticsCore.a().a.getSystemService(StringDecoder.decode(""));
        ActivityManager.MemoryInfo minfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(minfo);

        this.u.put(StringDecoder.decode("") + (first ? StringDecoder.decode("") : StringDecoder.decode("")), Long.toString(minfo.availMem));
        if (Build.VERSION.SDK_INT >= 16) {
            this.u.put(StringDecoder.decode("") + (first ? StringDecoder.decode("") : StringDecoder.decode("")), Long.toString(minfo.totalMem));
        }


        int level = -1;
        int scale = -1;
        boolean isCharging = false;
        try {
            IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
            Intent batteryStatus = AnalyticsCore.a().a.registerReceiver(null, filter);
            if (batteryStatus != null) {
                int status = batteryStatus.getIntExtra(StringDecoder.decode(""), -1);
                // status 2 is charging, 5 is full
                isCharging = (status == 2) || (status == 5);

                level = batteryStatus.getIntExtra(StringDecoder.decode(""), -1);
                scale = batteryStatus.getIntExtra(StringDecoder.decode(""), -1);
            }
        } catch (Exception e) {
            AnalyticsLog.a(5, a_3, new StringBuilder(StringDecoder.decode("")).append(e).toString());
            scale = -1;
        }
        float percentage = (float) level / scale;

        this.u.put(StringDecoder.decode("") + (first ? StringDecoder.decode("") : StringDecoder.decode("")), Boolean.toString(isCharging));
        this.u.put(StringDecoder.decode("") + (first ? StringDecoder.decode("") : StringDecoder.decode("")), Float.toString(percentage));
    }

    final synchronized void e() {
        AnalyticsLog.a(4, a_3, StringDecoder.decode(""));

        List<SessionReport> reportsLoadedFromIsolatedStorage = this.i.a();
        if (reportsLoadedFromIsolatedStorage != null) {
            this.s.addAll(reportsLoadedFromIsolatedStorage);
        }
        else if (this.h.exists())
            {
                AnalyticsLog.a(4, a_3, StringDecoder.decode(""));

                LegacyReports reportSet = LegacyCacheReader.a(this.h);
                if (reportSet != null) {
                    boolean firstSession = reportSet.b;
                    long startTime = reportSet.c;
                    if (startTime <= 0L) {
                        SessionManager.a();
                        startTime = SessionManager.d();
                    }
                    this.j = firstSession;
                    this.z = startTime;
                    f();

                    List<SessionReport> reportsLoadedFromLegacyCacheFile = Collections.unmodifiableList(reportSet.a);
                    if (reportsLoadedFromLegacyCacheFile != null) {
                        this.s.addAll(reportsLoadedFromLegacyCacheFile);
                    }
                }

                this.h.delete();

                a();
            }
    }

    private synchronized void a(boolean firstTime, long timestamp)
    {
        if (!this.o) {
            AnalyticsLog.a(3, a_3, StringDecoder.decode(""));
            return;
        }

        if ((!firstTime) && (this.s.isEmpty()))
            return;
        AnalyticsLog.a(3, a_3, StringDecoder.decode(""));

        byte[] compressedReports = null;
        try {
            ReportPayload collection = new ReportPayload(AnalyticsCore.a().d, AppVersion.a().g(), this.j, DeviceIds.a().c(), this.z, timestamp, this.s, Collections.unmodifiableMap(DeviceIds.a().a_3), this.y.a(), this.t, AppPackage.a().b(), System.currentTimeMillis());

            compressedReports = collection.a;
        } catch (Exception e) {
            AnalyticsLog.e(a_3, new StringBuilder(StringDecoder.decode("")).append(e).toString());
        }

        if (compressedReports == null) {
            AnalyticsLog.e(a_3, StringDecoder.decode(""));
        } else {
            AnalyticsLog.a(3, a_3, new StringBuilder(StringDecoder.decode("")).append(compressedReports.length).append(StringDecoder.decode("")).append(this.s.size()).append(StringDecoder.decode("")).toString());

            ReportStore reportSender = AnalyticsModules.a().b;
            String reportId = "" + ReportIds.b();
            reportSender.b(compressedReports, AnalyticsCore.a().d, reportId);
        }
        this.s.clear();
        this.i.b();
    }

    private void f() {
        SharedPreferences prefs = AnalyticsCore.a().a.getSharedPreferences(StringDecoder.decode(""), 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(StringDecoder.decode(""), this.j);
        editor.putLong(StringDecoder.decode(""), this.z);
        editor.putString(StringDecoder.decode(""), AnalyticsCore.a().d);
        editor.apply();
    }

    public final synchronized void a()
    {
        AnalyticsLog.a(4, a_3, StringDecoder.decode(""));
        this.i.a(this.s);
    }

    public final synchronized void b()
    {
        this.B = ScreenOrientation.d();
        if (AnalyticsModules.a().c != null) {
            AnalyticsCore.a().b(new CoreTask()
            {
                public final void a()
                {
                    AnalyticsModules.a().c.c();
                }
            });
        }
        if ((this.o) && (AnalyticsModules.a().a != null))
            AnalyticsCore.a().b(new CoreTask()
            {
                public final void a()
                {
                    AnalyticsModules.a().a.b();
                }
            });
    }

    public final synchronized void c()
    {
        a(true, false);
    }

    private synchronized void a(final boolean onPause, boolean endEvent)
    {
        a(false);

        SessionManager.a();
        final long startTime = SessionManager.d();
        SessionManager.a();
        final long runTime = SessionManager.f();

        SessionManager.a();
        long duration = 0L;
        SessionRecord last = SessionManager.c();
        if (last != null) {
            duration = last.f;
        }

        SessionManager.a();
        final int totalSessions = SessionManager.h() - 1;

        if ((onPause) && (this.o) && (AnalyticsModules.a().a != null)) {
            AnalyticsCore.a().b(new CoreTask()
            {
                public final void a()
                {
                    AnalyticsModules.a().a.a(startTime);
                }
            });
        }

        AnalyticsCore.a().b(new CoreTask()
        {
            public final void a()
            {
                EventRecorder.this.f();
            }
        });
        if (DeviceIds.a().b()) {
            final long finalDuration = duration;
            AnalyticsCore.a().b(new CoreTask()
            {
                public final void a()
                {
                    SessionReport report = EventRecorder.this.a(startTime, runTime, finalDuration, totalSessions);

                    EventRecorder.this.s.clear();
                    EventRecorder.this.s.add(report);

                    EventRecorder.this.a();
                }
            });
        }

        if (endEvent) {
            SessionManager.a();
            b(SessionManager.f());
            if (DeviceIds.a().b())
                AnalyticsCore.a().b(new CoreTask()
                {
                    public final void a()
                    {
                        EventRecorder.this.a(false, startTime);
                    }
                });
        }
    }

    final synchronized SessionReport a(long startTime, long runTime,long previousTime, int previousCount)
    {
        SessionInfo sessionInfo = new SessionInfo();
        sessionInfo.a = AppVersion.a().g();
        sessionInfo.b = startTime;
        sessionInfo.c = runTime;
        sessionInfo.d = previousTime;
        sessionInfo.e = this.u;
        SessionManager.a();
        SessionRecord lastSession = SessionManager.c();
        sessionInfo.f = lastSession != null ? lastSession.d() : null;
        SessionManager.a();
        lastSession = SessionManager.c();
        sessionInfo.g = lastSession != null ? lastSession.e() : null;
        SessionManager.a();
        lastSession = SessionManager.c();
        sessionInfo.h = lastSession != null ? lastSession.f() : null;
        DeviceLocale.a();
        sessionInfo.i = DeviceLocale.b();
        DeviceLocale.a();
        sessionInfo.j = TimeZone.getDefault().getID();
        sessionInfo.k = previousCount;
        sessionInfo.l = (this.B != -1 ? this.B : ScreenOrientation.d());
        sessionInfo.m = (this.l == null ? StringDecoder.decode("") : this.l);
        sessionInfo.n = DeviceModel.a().g();
        sessionInfo.o = this.F;
        sessionInfo.p = this.m;
        sessionInfo.q = this.n;
        sessionInfo.r = this.v;
        sessionInfo.s = this.w;
        sessionInfo.t = this.C;
        sessionInfo.v = this.x;
        sessionInfo.u = this.E;

        SessionReport report = null;
        try {
            report = new SessionReport(sessionInfo);
        } catch (IOException e) {
            AnalyticsLog.a(5, a_3, new StringBuilder(StringDecoder.decode("")).append(e).toString());
        }
        if (report == null) {
            AnalyticsLog.e(a_3, StringDecoder.decode(""));
        }

        return report;
    }

    private synchronized void b(long nowelapsedRealtime)
    {
        for (RecordedEvent event : this.w)
            if ((event.b) && (!event.c))
                event.a(nowelapsedRealtime);
    }

    public final synchronized void a(final long runTime) {
        EventBus.a().a(this.p);

        SessionManager.a();
        long timed = SessionManager.f();

        b(timed);

        AnalyticsCore.a().b(new CoreTask()
        {
            public final void a()
            {
                if ((EventRecorder.this.o) && (AnalyticsModules.a().a != null)) {
                    AnalyticsModules.a().a.c();
                }
                if (AnalyticsModules.a().c != null)
                    AnalyticsCore.a().b(new CoreTask()
                    {
                        public final void a()
                        {
                            AnalyticsModules.a().c.c = true;
                        }
                    });
            }
        });
        if (DeviceIds.a().b())
            AnalyticsCore.a().b(new CoreTask()
            {
                public final void a()
                {
                    EventRecorder.this.a(false, runTime);
                }
            });
        SettingsHolder.a().b(StringDecoder.decode(""), this);
        SettingsHolder.a().b(StringDecoder.decode(""), this);
        SettingsHolder.a().b(StringDecoder.decode(""), this);
        SettingsHolder.a().b(StringDecoder.decode(""), this);
        SettingsHolder.a().b(StringDecoder.decode(""), this);
    }

    @Override
    public final void a(String key, Object value)
    {
        // map the setting key to its index
        int setting = -1;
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
            this.k = ((Boolean)value).booleanValue();
            AnalyticsLog.a(4, a_3, new StringBuilder(StringDecoder.decode("")).append(this.k).toString());
            break;
        case 1:
            this.l = ((String)value);
            AnalyticsLog.a(4, a_3, new StringBuilder(StringDecoder.decode("")).append(this.l).toString());
            break;
        case 2:
            this.m = ((Byte)value).byteValue();
            AnalyticsLog.a(4, a_3, new StringBuilder(StringDecoder.decode("")).append(this.m).toString());
            break;
        case 3:
            this.n = ((Long)value);
            AnalyticsLog.a(4, a_3, new StringBuilder(StringDecoder.decode("")).append(this.n).toString());
            break;
        case 4:
            this.o = ((Boolean)value).booleanValue();
            AnalyticsLog.a(4, a_3, new StringBuilder(StringDecoder.decode("")).append(this.o).toString());
            break;
        default:
            AnalyticsLog.a(6, a_3, StringDecoder.decode(""));
            break;
        }
    }

    public final synchronized void d()
    {
        this.F += 1;
    }

    public final synchronized FlurryEventRecordStatus a(String eventName, String jsonParams, Map<String, String> eventParams)
    {
        FlurryEventRecordStatus eventRecordStatus = FlurryEventRecordStatus.kFlurryEventFailed;
        if ((eventParams == null) || (TextUtils.isEmpty(jsonParams))) {
            return eventRecordStatus;
        }

        eventParams.put(StringDecoder.decode(""), jsonParams);
        eventRecordStatus = a(eventName, eventParams, false);
        AnalyticsLog.a(5, a_3, new StringBuilder(StringDecoder.decode("")).append(eventRecordStatus).toString());
        return eventRecordStatus;
    }

    public final synchronized FlurryEventRecordStatus a(final String eventName, final Map<String, String> eventParams, boolean isTimed)
    {
        FlurryEventRecordStatus eventRecordStatus = FlurryEventRecordStatus.kFlurryEventRecorded;
        if (!this.o) {
            eventRecordStatus = FlurryEventRecordStatus.kFlurryEventAnalyticsDisabled;
            AnalyticsLog.e(a_3, StringDecoder.decode(""));
            return eventRecordStatus;
        }

        long elapsedRealtime = SystemClock.elapsedRealtime();
        SessionManager.a();
        long timed = elapsedRealtime - SessionManager.e();
        final String eventNameOverrideIfNeededOrErrorIfEventNameNotLegal = AnalyticsUtils.b(eventName);

        if (eventNameOverrideIfNeededOrErrorIfEventNameNotLegal.length() == 0) {
            eventRecordStatus = FlurryEventRecordStatus.kFlurryEventFailed;
            return eventRecordStatus;
        }
        EventCount numberOfCalls = this.v.get(eventNameOverrideIfNeededOrErrorIfEventNameNotLegal);
        if (numberOfCalls == null)
        {
            if (this.v.size() >= b) {
                AnalyticsLog.e(a_3, new StringBuilder(StringDecoder.decode("")).append(eventNameOverrideIfNeededOrErrorIfEventNameNotLegal).toString());
                eventRecordStatus = FlurryEventRecordStatus.kFlurryEventUniqueCountExceeded;
            } else {
                numberOfCalls = new EventCount();
                numberOfCalls.a = 1;

                this.v.put(eventNameOverrideIfNeededOrErrorIfEventNameNotLegal, numberOfCalls);
                AnalyticsLog.e(a_3, new StringBuilder(StringDecoder.decode("")).append(eventNameOverrideIfNeededOrErrorIfEventNameNotLegal).toString());
            }
        }
        else {
            numberOfCalls.a += 1;
            AnalyticsLog.e(a_3, new StringBuilder(StringDecoder.decode("")).append(eventNameOverrideIfNeededOrErrorIfEventNameNotLegal).toString());
            eventRecordStatus = FlurryEventRecordStatus.kFlurryEventRecorded;
        }

        if ((this.k) && (this.w.size() < d) && (this.D < e))
        {
            final Map newParams = eventParams != null ? eventParams : Collections.emptyMap();

            int eventParamsSize = 0 + newParams.size();

            if (eventParamsSize > c) {
                AnalyticsLog.e(a_3, new StringBuilder(StringDecoder.decode("")).append(eventParamsSize).toString());
                eventRecordStatus = FlurryEventRecordStatus.kFlurryEventParamsCountExceeded;
            } else {
                RecordedEvent event = new RecordedEvent(this.q.incrementAndGet(), eventNameOverrideIfNeededOrErrorIfEventNameNotLegal, newParams, timed, isTimed);

                if (event.b().length + this.D > e) {
                    this.D = e;
                    this.C = false;
                    AnalyticsLog.e(a_3, StringDecoder.decode(""));
                    eventRecordStatus = FlurryEventRecordStatus.kFlurryEventLogCountExceeded;
                } else {
                    this.w.add(event);
                    this.D += event.b().length;

                    eventRecordStatus = FlurryEventRecordStatus.kFlurryEventRecorded;

                    if ((this.o) && (AnalyticsModules.a().a != null)) {
                        AnalyticsCore.a().b(new Runnable()
                        {
                            public final void run()
                            {
                                AnalyticsModules.a().a.a(eventNameOverrideIfNeededOrErrorIfEventNameNotLegal, newParams);
                            }
                        });
                    }
                }
            }
        }
        else {
            this.C = false;
        }
        if (eventNameOverrideIfNeededOrErrorIfEventNameNotLegal.equals(StringDecoder.decode(""))) {
            a(false, true);
        }

        return eventRecordStatus;
    }
    public final synchronized void a(String eventName, Map<String, String> eventParams) {
        for (RecordedEvent event : this.w) {
            boolean endEventName = (event.b) && (event.d == 0L) && (event.a.equals(eventName));
            if (!endEventName) {
                continue;
            }

            long elapsedRealtime = SystemClock.elapsedRealtime();
            SessionManager.a();
            long timed = elapsedRealtime - SessionManager.e();

            if ((eventParams != null) && (eventParams.size() > 0) && (this.D < e)) {
                int currentSize = this.D - event.b().length;
                Map oldParams = new HashMap(event.a());
                event.a(eventParams);
                if (event.b().length + currentSize > e) {
                    event.b(oldParams);
                    this.D = e;
                    this.C = false;
                    AnalyticsLog.e(a_3, StringDecoder.decode(""));
                }
                else if (event.a().size() > c) {
                    AnalyticsLog.e(a_3, new StringBuilder(StringDecoder.decode("")).append(event.a().size()).toString());
                    event.b(oldParams);
                } else {
                    this.D = (currentSize + event.b().length);
                }
            }

            event.a(timed);

            return;
        }
    }

    public final synchronized void a(String errorId, String message, String errorClass, Throwable throwable)
    {
        int sessionCountCached = errorId != null ? StringDecoder.decode("").equals(errorId) ? 1 : 0 : 0;

        this.E += 1;

        if (this.x.size() < f) {
            Long timestamp = Long.valueOf(System.currentTimeMillis());
            ReportedError error = new ReportedError(this.r.incrementAndGet(), timestamp, errorId, message, errorClass, throwable);
            this.x.add(error);
            AnalyticsLog.e(a_3, new StringBuilder(StringDecoder.decode("")).append(error.a).toString());
        } else if (sessionCountCached != 0) {
            for (int i = 0; i < this.x.size(); i++) {
                ReportedError error = (ReportedError)this.x.get(i);
                if ((error.a != null) && (!StringDecoder.decode("").equals(error.a))) {
                    Long timestamp = Long.valueOf(System.currentTimeMillis());
                    ReportedError replacement = new ReportedError(this.r.incrementAndGet(), timestamp, errorId, message, errorClass, throwable);
                    this.x.set(i, replacement);
                    break;
                }

            }
        }
        else
            AnalyticsLog.e(a_3, StringDecoder.decode(""));
    }

    // restores the session flags written by f()
    static void access$5800(EventRecorder reporter) {
        SharedPreferences prefs = AnalyticsCore.a().a.getSharedPreferences(StringDecoder.decode(""), 0);
        reporter.j = prefs.getBoolean(StringDecoder.decode(""), false);
        String startTimeKey = StringDecoder.decode("");
        SessionManager.a();
        reporter.z = prefs.getLong(startTimeKey, SessionManager.d());
        reporter.A = prefs.getString(StringDecoder.decode(""), StringDecoder.decode(""));
        if (TextUtils.isEmpty(reporter.A) && reporter.z > 0L) {
            reporter.A = AnalyticsCore.a().d;
        } else if (!reporter.A.equals(AnalyticsCore.a().d)) {
            SessionManager.a();
            reporter.z = SessionManager.d();
        }
    }
}
