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

public class jh implements lq.a
{
    public boolean j;
    String l;
    byte m;
    Long n;
    long z;
    static final String a_3 = jh.class.getSimpleName();
    static int b = 100;
    static int c = 10;
    static int d = 1000;
    static int e = 160 * 1000;
    static int f = 50;
    private final AtomicInteger q = new AtomicInteger(0);
    private final AtomicInteger r = new AtomicInteger(0);
    private final List<jf> s = new ArrayList();
    private final Map<String, List<String>> t = new HashMap();
    private final Map<String, String> u = new HashMap();
    private final Map<String, jb> v = new HashMap();
    private final List<jc> w = new ArrayList();
    private final List<ja> x = new ArrayList();
    private final hs y = new hs();
    String A;
    private int B = -1;
    private boolean C = true;
    private int D = 0;
    private int E = 0;
    private int F = 0;
    boolean k;
    boolean o = true;
    File h;
    WeakReference<lk> g;
    kf<List<jf>> i;
    final kh<jm> p = new kh()
    {
        @Override
        public final void a(kg provisionEvent)
        {
            jy.a().b(new ma()
            {
                public final void a()
                {
                    jh.this.a();
                    jh.this.a(false, System.currentTimeMillis());
                }
            });
        }
    };
    private final kh<ll> G = new kh()
    {
        @Override
        public final void a(kg kgEvent)
        {
            ll sessionEvent = (ll)kgEvent;
            if ((jh.this.g == null) || (sessionEvent.b == jh.this.g.get()))
            {
                switch (sessionEvent.c - 1)
                {
                    default:
                    break;
                    
                    case 0:
                    {
                        lk session = sessionEvent.b;
                        Context context = sessionEvent.a.get();
                        jh.this.g = new WeakReference(session);

                        lq settings = lp.a();
                        jh.this.k = ((Boolean)settings.a(StringDecoder.decode("")));
                        settings.a(StringDecoder.decode(""), jh.this);
                        km.a(4, jh.a_3, new StringBuilder(StringDecoder.decode("")).append(jh.this.k).toString());
                        jh.this.l = ((String)settings.a(StringDecoder.decode("")));
                        settings.a(StringDecoder.decode(""), jh.this);
                        km.a(4, jh.a_3, new StringBuilder(StringDecoder.decode("")).append(jh.this.l).toString());
                        jh.this.m = ((Byte)settings.a(StringDecoder.decode("")));
                        settings.a(StringDecoder.decode(""), jh.this);
                        km.a(4, jh.a_3, new StringBuilder(StringDecoder.decode("")).append(jh.this.m).toString());
                        jh.this.n = ((Long)settings.a(StringDecoder.decode("")));
                        settings.a(StringDecoder.decode(""), jh.this);
                        km.a(4, jh.a_3, new StringBuilder(StringDecoder.decode("")).append(jh.this.n).toString());
                        jh.this.o = ((Boolean)settings.a(StringDecoder.decode(""))).booleanValue();
                        settings.a(StringDecoder.decode(""), jh.this);
                        km.a(4, jh.a_3, new StringBuilder(StringDecoder.decode("")).append(jh.this.o).toString());

                        jh.this.h = context.getFileStreamPath(StringDecoder.decode("") + Integer.toString(jy.a().d.hashCode(), 16));
                        jh.this.i = new kf(context.
                                getFileStreamPath(StringDecoder.decode("") + Long.toString(ly.i(jy.a().d), 16)), 
                                StringDecoder.decode(""), 1, new lj<List<jf>>()
                                {
                                    public final lg<List<jf>> a(int version)
                                    {
                                        return new lf(new jf.a());
                                    }
                                });

                        jh.this.a(context);

                        jh.this.a(true);

                        if (hr.a().a != null) {
                            jy.a().b(new ma()
                            {
                                public final void a()
                                {
                                    hr.a().a.a(jh.this.y);
                                }
                            });
                        }
                        jy.a().b(new ma()
                        {
                            public final void a()
                            {
                                jh.access$5800(jh.this);
                                jh.this.e();
                            }
                        });
                        jy.a().b(new ma()
                        {
                            public final void a()
                            {
                                jh.this.a(true, System.currentTimeMillis());
                                if (hr.a().c != null) {
                                    jy.a().b(new ma()
                                    {
                                        public final void a()
                                        {
                                            if (hr.a().c != null) {
                                                hr.a().c.a(true);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        if (jl.a().b()) {
                            jy.a().b(new ma()
                            {
                                public final void a()
                                {
                                    jh.this.a();
                                    jh.this.a(false, System.currentTimeMillis());
                                }
                            });
                        } else {
                            ki.a().a(StringDecoder.decode(""), jh.this.p);
                        }
                    }
                    break;
                    case 1:
                        jh.this.b();
                    break;
                    case 2:
                        jh.this.c();
                    break;
                    case 3:
                        ki.a().b(StringDecoder.decode(""), jh.this.G);
                        jh.this.a(sessionEvent.d);
                    break;
                }
            }
        }
    };

    public jh()
    {
        ki.a().a(StringDecoder.decode(""), this.G);
    }

    final void a(Context context)
    {

        if ((context instanceof Activity)) {
            Bundle extras = ((Activity)context).getIntent().getExtras();

            if (extras != null) {
                km.a(3, a_3, new StringBuilder(StringDecoder.decode("")).append(extras.toString()).toString());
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
                        km.a(3, a_3, new StringBuilder(StringDecoder.decode("")).append(key).append(StringDecoder.decode("")).append(value).toString());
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
            js.a();
            this.u.put(StringDecoder.decode(""), js.b());
            js.a();
            this.u.put(StringDecoder.decode(""), js.c());
        }


        ActivityManager activityManager = (ActivityManager)jy.a().a.getSystemService(StringDecoder.decode(""));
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
            Intent batteryStatus = jy.a().a.registerReceiver(null, filter);
            if (batteryStatus != null) {
                int status = batteryStatus.getIntExtra(StringDecoder.decode(""), -1);
                // status 2 is charging, 5 is full
                isCharging = (status == 2) || (status == 5);

                level = batteryStatus.getIntExtra(StringDecoder.decode(""), -1);
                scale = batteryStatus.getIntExtra(StringDecoder.decode(""), -1);
            }
        } catch (Exception e) {
            km.a(5, a_3, new StringBuilder(StringDecoder.decode("")).append(e).toString());
            scale = -1;
        }
        float percentage = (float) level / scale;

        this.u.put(StringDecoder.decode("") + (first ? StringDecoder.decode("") : StringDecoder.decode("")), Boolean.toString(isCharging));
        this.u.put(StringDecoder.decode("") + (first ? StringDecoder.decode("") : StringDecoder.decode("")), Float.toString(percentage));
    }

    final synchronized void e() {
        km.a(4, a_3, StringDecoder.decode(""));

        List<jf> reportsLoadedFromIsolatedStorage = this.i.a();
        if (reportsLoadedFromIsolatedStorage != null) {
            this.s.addAll(reportsLoadedFromIsolatedStorage);
        }
        else if (this.h.exists())
            {
                km.a(4, a_3, StringDecoder.decode(""));

                ji reportSet = hu.a(this.h);
                if (reportSet != null) {
                    boolean firstSession = reportSet.b;
                    long startTime = reportSet.c;
                    if (startTime <= 0L) {
                        jk.a();
                        startTime = jk.d();
                    }
                    this.j = firstSession;
                    this.z = startTime;
                    f();

                    List<jf> reportsLoadedFromLegacyCacheFile = Collections.unmodifiableList(reportSet.a);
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
            km.a(3, a_3, StringDecoder.decode(""));
            return;
        }

        if ((!firstTime) && (this.s.isEmpty()))
            return;
        km.a(3, a_3, StringDecoder.decode(""));

        byte[] compressedReports = null;
        try {
            jd collection = new jd(jy.a().d, ju.a().g(), this.j, jl.a().c(), this.z, timestamp, this.s, Collections.unmodifiableMap(jl.a().a_3), this.y.a(), this.t, ka.a().b(), System.currentTimeMillis());

            compressedReports = collection.a;
        } catch (Exception e) {
            km.e(a_3, new StringBuilder(StringDecoder.decode("")).append(e).toString());
        }

        if (compressedReports == null) {
            km.e(a_3, StringDecoder.decode(""));
        } else {
            km.a(3, a_3, new StringBuilder(StringDecoder.decode("")).append(compressedReports.length).append(StringDecoder.decode("")).append(this.s.size()).append(StringDecoder.decode("")).toString());

            je reportSender = hr.a().b;
            String reportId = "" + jz.b();
            reportSender.b(compressedReports, jy.a().d, reportId);
        }
        this.s.clear();
        this.i.b();
    }

    private void f() {
        SharedPreferences prefs = jy.a().a.getSharedPreferences(StringDecoder.decode(""), 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(StringDecoder.decode(""), this.j);
        editor.putLong(StringDecoder.decode(""), this.z);
        editor.putString(StringDecoder.decode(""), jy.a().d);
        editor.apply();
    }

    public final synchronized void a()
    {
        km.a(4, a_3, StringDecoder.decode(""));
        this.i.a(this.s);
    }

    public final synchronized void b()
    {
        this.B = lw.d();
        if (hr.a().c != null) {
            jy.a().b(new ma()
            {
                public final void a()
                {
                    hr.a().c.c();
                }
            });
        }
        if ((this.o) && (hr.a().a != null))
            jy.a().b(new ma()
            {
                public final void a()
                {
                    hr.a().a.b();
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

        jk.a();
        final long startTime = jk.d();
        jk.a();
        final long runTime = jk.f();

        jk.a();
        long duration = 0L;
        jx last = jk.c();
        if (last != null) {
            duration = last.f;
        }

        jk.a();
        final int totalSessions = jk.h() - 1;

        if ((onPause) && (this.o) && (hr.a().a != null)) {
            jy.a().b(new ma()
            {
                public final void a()
                {
                    hr.a().a.a(startTime);
                }
            });
        }

        jy.a().b(new ma()
        {
            public final void a()
            {
                jh.this.f();
            }
        });
        if (jl.a().b()) {
            final long finalDuration = duration;
            jy.a().b(new ma()
            {
                public final void a()
                {
                    jf report = jh.this.a(startTime, runTime, finalDuration, totalSessions);

                    jh.this.s.clear();
                    jh.this.s.add(report);

                    jh.this.a();
                }
            });
        }

        if (endEvent) {
            jk.a();
            b(jk.f());
            if (jl.a().b())
                jy.a().b(new ma()
                {
                    public final void a()
                    {
                        jh.this.a(false, startTime);
                    }
                });
        }
    }

    final synchronized jf a(long startTime, long runTime,long previousTime, int previousCount)
    {
        jg sessionInfo = new jg();
        sessionInfo.a = ju.a().g();
        sessionInfo.b = startTime;
        sessionInfo.c = runTime;
        sessionInfo.d = previousTime;
        sessionInfo.e = this.u;
        jk.a();
        jx lastSession = jk.c();
        sessionInfo.f = lastSession != null ? lastSession.d() : null;
        jk.a();
        lastSession = jk.c();
        sessionInfo.g = lastSession != null ? lastSession.e() : null;
        jk.a();
        lastSession = jk.c();
        sessionInfo.h = lastSession != null ? lastSession.f() : null;
        jo.a();
        sessionInfo.i = jo.b();
        jo.a();
        sessionInfo.j = TimeZone.getDefault().getID();
        sessionInfo.k = previousCount;
        sessionInfo.l = (this.B != -1 ? this.B : lw.d());
        sessionInfo.m = (this.l == null ? StringDecoder.decode("") : this.l);
        sessionInfo.n = jp.a().g();
        sessionInfo.o = this.F;
        sessionInfo.p = this.m;
        sessionInfo.q = this.n;
        sessionInfo.r = this.v;
        sessionInfo.s = this.w;
        sessionInfo.t = this.C;
        sessionInfo.v = this.x;
        sessionInfo.u = this.E;

        jf report = null;
        try {
            report = new jf(sessionInfo);
        } catch (IOException e) {
            km.a(5, a_3, new StringBuilder(StringDecoder.decode("")).append(e).toString());
        }
        if (report == null) {
            km.e(a_3, StringDecoder.decode(""));
        }

        return report;
    }

    private synchronized void b(long nowelapsedRealtime)
    {
        for (jc event : this.w)
            if ((event.b) && (!event.c))
                event.a(nowelapsedRealtime);
    }

    public final synchronized void a(final long runTime) {
        ki.a().a(this.p);

        jk.a();
        long timed = jk.f();

        b(timed);

        jy.a().b(new ma()
        {
            public final void a()
            {
                if ((jh.this.o) && (hr.a().a != null)) {
                    hr.a().a.c();
                }
                if (hr.a().c != null)
                    jy.a().b(new ma()
                    {
                        public final void a()
                        {
                            hr.a().c.c = true;
                        }
                    });
            }
        });
        if (jl.a().b())
            jy.a().b(new ma()
            {
                public final void a()
                {
                    jh.this.a(false, runTime);
                }
            });
        lp.a().b(StringDecoder.decode(""), this);
        lp.a().b(StringDecoder.decode(""), this);
        lp.a().b(StringDecoder.decode(""), this);
        lp.a().b(StringDecoder.decode(""), this);
        lp.a().b(StringDecoder.decode(""), this);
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
            km.a(4, a_3, new StringBuilder(StringDecoder.decode("")).append(this.k).toString());
            break;
        case 1:
            this.l = ((String)value);
            km.a(4, a_3, new StringBuilder(StringDecoder.decode("")).append(this.l).toString());
            break;
        case 2:
            this.m = ((Byte)value).byteValue();
            km.a(4, a_3, new StringBuilder(StringDecoder.decode("")).append(this.m).toString());
            break;
        case 3:
            this.n = ((Long)value);
            km.a(4, a_3, new StringBuilder(StringDecoder.decode("")).append(this.n).toString());
            break;
        case 4:
            this.o = ((Boolean)value).booleanValue();
            km.a(4, a_3, new StringBuilder(StringDecoder.decode("")).append(this.o).toString());
            break;
        default:
            km.a(6, a_3, StringDecoder.decode(""));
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
        km.a(5, a_3, new StringBuilder(StringDecoder.decode("")).append(eventRecordStatus).toString());
        return eventRecordStatus;
    }

    public final synchronized FlurryEventRecordStatus a(final String eventName, final Map<String, String> eventParams, boolean isTimed)
    {
        FlurryEventRecordStatus eventRecordStatus = FlurryEventRecordStatus.kFlurryEventRecorded;
        if (!this.o) {
            eventRecordStatus = FlurryEventRecordStatus.kFlurryEventAnalyticsDisabled;
            km.e(a_3, StringDecoder.decode(""));
            return eventRecordStatus;
        }

        long elapsedRealtime = SystemClock.elapsedRealtime();
        jk.a();
        long timed = elapsedRealtime - jk.e();
        final String eventNameOverrideIfNeededOrErrorIfEventNameNotLegal = ly.b(eventName);

        if (eventNameOverrideIfNeededOrErrorIfEventNameNotLegal.length() == 0) {
            eventRecordStatus = FlurryEventRecordStatus.kFlurryEventFailed;
            return eventRecordStatus;
        }
        jb numberOfCalls = this.v.get(eventNameOverrideIfNeededOrErrorIfEventNameNotLegal);
        if (numberOfCalls == null)
        {
            if (this.v.size() >= b) {
                km.e(a_3, new StringBuilder(StringDecoder.decode("")).append(eventNameOverrideIfNeededOrErrorIfEventNameNotLegal).toString());
                eventRecordStatus = FlurryEventRecordStatus.kFlurryEventUniqueCountExceeded;
            } else {
                numberOfCalls = new jb();
                numberOfCalls.a = 1;

                this.v.put(eventNameOverrideIfNeededOrErrorIfEventNameNotLegal, numberOfCalls);
                km.e(a_3, new StringBuilder(StringDecoder.decode("")).append(eventNameOverrideIfNeededOrErrorIfEventNameNotLegal).toString());
            }
        }
        else {
            numberOfCalls.a += 1;
            km.e(a_3, new StringBuilder(StringDecoder.decode("")).append(eventNameOverrideIfNeededOrErrorIfEventNameNotLegal).toString());
            eventRecordStatus = FlurryEventRecordStatus.kFlurryEventRecorded;
        }

        if ((this.k) && (this.w.size() < d) && (this.D < e))
        {
            final Map newParams = eventParams != null ? eventParams : Collections.emptyMap();

            int eventParamsSize = 0 + newParams.size();

            if (eventParamsSize > c) {
                km.e(a_3, new StringBuilder(StringDecoder.decode("")).append(eventParamsSize).toString());
                eventRecordStatus = FlurryEventRecordStatus.kFlurryEventParamsCountExceeded;
            } else {
                jc event = new jc(this.q.incrementAndGet(), eventNameOverrideIfNeededOrErrorIfEventNameNotLegal, newParams, timed, isTimed);

                if (event.b().length + this.D > e) {
                    this.D = e;
                    this.C = false;
                    km.e(a_3, StringDecoder.decode(""));
                    eventRecordStatus = FlurryEventRecordStatus.kFlurryEventLogCountExceeded;
                } else {
                    this.w.add(event);
                    this.D += event.b().length;

                    eventRecordStatus = FlurryEventRecordStatus.kFlurryEventRecorded;

                    if ((this.o) && (hr.a().a != null)) {
                        jy.a().b(new Runnable()
                        {
                            public final void run()
                            {
                                hr.a().a.a(eventNameOverrideIfNeededOrErrorIfEventNameNotLegal, newParams);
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
        for (jc event : this.w) {
            boolean endEventName = (event.b) && (event.d == 0L) && (event.a.equals(eventName));
            if (!endEventName) {
                continue;
            }

            long elapsedRealtime = SystemClock.elapsedRealtime();
            jk.a();
            long timed = elapsedRealtime - jk.e();

            if ((eventParams != null) && (eventParams.size() > 0) && (this.D < e)) {
                int currentSize = this.D - event.b().length;
                Map oldParams = new HashMap(event.a());
                event.a(eventParams);
                if (event.b().length + currentSize > e) {
                    event.b(oldParams);
                    this.D = e;
                    this.C = false;
                    km.e(a_3, StringDecoder.decode(""));
                }
                else if (event.a().size() > c) {
                    km.e(a_3, new StringBuilder(StringDecoder.decode("")).append(event.a().size()).toString());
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
            ja error = new ja(this.r.incrementAndGet(), timestamp, errorId, message, errorClass, throwable);
            this.x.add(error);
            km.e(a_3, new StringBuilder(StringDecoder.decode("")).append(error.a).toString());
        } else if (sessionCountCached != 0) {
            for (int i = 0; i < this.x.size(); i++) {
                ja error = (ja)this.x.get(i);
                if ((error.a != null) && (!StringDecoder.decode("").equals(error.a))) {
                    Long timestamp = Long.valueOf(System.currentTimeMillis());
                    ja replacement = new ja(this.r.incrementAndGet(), timestamp, errorId, message, errorClass, throwable);
                    this.x.set(i, replacement);
                    break;
                }

            }
        }
        else
            km.e(a_3, StringDecoder.decode(""));
    }

    // restores the session flags written by f()
    static void access$5800(jh reporter) {
        SharedPreferences prefs = jy.a().a.getSharedPreferences(StringDecoder.decode(""), 0);
        reporter.j = prefs.getBoolean(StringDecoder.decode(""), false);
        String startTimeKey = StringDecoder.decode("");
        jk.a();
        reporter.z = prefs.getLong(startTimeKey, jk.d());
        reporter.A = prefs.getString(StringDecoder.decode(""), StringDecoder.decode(""));
        if (TextUtils.isEmpty(reporter.A) && reporter.z > 0L) {
            reporter.A = jy.a().d;
        } else if (!reporter.A.equals(jy.a().d)) {
            jk.a();
            reporter.z = jk.d();
        }
    }
}
