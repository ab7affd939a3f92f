/*
 * Shows a Facebook Audience Network banner sized by device: 90 high on tablets wider than 720 dp,
 * otherwise 50. loadAd picks the size and creates the AdView. It then removes a broadcast receiver
 * from the view's internal controller through reflection, turns off auto refresh and starts the
 * load with a listener bound to the shared AdNetwork. getView returns that view, and destroyAd
 * releases whichever AdView it is given.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.ViewAdSettings;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.banner.FacebookBannerListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.internal.DisplayAdController;

import decoder.StringDecoder;

import java.lang.reflect.Field;

import lombok.SneakyThrows;

public class FacebookBannerAdapter extends NetworkAdapter{

    private static AdNetwork instance;

    private AdView adView;

    /**
     * Lazily builds the shared AdNetwork; the adapter inside is null when the listed classes
     * cannot be found, and later calls ignore their arguments.
     */
    public static AdNetwork getInstance(String name, String[] classes){
        if(instance == null) {
            FacebookBannerAdapter adapter = null;
            if (AdUtils.isAvailable(classes))
                adapter = new FacebookBannerAdapter();
            instance = new AdNetwork(name, adapter);
        }
        return instance;
    }

    // Unregisters the ad controller's broadcast receiver from the activity and clears a controller flag via reflection
    private static void unregisterAdReceiver(Activity activity, AdView adView) {
        // Each private field is looked up by a decoded name. If any lookup, cast or
        // unregisterReceiver call fails, the exception is logged and the remaining steps in the
        // block are skipped, but loading still goes ahead.
        try{
            Field field = adView.getClass().getDeclaredField(StringDecoder.decode(""));
            field.setAccessible(true);
            DisplayAdController controller = (DisplayAdController) field.get(adView);
            Field receiverField = controller.getClass().getDeclaredField(StringDecoder.decode(""));
            receiverField.setAccessible(true);
            Object receiver = receiverField.get(controller);
            activity.unregisterReceiver((BroadcastReceiver) receiver);
            Field flagField = controller.getClass().getDeclaredField(StringDecoder.decode(""));
            flagField.setAccessible(true);
            flagField.set(controller, false);
        }catch (Exception e){
            Appodeal.logException(e);
        }
    }

    @Override
    @SneakyThrows
    public void loadAd(Activity activity, int position, int requestId) {
        // Devices below API 11 get an immediate failure callback, and no view is created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AdCallbacks.onFailed(position, requestId, instance);
        } else {
            String placementId = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
            float screenWidthDP = AdUtils.getScreenWidthDp(activity);
            // Example: a tablet reporting 800 dp gets the 90 high banner, while a 720 dp tablet or
            // any phone gets the 50 high one.
            if (ViewAdSettings.isTablet && screenWidthDP > 720) {
                adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_90);
                height = 90;
            } else {
                adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_50);
                height = 50;
            }
            // Needs the AdView already built, since the receiver is read from its controller, and
            // runs before loadAd starts the request.
            unregisterAdReceiver(activity, adView);
            adView.disableAutoRefresh();
            adView.setAdListener(new FacebookBannerListener(instance, position, requestId));
            adView.loadAd();
        }
    }

    @Override
    public void destroyAd(View adView) {
        if(adView instanceof AdView) {
            ((AdView) adView).destroy();
        }
    }

    @Override
    public ViewGroup getView() {
        return adView;
    }
}
