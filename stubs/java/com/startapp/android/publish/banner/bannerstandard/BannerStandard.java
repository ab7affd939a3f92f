// Stand-in for the StartApp SDK: a banner view; it keeps what it is given and has no public load.
package com.startapp.android.publish.banner.bannerstandard;

import android.app.Activity;
import android.widget.FrameLayout;

import com.startapp.android.publish.banner.BannerListener;
import com.startapp.android.publish.model.AdPreferences;

public class BannerStandard extends FrameLayout {
    final AdPreferences preferences;
    final BannerListener listener;

    public BannerStandard(Activity activity, AdPreferences preferences, BannerListener listener) {
        super(activity);
        this.preferences = preferences;
        this.listener = listener;
    }
}
