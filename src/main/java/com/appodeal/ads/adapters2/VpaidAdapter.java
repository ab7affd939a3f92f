/*
 * Loads a rewarded VPAID ad from VAST markup and shows it in VPAIDActivity. loadAd uses inline
 * markup from the ad unit config or, when that is unusable, fetches markup from a config url
 * through UrlVideoLoader. The loader's LoadCallback then feeds the same loadVpaid step. loadVpaid
 * parses the markup and builds a VPAIDView, whose VpaidListener reports readiness, completion and
 * errors for that load. show only starts the activity, passing the rewarded option and the network
 * name, and the view is exposed through getVpaidView.
 */
package com.appodeal.ads.adapters2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdConstants;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.networks.UrlVideoLoader;
import com.appodeal.ads.networks.vpaid.VPAIDActivity;
import com.appodeal.ads.networks.vpaid.VPAIDView;
import com.appodeal.ads.networks.vpaid.VastParser;

import decoder.StringDecoder;

import org.nexage.sourcekit.mraid.rtb.RtbInfo;
import org.nexage.sourcekit.vast.model.VASTModel;

public class VpaidAdapter extends AdAdapter {
    private static AdNetwork network;

    /**
     * Static, so one mute setting covers every instance; in this class only isMuted reads it.
     */
    private static boolean muted = false;

    /**
     * Built by loadVpaid after a successful parse and replaced on each later one; null until then.
     */
    private VPAIDView vpaidView;
    /**
     * Read from config on every load and handed to the VPAIDView constructor.
     */
    private String adParameters;

    private static String[] getRequirements() {
        return new String[] {
            StringDecoder.decode("")
        };
    }

    public static AdNetwork getInstance(String name, String[] classes) {
        if (network == null) {
            VpaidAdapter adapter = null;
            if (AdUtils.isAvailable(classes)) {
                adapter = new VpaidAdapter();
            }
            network = new AdNetwork(name, getRequirements(), adapter);
        }
        return network;
    }

    @Override
    public void show(Activity activity, final int position) {
        try {
            Intent intent = new Intent(activity, VPAIDActivity.class);
            // Starts the activity in a new task and keeps it out of the recent apps list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra(StringDecoder.decode(""), AdConstants.ShowOptions.REWARDED);
            intent.putExtra(StringDecoder.decode(""), network.getName());
            try {
                activity.startActivity(intent);
                // onShown is reported as soon as startActivity returns, before the ad has actually
                // appeared.
                AdCallbacks.onShown(position, network);
            } catch (ActivityNotFoundException e) {
                Appodeal.log(StringDecoder.decode(""));
                AdCallbacks.onShowFailed(true);
            }
        } catch (Exception e) {
            Appodeal.logException(e);
            AdCallbacks.onShowFailed(true);
        }
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) {
        // Below Jelly Bean MR1 the load reports onUnsupported rather than onFailed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AdCallbacks.onUnsupported(position, requestId);
            return;
        }

        // optString returns a default instead of throwing, so a missing key falls through to the
        // usability checks below.
        adParameters = AdManager.adUnits.get(position).config.optString(StringDecoder.decode(""));
        adMarkup = AdManager.adUnits.get(position).config.optString(StringDecoder.decode(""));
        String url = AdManager.adUnits.get(position).config.optString(StringDecoder.decode(""));

        // Fails only when neither the markup nor the url is usable; each is unusable when null,
        // empty or equal to the StringDecoder value it is compared with. For example, empty markup
        // with a set url goes on to the url path.
        if ((adMarkup == null || adMarkup.isEmpty() || adMarkup.equals(StringDecoder.decode(""))) && (url == null || url.isEmpty() || url.equals(StringDecoder.decode("")))) {
            AdCallbacks.onFailed(position, requestId, network);
            return;
        }

        // Inline VAST is used when present, otherwise it is fetched from the url
        if (adMarkup == null || adMarkup.isEmpty() || adMarkup.equals(StringDecoder.decode(""))) {
            // The loader is not kept, and its results come back through LoadCallback with the same
            // position and request id.
            new UrlVideoLoader(activity, new LoadCallback(), position, requestId, url);
        } else {
            RtbInfo info = getRtbInfo(network.getName(), position, true);
            loadVpaid(adMarkup, position, requestId, info);
        }
    }

    @Override
    public void setMuted(boolean value) {
        VpaidAdapter.muted = value;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    public VPAIDView getVpaidView() {
        return vpaidView;
    }

    private void loadVpaid(String xml, final int position, final int requestId, RtbInfo info) {
        VASTModel model = new VastParser(xml).parse();

        // A null parse result fails the load; otherwise success waits for VpaidListener.onReady.
        if (model == null) {
            AdCallbacks.onFailed(position, requestId, network);
        } else {
            // The view is built on Appodeal.context rather than on the loading activity.
            vpaidView = new VPAIDView(Appodeal.context, new VpaidListener(network, position, requestId), true, adParameters, model, info);
        }
    }

    /**
     * An inner class, so that it can set this adapter's adMarkup and call loadVpaid on the same
     * instance.
     */
    private class LoadCallback implements UrlVideoLoader.UrlVideoLoaderCallback {

        @Override
        public void onLoaded(String link, int position, int requestId, String requestUrl) {
            // Any exception while parsing the fetched markup or building the view is logged and
            // becomes a load failure for this request.
            try {
                adMarkup = link;
                RtbInfo info = getRtbInfo(network.getName(), position, true);
                loadVpaid(adMarkup, position, requestId, info);
            } catch (Exception e) {
                Appodeal.logException(e);
                AdCallbacks.onFailed(position, requestId, network);
            }
        }

        @Override
        public void onFailed(int position, int requestId) {
            AdCallbacks.onFailed(position, requestId, network);
        }
    }

}
