/*
 * Tests AdResponse's section list and banner check, the flushing of due progress stats,
 * VideoSelector's choice by height, and SectionParser and SectionsParser on JSON built in the
 * test. Sections come from SectionFactory with a type and a priority and are added to an
 * AdResponse. The parsers then fill sections already in the response or add new ones.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.my.target.core.models.StyleConfig;
import com.my.target.core.models.sections.PromoSection;
import com.my.target.core.parsers.ErrorReporter;
import com.my.target.core.parsers.banner.SectionParser;
import com.my.target.core.parsers.banner.SectionsParser;

import com.my.target.core.enums.SectionType;
import com.my.target.core.factories.SectionFactory;
import com.my.target.core.models.AdResponse;
import com.my.target.core.models.StatWithValue;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.sections.AdSection;
import com.my.target.core.models.sections.ContainerSection;
import com.my.target.core.models.sections.InterstitialSection;
import com.my.target.core.utils.VideoSelector;
import com.my.target.nativeads.models.VideoData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AdResponseTest {

    @Test
    public void sectionsAreKeptByPriorityWithTheUnprioritisedLastAndContainersCountTheirChildren() {
        // Priorities are promo 2, grid 1, container -1 and carousel 0. getSections returns them as
        // carousel, grid, promo, then container: ascending order with the negative priority placed
        // last. Adding grid a second time returns false.
        AdResponse response = new AdResponse(0);
        AdSection promo = SectionFactory.createSection(SectionType.PROMO, 2);
        AdSection grid = SectionFactory.createSection(SectionType.GRID, 1);
        ContainerSection container = (ContainerSection) SectionFactory.createSection(SectionType.CONTAINER, -1);
        AdSection carousel = SectionFactory.createSection(SectionType.CAROUSEL, 0);
        for (AdSection section : List.of(promo, grid, container, carousel)) {
            assertTrue(response.addSection(section));
        }
        assertFalse(response.addSection(grid));
        assertEquals(List.of(carousel, grid, promo, container), response.getSections());

        // hasBanners looks inside containers: it turns true once the container's "default" child
        // section holds a banner, which getBannersCount counts as 1.
        assertFalse(response.hasBanners());
        container.getChildSection("default").addBanner(new Banner("b1", SectionType.PROMO));
        assertEquals(1, container.getBannersCount());
        assertTrue(response.hasBanners());
    }

    @Test
    public void progressStatsAreFiredOnceTheirPointIsReached() {
        // Stats at points 1 and 5 are flushed at point 2. The one at 1 is due and is removed from
        // the set passed in, and the one at 5 stays, so flushDue changes its argument.
        StatWithValue early = new StatWithValue("progress", "stat:1");
        early.setPrimaryValue(1);
        StatWithValue late = new StatWithValue("progress", "stat:5");
        late.setPrimaryValue(5);
        Set<StatWithValue> due = new HashSet<>(List.of(early, late));
        AdResponse.flushDue(due, 2, RuntimeEnvironment.getApplication());
        assertEquals(Set.of(late), due);
    }

    private static VideoData video(int height) {
        VideoData video = new VideoData("video:" + height);
        video.setHeight(height);
        return video;
    }

    @Test
    public void theVideoPickedIsTheHighestNotAboveTheWantedHeightElseTheLowestAbove() {
        // From heights 240, 480, 360 and 720 with 360 wanted, the exact 360 is picked. From 720
        // and 480, where none is at or below 360, the lowest above it, 480, is picked.
        List<VideoData> videos = new ArrayList<>(List.of(video(240), video(480), video(360), video(720)));
        assertEquals(360, VideoSelector.selectClosestVideo(videos, 360).getHeight());
        assertEquals(480, VideoSelector.selectClosestVideo(List.of(video(720), video(480)), 360).getHeight());
    }

    /** Every style value is read under the hidden key "": true is each switch and no colour, which keeps its default. */
    @Test
    public void aParsedPromoStyleKeepsEachValueUnderItsOwnMeaning() throws Exception {
        // The promo section is added first, and parseSection sets the style on that same section
        // object, which is read back below.
        AdResponse response = new AdResponse(0);
        PromoSection section = (PromoSection) SectionFactory.createSection(SectionType.PROMO, 0);
        response.addSection(section);
        // The section JSON is {PROMO: {"": options}}, where options maps the empty key to an
        // object mapping it to true.
        JSONObject options = new JSONObject().put("", new JSONObject().put("", true));
        SectionParser.parseSection(SectionType.PROMO, new JSONObject().put(SectionType.PROMO, new JSONObject().put("", options)),
                response, new ArrayList<>(), new ErrorReporter.ParseContext(RuntimeEnvironment.getApplication()), null);
        StyleConfig style = section.getStyle();
        assertEquals(0xFFFFFFFF, style.getBackgroundColor());
        assertEquals(List.of(false, false, ""), List.of(style.isBoldTitle(), style.isBoldPrice(), style.getLabel()));
        assertEquals("true", style.getTheme());
    }

    /**
     * Each section is read under its type, all else under the hidden key "": a promo without banners fails, an
     * interstitial without choices and a container without child sections still parse, and with a filter the
     * sections before the wanted one are dropped, not the wanted one.
     */
    @Test
    public void everySectionOfAResponseIsReadPastOneThatIsFilteredOutOrFails() throws Exception {
        AdResponse response = new AdResponse(0);
        InterstitialSection interstitial = (InterstitialSection) SectionFactory.createSection(SectionType.INTERSTITIAL, 0);
        // The interstitial is added with one banner before parsing, so parsing fills this existing
        // section rather than creating a new one.
        interstitial.addBanner(new Banner("b1", SectionType.INTERSTITIAL));
        response.addSection(interstitial);
        JSONObject failing = new JSONObject().put("", new JSONObject());
        JSONObject container = new JSONObject().put("", new JSONObject());
        SectionsParser.parseSections(new JSONObject().put(SectionType.PROMO, failing)
                        .put(SectionType.INTERSTITIAL, new JSONObject().put("", new JSONObject().put("", "privacy")))
                        .put(SectionType.CONTAINER, container),
                response, null, new ArrayList<>(), RuntimeEnvironment.getApplication(), null);
        // The interstitial already in the response receives the privacy URL, and a
        // ContainerSection is added for the container entry, even though the promo entry before
        // them fails.
        assertEquals("privacy", interstitial.getPrivacyUrl());
        assertTrue(response.findSection(SectionType.CONTAINER) instanceof ContainerSection);

        // With CONTAINER as the filter on a new response, only the container section ends up in
        // it.
        AdResponse filtered = new AdResponse(0);
        SectionsParser.parseSections(new JSONObject().put(SectionType.PROMO, failing).put(SectionType.CONTAINER, container),
                filtered, SectionType.CONTAINER, new ArrayList<>(), RuntimeEnvironment.getApplication(), null);
        assertEquals(1, filtered.getSections().size());
        assertTrue(filtered.findSection(SectionType.CONTAINER) instanceof ContainerSection);
    }
}
