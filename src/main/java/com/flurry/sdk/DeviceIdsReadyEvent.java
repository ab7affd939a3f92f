package com.flurry.sdk;

/** The bus event that the device ids (DeviceIds) are ready. */
public class DeviceIdsReadyEvent extends BusEvent {
    /**
     * The name decides which subscribers receive the event.
     */
    DeviceIdsReadyEvent(String name) {
        super(name);
    }
}
