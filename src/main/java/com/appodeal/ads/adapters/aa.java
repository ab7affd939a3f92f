package com.appodeal.ads.adapters;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.an;
import com.appodeal.ads.g_2;

import decoder.StringDecoder;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDView;

public class aa extends com.appodeal.ads.k {
    private static com.appodeal.ads.h c;
    private MRAIDView d;
    private int e;

    private class a implements com.appodeal.ads.networks.v.a {
        @Override
        public void a(Pair<String, String> pair, int i, int i2) {
            try {
                if (com.appodeal.ads.networks.u.a == null && pair.second != null) {
                    com.appodeal.ads.networks.u.a = pair.second;
                }
                aa.this.a_3 = pair.first;
                q listener = new q(aa.c, i, i2);
                aa.this.d = new MRAIDView(Appodeal.b_3, null, aa.this.a_3, null, listener, listener, aa.this.e, aa.this.b_3, aa.this.a(aa.c.a(), i));
            } catch (Exception e) {
                Appodeal.a(e);
                com.appodeal.ads.j.b(i, i2, aa.c);
            }
        }

        @Override
        public void a(int i, int i2) {
            com.appodeal.ads.j.b(i, i2, aa.c);
        }
    }

    public static com.appodeal.ads.h getInstance(String str, String[] strArr) {
        if (c == null) {
            aa adapter;
            if (an.a(strArr)) {
                adapter = new aa();
            } else {
                adapter = null;
            }
            c = new com.appodeal.ads.h(str, adapter);
        }
        return c;
    }

    @Override
    public void a(Activity activity, int i, int i2) throws JSONException {
        String string = g_2.x.get(i).l.getString(StringDecoder.decode(""));
        this.e = g_2.x.get(i).l.optInt(StringDecoder.decode(""), 320);
        b_3 = g_2.x.get(i).l.optInt(StringDecoder.decode(""), 50);
        if (this.e > g_2.d() || b_3 > g_2.c()) {
            com.appodeal.ads.j.b(i, i2, c);
        } else {
            new com.appodeal.ads.networks.v(activity, new a(), i, i2, string, com.appodeal.ads.networks.u.a);
        }
    }

    @Override
    public void a(View view) {
        if (view instanceof MRAIDView) {
            ((MRAIDView) view).destroy();
        }
    }

    @Override
    public ViewGroup c() {
        return this.d;
    }
}
