/*
 * Loads VAST/VPAID video ads from the ad unit's config and plays them in VPAIDActivity. loadAd
 * parses inline markup at once when it is present. Otherwise it fetches a tag through
 * UrlVideoLoader, whose LoadCallback feeds the XML into the same startVpaid path. startVpaid
 * parses the XML and builds a VPAIDView whose VpaidListener reports ready, error and close. show
 * only launches the activity, passing the network name as an extra.
 */
package com.appodeal.ads.adnetworks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealConfig;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdConstants.ShowOptions;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.networks.UrlVideoLoader;
import com.appodeal.ads.networks.UrlVideoLoader.UrlVideoLoaderCallback;
import com.appodeal.ads.networks.vpaid.VPAIDActivity;
import com.appodeal.ads.networks.vpaid.VPAIDView;
import com.appodeal.ads.networks.vpaid.VastParser;

import decoder.StringDecoder;

import org.nexage.sourcekit.mraid.rtb.RtbInfo;
import org.nexage.sourcekit.vast.model.VASTModel;

public class VpaidAdapter extends AdAdapter {
	private static AdNetwork instance;
	private String vastUrl;
	/**
	 * Static, so muting applies to every instance of this adapter.
	 */
	private static boolean muted = false;
	private VPAIDView vpaidView;

	@Override
	public void show(Activity activity, int position) {
		try {
			Intent intent = new Intent(activity, VPAIDActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra(StringDecoder.decode(""), ShowOptions.DEFAULT);
			intent.putExtra(StringDecoder.decode(""), instance.getName());

			try {
				activity.startActivity(intent);
				// The shown event is reported as soon as startActivity returns, before the
				// activity has drawn anything.
				AdCallbacks.onShown(position, instance);
			} catch (ActivityNotFoundException t) {
				Appodeal.log(StringDecoder.decode(""));
				AdCallbacks.onShowFailed(true);
			}
		} catch (Exception t) {
			// Any other failure while building or sending the intent is logged and reported as a
			// failed show.
			Appodeal.logException(t);
			AdCallbacks.onShowFailed(true);
		}
	}

	@Override
	public void loadAd(Activity activity, int position, int requestId) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Below API 17 the load is reported as unsupported rather than failed.
			AdCallbacks.onUnsupported(position, requestId);
		} else {
			// optString gives an empty string for a missing key, so the checks below treat absent
			// and empty values alike.
			vastUrl = AdManager.adUnits.get(position).config.optString(StringDecoder.decode(""));
			adMarkup = AdManager.adUnits.get(position).config.optString(StringDecoder.decode(""));
			final String vastTag = AdManager.adUnits.get(position).config.optString(StringDecoder.decode(""));

			// A value counts only if it is non-empty and differs from a decoded constant. Markup
			// wins when both count, and the load fails when neither does.
			if (((adMarkup != null) && (!adMarkup.isEmpty()) && (!adMarkup.equals(StringDecoder.decode("")))) || ((vastTag != null) && (!vastTag.isEmpty()) && (!vastTag.equals(StringDecoder.decode(""))))) {
				if ((adMarkup != null) && (!adMarkup.isEmpty()) && (!adMarkup.equals(StringDecoder.decode("")))) {
					RtbInfo info = getRtbInfo(instance.getName(), position, false);
					startVpaid(adMarkup, position, requestId, info);
				} else {
					new UrlVideoLoader(activity, new LoadCallback(), position, requestId, vastTag);
				}
			} else {
				AdCallbacks.onFailed(position, requestId, instance);
			}
		}
	}

	@Override
	public boolean isVideo() {
		return true;
	}

	@Override
	public void setMuted(boolean muted) {
		VpaidAdapter.muted = muted;
	}

	@Override
	public boolean isMuted() {
		return muted;
	}

	private void startVpaid(final String xml, final int position, final int requestId, final RtbInfo rtbInfo) {
		VastParser parser = new VastParser(xml);
		VASTModel model = parser.parse();
		// A null model is the only failure reported here; otherwise the load result comes later
		// through VpaidListener.
		if (model == null) {
			AdCallbacks.onFailed(position, requestId, instance);
		} else {
			vpaidView = new VPAIDView(Appodeal.context, new VpaidListener(instance, position, requestId), false, vastUrl, model, rtbInfo);
		}
	}

	public static AdNetwork getInstance(String name, String[] classes) {
		if (instance == null) {
			VpaidAdapter adapter = null;
			if (AdUtils.isAvailable(classes)) {
				adapter = new VpaidAdapter();
			}

			instance = new AdNetwork(name, getRequirements(), adapter);
		}

		return instance;
	}

	private static String[] getRequirements() {
		return new String[]{
				StringDecoder.decode("")
		};
	}

	public VPAIDView getVpaidView() {
		return vpaidView;
	}

	private class LoadCallback implements UrlVideoLoaderCallback {
		@Override
		public void onLoaded(String xml, int position, int requestId, String url) {
			try {
				// The fetched XML is stored as adMarkup, the same as inline markup, before it goes
				// through startVpaid.
				VpaidAdapter.this.adMarkup = xml;
				RtbInfo info = VpaidAdapter.this.getRtbInfo(VpaidAdapter.instance.getName(), position, false);
				VpaidAdapter.this.startVpaid(VpaidAdapter.this.adMarkup, position, requestId, info);
			} catch (Exception e) {
				// Parse or view errors on fetched XML become a failed load instead of escaping the
				// loader callback.
				Appodeal.logException(e);
				AdCallbacks.onFailed(position, requestId, VpaidAdapter.instance);
			}
		}

		@Override
		public void onFailed(int position, int requestId) {
			AdCallbacks.onFailed(position, requestId, VpaidAdapter.instance);
		}
	}
}
