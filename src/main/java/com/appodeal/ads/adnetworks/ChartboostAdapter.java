/*
 * Drives Chartboost interstitials through its static API. loadAd fails when ChartboostHelper.muted
 * is set. Otherwise it initialises the SDK from two config values and installs a delegate bound to
 * this position and request. It then reports a cached interstitial as loaded, or asks Chartboost
 * to cache one and leaves the result to the delegate. show plays the cached interstitial or
 * reports a failed show.
 */
package com.appodeal.ads.adnetworks;

import android.app.Activity;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.AppodealConfig;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.networks.ChartboostDelegateProvider;
import com.appodeal.ads.networks.ChartboostHelper;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;

import decoder.StringDecoder;

import org.json.JSONException;

public class ChartboostAdapter extends AdAdapter {
	private static AdNetwork instance;

	@Override
	public void show(Activity activity, int position) {
		if (Chartboost.hasInterstitial(StringDecoder.decode(""))) {
			Chartboost.showInterstitial(StringDecoder.decode(""));
		} else {
			AdCallbacks.onShowFailed(true);
		}
	}

	@Override
	public void loadAd(Activity activity, int position, int requestId) throws JSONException {
		if (ChartboostHelper.muted) {
			AdCallbacks.onFailed(position, requestId, instance);
		} else {
			ChartboostHelper.init(activity, AdManager.adUnits.get(position).config.getString(StringDecoder.decode("")), AdManager.adUnits.get(position).config.getString(StringDecoder.decode("")));
			// The delegate is global to Chartboost, so each load replaces the previous one, and
			// later SDK events are reported for the newest position and requestId.
			Chartboost.setDelegate(ChartboostDelegateProvider.getInstance().createDelegate(instance, position, requestId));

			if (Chartboost.hasInterstitial(StringDecoder.decode("")))
				AdCallbacks.onLoaded(position, requestId, instance);
			else
				Chartboost.cacheInterstitial(StringDecoder.decode(""));
		}
	}

	@Override
	public void setMuted(boolean muted) {
		ChartboostHelper.muted = muted;
	}

	@Override
	public boolean isMuted() {
		return ChartboostHelper.muted;
	}

	@Override
	public void setLogging(boolean enabled) {
		// Maps the flag to Chartboost's all-or-nothing logging levels.
		if (enabled)
			Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		else
			Chartboost.setLoggingLevel(CBLogging.Level.NONE);
	}

	public static AdNetwork getInstance(String name, String[] classes) {
		if (instance == null) {
			ChartboostAdapter adapter = null;
			if (AdUtils.isAvailable(classes)) {
				adapter = new ChartboostAdapter();
			}

			// Built once, with a null adapter when AdUtils.isAvailable(classes) is false.
			instance = new AdNetwork(name, getRequirements(), adapter);
		}

		return instance;
	}

	private static String[] getRequirements() {
		return new String[]{
				StringDecoder.decode("")
		};
	}
}
