package com.flurry.sdk;

/** A subscriber on the bus (EventBus) for events of type T. */
public interface BusListener<T extends BusEvent> {
    /**
     * Called on the core's thread, in one task per listener and event.
     */
    void onEvent(BusEvent event);
}
