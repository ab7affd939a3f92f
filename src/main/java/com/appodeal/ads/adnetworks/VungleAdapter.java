/*
 * Loads and plays Vungle video ads through the VunglePub singleton. Above API 11, and when
 * VungleHelper keeps the default ad type, loadAd initialises the SDK once per process and installs
 * a VungleEventListener. It reports loaded if an ad is playable, otherwise it polls on a
 * background thread once a second. A timeout sets the static state to UNAVAILABLE, and
 * VungleEventListener moves that state as the SDK reports.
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
import com.appodeal.ads.AdConstants.ShowOptions;
import com.appodeal.ads.AdConstants.ShowState;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.networks.VungleHelper;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import decoder.StringDecoder;

import org.json.JSONException;

public class VungleAdapter extends AdAdapter {
	private static AdNetwork instance;
	private static boolean muted = false;
	/**
	 * Static, so init runs once with the id from the first load's config; later loads keep that id
	 * even if their config differs.
	 */
	private static boolean initialized = false;
	public static ShowState state = ShowState.PENDING;

	@Override
	public void show(Activity activity, int position) {
		// Resumes the SDK before checking playability. When nothing is playable, nothing is
		// reported; the shown event comes from VungleEventListener.onAdStart.
		VunglePub.getInstance().onResume();

		if (VunglePub.getInstance().isAdPlayable()) {
			VunglePub.getInstance().playAd();
		}
	}

	@Override
	public void loadAd(final Activity activity, final int position, final int requestId) throws JSONException {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			AdCallbacks.onFailed(position, requestId, instance);
		} else {
			VungleHelper.requestAdType(ShowOptions.DEFAULT);
			// The load continues only if VungleHelper.adType is still DEFAULT after the request.
			if (VungleHelper.adType != ShowOptions.DEFAULT) {
				AdCallbacks.onFailed(position, requestId, instance);
			} else {
				if (!initialized) {
					String id = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
					VunglePub.getInstance().init(activity, id);
					initialized = true;
				}
				final VungleEventListener listener = new VungleEventListener(instance, position);
				// Each load replaces the listener set, so SDK events are reported for the newest
				// position only.
				VunglePub.getInstance().setEventListeners(new EventListener[]{listener});

				// Muting is checked after init and listener setup, so the SDK is still prepared
				// when the load fails.
				if (muted) {
					AdCallbacks.onFailed(position, requestId, instance);
				} else if (VunglePub.getInstance().isAdPlayable()) {
					AdCallbacks.onLoaded(position, requestId, instance);
				} else  if (state == ShowState.UNAVAILABLE) {
					AdCallbacks.onFailed(position, requestId, instance);
				} else {
					// Poll playability once a second, giving up after 30 attempts
					final HandlerThread thread = new HandlerThread(StringDecoder.decode(""));
					thread.start();
					final Handler handler = new Handler(thread.getLooper());
					handler.postDelayed(new Runnable() {
						int attempts = 0;

						@Override
						public void run() {
							try {
								if (VunglePub.getInstance().isAdPlayable()) {
									AdCallbacks.onLoaded(position, requestId, instance);
									thread.quit();
								} else if (this.attempts < 30) {
									handler.postDelayed(this, 1000L);
								} else {
									state = ShowState.UNAVAILABLE;
									AdCallbacks.onFailed(position, requestId, instance);
									thread.quit();
								}
							} catch (Exception e) {
								Appodeal.logException(e);
							}

							this.attempts += 1;
						}
					}, 1000L);
				}
			}
		}
	}
	@Override
	public void setMuted(boolean muted) {
		VungleAdapter.muted = muted;
	}

	@Override
	public boolean isMuted() {
		return muted;
	}

	public static AdNetwork getInstance(String name, String[] classes) {
		if (instance == null) {
			VungleAdapter adapter = null;
			if (AdUtils.isAvailable(classes)) {
				adapter = new VungleAdapter();
			}

			instance = new AdNetwork(name, getRequirements(), adapter).withOption(18);
		}

		return instance;
	}

	private static String[] getRequirements() {
		return new String[]{
				StringDecoder.decode("")
		};
	}
}
