package com.my.target.core.engines;

import android.content.Context;
import android.view.ViewGroup;

import com.my.target.core.facades.BaseFacade;

/**
 * An engine's view it draws into and its context; the lifecycle steps do nothing unless an engine needs them.
 */
public abstract class BaseEngine implements Engine {
    protected final ViewGroup container;
    protected final Context context;

    protected BaseEngine(ViewGroup container, Context context) {
        this.container = container;
        this.context = context;
    }

    /**
     * An engine that does not override this drops the listener.
     */
    @Override
    public void setListener(EngineEventListener listener) {
    }

    @Override
    public void setFacade(BaseFacade facade) {
    }

    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
    }

    /** Stops and lets go of a playing or paused video. */
    public void releaseVideo() {
    }

    @Override
    public void destroy() {
    }
}
