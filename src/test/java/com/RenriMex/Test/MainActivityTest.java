/*
 * Checks that starting MainActivity shows an AlertDialog whose message equals the agreement text.
 * It also checks that a further initAndShowApGdpr call shows one more such dialog.
 */
package com.RenriMex.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String shownText() {
        // Fails with ClassCastException if the latest dialog is not an AlertDialog, and fails the
        // assertion if that dialog was dismissed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startShowsTheConsentBoxWithTheAgreement() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SdkAgreement.getAgreement(activity), shownText());
    }

    @Test
    public void consentIsInitialisedOnceAndShownEachTime() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Counts the dialogs the start already showed, so exactly one new dialog is expected from
        // the second call.
        int shown = ShadowDialog.getShownDialogs().size();
        ApGDPRInitializer.getInstance().initAndShowApGdpr(activity);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(SdkAgreement.getAgreement(activity), shownText());
    }
}
