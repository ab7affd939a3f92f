/*
 * Builds a test screen with one button per ad type the ad configuration has a unit for; a button
 * loads that type and shows it once loaded. A tracker session opens in onCreate and closes in
 * onStop, both in the same private preferences.
 */
package com.RenriMex.Test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.utils.SessionTracker;

public class MainActivity extends Activity {
    private static final int[] AD_TYPES = {Appodeal.INTERSTITIAL, Appodeal.VIDEO, Appodeal.REWARDED_VIDEO,
            Appodeal.BANNER, Appodeal.MREC, Appodeal.NATIVE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first: configuration entries with segments hand Appodeal.context to Targeting.
        Appodeal.context = getApplicationContext();
        SessionTracker.startSession(getSharedPreferences(SessionTracker.PREFERENCES, MODE_PRIVATE));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        ApGDPRInitializer.getInstance().initAndShowApGdpr(this);
        // Must precede the loop, since hasType looks only at the units init reads.
        AdManager.init(this);
        for (int type : AD_TYPES) {
            if (AdManager.hasType(type)) {
                Button button = new Button(this);
                button.setText(AdUtils.getTypeName(type));
                button.setOnClickListener(v -> AdManager.load(this, type, true));
                layout.addView(button);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SessionTracker.endSession(getSharedPreferences(SessionTracker.PREFERENCES, MODE_PRIVATE));
    }
}
