package com.appodeal.ads.adnetworks;

import android.app.Activity;

import com.appodeal.ads.AppodealConfig;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdNetworkAdapter;
import com.appodeal.ads.networks.ChartboostDelegates;
import com.appodeal.ads.networks.ChartboostNetwork;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;

import decoder.StringDecoder;

import org.json.JSONException;

public class ChartboostAdapter extends AdNetworkAdapter {
	private static AdNetwork instance;

	@Override
	public void show(Activity activity, int requestId) {
		if (Chartboost.hasInterstitial(StringDecoder.decode(""))) {
			Chartboost.showInterstitial(StringDecoder.decode(""));
		} else {
			AdCallbacks.onShowFailed(true);
		}
	}

	@Override
	public void request(Activity activity, int requestId, int slotId) throws JSONException {
		if (ChartboostNetwork.initialized) {
			AdCallbacks.onFailed(requestId, slotId, instance);
		} else {
			ChartboostNetwork.init(activity, AppodealConfig.requests.get(requestId).params.getString(StringDecoder.decode("")), AppodealConfig.requests.get(requestId).params.getString(StringDecoder.decode("")));
			Chartboost.setDelegate(ChartboostDelegates.getInstance().createDelegate(instance, requestId, slotId));

			if (Chartboost.hasInterstitial(StringDecoder.decode("")))
				AdCallbacks.onLoaded(requestId, slotId, instance);
			else
				Chartboost.cacheInterstitial(StringDecoder.decode(""));
		}
	}

	@Override
	public void setTestMode(boolean testMode) {
		ChartboostNetwork.initialized = testMode;
	}

	@Override
	public boolean isTestMode() {
		return ChartboostNetwork.initialized;
	}

	@Override
	public void setLoggingEnabled(boolean enabled) {
		if (enabled)
			Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		else
			Chartboost.setLoggingLevel(CBLogging.Level.NONE);
	}

	public static AdNetwork getInstance(String keyPrefix, String[] keys) {
		if (instance == null) {
			ChartboostAdapter network = null;
			if (AdUtils.checkKeys(keys)) {
				network = new ChartboostAdapter();
			}

			instance = new AdNetwork(keyPrefix, getKeyNames(), network);
		}

		return instance;
	}

	private static String[] getKeyNames() {
		return new String[]{
				StringDecoder.decode("")
		};
	}
}
