/*
 * Hosts a banner ad of one slot inside a layout. init creates the SectionAd and registers this
 * view as its listener, and load asks it for the slot. A successful load builds an engine for the
 * response and hands it the ad. A failed load reaches this view's own listener as onNoAd. The
 * calls start, pause, resume, stop and destroy pass to the current engine and do nothing while
 * there is none.
 */
package com.my.target.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.my.target.core.engines.Engine;
import com.my.target.core.facades.SectionAd;
import com.my.target.core.factories.EngineFactory;

/**
 * A banner ad view of one slot: loads the slot and shows it with the engine its section needs.
 */
public final class MyTargetView extends RelativeLayout implements SectionAd.SectionAdListener {
    private MyTargetViewListener listener;
    private SectionAd ad;
    /**
     * Null until the first successful load and again after destroy.
     */
    private Engine engine;

    public MyTargetView(Context context) {
        super(context);
    }

    /**
     * Must run before load, because load calls through ad and only this method creates it. Calling
     * it again makes a new SectionAd, and the old one keeps this view as its listener.
     */
    public final void init(int slotId) {
        ad = new SectionAd(slotId, getContext(), null, true);
        ad.setListener(this);
    }

    public final void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public final MyTargetViewListener getListener() {
        return listener;
    }

    /** Requests the slot; the listener hears onLoad (then call start()) or onNoAd. */
    public final void load() {
        ad.load();
    }

    @Override
    public final void onLoad(SectionAd ad) {
        if (engine != null) {
            engine.destroy();
        }
        engine = EngineFactory.createEngine(ad, this, getContext());
        engine.setFacade(ad);
    }

    @Override
    public final void onNoAd(String reason, SectionAd ad) {
        if (listener != null) {
            listener.onNoAd(reason, this);
        }
    }

    public final void start() {
        if (engine != null) {
            engine.start();
        }
    }

    public final void pause() {
        if (engine != null) {
            engine.pause();
        }
    }

    public final void resume() {
        if (engine != null) {
            engine.resume();
        }
    }

    public final void stop() {
        if (engine != null) {
            engine.stop();
        }
    }

    /**
     * Clearing the field makes later lifecycle calls no-ops and lets a later onLoad build a fresh
     * engine without destroying this one twice.
     */
    public final void destroy() {
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
    }

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onClick(MyTargetView view);
    }
}
