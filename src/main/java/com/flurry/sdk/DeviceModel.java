/*
 * Names the device as the manufacturer and the model joined by one space, for example "Acme X1".
 */
package com.flurry.sdk;

import android.os.Build;

/** The device model. */
public class DeviceModel {
    private static final DeviceModel instance = new DeviceModel();

    public static DeviceModel getInstance() {
        return instance;
    }

    public final String getModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
