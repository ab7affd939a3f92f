/*
 * On creation, looks for the first ad unit whose name matches the intent's "" extra, whose state
 * is SHOWN and whose network's adapter yields a VPAID view through findView. That view becomes the
 * content and is started; with no match the activity finishes at once. Subclasses override
 * findView to accept other adapter classes.
 */
package com.appodeal.ads.networks.vpaid;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdManager;

/** Shows the VPAID view of the shown unit of the network named in its intent (the adapters put it under {@code ""}). */
public class VPAIDActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("");
        for (AdManager.AdUnit unit : AdManager.adUnits) {
            VPAIDView view = unit.name.equals(name) && unit.state == AdManager.State.SHOWN && unit.network != null
                    ? findView(unit.network.adapter) : null;
            if (view != null) {
                // A view can have only one parent; without detaching it from an earlier host,
                // setContentView would throw.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                setContentView(view);
                view.start(this);
                return;
            }
        }
        finish();
    }

    protected VPAIDView findView(AdAdapter adapter) {
        if (adapter instanceof com.appodeal.ads.adnetworks.VpaidAdapter) {
            return ((com.appodeal.ads.adnetworks.VpaidAdapter) adapter).getVpaidView();
        }
        if (adapter instanceof com.appodeal.ads.adapters2.VpaidAdapter) {
            return ((com.appodeal.ads.adapters2.VpaidAdapter) adapter).getVpaidView();
        }
        return null;
    }
}
