package com.appodeal.ads.adnetworks;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealConfig;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdConstants.ShowState;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.networks.AdColonyNetwork;
import com.appodeal.ads.networks.AdColonyNetwork.AdColonyCallback;
import com.appodeal.ads.networks.AdColonyNetwork.AdColonyRequest;
import com.jirbo.adcolony.AdColonyVideoAd;

import decoder.StringDecoder;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class AdColonyAdapter extends AdAdapter {
	private static AdNetwork instance;
	private AdColonyVideoAd videoAd;

	public static ShowState state = ShowState.PENDING;
	public static HashSet<String> trackedIds = new HashSet<>();

	@Override
	public void show(Activity activity, int requestId) {
		if (videoAd.isReady()) {
			AdCallbacks.onShown(requestId, instance);
			videoAd.show();
		}
	}

	@Override
	public void loadAd(final Activity activity, final int requestId, final int slotId) {
		if (Build.VERSION.SDK_INT < 14) {
			AdCallbacks.onFailed(requestId, slotId, instance);
		} else {
			new AdColonyRequest(activity, requestId, slotId, new AdColonyCallback() {
				@Override
				public void onReady(Activity activity, int requestId, int slotId) {
					loadVideo(activity, requestId, slotId);
				}

				@Override
				public void onFailed(int requestId, int slotId) {
					AdCallbacks.onFailed(requestId, slotId, instance);
				}
			});
		}
	}

	private void loadVideo(Activity activity, final int requestId, final int slotId) {
		try {
			final String zoneId = AdManager.adUnits.get(requestId).config.getString(StringDecoder.decode(""));
			JSONObject zones = AdManager.adUnits.get(requestId).config.getJSONObject(StringDecoder.decode(""));
			AdColonyNetwork.init(activity, AdManager.adUnits.get(requestId).config.getString(StringDecoder.decode("")), AdManager.adUnits.get(requestId).config.getString(StringDecoder.decode("")), zones, zoneId);

			if (AdColonyNetwork.testMode) {
				AdCallbacks.onFailed(requestId, slotId, instance);
			} else {
				this.videoAd = new AdColonyVideoAd(zoneId).withListener(new AdColonyListener(AdColonyAdapter.instance, requestId));
				if (this.videoAd.isReady()) {
					AdCallbacks.onLoaded(requestId, slotId, instance);
				} else if (state == ShowState.UNAVAILABLE) {
					AdCallbacks.onFailed(requestId, slotId, instance);
				} else {
					// Poll readiness once a second, giving up after 30 attempts
					final HandlerThread thread = new HandlerThread(StringDecoder.decode(""));
					thread.start();
					final Handler handler = new Handler(thread.getLooper());
					handler.postDelayed(new Runnable() {
						int attempts = 0;

						@Override
						public void run() {
							try {
								if (AdColonyAdapter.this.videoAd.isReady()) {
									AdCallbacks.onLoaded(requestId, slotId, AdColonyAdapter.instance);
									thread.quit();
								} else if (this.attempts < 30) {
									handler.postDelayed(this, 1000L);
								} else {
									AdColonyAdapter.state = ShowState.UNAVAILABLE;
									AdCallbacks.onFailed(requestId, slotId, AdColonyAdapter.instance);
									thread.quit();
								}
							} catch (Exception e) {
								Appodeal.logException(e);
							}

							this.attempts += 1;
						}
					}
							, 1000L);
				}
			}
		} catch (JSONException e) {
			AdCallbacks.onFailed(requestId, slotId, instance);
		}
	}

	@Override
	public void setMuted(boolean b) {
		AdColonyNetwork.testMode = b;
	}

	private static String[] getKeyNames() {
		return new String[]{
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode("")
		};
	}

	@Override
	public boolean isMuted() {
		return AdColonyNetwork.testMode;
	}

	public static AdNetwork getInstance(String keyPrefix, String[] keys) {
		if (instance == null) {
 			AdColonyAdapter network = null;
			if (AdUtils.isAvailable(keys)) {
				network = new AdColonyAdapter();
			}

			instance = new AdNetwork(keyPrefix, getKeyNames(), network);
		}

		return instance;
	}
}
