package com.my.target.core.engines;

import com.my.target.core.facades.BaseFacade;

/**
 * Shows a loaded ad in its view and follows the lifecycle of the screen it is on.
 */
public interface Engine {

    void setListener(EngineEventListener listener);

    void setFacade(BaseFacade facade);

    /**
     * MyTargetView calls start() only after onLoad has built the engine and set its facade.
     */
    void start();

    void pause();

    void resume();

    void stop();

    /**
     * After destroy() the ad views drop the engine and never call it again.
     */
    void destroy();

    /** What a fullscreen engine tells the screen that shows it. */
    interface EngineEventListener {
        void onCloseClick();

        /** @param close whether the screen closes after the click */
        void onClick(boolean close);
    }
}
