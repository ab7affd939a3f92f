// Stand-in for the consent library's box: a plain dialog with the registered agreements that keeps the answer.
package com.ap.gdpr.android;

import android.app.Activity;
import android.app.AlertDialog;

import com.ap.gdpr.ApGdpr;

public class ConsentBox {

    private final Activity activity;

    public ConsentBox(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage(ApGdpr.agreementText())
                .setPositiveButton("Accept", (dialog, which) -> ApGdpr.answer(true))
                .setNegativeButton("Decline", (dialog, which) -> ApGdpr.answer(false))
                .show();
    }
}
