// Stand-in for the consent library: keeps the registered agreements and the user's answer;
// there is no consent server here.
package com.ap.gdpr;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ApGdpr {

    static Context context;
    static final List<String> agreements = new ArrayList<>();
    static Boolean accepted;

    public static void init(Context context) {
        ApGdpr.context = context;
    }

    public static void registerAgreement(String agreement) {
        agreements.add(agreement);
    }

    public static void fetchRemoteStatuses() {
    }

    public static String agreementText() {
        return String.join("\n\n", agreements);
    }

    public static void answer(boolean accept) {
        accepted = accept;
    }
}
