/*
 * Sets up the consent library once and shows a consent box on every call. The first call to
 * initAndShowApGdpr initializes the library, registers the agreement, and fetches remote statuses
 * on a low-priority background thread. Later calls skip setup and only show the box, which does
 * not wait for that fetch.
 */
package com.RenriMex.Test;

import android.app.Activity;

import com.ap.gdpr.ApGdpr;
import com.ap.gdpr.android.ConsentBox;

import java.util.concurrent.atomic.AtomicBoolean;

public class ApGDPRInitializer {

    private static ApGDPRInitializer ourInstance = new ApGDPRInitializer();

    public static ApGDPRInitializer getInstance() {
        return ourInstance;
    }

    private AtomicBoolean gdprInited = new AtomicBoolean(false);

    private ApGDPRInitializer() {
    }

    public void initAndShowApGdpr(Activity activity) {

        // compareAndSet lets only one caller run setup, even when two threads call at the same
        // moment.
        if (gdprInited.compareAndSet(false, true)) {

            ApGdpr.init(activity.getApplicationContext());
            ApGdpr.registerAgreement(SdkAgreement.getAgreement(activity.getApplicationContext()));

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    ApGdpr.fetchRemoteStatuses();

                }
            });
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();

        }

        ConsentBox consentBox = new ConsentBox(activity);
        consentBox.show();
    }

}
