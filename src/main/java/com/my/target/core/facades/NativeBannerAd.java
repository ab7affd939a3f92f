/*
 * Wraps a native banner and collects its media for download. load() gathers the main image, icon,
 * promo preview, one promo video and up to three extra images into a list. It passes the list to
 * NetLoader, whose completion is forwarded as onLoad to the registered listener; with nothing to
 * download, onLoad is sent at once. The other methods report display, click, progress statistics,
 * named events, video completion and dismissal through AdResponse's static tracking helpers and
 * the listener.
 */
package com.my.target.core.facades;

import android.content.Context;
import android.text.TextUtils;

import com.my.target.Tracer;
import com.my.target.core.models.AdResponse;
import com.my.target.core.models.MediaData;
import com.my.target.core.models.StatWithValue;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.NativeBanner;
import com.my.target.core.models.banners.PromoBanner;
import com.my.target.core.net.NetLoader;
import com.my.target.core.utils.VideoSelector;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class NativeBannerAd extends BaseFacade implements AdLoader {
    private NativeBanner banner;
    private Context context;
    private AdResponse adResponse;
    /**
     * Same bridge as in BannerAd: the listener field is read when NetLoader calls back, not when
     * load() starts.
     */
    private NetLoader.BannerLoader loadListener = new NetLoader.BannerLoader() {
        @Override
        public final void onLoad() {
            if (listener != null) {
                listener.onLoad(NativeBannerAd.this);
            }

        }
    };

    private AdLoader.LoadListener listener;

    public NativeBannerAd(NativeBanner banner, AdResponse adResponse, Context context) {
        this.banner = banner;
        this.adResponse = adResponse;
        this.context = context;
        Tracer.i(StringDecoder.decode(""));
    }

    @Override
    public final boolean hasImages() {
        // Reports images as available whatever the banner holds, unlike BannerAd's check of the
        // portrait and landscape data.
        return true;
    }

    @Override
    public final void setListener(AdLoader.LoadListener listener) {
        this.listener = listener;
    }

    public final void notifyDisplay() {
        if (this.adResponse != null) {
            AdResponse.trackBannerShow(this.banner, context);
        }

        if (this.listener != null) {
            this.listener.onDisplay(this);
        }

    }

    public final void notifyClick() {
        if (this.adResponse != null) {
            this.adResponse.handleClick(this.banner, context);
        }

        if (this.listener != null) {
            this.listener.onClick(this);
        }

    }

    @Override
    public final void load() {
        List<MediaData> mediaItems = new ArrayList<>();
        // The image and icon need only a non-null URL, while the preview and extra images below
        // also reject empty URLs.
        if (banner.getImage().getUrl() != null) {
            mediaItems.add(banner.getImage());
        }

        if (banner.getIcon().getUrl() != null) {
            mediaItems.add(banner.getIcon());
        }

        PromoBanner promoBanner = banner.getPromoBanner();
        if (promoBanner != null) {

            if (promoBanner.getPreviewImage() != null && !TextUtils.isEmpty(promoBanner.getPreviewImage().getUrl())) {
                mediaItems.add(promoBanner.getPreviewImage());
            }

            // Adds whatever VideoSelector picks from the promo videos, with 360 passed as the
            // target value.
            mediaItems.add(VideoSelector.selectClosestVideo(promoBanner.getVideos(), 360));
        }

        if (banner.getFirstExtraImage() != null && !TextUtils.isEmpty(banner.getFirstExtraImage().getUrl())) {
            mediaItems.add(banner.getFirstExtraImage());
        }

        if (banner.getSecondExtraImage() != null && !TextUtils.isEmpty(banner.getSecondExtraImage().getUrl())) {
            mediaItems.add(banner.getSecondExtraImage());
        }

        if (banner.getThirdExtraImage() != null && !TextUtils.isEmpty(banner.getThirdExtraImage().getUrl())) {
            mediaItems.add(banner.getThirdExtraImage());
        }

        // With no media the listener gets onLoad synchronously rather than an error, so the banner
        // still counts as loaded.
        if (mediaItems.isEmpty()) {
            if (this.listener != null) {
                this.listener.onLoad(this);
            }
        } else {
            NetLoader.getInstance().load(mediaItems, context, this.loadListener);
        }
    }

    public final NativeBanner getBanner() {
        return this.banner;
    }

    /**
     * The banner argument only gates the call: when it is non-null, the stats set and playback
     * time go to AdResponse.flushDue with this ad's context.
     */
    public final void trackProgressStats(PromoBanner banner, Set<StatWithValue> stats, float time) {
        if (banner != null) {
            AdResponse.flushDue(stats, time, context);
        }
    }

    /**
     * The same null gate applies; the event name is passed through unchanged.
     */
    public final void trackEvent(Banner banner, String event) {
        if (banner!= null) {
            AdResponse.trackBannerEvent(banner, event, context);
        }

    }

    /**
     * Only informs the listener; no tracking call is made here.
     */
    public final void notifyVideoCompleted() {
        if (this.listener != null) {
            this.listener.onVideoCompleted(this);
        }

    }

    public final void notifyDismiss() {
        if (this.listener != null) {
            this.listener.onDismiss(this);
        }

    }
}
