/*
 * Loads AppLovin interstitials and shows them in a dialog. Above API 11, loadAd gets an SDK
 * instance keyed by a config value, sets location targeting and requests the next interstitial. An
 * AppLovinListener carrying the position and requestId reports the result. show reuses the sdk, ad
 * and listener left by the latest load, so it must come after loadAd.
 */
package com.appodeal.ads.adnetworks;

import android.app.Activity;
import android.os.Build;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AppodealConfig;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdAdapter;

import decoder.StringDecoder;

import org.json.JSONException;

public class AppLovinAdapter extends AdAdapter
{
    private static AdNetwork instance;
    AppLovinAd ad;
    private AppLovinSdk sdk;

    private static String[] getRequirements()
    {
        return new String[] {
                StringDecoder.decode("")
        };
    }

    public static AdNetwork getInstance(String name, String[] classes)
    {
        if (instance == null) {
            AppLovinAdapter adapter = null;
            if (AdUtils.isAvailable(classes)) {
                adapter = new AppLovinAdapter();
            }

            // Built once, with a null adapter when AdUtils.isAvailable(classes) is false; later
            // calls ignore their arguments.
            instance = (new AdNetwork(name, getRequirements(), adapter)).withOption(18);
        }

        return instance;
    }

    @Override
    public void show(Activity activity, int position)
    {
        AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(sdk, activity);

        dialog.setAdDisplayListener(listener);
        dialog.setAdClickListener(listener);
        dialog.setAdVideoPlaybackListener(listener);

        dialog.showAndRender(ad);
    }

    private AppLovinListener listener;

    @Override
    public void loadAd(final Activity activity, final int position, final int requestId)
            throws JSONException
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AdCallbacks.onFailed(position, requestId, instance);
        } else {
            sdk = AppLovinSdk.getInstance(AdManager.adUnits.get(position).config.getString(StringDecoder.decode("")), new AppLovinSdkSettings(), activity);
            sdk.initializeSdk();
            sdk.getTargetingData().setLocation(AdUtils.getLocation(activity));

            // Each load makes a new listener, and it replaces the one show attaches to the dialog.
            listener = new AppLovinListener(instance, position, requestId);

            sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, listener);
        }
    }
}
