/*
 * Loads and shows AdColony video ads and reports each outcome through AdCallbacks against one
 * shared AdNetwork. loadAd fails below API 14. Otherwise it waits for AdColonyRequest to call
 * back, and loadVideo then initialises the SDK from the ad unit's config and builds the video ad.
 * If the ad is not ready yet, a background handler thread polls it. When polling times out, the
 * static state becomes UNAVAILABLE, and later loads in the process fail at once without polling.
 */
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
	/**
	 * Built once by getInstance and passed to every callback, so getInstance must run before any
	 * load.
	 */
	private static AdNetwork instance;
	private AdColonyVideoAd videoAd;

	/**
	 * Static, so it is shared by every adapter instance; nothing in this class sets it back from
	 * UNAVAILABLE.
	 */
	public static ShowState state = ShowState.PENDING;
	public static HashSet<String> trackedIds = new HashSet<>();

	@Override
	public void show(Activity activity, int position) {
		// Needs a prior loadVideo to have set videoAd; the shown event is reported before playback
		// starts, and only when the ad is ready.
		if (videoAd.isReady()) {
			AdCallbacks.onShown(position, instance);
			videoAd.show();
		}
	}

	@Override
	public void loadAd(final Activity activity, final int position, final int requestId) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			AdCallbacks.onFailed(position, requestId, instance);
		} else {
			new AdColonyRequest(activity, position, requestId, new AdColonyCallback() {
				@Override
				public void onReady(Activity activity, int position, int requestId) {
					loadVideo(activity, position, requestId);
				}

				@Override
				public void onFailed(int position, int requestId) {
					AdCallbacks.onFailed(position, requestId, instance);
				}
			});
		}
	}

	private void loadVideo(Activity activity, final int position, final int requestId) {
		try {
			final String zoneId = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
			JSONObject zones = AdManager.adUnits.get(position).config.getJSONObject(StringDecoder.decode(""));
			AdColonyNetwork.init(activity, AdManager.adUnits.get(position).config.getString(StringDecoder.decode("")), AdManager.adUnits.get(position).config.getString(StringDecoder.decode("")), zones, zoneId);

			// Muting is checked after init, so a muted adapter still initialises the SDK but
			// reports the load as failed.
			if (AdColonyNetwork.muted) {
				AdCallbacks.onFailed(position, requestId, instance);
			} else {
				this.videoAd = new AdColonyVideoAd(zoneId).withListener(new AdColonyListener(AdColonyAdapter.instance, position));
				if (this.videoAd.isReady()) {
					AdCallbacks.onLoaded(position, requestId, instance);
				} else if (state == ShowState.UNAVAILABLE) {
					AdCallbacks.onFailed(position, requestId, instance);
				} else {
					// Poll readiness once a second, giving up after 30 attempts
					final HandlerThread thread = new HandlerThread(StringDecoder.decode(""));
					thread.start();
					final Handler handler = new Handler(thread.getLooper());
					handler.postDelayed(new Runnable() {
						// The first check runs one second after posting with attempts at 0, and
						// the check reposts while attempts is below 30, so the 31st check, about
						// 31 seconds in, fails the load.
						int attempts = 0;

						@Override
						public void run() {
							try {
								if (AdColonyAdapter.this.videoAd.isReady()) {
									AdCallbacks.onLoaded(position, requestId, AdColonyAdapter.instance);
									// Each polling load starts its own thread, and quitting its
									// looper ends it.
									thread.quit();
								} else if (this.attempts < 30) {
									handler.postDelayed(this, 1000L);
								} else {
									AdColonyAdapter.state = ShowState.UNAVAILABLE;
									AdCallbacks.onFailed(position, requestId, AdColonyAdapter.instance);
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
			AdCallbacks.onFailed(position, requestId, instance);
		}
	}

	@Override
	public void setMuted(boolean muted) {
		AdColonyNetwork.muted = muted;
	}

	private static String[] getRequirements() {
		return new String[]{
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode("")
		};
	}

	@Override
	public boolean isMuted() {
		return AdColonyNetwork.muted;
	}

	/**
	 * Creates the AdNetwork once per process, with a null adapter when
	 * AdUtils.isAvailable(classes) is false; later calls return that first instance whatever name
	 * or classes they pass.
	 */
	public static AdNetwork getInstance(String name, String[] classes) {
		if (instance == null) {
 			AdColonyAdapter adapter = null;
			if (AdUtils.isAvailable(classes)) {
				adapter = new AdColonyAdapter();
			}

			instance = new AdNetwork(name, getRequirements(), adapter);
		}

		return instance;
	}
}
