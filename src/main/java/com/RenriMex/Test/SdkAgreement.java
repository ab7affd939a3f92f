/*
 * Builds the consent text: the app's label from the package manager, then a fixed sentence about
 * ad networks and personalised ads.
 */
package com.RenriMex.Test;

import android.content.Context;

public class SdkAgreement {

    public static String getAgreement(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager())
                + " shows ads from advertising networks and shares usage data with them"
                + " for ad delivery and measurement. Accept to allow personalised ads.";
    }
}
