package com.appodeal.ads.adapters;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdsFlagsG;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.networks.MraidToken;
import com.appodeal.ads.networks.MraidTokenLoader;

import decoder.StringDecoder;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDView;

public class aa extends NetworkAdapter {
    private static AdNetwork c;
    private MRAIDView d;
    private int e;

    private class a implements MraidTokenLoader.Listener {
        @Override
        public void onLoaded(Pair<String, String> pair, int i, int i2) {
            try {
                if (MraidToken.token == null && pair.second != null) {
                    MraidToken.token = pair.second;
                }
                aa.this.adMarkup = pair.first;
                MraidAdListener listener = new MraidAdListener(aa.c, i, i2);
                aa.this.d = new MRAIDView(Appodeal.context, null, aa.this.adMarkup, null, listener, listener, aa.this.e, aa.this.height, aa.this.getRtbInfo(aa.c.getName(), i));
            } catch (Exception e) {
                Appodeal.logException(e);
                AdCallbacks.onFailed(i, i2, aa.c);
            }
        }

        @Override
        public void onFailed(int i, int i2) {
            AdCallbacks.onFailed(i, i2, aa.c);
        }
    }

    public static AdNetwork getInstance(String str, String[] strArr) {
        if (c == null) {
            aa adapter;
            if (AdUtils.isAvailable(strArr)) {
                adapter = new aa();
            } else {
                adapter = null;
            }
            c = new AdNetwork(str, adapter);
        }
        return c;
    }

    @Override
    public void loadAd(Activity activity, int i, int i2) throws JSONException {
        String string = AdManager.adUnits.get(i).config.getString(StringDecoder.decode(""));
        this.e = AdManager.adUnits.get(i).config.optInt(StringDecoder.decode(""), 320);
        height = AdManager.adUnits.get(i).config.optInt(StringDecoder.decode(""), 50);
        if (this.e > AdsFlagsG.maxWidth() || height > AdsFlagsG.maxHeight()) {
            AdCallbacks.onFailed(i, i2, c);
        } else {
            new MraidTokenLoader(activity, new a(), i, i2, string, MraidToken.token);
        }
    }

    @Override
    public void destroyAd(View view) {
        if (view instanceof MRAIDView) {
            ((MRAIDView) view).destroy();
        }
    }

    @Override
    public ViewGroup getView() {
        return this.d;
    }
}
