/*
 * Loads an in-stream video slot through BaseAd with the format "video", then reports the result to
 * a VideoAdListener. After a load it gives callers the video sections found under the response's
 * container section. It also passes banner and section events, progress stats and clicks to
 * AdResponse together with this ad's context.
 */
package com.my.target.core.facades;

import android.content.Context;

import com.my.target.core.Settings;
import com.my.target.core.enums.ModelType;
import com.my.target.core.models.AdResponse;
import com.my.target.core.models.StatWithValue;
import com.my.target.core.models.banners.PromoBanner;
import com.my.target.core.models.sections.ContainerSection;
import com.my.target.core.models.sections.GroupSection;

import java.util.Set;

/**
 * An in-stream video ad of one slot: its video sections, the stats and clicks of their banners.
 */
public final class VideoAd extends BaseAd {
    private VideoAdListener listener;

    public VideoAd(int slotId, Context context) {
        init(new Settings(slotId, "video"), context);
    }

    public final void setListener(VideoAdListener listener) {
        this.listener = listener;
    }

    /** The video section of that name: a child of the response's container section. */
    public final GroupSection getSection(String name) {
        // Works only after a successful load, since adData is null before then. The section found
        // under the container type is cast to ContainerSection and asked for its child by name,
        // for example SectionName.DEFAULT.
        return ((ContainerSection) adData.findSection(ModelType.VIDEO_SECTION)).getChildSection(name);
    }

    public final void trackBannerEvent(PromoBanner banner, String event) {
        if (banner != null) {
            AdResponse.trackBannerEvent(banner, event, context);
        }
    }

    public final void trackSectionEvent(GroupSection section, String event) {
        if (section != null) {
            AdResponse.trackSectionEvent(section, event, context);
        }
    }

    /**
     * The banner only gates the call: the stats and the play position go to AdResponse.flushDue,
     * which decides which of them are due.
     */
    public final void trackProgressStats(PromoBanner banner, Set<StatWithValue> stats, float position) {
        if (banner != null) {
            AdResponse.flushDue(stats, position, context);
        }
    }

    /**
     * Unlike the track methods, which call static AdResponse methods, this needs the loaded
     * response, so it does nothing before a load.
     */
    public final void handleBannerClick(PromoBanner banner) {
        if (adData != null && banner != null) {
            adData.handleClick(banner, context);
        }
    }

    @Override
    protected final void onLoad(AdResponse adData) {
        // BaseAd.load stores the same response before calling this, so the assignment leaves the
        // field unchanged.
        this.adData = adData;
        if (listener != null) {
            listener.onLoad(this);
        }
    }

    @Override
    protected final void onLoadError(String reason) {
        if (listener != null) {
            listener.onNoAd(reason, this);
        }
    }

    public interface VideoAdListener {
        void onLoad(VideoAd ad);

        void onNoAd(String reason, VideoAd ad);
    }
}
