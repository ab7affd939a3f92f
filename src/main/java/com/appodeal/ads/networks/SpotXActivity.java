package com.appodeal.ads.networks;

import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.adapters2.SpotXRewarded;
import com.appodeal.ads.adnetworks.SpotXVideo;
import com.appodeal.ads.networks.vpaid.VPAIDActivity;
import com.appodeal.ads.networks.vpaid.VPAIDView;

/** Shows the SpotX VPAID view of the shown unit of the network named in its intent. */
public class SpotXActivity extends VPAIDActivity {

    /**
     * Both SpotX adapter kinds hold their own VPAID view. Any other adapter gives null, and
     * VPAIDActivity then finishes without showing anything.
     */
    @Override
    protected VPAIDView findView(AdAdapter adapter) {
        if (adapter instanceof SpotXVideo) {
            return ((SpotXVideo) adapter).getVpaidView();
        }
        if (adapter instanceof SpotXRewarded) {
            return ((SpotXRewarded) adapter).getVpaidView();
        }
        return null;
    }
}
