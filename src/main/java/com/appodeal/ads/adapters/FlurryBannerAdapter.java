/*
 * Loads a Flurry banner into a RelativeLayout that the adapter owns. loadAd starts a Flurry
 * session, creates the banner bound to that container and fetches it; showAd later calls displayAd
 * before the base class's show logic runs. getView hands out the container rather than the banner,
 * which is why destroyAd compares the given view against the container.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.ViewAdSettings.Placement;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.networks.NetworkTargeting;
import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdBanner;

import decoder.StringDecoder;

import lombok.SneakyThrows;

public class FlurryBannerAdapter extends NetworkAdapter{

    private static AdNetwork instance;

    private FlurryAdBanner flurryAdView;
    private ViewGroup container;

    public static AdNetwork getInstance(String name, String[] classes){
        if(instance == null) {
            FlurryBannerAdapter adapter = null;
            if (AdUtils.isAvailable(classes))
                adapter = new FlurryBannerAdapter();
            instance = new AdNetwork(name, adapter);
        }
        return instance;
    }

    @Override
    @SneakyThrows
    public void loadAd(Activity activity, int position, int requestId) {
        String apiKey = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        String adSpaceName = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        // Initialises the agent and opens a session on every load, using the API key read from the
        // ad unit's config.
        FlurryAgent.init(activity, apiKey);
        FlurryAgent.onStartSession(activity);
        container = new RelativeLayout(activity);
        flurryAdView = new FlurryAdBanner(activity, container, adSpaceName);
        flurryAdView.setListener(new FlurryBannerListener(instance, position, requestId));
        flurryAdView.setTargeting(NetworkTargeting.get(activity));
        height = 50;
        flurryAdView.fetchAd();
    }

    @Override
    public void showAd(Activity activity, AdNetwork network, int position, Placement oldPlacement, boolean isFullScreen, Placement placement) {
        // Must follow a loadAd call, since flurryAdView is only assigned there; the banner is told
        // to display before the shared show logic handles the container.
        flurryAdView.displayAd();
        super.showAd(activity, network, position, oldPlacement, isFullScreen, placement);
    }

    @Override
    protected void destroyAd(View adView) {
        // Only the container from the most recent load destroys the current banner; null or any
        // other view does nothing.
        if(adView!=null && adView.equals(container))
            flurryAdView.destroy();
    }

    @Override
    public void setLogging(boolean logging) {
        FlurryAgent.setLogEnabled(logging);
    }

    @Override
    public ViewGroup getView() {
        return container;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
