/*
 * Turns one banner JSON object into a typed Banner model for a given ad section. It returns null
 * when the object lacks a usable id or type, repeats an id already in the section, names a type
 * the factory cannot build, or fails the media checks for its type. parseBanner reads the id and
 * type, gets the concrete class from BannerFactory, applies the shared fields through
 * parseBaseFields, then branches on the runtime class to fill type-specific fields. It hands video
 * and promo media to parseMedia and image lists to parseImages, and attaches stats last through
 * parseStats. Every helper writes into the same ErrorReporter.ParseContext and overwrites its
 * prefix, so any error raised sees whichever prefix was set most recently.
 */
package com.my.target.core.parsers.banner;

import android.os.Build;
import android.text.TextUtils;

import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.InterstitialBanner;
import com.my.target.core.models.banners.ImageListBanner;
import com.my.target.core.models.banners.TeaserBanner;
import com.my.target.core.models.banners.BannerAd;
import com.my.target.core.models.banners.NativeBanner;
import com.my.target.core.models.banners.PromoBanner;
import com.my.target.core.models.ChoiceItem;
import com.my.target.core.models.GridStyle;
import com.my.target.core.models.Stat;
import com.my.target.core.models.sections.AdSection;
import com.my.target.core.models.sections.GallerySection;
import com.my.target.core.models.sections.GroupSection;
import com.my.target.core.models.sections.InterstitialSection;
import com.my.target.core.models.sections.PromoSection;
import com.my.target.core.models.sections.CarouselSection;
import com.my.target.core.enums.SectionType;
import com.my.target.core.factories.BannerFactory;
import com.my.target.core.parsers.ErrorReporter;
import com.my.target.core.utils.ViewUtils;
import com.my.target.nativeads.models.ImageData;
import com.my.target.nativeads.models.VideoData;

import decoder.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser to convert json object to object of {@link Banner}
 */
public class BannerParser
{
    /**
     * Builds one banner for the section. The section is dereferenced for its type and for
     * duplicate lookup, so it must be non-null. installedPackages is only queried with contains
     * against the bundle id. The banner object is never modified, and the section is not changed
     * here either: the caller decides whether to store the returned banner.
     */
    public static Banner parseBanner(JSONObject bannerObject,
                                     AdSection section,
                                     ArrayList<String> installedPackages,
                                     ErrorReporter.ParseContext context)
    {
        // Resets the shared context for this banner. The suffix embeds a value read from the
        // banner object with optString, which yields a fallback string instead of throwing when
        // the key is absent. This lets errors reported later identify the banner even before its
        // id has been read.
        context.prefix = StringDecoder.decode("");
        context.suffix = StringDecoder.decode("") + bannerObject.optString(StringDecoder.decode("")) + StringDecoder.decode("");
        context.source = BannerParser.class.getName();

        // The id is read first with the final flag false. TextUtils.isEmpty treats null and ""
        // alike, so only a missing or empty first value triggers a read from a second key, this
        // time with the flag set to true.
        String id = SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false);

        if (TextUtils.isEmpty(id))
        {
            id = SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), true);
        }

        // The type string is read with the final flag set to true, like the id fallback. It later
        // drives the factory choice and several type-equality checks below.
        String bannerType = SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), true);

        // Missing type, missing id and duplicate id each end parsing here with null and no report
        // from this method. The findBanner check keeps ids unique within a section: when two
        // objects share an id, only the one parsed first is kept.
        if (TextUtils.isEmpty(bannerType))
        {
            return null;
        }
        else if (TextUtils.isEmpty(id))
        {
            return null;
        }
        else if (section.findBanner(id) != null)
        {
            return null;
        }

        // The factory picks the concrete class from the banner type together with the section
        // type. A null result means that pairing is unsupported, and the report carries the type,
        // the id and the section type.
        Banner banner = BannerFactory.createBanner(id, bannerType, section.getType());

        if (banner == null)
        {
            ErrorReporter.reportError(StringDecoder.decode("") + bannerType + StringDecoder.decode("") + id + StringDecoder.decode("") + section.getType() + StringDecoder.decode(""), context, StringDecoder.decode(""));
            return null;
        }

        // The bundle id is optional. Only a non-empty value is stored and checked against the
        // installed package list, so an absent value leaves the banner not marked as installed.
        String bundleId = SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false);

        if (!TextUtils.isEmpty(bundleId))
        {
            banner.setBundleId(bundleId);

            if (installedPackages.contains(bundleId))
            {
                banner.markAppInstalled();
            }
        }

        // Shared fields must be applied before the type branches, because those branches read them
        // back. For example, the teaser branch tests getTimeout, which is set inside
        // parseBaseFields.
        parseBaseFields(banner, bannerObject, context, section);

        // The branches use instanceof in sequence, so a class that passes more than one test is
        // handled only by the earliest branch. A class that passes none falls to the final else.
        if (banner instanceof TeaserBanner)
        {
            context.prefix = StringDecoder.decode("");

            TeaserBanner teaserBanner = (TeaserBanner)banner;

            teaserBanner.setCtaText(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            teaserBanner.setDomain(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            teaserBanner.setCategory(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            teaserBanner.setVotes(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            teaserBanner.setSubcategory(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            teaserBanner.setAgeRestrictions(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            teaserBanner.setDisclaimerText(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            teaserBanner.setIconWidth(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            teaserBanner.setIconHeight(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            teaserBanner.setRating(SectionJsonReader.getRating(bannerObject, StringDecoder.decode(""), context));
            teaserBanner.setMediaItem(
                SectionJsonReader.getImageData(
                    bannerObject,
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    context
                )
            );

            // A timeout of 0 means the banner object supplied none, so a banner in a PROMO section
            // inherits the section's timeout. Example: banner timeout 0 with section timeout 30
            // stores 30, while banner timeout 10 keeps 10. The cast relies on the PROMO type
            // always belonging to a PromoSection.
            if (banner.getTimeout() == 0 && SectionType.PROMO.equals(section.getType()))
            {
                banner.setTimeout(((PromoSection)section).getTimeout());
            }

            // For one specific banner type, a teaser whose media item has an empty URL is reported
            // and dropped. The check dereferences getMediaItem(), so it expects the image read
            // above to produce a non-null item.
            if (StringDecoder.decode("").equals(banner.getType()) && TextUtils.isEmpty(teaserBanner.getMediaItem().getUrl()))
            {
                ErrorReporter.reportError(StringDecoder.decode(""), context, StringDecoder.decode(""));
                return null;
            }
        }
        else if (banner instanceof InterstitialBanner)
        {
            // Interstitial banners get every display flag from the object. Booleans default to
            // false and numbers default to 0 when their key is absent.
            context.prefix = StringDecoder.decode("");

            InterstitialBanner interstitialBanner = (InterstitialBanner)banner;

            interstitialBanner.setAllowClose(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));
            interstitialBanner.setShowTitle(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));
            interstitialBanner.setStatus(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            interstitialBanner.setAutoPlay(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));
            interstitialBanner.setImage(SectionJsonReader.getImage(bannerObject, StringDecoder.decode(""), context));
            interstitialBanner.setLooped(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));
            interstitialBanner.setShowIcon(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));
            interstitialBanner.setCloseDelay(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            interstitialBanner.setVotes(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            interstitialBanner.setRating(SectionJsonReader.getRating(bannerObject, StringDecoder.decode(""), context));
            interstitialBanner.setShowRating(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));
            interstitialBanner.setCtaText(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            interstitialBanner.setDomain(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            interstitialBanner.setCategory(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            interstitialBanner.setSubcategory(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            interstitialBanner.setAgeRestrictions(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            interstitialBanner.setItemHighlight(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));
            interstitialBanner.setDuration(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            interstitialBanner.setIcon(SectionJsonReader.getImage(bannerObject, StringDecoder.decode(""), context));

            // The two colors fall back to fixed ARGB constants when the object has no value for
            // their keys.
            interstitialBanner.setCtaColor(SectionJsonReader.getColor(bannerObject, StringDecoder.decode(""), context, -552418));
            interstitialBanner.setCtaTextColor(SectionJsonReader.getColor(bannerObject, StringDecoder.decode(""), context, 0xffffffff));

            interstitialBanner.setFooterImage(SectionJsonReader.getImage(bannerObject, StringDecoder.decode(""), context));

            // Section-level images are applied only when the section type is INTERSTITIAL. Each
            // one is wrapped in a new ImageData built from a URL held by the InterstitialSection.
            if (SectionType.INTERSTITIAL.equals(section.getType()))
            {
                InterstitialSection interstitialSection = (InterstitialSection)section;

                interstitialBanner.setHeaderImage(new ImageData(interstitialSection.getIconUrl()));
                interstitialBanner.setBackgroundImage(new ImageData(interstitialSection.getPrivacyUrl()));
                interstitialBanner.setCloseImage(new ImageData(interstitialSection.getImageUrl()));

                // The choice image comes from the section choice whose lookup matches the banner's
                // status string read above. When no choice matches, the choice image is left
                // unset.
                ChoiceItem item = interstitialSection.findChoice(interstitialBanner.getStatus());

                if (item != null)
                {
                    interstitialBanner.setChoiceImage(new ImageData(item.getId()));
                }

                // The highlight image needs both the banner's highlight flag and non-null section
                // footer text. If either is missing, no highlight image is created.
                if (interstitialBanner.isItemHighlight() && interstitialSection.getFooterText() != null)
                {
                    interstitialBanner.setHighlightImage(new ImageData(interstitialSection.getFooterText()));
                }
            }
        }
        else if (banner instanceof ImageListBanner)
        {
            // Image-list banners take all of their specific fields from parseImages. That method
            // always returns normally, so this branch never drops the banner.
            parseImages(banner, bannerObject, context, section);
        }
        else if (banner instanceof NativeBanner && SectionType.GALLERY.equals(section.getType()))
        {
            // Native banners receive these fields only inside a gallery section. A NativeBanner in
            // any other section moves on to the BannerAd test and then to the final else.
            context.prefix = StringDecoder.decode("");

            NativeBanner nativeBanner = (NativeBanner)banner;

            nativeBanner.setCtaText(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            nativeBanner.setDomain(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            nativeBanner.setCategory(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            nativeBanner.setVotes(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            nativeBanner.setSubcategory(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            nativeBanner.setRating(SectionJsonReader.getRating(bannerObject, StringDecoder.decode(""), context));

            nativeBanner.setImageUrl(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            nativeBanner.setAgeRestrictions(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            nativeBanner.setDisclaimerText(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            nativeBanner.setImageWidth(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            nativeBanner.setImageHeight(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            nativeBanner.setIconUrl(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            nativeBanner.setIconWidth(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            nativeBanner.setIconHeight(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            nativeBanner.setDescription(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));

            // The four colors fall back to fixed ARGB constants when the object does not provide
            // them.
            nativeBanner.setCtaColor(SectionJsonReader.getColor(bannerObject, StringDecoder.decode(""), context, -39322));
            nativeBanner.setCtaTextColor(SectionJsonReader.getColor(bannerObject, StringDecoder.decode(""), context, -16733198));
            nativeBanner.setCtaPressedColor(SectionJsonReader.getColor(bannerObject, StringDecoder.decode(""), context, -16746839));
            nativeBanner.setLabelColor(SectionJsonReader.getColor(bannerObject, StringDecoder.decode(""), context, 0xFFffffff));

            GallerySection gallerySection = (GallerySection)section;

            // Start index and spacing default to the gallery's own values. Example: with no
            // spacing key and a gallery spacing of 8.0, the banner stores 8.0f. The double is
            // narrowed to float.
            nativeBanner.setStartIndex(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, gallerySection.getStartIndex()));
            nativeBanner.setSpacing((float)SectionJsonReader.getDouble(bannerObject, StringDecoder.decode(""), context, gallerySection.getSpacing(), false));

            // Each of the three images uses the banner's own value when present. Otherwise it
            // falls back to an image held by the gallery section, so a banner with no image keys
            // still has all three populated from the section.
            ImageData imageData = SectionJsonReader.getImage(bannerObject, StringDecoder.decode(""), context);
            nativeBanner.setImage(imageData == null ? gallerySection.getIconImage() : imageData);
            imageData = SectionJsonReader.getImage(bannerObject, StringDecoder.decode(""), context);
            nativeBanner.setIcon(imageData == null ? gallerySection.getBackgroundImage() : imageData);
            imageData = SectionJsonReader.getImage(bannerObject, StringDecoder.decode(""), context);
            nativeBanner.setFirstExtraImage(imageData == null ? gallerySection.getCloseImage() : imageData);
            nativeBanner.setShowArrows(gallerySection.isShowArrows());
            nativeBanner.setShowDots(gallerySection.isShowDots());

            // The nested carousel object is optional and is processed only on SDK 14 or higher. It
            // becomes a separate PromoBanner of CAROUSEL type that shares the outer banner's id.
            JSONObject carouselObject = SectionJsonReader.getJsonObject(bannerObject, StringDecoder.decode(""), context, false);

            if (ViewUtils.isSdkAtLeast(14) && carouselObject != null)
            {
                Banner carouselBanner = BannerFactory.createBanner(banner.getId(), StringDecoder.decode(""), SectionType.CAROUSEL);

                if (carouselBanner instanceof PromoBanner)
                {
                    // The nested promo banner is filled from the nested object but is given the
                    // outer section. This means parseMedia takes its defaults from the gallery. If
                    // parseMedia fails, the promo banner is discarded without a report and the
                    // native banner is still returned without it.
                    parseBaseFields(carouselBanner, carouselObject, context, section);

                    if (parseMedia(carouselBanner, carouselObject, context, section))
                    {
                        parseStats(carouselBanner, carouselObject, context);

                        nativeBanner.setPromoBanner((PromoBanner)carouselBanner);
                    }
                }
            }
        }
        else if (banner instanceof BannerAd)
        {
            // BannerAd reads the same descriptive fields as the native gallery branch. It has no
            // colors and no gallery-derived defaults, so missing numbers fall back to 0.
            context.prefix = StringDecoder.decode("");

            BannerAd bannerAd = (BannerAd)banner;

            bannerAd.setCtaText(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            bannerAd.setDomain(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            bannerAd.setCategory(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            bannerAd.setVotes(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            bannerAd.setSubcategory(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            bannerAd.setRating(SectionJsonReader.getRating(bannerObject, StringDecoder.decode(""), context));

            bannerAd.setImageUrl(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            bannerAd.setAgeRestrictions(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            bannerAd.setDisclaimerText(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            bannerAd.setImageWidth(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            bannerAd.setImageHeight(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            bannerAd.setIconUrl(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            bannerAd.setIconWidth(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            bannerAd.setIconHeight(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            bannerAd.setDescription(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));

            // The carousel handling matches the gallery branch: only on SDK 14 or higher, only
            // when the nested object exists, and attached only when media parsing succeeds. It
            // receives the outer section, whatever kind that is.
            JSONObject carouselObject = SectionJsonReader.getJsonObject(bannerObject, StringDecoder.decode(""), context, false);

            if (ViewUtils.isSdkAtLeast(14) && carouselObject != null)
            {
                Banner carouselBanner = BannerFactory.createBanner(banner.getId(), StringDecoder.decode(""), SectionType.CAROUSEL);

                if (carouselBanner instanceof PromoBanner)
                {
                    parseBaseFields(carouselBanner, carouselObject, context, section);

                    if (parseMedia(carouselBanner, carouselObject, context, section))
                    {
                        parseStats(carouselBanner, carouselObject, context);

                        bannerAd.setPromoBanner((PromoBanner)carouselBanner);
                    }
                }
            }
        }
        else
        {
            // Of the remaining banner classes, only two type values require media. For those, a
            // failed parseMedia drops the whole banner. Every other type passes through with only
            // its base fields.
            if (StringDecoder.decode("").equals(banner.getType()) || StringDecoder.decode("").equals(banner.getType()))
            {
                if (!parseMedia(banner, bannerObject, context, section))
                {
                    return null;
                }
            }
        }

        // Stats are attached last, so only banners that passed every earlier check receive them.
        parseStats(banner, bannerObject, context);

        return banner;
    }

    /**
     * ItemListParser supplies the stat list. Only a non-empty list is added, so a banner with no
     * stat items keeps whatever stats it already held.
     */
    private static void parseStats(Banner banner, JSONObject bannerObject, ErrorReporter.ParseContext context)
    {
        ArrayList<Stat> statList = ItemListParser.parseItems(bannerObject, context);

        if (!statList.isEmpty())
        {
            banner.addStats(statList);
        }
    }

    /**
     * Fills a PromoBanner's media and returns false when a required item width or every usable
     * video is missing. The cast assumes the caller passes a PromoBanner. Defaults depend on the
     * section class: a GroupSection supplies only a grid style, a GallerySection supplies a grid
     * style plus text and playback defaults, and a CarouselSection supplies text defaults but no
     * grid style.
     */
    private static boolean parseMedia(Banner banner, JSONObject bannerObject, ErrorReporter.ParseContext context, AdSection section)
    {
        context.prefix = StringDecoder.decode("");
        GridStyle style = null;

        PromoBanner promoBanner = (PromoBanner)banner;

        if (section instanceof GroupSection)
        {
            style = ((GroupSection)section).getGridStyle();
        }
        else if (section instanceof GallerySection)
        {
            style = ((GallerySection)section).getGridStyle();

            GallerySection gallerySection = (GallerySection)section;

            promoBanner.setCloseText(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, gallerySection.getTitle(), false));
            promoBanner.setReplayText(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, gallerySection.getSubtitle(), false));
            promoBanner.setAutoPlay(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, gallerySection.isAutoPlay()));
            promoBanner.setLooped(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, gallerySection.isLooped()));
            promoBanner.setShowTitle(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, gallerySection.isShowTitle()));
            // Closeable is copied directly from the section rather than read from the object, so
            // the banner cannot override it.
            promoBanner.setCloseable(gallerySection.isCloseable());
        }
        else if (section instanceof CarouselSection)
        {
            CarouselSection carouselSection = (CarouselSection)section;

            promoBanner.setCloseText(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, carouselSection.getTitle(), false));
            promoBanner.setReplayText(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, carouselSection.getSubtitle(), false));

            promoBanner.setShowTitle(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, carouselSection.isShowTitle()));
            promoBanner.setCloseable(carouselSection.isCloseable());
        }

        // Scroll and ratio settings are read only when a grid style was found, using that style's
        // values as defaults. With a carousel section or an unlisted section they remain unset.
        if (style != null)
        {
            promoBanner.setScrollable(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, style.isScrollable()));
            promoBanner.setRatio((float)SectionJsonReader.getDouble(bannerObject, StringDecoder.decode(""), context, style.getItemRatio(), false));
        }

        // Every type except one needs a positive item width. The read defaults to 0 with the final
        // flag true, so a missing or non-positive width (for example 0 or -1) returns false before
        // any video is examined.
        if (!StringDecoder.decode("").equals(banner.getType()))
        {
            float itemWidth = (float)SectionJsonReader.getDouble(bannerObject, StringDecoder.decode(""), context, 0d, true);

            if (itemWidth > 0)
            {
                promoBanner.setItemWidth(itemWidth);
            }
            else
            {
                return false;
            }
        }

        // Sound and control visibility default to true when absent, unlike most flags in this
        // class, which default to false.
        promoBanner.setSoundOn(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, true));
        promoBanner.setControlsVisible(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, true));

        // The preview image is stored only when one was read, so a null result leaves any existing
        // preview on the banner untouched.
        ImageData readyForPlayImage = SectionJsonReader.getImageData(bannerObject, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), context);

        if (readyForPlayImage != null)
        {
            promoBanner.setPreviewImage(readyForPlayImage);
        }

        // Videos are required for every type except one. The array key is kept in a local variable
        // because it is passed to each per-item read as well as to the array read.
        if (!StringDecoder.decode("").equals(banner.getType()))
        {
            final String videosKey = StringDecoder.decode("");
            context.prefix = StringDecoder.decode("");

            ArrayList<VideoData> videoDataList = new ArrayList<>();

            JSONArray videosArray = SectionJsonReader.getJsonArray(bannerObject, videosKey, context);

            if (videosArray != null)
            {
                final int videosCount = videosArray.length();

                // An empty array is reported and then treated like a missing one: the list stays
                // empty, so the method returns false below.
                if (videosCount == 0)
                {
                    ErrorReporter.reportError(StringDecoder.decode(""), context, StringDecoder.decode(""));
                }
                else
                {
                    for (int i = 0; i < videosCount; i++)
                    {
                        JSONObject videoObject = SectionJsonReader.getJsonObjectAt(i, videosArray, videosKey, context);

                        // The URI is read with the final flag true and a null default. A missing
                        // URI therefore stays null and fails the validity check below.
                        String uri = SectionJsonReader.getString(videoObject, StringDecoder.decode(""), context, null, true);
                        // below API 12 the URL is used without its fifth character
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1 && uri != null && uri.startsWith(StringDecoder.decode("")))
                        {
                            uri = new StringBuilder(uri).deleteCharAt(4).toString();
                        }
                        int width = SectionJsonReader.getInt(videoObject, StringDecoder.decode(""), context, 0);
                        int height = SectionJsonReader.getInt(videoObject, StringDecoder.decode(""), context, 0);
                        int bitrate = SectionJsonReader.getInt(videoObject, StringDecoder.decode(""), context, 0);

                        // An entry is kept only with a non-null URI and a positive width, height
                        // and bitrate. Invalid entries are reported and skipped instead of
                        // aborting the loop. Example: three entries where one has bitrate 0 yield
                        // two VideoData objects and one report.
                        if (uri == null || width <= 0 || height <= 0 || bitrate <= 0)
                        {
                            ErrorReporter.reportError(StringDecoder.decode("") + uri + StringDecoder.decode("") + width + StringDecoder.decode("") + height + StringDecoder.decode("") + bitrate, context, StringDecoder.decode(""));
                        }
                        else
                        {
                            final VideoData videoData = new VideoData(uri);
                            videoData.setBitrate(bitrate);
                            videoData.setWidth(width);
                            videoData.setHeight(height);

                            videoDataList.add(videoData);
                        }
                    }
                }
            }

            // A missing array, an empty array or an array in which every entry was invalid all
            // leave the list empty. Any of these rejects the media, and the caller then drops the
            // banner or the nested promo banner.
            if (videoDataList.isEmpty())
            {
                return false;
            }

            promoBanner.setVideos(videoDataList);
        }
        return true;
    }

    /**
     * Fills an image-list banner: the closeable flag, one extra media image, and the portrait and
     * landscape image lists. It has no failure result, so missing data only leaves fields unset or
     * filled from fallbacks.
     */
    private static void parseImages(Banner banner, JSONObject bannerObject, ErrorReporter.ParseContext context, AdSection section)
    {
        context.prefix = StringDecoder.decode("");

        ImageListBanner imageListBanner = (ImageListBanner)banner;

        imageListBanner.setCloseable(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));

        // The extra media comes from a first key, then from a second key. If both are absent, the
        // gallery section's icon image is used, which casts the section to GallerySection.
        ImageData imageData = SectionJsonReader.getImage(bannerObject, StringDecoder.decode(""), context);
        if (imageData == null)
        {
            imageData = SectionJsonReader.getImage(bannerObject, StringDecoder.decode(""), context);
        }

        imageListBanner.setExtraMedia(imageData == null ? ((GallerySection)section).getIconImage() : imageData);

        // The portrait list is built only when its array exists. Null array entries and entries
        // without image data are skipped. A present array whose entries are all unusable still
        // sets an empty list, while an absent array leaves the list untouched.
        JSONArray imagesArray = SectionJsonReader.getJsonArray(bannerObject, StringDecoder.decode(""), context);
        if (imagesArray != null)
        {
            ArrayList<ImageData> imageDataArrayList = new ArrayList<>();
            int size = imagesArray.length();
            for (int i = 0; i < size; i++)
            {
                JSONObject iconObject = SectionJsonReader.getJsonObjectAt(i, imagesArray, StringDecoder.decode(""), context);
                if (iconObject != null)
                {
                    imageData = SectionJsonReader.getImageData(iconObject, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), context);
                    if (imageData != null)
                    {
                        imageDataArrayList.add(imageData);
                    }
                }
            }
            imageListBanner.setPortraitImages(imageDataArrayList);
        }

        // The landscape list follows the same rules as the portrait list but reads its own array
        // key. The imageData variable is reused, since the extra media was already stored above.
        imagesArray = SectionJsonReader.getJsonArray(bannerObject, StringDecoder.decode(""), context);
        if (imagesArray != null)
        {

            ArrayList<ImageData> imageDataArrayList = new ArrayList<>();
            int size = imagesArray.length();
            for (int i = 0; i < size; i++)
            {
                JSONObject iconObject = SectionJsonReader.getJsonObjectAt(i, imagesArray, StringDecoder.decode(""), context);
                if (iconObject != null)
                {
                    imageData = SectionJsonReader.getImageData(iconObject, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), context);
                    if (imageData != null)
                    {
                        imageDataArrayList.add(imageData);
                    }
                }
            }
            imageListBanner.setLandscapeImages(imageDataArrayList);
        }
    }

    /**
     * Applies the fields shared by every banner class. It is called both for top-level banners and
     * for nested carousel promo banners, in each case before any class-specific reads, so later
     * code can rely on these values.
     */
    private static void parseBaseFields(Banner banner,
                                        JSONObject bannerObject,
                                        ErrorReporter.ParseContext context,
                                        AdSection section)
    {
        context.prefix = StringDecoder.decode("");

        banner.setTitle(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
        banner.setDescription(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
        banner.setTimeout(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
        banner.setNavigationType(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
        banner.setWidth(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
        banner.setHeight(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
        banner.setClickUrl(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
        banner.setBundleId(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
        banner.setDisclaimer(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
        banner.setDirectOpen(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));
        banner.setUsesLaunchIntent(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));
        // The URL scheme is read into a local first because one specific value is swapped for a
        // different constant before storage. Any other value is stored as the deeplink unchanged.
        String urlScheme = SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false);
        banner.setDeeplink(StringDecoder.decode("").equals(urlScheme)?StringDecoder.decode(""):urlScheme);
        banner.setAppUrl(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
        // The option is copied from the section rather than read from the object, so every banner
        // parsed for the same section shares it.
        banner.setOption(section.getOption());
    }
}
