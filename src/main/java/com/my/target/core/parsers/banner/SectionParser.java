/*
 * Builds an ad section model from a JSON response. parseSection finds the section's JSON object by
 * id, reuses the matching section already held by the AdResponse or creates one through
 * SectionFactory, and applies options that depend on the section type. It then fills the section
 * with banners, or, for the container branch, fills each named child section from its own item
 * array. parseChildren splits an item array into banners and ad configs, and parseAdConfig builds
 * one config that inherits stats from its parent config. The ParseContext is shared mutable state:
 * each step overwrites its prefix, suffix and source before reading, so reads made through
 * SectionJsonReader carry the current location.
 */
package com.my.target.core.parsers.banner;

import android.text.TextUtils;

import com.my.target.core.enums.SectionType;
import com.my.target.core.factories.SectionFactory;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.AdResponse;
import com.my.target.core.models.ChoiceItem;
import com.my.target.core.models.GridStyle;
import com.my.target.core.models.StyleConfig;
import com.my.target.core.models.Stat;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.sections.AdSection;
import com.my.target.core.models.sections.CarouselSection;
import com.my.target.core.models.sections.ContainerSection;
import com.my.target.core.models.sections.GallerySection;
import com.my.target.core.models.sections.GroupSection;
import com.my.target.core.models.sections.InterstitialSection;
import com.my.target.core.models.sections.PromoSection;
import com.my.target.core.parsers.ErrorReporter;
import com.my.target.nativeads.models.ImageData;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static parsing helpers; every method writes its progress into the caller's
 * ParseContext instead of keeping fields.
 */
public class SectionParser {
    /**
     * Returns the filled section, or null when the section object is absent, no section can be
     * found or created, the container's child object is absent, or a non-container section ends up
     * with no banners.
     */
    public static AdSection parseSection(String sectionId, JSONObject json, AdResponse response, ArrayList<String> installedPackages, ErrorReporter.ParseContext context, AdConfig config) {
        AdSection section;
        // The context is set before the first read so the lookup of the section object is
        // attributed to this section id and this parser.
        context.prefix = StringDecoder.decode("");
        context.suffix = sectionId;
        context.source = SectionParser.class.getName();
        // Passing true marks the section object as required, unlike the later optional lookups
        // that pass false.
        JSONObject sectionJSON = SectionJsonReader.getJsonObject(json, sectionId, context, true);
        if (sectionJSON == null) {
            return null;
        }
        // This integer, default 0, goes to SectionFactory when a new section must be created; the
        // same variable is later reused as a loop bound for choices and child sections.
        Integer min = SectionJsonReader.getInt(sectionJSON, StringDecoder.decode(""), context, 0);
        // A section already present in the response is updated in place, so repeated parsing of
        // the same id adds to one object instead of creating a second.
        section = response.findSection(sectionId);
        if (section == null) {
            section = SectionFactory.createSection(sectionId, min);
        }
        if (section == null) {
            return null;
        }
        // Options are optional; when absent, all type-specific settings below are skipped and the
        // section keeps whatever values it already had.
        JSONObject optionsJSON = SectionJsonReader.getJsonObject(sectionJSON, StringDecoder.decode(""), context, false);
        if (optionsJSON != null) {
            JSONArray itemsArray;
            context.prefix = StringDecoder.decode("");
            // From here on the suffix is the section's own name rather than the raw id, and the
            // source switches to BannerParser's class name.
            context.suffix = section.getName();
            context.source = BannerParser.class.getName();
            section.setOption(SectionJsonReader.getString(optionsJSON, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            if (SectionType.PROMO.equals(section.getType())) {
                context.prefix = StringDecoder.decode("");
                // The cast helper can yield null; the promo settings are applied only when it
                // succeeds.
                PromoSection promoSection = SectionJsonReader.castToPromoSection(section, section.getName(), context);
                if (promoSection != null) {
                    StyleConfig promoStyle;
                    // Each promo setting falls back to the literal default shown when its key is
                    // missing, for example a timeout of 60 and a visible count of 1.
                    promoSection.setTimeout(SectionJsonReader.getInt(optionsJSON, StringDecoder.decode(""), context, 60));
                    promoSection.setAutoPlay(SectionJsonReader.getBoolean(optionsJSON, StringDecoder.decode(""), context, true));
                    promoSection.setLooped(SectionJsonReader.getBoolean(optionsJSON, StringDecoder.decode(""), context, true));
                    promoSection.setVisibleCount(SectionJsonReader.getInt(optionsJSON, StringDecoder.decode(""), context, 1));
                    // Style values are applied only when a style object is present; otherwise the
                    // promo section's existing StyleConfig is left untouched.
                    JSONObject styleJson = SectionJsonReader.getJsonObject(optionsJSON, StringDecoder.decode(""), context, false);
                    if (styleJson != null) {
                        context.prefix = StringDecoder.decode("");
                        // The style object is taken from the section and changed in place, so no
                        // setter on the section is needed.
                        promoStyle = promoSection.getStyle();
                        promoStyle.setTheme(SectionJsonReader.getString(styleJson, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
                        // Each color is read through getColor with a fixed packed int default, so
                        // a missing key still gives the style a defined color.
                        promoStyle.setBackgroundColor(SectionJsonReader.getColor(styleJson, StringDecoder.decode(""), context, -1));
                        promoStyle.setBorderColor(SectionJsonReader.getColor(styleJson, StringDecoder.decode(""), context, -3806472));
                        promoStyle.setTitleColor(SectionJsonReader.getColor(styleJson, StringDecoder.decode(""), context, -16755546));
                        promoStyle.setButtonTextColor(SectionJsonReader.getColor(styleJson, StringDecoder.decode(""), context, -1));
                        promoStyle.setDescriptionColor(SectionJsonReader.getColor(styleJson, StringDecoder.decode(""), context, -10066330));
                        promoStyle.setDividerColor(SectionJsonReader.getColor(styleJson, StringDecoder.decode(""), context, -5000269));
                        promoStyle.setTextColor(SectionJsonReader.getColor(styleJson, StringDecoder.decode(""), context, -16777216));
                        promoStyle.setDomainColor(SectionJsonReader.getColor(styleJson, StringDecoder.decode(""), context, -10066330));
                        promoStyle.setAgeRestrictionsColor(SectionJsonReader.getColor(styleJson, StringDecoder.decode(""), context, -7829368));
                        promoStyle.setDisclaimerColor(SectionJsonReader.getColor(styleJson, StringDecoder.decode(""), context, -7829368));
                        promoStyle.setButtonColor(SectionJsonReader.getColor(styleJson, StringDecoder.decode(""), context, -16732432));
                        promoStyle.setButtonPressedColor(SectionJsonReader.getColor(styleJson, StringDecoder.decode(""), context, -16746839));
                        promoStyle.setLabelColor(SectionJsonReader.getColor(styleJson, StringDecoder.decode(""), context, -1));
                        // Only the icon defaults to visible; rating, domain, age restrictions,
                        // disclaimer and close default to hidden.
                        promoStyle.setIconVisible(SectionJsonReader.getBoolean(styleJson, StringDecoder.decode(""), context, true));
                        promoStyle.setRatingVisible(SectionJsonReader.getBoolean(styleJson, StringDecoder.decode(""), context, false));
                        promoStyle.setDomainVisible(SectionJsonReader.getBoolean(styleJson, StringDecoder.decode(""), context, false));
                        promoStyle.setAgeRestrictionsVisible(SectionJsonReader.getBoolean(styleJson, StringDecoder.decode(""), context, false));
                        promoStyle.setDisclaimerVisible(SectionJsonReader.getBoolean(styleJson, StringDecoder.decode(""), context, false));
                        promoStyle.setCloseVisible(SectionJsonReader.getBoolean(styleJson, StringDecoder.decode(""), context, false));
                    }
                }
            } else if (SectionType.GRID.equals(section.getType())) {
                context.prefix = StringDecoder.decode("");
                // Grid settings go into the GridStyle owned by the group section returned by the
                // cast helper.
                GridStyle style = SectionJsonReader.castToGroupSection(section, section.getName(), context).getGridStyle();
                context.prefix = StringDecoder.decode("");
                style.setScrollable(SectionJsonReader.getBoolean(optionsJSON, StringDecoder.decode(""), context, false));
                // The item ratio is read as a double and narrowed to float; a missing value gives
                // 0.
                style.setItemRatio((float) SectionJsonReader.getDouble(optionsJSON, StringDecoder.decode(""), context, 0.0d, false));
                // Column and row counts both default to 0 when absent.
                style.setColumnCount(SectionJsonReader.getInt(optionsJSON, StringDecoder.decode(""), context, 0));
                style.setRowCount(SectionJsonReader.getInt(optionsJSON, StringDecoder.decode(""), context, 0));
            } else if (SectionType.GALLERY.equals(section.getType())) {
                context.prefix = StringDecoder.decode("");
                GallerySection gallerySection = SectionJsonReader.castToGallerySection(section, section.getName(), context);
                // Three image URLs are read in turn into the same variable; each becomes an
                // ImageData with zero width and height only when non-empty, so an empty string
                // leaves the previous image in place.
                String imageUrl = SectionJsonReader.getString(optionsJSON, StringDecoder.decode(""), context, StringDecoder.decode(""), false);
                if (!TextUtils.isEmpty(imageUrl)) {
                    gallerySection.setIconImage(new ImageData(imageUrl, 0, 0));
                }
                imageUrl = SectionJsonReader.getString(optionsJSON, StringDecoder.decode(""), context, StringDecoder.decode(""), false);
                if (!TextUtils.isEmpty(imageUrl)) {
                    gallerySection.setBackgroundImage(new ImageData(imageUrl, 0, 0));
                }
                imageUrl = SectionJsonReader.getString(optionsJSON, StringDecoder.decode(""), context, StringDecoder.decode(""), false);
                if (!TextUtils.isEmpty(imageUrl)) {
                    gallerySection.setCloseImage(new ImageData(imageUrl, 0, 0));
                }
                gallerySection.setLooped(SectionJsonReader.getBoolean(optionsJSON, StringDecoder.decode(""), context, false));
                gallerySection.setAutoPlay(SectionJsonReader.getBoolean(optionsJSON, StringDecoder.decode(""), context, true));
                gallerySection.setSpacing(SectionJsonReader.getInt(optionsJSON, StringDecoder.decode(""), context, 0));
                gallerySection.setStartIndex(SectionJsonReader.getInt(optionsJSON, StringDecoder.decode(""), context, 0));
                // Label settings are applied only when the nested label object exists.
                JSONObject labelJson = SectionJsonReader.getJsonObject(optionsJSON, StringDecoder.decode(""), context, false);
                if (labelJson != null) {
                    gallerySection.getLabel().setVisible(SectionJsonReader.getBoolean(labelJson, StringDecoder.decode(""), context, true));
                    // A missing text size gives 0 rather than keeping the label's current size.
                    gallerySection.getLabel().setTextSize(SectionJsonReader.getInt(labelJson, StringDecoder.decode(""), context, 0));
                    gallerySection.setShowTitle(SectionJsonReader.getBoolean(labelJson, StringDecoder.decode(""), context, true));
                    gallerySection.setTitle(SectionJsonReader.getString(labelJson, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
                    gallerySection.setSubtitle(SectionJsonReader.getString(labelJson, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
                    gallerySection.setShowArrows(SectionJsonReader.getBoolean(labelJson, StringDecoder.decode(""), context, true));
                    gallerySection.setShowDots(SectionJsonReader.getBoolean(labelJson, StringDecoder.decode(""), context, true));
                    gallerySection.setCloseable(SectionJsonReader.getBoolean(labelJson, StringDecoder.decode(""), context, false));
                }
            } else if (SectionType.INTERSTITIAL.equals(section.getType())) {
                context.prefix = StringDecoder.decode("");
                InterstitialSection interstitialSection = SectionJsonReader.castToInterstitialSection(section, section.getName(), context);
                interstitialSection.setTitle(SectionJsonReader.getString(optionsJSON, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
                interstitialSection.setDescription(SectionJsonReader.getString(optionsJSON, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
                interstitialSection.setButtonText(SectionJsonReader.getString(optionsJSON, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
                interstitialSection.setIconUrl(SectionJsonReader.getString(optionsJSON, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
                interstitialSection.setImageUrl(SectionJsonReader.getString(optionsJSON, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
                interstitialSection.setAcceptText(SectionJsonReader.getString(optionsJSON, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
                interstitialSection.setDeclineText(SectionJsonReader.getString(optionsJSON, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
                interstitialSection.setCloseText(SectionJsonReader.getString(optionsJSON, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
                interstitialSection.setFooterText(SectionJsonReader.getString(optionsJSON, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
                interstitialSection.setPrivacyUrl(SectionJsonReader.getString(optionsJSON, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
                // The choice array is optional; when absent the count below is 0 and the loop adds
                // nothing.
                itemsArray = SectionJsonReader.getJsonArray(optionsJSON, StringDecoder.decode(""), context);
                context.prefix = StringDecoder.decode("");
                min = Integer.valueOf(itemsArray != null ? itemsArray.length() : 0);
                // Each array element becomes one ChoiceItem, keyed by the id string read from it
                // and appended to the section in array order.
                for (Integer intValue = Integer.valueOf(0); intValue.intValue() < min.intValue(); intValue = Integer.valueOf(intValue.intValue() + 1)) {
                    JSONObject choice = SectionJsonReader.getJsonObjectAt(intValue.intValue(), itemsArray, StringDecoder.decode(""), context);
                    String choiceId = SectionJsonReader.getString(choice, StringDecoder.decode(""), context, StringDecoder.decode(""), false);
                    ChoiceItem item = new ChoiceItem(choiceId);
                    item.setTitle(SectionJsonReader.getString(choice, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
                    item.setDescription(SectionJsonReader.getString(choice, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
                    interstitialSection.addChoice(item);
                }
            } else if (SectionType.CAROUSEL.equals(section.getType())) {
                context.prefix = StringDecoder.decode("");
                CarouselSection carouselSection = SectionJsonReader.castToCarouselSection(section, section.getName(), context);
                // Carousel header settings come from a nested object and are applied only when it
                // is present.
                JSONObject carouselStyle = SectionJsonReader.getJsonObject(optionsJSON, StringDecoder.decode(""), context, false);
                if (carouselStyle != null) {
                    carouselSection.setShowTitle(SectionJsonReader.getBoolean(carouselStyle, StringDecoder.decode(""), context, true));
                    carouselSection.setTitle(SectionJsonReader.getString(carouselStyle, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
                    carouselSection.setSubtitle(SectionJsonReader.getString(carouselStyle, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
                    carouselSection.setCloseable(SectionJsonReader.getBoolean(carouselStyle, StringDecoder.decode(""), context, false));
                }
            }
        }
        // This branch is chosen by comparing the container constant with the section id itself,
        // not with the section's type.
        if (SectionType.CONTAINER.equals(sectionId)) {
            // A container holds one array of items per named child section.
            context.prefix = StringDecoder.decode("");
            // The cast assumes the section created or found for this id is a ContainerSection.
            ContainerSection containerSection = (ContainerSection) section;
            // The child-sections object is required here; without it the whole section is
            // discarded by returning null.
            JSONObject childSectionsJSON = SectionJsonReader.getJsonObject(sectionJSON, StringDecoder.decode(""), context, true);
            if (childSectionsJSON == null) {
                return null;
            }
            // org.json returns null from names() on an empty object, so the count falls back to 0
            // and no child is parsed.
            JSONArray sections = childSectionsJSON.names();
            min = Integer.valueOf(sections != null ? sections.length() : 0);
            for (int cnt = 0; cnt < min.intValue(); cnt++) {
                String childSectionId = SectionJsonReader.getStringAt(cnt, sections, StringDecoder.decode(""), context);
                if (childSectionId != null) {
                    // Each key names a child section, and its value must be an array of items;
                    // keys whose value is not an array are skipped.
                    JSONArray childSectionsArray = SectionJsonReader.getJsonArray(childSectionsJSON, childSectionId, context);
                    if (childSectionsArray != null) {
                        parseChildren(containerSection.getChildSection(childSectionId), childSectionsArray, context, config, installedPackages);
                    }
                }
            }
        } else {
            // Non-container sections take their items from one array directly under the section
            // object.
            JSONArray itemsArray = SectionJsonReader.getJsonArray(sectionJSON, StringDecoder.decode(""), context);
            if (itemsArray != null) {
                parseChildren(section, itemsArray, context, config, installedPackages);
            }
            // A non-container section with no banners after parsing is dropped, while a container
            // section is returned even when all children stayed empty.
            if (section.getBannersCount() == 0) {
                return null;
            }
        }
        return section;
    }

    /**
     * Items whose type string equals the decoded config marker become AdConfigs, and only when the
     * section is a GroupSection; every other item is parsed as a banner for this section.
     */
    private static void parseChildren(AdSection section, JSONArray items, ErrorReporter.ParseContext context, AdConfig adConfig, ArrayList<String> installedPackages) {
        // Configs that name a parent are held back here and linked only after the whole array is
        // read, so a child may appear before its parent.
        ArrayList<AdConfig> childConfigs = new ArrayList();
        ArrayList<AdConfig> configs = new ArrayList();
        ArrayList<Banner> banners = new ArrayList();
        context.prefix = StringDecoder.decode("");
        // The length is taken once up front; getJsonObjectAt is trusted to handle elements that
        // are not objects.
        Integer count = Integer.valueOf(items.length());
        for (int cnt = 0; cnt < count.intValue(); cnt++) {
            JSONObject childJSON = SectionJsonReader.getJsonObjectAt(cnt, items, StringDecoder.decode(""), context);
            String itemsType = SectionJsonReader.getString(childJSON, StringDecoder.decode(""), context, StringDecoder.decode(""), false);
            if (StringDecoder.decode("").equals(itemsType)) {
                if (section instanceof GroupSection) {
                    AdConfig child = parseAdConfig(childJSON, (GroupSection) section, cnt, context, adConfig);
                    if (child != null) {
                        // A parent id of -1 is the default from parseAdConfig and marks a
                        // top-level config.
                        if (child.getParentId() != -1) {
                            childConfigs.add(child);
                        } else {
                            configs.add(child);
                            // Top-level configs flagged as mediation or preload are held by the
                            // section itself; all others become children of the config passed in.
                            if (child.isMediation() || child.isPreload()) {
                                ((GroupSection) section).addAdConfig(child);
                            } else {
                                adConfig.addChild(child);
                            }
                        }
                    }
                }
            } else {
                Banner banner = BannerParser.parseBanner(childJSON, section, installedPackages, context);
                if (banner != null) {
                    banners.add(banner);
                }
            }
        }
        // Banners are appended unless there are some and the config asks for them to be prepended.
        if (banners.size() <= 0 || !adConfig.shouldPrependBanners()) {
            Iterator it = banners.iterator();
            while (it.hasNext()) {
                section.addBanner((Banner) it.next());
            }
        } else {
            // Inserting at increasing indexes keeps the new banners in their array order at the
            // front; for existing [X, Y] and new [A, B], A goes to 0 giving [A, X, Y], then B to 1
            // giving [A, B, X, Y].
            for (int delta = 0; delta < banners.size(); delta++) {
                section.insertBanner(delta, banners.get(delta));
            }
        }
        // Attach each child config to the top-level config whose id it references.
        Iterator childIterator = childConfigs.iterator();
        while (childIterator.hasNext()) {
            AdConfig newConfig = (AdConfig) childIterator.next();
            // Only top-level configs from this same item array are searched; a child whose parent
            // id matches none of them is never attached.
            Iterator it = configs.iterator();
            while (it.hasNext()) {
                AdConfig config = (AdConfig) it.next();
                if (newConfig.getParentId() == config.getId()) {
                    config.addChild(newConfig);
                    // The break attaches the child to the first matching config, so duplicate ids
                    // give the child to the earliest one.
                    break;
                }
            }
        }
    }

    /**
     * Returns a new config one level below the given config, or null when the depth limit is hit
     * or the slot id is empty.
     */
    private static AdConfig parseAdConfig(JSONObject json, GroupSection section, int index, ErrorReporter.ParseContext context, AdConfig config) {
        // Nesting of configs is limited to a depth of five.
        if (config.getDepth() >= 5) {
            // A parent at depth 4 still yields a child at depth 5, but a parent at depth 5 yields
            // nothing, so the deepest config has depth 5.
            return null;
        }
        context.prefix = StringDecoder.decode("");
        // The slot id is read with the required flag set and must be non-empty, or no config is
        // built.
        String slotId = SectionJsonReader.getString(json, StringDecoder.decode(""), context, StringDecoder.decode(""), true);
        if (TextUtils.isEmpty(slotId)) {
            return null;
        }
        AdConfig adConfig = new AdConfig(slotId);
        // This id is provisional; the read a few lines below replaces it with the item's own id,
        // default 0.
        adConfig.setId(config.getId());
        adConfig.setDepth(config.getDepth() + 1);
        adConfig.setSectionName(section.getName());
        // Only the first item of a top-level array is marked; with a parent at depth 0 and index 0
        // the new config has depth 1 and is marked, while index 1 or depth 2 is not.
        if (index == 0 && adConfig.getDepth() == 1) {
            adConfig.markFirst();
        }
        adConfig.setId(SectionJsonReader.getInt(json, StringDecoder.decode(""), context, 0));
        adConfig.setMediation(SectionJsonReader.getBoolean(json, StringDecoder.decode(""), context, false));
        // The default of -1 is what parseChildren treats as having no parent.
        adConfig.setParentId(SectionJsonReader.getInt(json, StringDecoder.decode(""), context, -1));
        adConfig.setPreload(SectionJsonReader.getBoolean(json, StringDecoder.decode(""), context, false));
        // The section name set above is replaced by the parent's name when the parent has one, so
        // nested configs keep the name of the outermost named section.
        if (TextUtils.isEmpty(config.getSectionName())) {
            adConfig.setSectionName(section.getName());
        } else {
            adConfig.setSectionName(config.getSectionName());
        }
        // Stats are added in a fixed order: those from ItemListParser, then this item's own stat
        // entries, then the parent's stats, then the parent's service stats.
        Iterator it = ItemListParser.parseItems(json, context).iterator();
        while (it.hasNext()) {
            adConfig.addStat((Stat) it.next());
        }
        context.prefix = StringDecoder.decode("");
        ArrayList<Stat> items = new ArrayList();
        JSONArray itemsArray = SectionJsonReader.getJsonArray(json, StringDecoder.decode(""), context);
        if (itemsArray != null) {
            int length = itemsArray.length();
            for (int cnt = 0; cnt < length; cnt++) {
                JSONObject statJson = SectionJsonReader.getJsonObjectAt(cnt, itemsArray, StringDecoder.decode(""), context);
                String type = SectionJsonReader.getString(statJson, StringDecoder.decode(""), context, StringDecoder.decode(""), true);
                String url = SectionJsonReader.getString(statJson, StringDecoder.decode(""), context, StringDecoder.decode(""), true);
                // A stat entry is kept only when both its type and URL are non-empty; others are
                // silently skipped.
                if (!(TextUtils.isEmpty(type) || TextUtils.isEmpty(url))) {
                    items.add(new Stat(type, url));
                }
            }
        }
        Iterator itemIterator = items.iterator();
        while (itemIterator.hasNext()) {
            adConfig.addStat((Stat) itemIterator.next());
        }
        // Copying the parent's stats after the item's own makes every config carry its ancestors'
        // stats as well as its own.
        Iterator parentStatIterator = config.getStats().iterator();
        while (parentStatIterator.hasNext()) {
            adConfig.addStat((Stat) parentStatIterator.next());
        }
        // Service stats are not read from this item at all; they come only from the parent config.
        it = config.getServiceStats().iterator();
        while (it.hasNext()) {
            adConfig.addServiceStat((Stat) it.next());
        }
        return adConfig;
    }
}
