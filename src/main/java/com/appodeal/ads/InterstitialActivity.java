package com.appodeal.ads;

import android.app.Activity;
import android.os.Bundle;

/** Hosts the fullscreen ad of the unit given in its intent; finished when the ad closes. */
public class InterstitialActivity extends Activity {
    public static final String POSITION = "position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The position names the unit in AdManager.adUnits; that unit's adapter shows into this
        // activity.
        int position = getIntent().getIntExtra(POSITION, -1);
        AdManager.adUnits.get(position).network.adapter.showAd(this, position);
    }
}
