// Stand-in for the AdColony SDK: keeps the app's activity and makes its zones ready once configured.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import standin.Placeholder;

public class AdColony {
    static Activity activity;
    static final Set<String> readyZones = new HashSet<>();

    public static void configure(Activity activity, String options, String appId, String... zoneIds) {
        AdColony.activity = activity;
        Placeholder.post(() -> readyZones.addAll(Arrays.asList(zoneIds)));
    }
}
