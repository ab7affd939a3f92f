/*
 * Requests an ad slot through BaseAd and exposes one named section of the response. The
 * constructor builds slot Settings from the slot id and optional custom params, then calls init.
 * When BaseAd delivers a response, onLoad looks up the section and reports onLoad or onNoAd to the
 * SectionAdListener; onLoadError forwards the failure reason. The getters read from adData and the
 * found section and return null until a load succeeds. The remaining methods serve page actions
 * such as banner clicks, impressions, opening URLs and deleting files.
 */
package com.my.target.core.facades;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.my.target.ads.CustomParams;
import com.my.target.core.Settings;
import com.my.target.core.enums.SectionType;
import com.my.target.core.models.AdResponse;
import com.my.target.core.models.StyleConfig;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.TeaserBanner;
import com.my.target.core.models.sections.AdSection;
import com.my.target.core.models.sections.PromoSection;

import decoder.StringDecoder;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public final class SectionAd extends BaseAd {
    /**
     * Kept so copy() can build a new ad with the same slot id and custom params.
     */
    private final Settings slotSettings;
    private SectionAdListener listener;
    /**
     * The constructor always overwrites this default from its argument.
     */
    private boolean closeable = true;
    /**
     * Set only in onLoad, and only while a listener is registered; otherwise it stays null and the
     * section getters return null.
     */
    private AdSection section;

    public SectionAd(int slotId, Context context, CustomParams customParams, Boolean closeable) {
        slotSettings = new Settings(slotId, StringDecoder.decode(""));

        if (customParams != null) {
            slotSettings.setCustomParams(customParams);
        }

        this.closeable = closeable;
        // init receives the settings only after any custom params have been applied to them.
        init(slotSettings, context);
    }

    public final void setListener(SectionAdListener listener) {
        this.listener = listener;
    }

    public final boolean isCloseable() {
        return this.closeable;
    }

    public final String getAdId() {
        return this.adData != null ? this.adData.getToken() : null;
    }

    public final JSONObject getAdJson() {
        return this.adData != null ? this.adData.getJson() : null;
    }

    public final String getSectionId() {
        return this.section != null ? this.section.getName() : null;
    }

    public final ArrayList<TeaserBanner> getBanners() {
        return this.section != null ? this.section.getBanners() : null;
    }

    public final String getAdName() {
        return this.adData != null ? this.adData.getSlotId() : null;
    }

    public final PromoSection getPromoSection() {
        // The cast happens only for a PROMO section; any other type yields null.
        return this.section != null && SectionType.PROMO.equals(this.section.getType()) ? (PromoSection) section : null;
    }

    public final SectionAd copy() {
        // The copy starts unloaded, with no section and no listener, and must be loaded again.
        return new SectionAd(this.slotSettings.getSlotId(), this.context, this.slotSettings.getCustomParams(), closeable);
    }

    public final StyleConfig getStyle() {
        PromoSection promo = getPromoSection();
        return promo != null ? promo.getStyle() : null;
    }

    /** The markup of an HTML section. */
    public final String getHtml() {
        return this.section != null ? this.section.getHtml() : null;
    }

    /** Deletes a file the page no longer needs. */
    public final void removeFile(String path) {
        new File(path).delete();
    }

    /** Opens the URL the page was clicked to. */
    public final void handleClick(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required by Android when starting an activity from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public final void handleBannerClick(String bannerId) {
        // A click counts only when both the section and the response exist; an id with no matching
        // banner is ignored.
        if (this.section != null && this.adData != null) {
            Banner banner = this.section.findBanner(bannerId);
            if (banner != null) {
                this.adData.handleClick(banner, context);
            }

        }
    }

    public final void trackBannerShow(String bannerId) {
         Banner banner = this.section != null ? this.section.findBanner(bannerId) : null;

        if (banner != null) {
            AdResponse.trackBannerShow(banner, context);
        }

    }

    @Override
    protected final void onLoad(AdResponse adData) {
        // If no listener is set when the response arrives, the section is never stored.
        if (listener != null) {
            // The section is looked up only when the response has banners and a token; otherwise
            // onNoAd is reported.
            if (adData.hasBanners() && adData.getToken() != null) {
                section = adData.findSection(StringDecoder.decode(""));

                if (section != null) {
                    listener.onLoad(SectionAd.this);
                } else {
                    listener.onNoAd(StringDecoder.decode(""), SectionAd.this);
                }
            } else {
                listener.onNoAd(StringDecoder.decode(""), SectionAd.this);
            }
        }
    }

    @Override
    protected final void onLoadError(String reason) {
        if (listener != null) {
            // The failure reason from BaseAd is passed on unchanged.
            listener.onNoAd(reason, this);
        }
    }

    public interface SectionAdListener {
        void onLoad(SectionAd ad);

        void onNoAd(String reason, SectionAd ad);
    }
}
