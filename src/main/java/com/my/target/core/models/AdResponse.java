/*
 * Holds one parsed ad response: its sections in priority order, the raw JSON, a token, a slot id
 * and an expiry computed from the timeout. Instance methods look up, add and query sections, while
 * static helpers fire tracking URLs for banners and sections through UrlTracker. Marking a banner
 * viewed edits the retained JSON in place and stores it again, with the token briefly attached,
 * through a cache-store command. For that reason setJson and setToken must be called before
 * markBannerViewed.
 */
package com.my.target.core.models;

import android.content.Context;

import com.my.target.Tracer;
import com.my.target.core.Settings;
import com.my.target.core.async.UrlTracker;
import com.my.target.core.factories.CommandFactory;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.BannerAd;
import com.my.target.core.models.sections.AdSection;
import com.my.target.core.models.sections.CarouselSection;
import com.my.target.core.models.sections.InterstitialSection;
import com.my.target.core.utils.ClickHandler;
import com.my.target.core.utils.StringCache;

import efoor.mmrtA;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdResponse extends BaseModel
{
    /**
     * The cache is static, so ids stored through any response stay visible to every other instance
     * for the life of the class.
     */
    private static final StringCache<String, String> cache = new StringCache<>();
    private final ArrayList<AdSection> sections = new ArrayList<>();
    private final long expireAt;
    private final ClickHandler clickHandler;
    private final long timeout;
    private boolean finished;
    private JSONObject json;
    private String token;
    private String slotId;

    public AdResponse(long timeout)
    {
        super();
        this.timeout = timeout;
        // Expiry is fixed at creation: with a 60000 ms timeout created at time T, the response
        // expires once the clock passes T + 60000.
        expireAt = System.currentTimeMillis() + timeout;
        clickHandler = new ClickHandler();
    }

    public final String getSlotId()
    {
        return slotId;
    }

    public final void setSlotId(String slotId)
    {
        this.slotId = slotId;
    }

    public static StringCache<String, String> getCache()
    {
        return cache;
    }

    public final JSONObject getJson()
    {
        return json;
    }

    public final void setJson(JSONObject json)
    {
        this.json = json;
    }

    public final boolean isExpired()
    {
        // The comparison is strictly greater, so the response still counts as valid at exactly
        // expireAt.
        return System.currentTimeMillis() > expireAt;
    }

    public final String getToken()
    {
        return token;
    }

    public final void setToken(String token)
    {
        this.token = token;
    }

    public final AdSection findSection(String name)
    {
        for (AdSection section : sections)
        {
            if (section.getName().equals(name))
            {
                return section;
            }
        }
        return null;
    }

    // keeps sections ordered by priority; sections with priority -1 go last
    public final boolean addSection(AdSection newSection)
    {
        boolean added = false;
        // A section already present by equals is rejected, and the method returns false.
        if (!sections.contains(newSection))
        {
            // The new section goes before the first existing section with a higher priority or
            // priority -1, so sections with equal priorities keep their insertion order. For
            // example, with priorities [1, 3, -1], adding 2 passes 1, stops at 3 and inserts at
            // index 1, giving [1, 2, 3, -1]. A new -1 section or an empty list skips the scan and
            // appends.
            if (sections.size() != 0 && newSection.getPriority() != -1)
            {
                int idx = 0;
                for (AdSection section : sections)
                {
                    if (section.getPriority() > newSection.getPriority() || section.getPriority() == -1)
                    {
                        sections.add(idx, newSection);
                        added = true;
                        break;
                    }
                    idx++;
                }
                if (!added)
                {
                    sections.add(newSection);
                    added = true;
                }

            } else
            {
                sections.add(newSection);
                added = true;
            }
        }
        return added;
    }

    public final ArrayList<AdSection> getSections()
    {
        // Returns a copy, so callers cannot reorder the list or change its contents.
        return new ArrayList<>(sections);
    }

    public final boolean hasBanners()
    {
        for (AdSection section : sections)
        {
            if (section.getBannersCount() > 0)
            {
                return true;
            }
        }
        return false;
    }

    public final void handleClick(Banner banner, Context context)
    {
        clickHandler.handleBanner(banner, context);
    }

    public static String trackBannerAndGetUrl(Banner banner, Context context)
    {
        // Fires the stats of one fixed event type before returning the banner's URL.
        UrlTracker.trackByType(banner.getStats(), mmrtA.BIPQT(""), context);
        return banner.getUrl();
    }

    public final boolean markBannerViewed(Settings settings, InterstitialSection section, Banner banner, Context context)
    {
        boolean wasViewed = false;
        String bannerId = banner.getId();
        // A banner that is not in the section leaves everything untouched, and the method returns
        // false.
        if (section.containsBanner(bannerId))
        {
            // The result comes from the section alone; the JSON edits below do not affect it.
            wasViewed = section.markViewed(bannerId);
            try
            {
                JSONArray bannersJson = json.getJSONObject(section.getName()).getJSONArray(mmrtA.BIPQT(""));
                int len = bannersJson.length();
                for (int i = 0; i < len; i++)
                {
                    JSONObject bannerJson = (JSONObject) bannersJson.get(i);
                    String id = bannerJson.getString(mmrtA.BIPQT(""));

                    // Every entry with a matching id has a boolean field set to false, so
                    // duplicate entries in the JSON are all updated.
                    if (id.equals(bannerId))
                    {
                        bannerJson.put(mmrtA.BIPQT(""), false);
                        Tracer.d(mmrtA.BIPQT("") + bannerId);
                    }
                }
            } catch (JSONException jse)
            {
                // A missing section object, banner array or id field stops the scan, but the cache
                // write below still runs.
                Tracer.d(mmrtA.BIPQT("") + section.getName() + mmrtA.BIPQT("") + bannerId + mmrtA.BIPQT("") + jse);
            }

            try
            {
                // The token is added only for serialisation and removed right after, so the stored
                // copy carries it while the retained JSON does not.
                json.put(mmrtA.BIPQT(""), token);
                String updatedResult = json.toString();
                json.remove(mmrtA.BIPQT(""));

                // The stored copy uses this response's timeout as its lifetime and takes the slot
                // from settings, not from this response's slotId.
                CommandFactory.createCacheStoreCommand(timeout, settings.getSlotId(), updatedResult, context).start();
            } catch (JSONException ex)
            {
                ex.printStackTrace();
            }
        }
        return wasViewed;
    }

    public static void trackBannerInSection(Banner banner, AdSection section, Context context)
    {
        if (section.getName() != null)
        {
            Tracer.d(mmrtA.BIPQT("") + banner.getId() + mmrtA.BIPQT("") + section.getName());
        } else
        {
            Tracer.d(mmrtA.BIPQT("") + banner.getId());
        }
        UrlTracker.trackByType(banner.getStats(), mmrtA.BIPQT(""), context);
    }

    public static void flushDue(Set<StatWithValue> stats, float position, Context context)
    {
        Iterator<StatWithValue> iterator = stats.iterator();
        while (iterator.hasNext())
        {
            StatWithValue stat = iterator.next();
            // Fires and removes each stat whose value is at or below the position, so each stat
            // fires at most once. For example, values {0.25, 0.5, 0.75} at position 0.5 fire the
            // first two and keep 0.75. Removing through the iterator keeps the iteration valid.
            if (stat.getValue() <= position)
            {
                UrlTracker.track(stat, context);
                iterator.remove();
            }
        }
    }

    public static void trackBannerEvent(Banner banner, String event, Context context)
    {
        UrlTracker.trackByType(banner.getStats(), event, context);
    }

    public static void trackSectionEvent(AdSection section, String event, Context context)
    {
        UrlTracker.trackByType(section.getStats(), event, context);
    }

    public static void trackBannerShow(Banner banner, Context context)
    {
        // A null banner is ignored.
        if (banner != null)
        {
            Tracer.d(mmrtA.BIPQT("") + banner.getId());
            UrlTracker.trackByType(banner.getStats(), mmrtA.BIPQT(""), context);
        }
    }

    public final void cacheBanners()
    {
        AdSection bannerSection = findSection(mmrtA.BIPQT(""));
        // Entries are added only when a carousel section with that name has at least one banner,
        // and each id is stored as both key and value.
        if (bannerSection instanceof CarouselSection)
        {
            CarouselSection carouselSection = (CarouselSection) bannerSection;
            if (carouselSection.getBannersCount() > 0)
            {
                for (BannerAd banner : carouselSection.getBanners())
                {
                    cache.put(banner.getId(), banner.getId());
                }
            }
        }
    }

    public final void finish()
    {
        // The flag only records completion; no other method in this class reads it.
        finished = true;
    }

    public final boolean isFinished()
    {
        return finished;
    }

}
