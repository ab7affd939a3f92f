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
    public static Banner parseBanner(JSONObject bannerObject,
                                     AdSection section,
                                     ArrayList<String> holesIds,
                                     ErrorReporter.ParseContext context)
    {
        context.prefix = StringDecoder.decode("");
        context.suffix = StringDecoder.decode("") + bannerObject.optString(StringDecoder.decode("")) + StringDecoder.decode("");
        context.source = BannerParser.class.getName();

        String bannerType = SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false);

        if (TextUtils.isEmpty(bannerType))
        {
            bannerType = SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), true);
        }

        String id = SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), true);

        if (TextUtils.isEmpty(id))
        {
            return null;
        }
        else if (TextUtils.isEmpty(bannerType))
        {
            return null;
        }
        else if (section.findBanner(bannerType) != null)
        {
            return null;
        }

        Banner banner = BannerFactory.createBanner(bannerType, id, section.getType());

        if (banner == null)
        {
            ErrorReporter.reportError(StringDecoder.decode("") + id + StringDecoder.decode("") + bannerType + StringDecoder.decode("") + section.getType() + StringDecoder.decode(""), context, StringDecoder.decode(""));
            return null;
        }

        String holeId = SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false);

        if (!TextUtils.isEmpty(holeId))
        {
            banner.b(holeId);

            if (holesIds.contains(holeId))
            {
                banner.d();
            }
        }

        parseBaseFields(banner, bannerObject, context, section);

        if (banner instanceof TeaserBanner)
        {
            context.prefix = StringDecoder.decode("");

            TeaserBanner teaserBanner = (TeaserBanner)banner;

            teaserBanner.j(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            teaserBanner.k(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            teaserBanner.l(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            teaserBanner.d(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            teaserBanner.m(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            teaserBanner.n(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            teaserBanner.o(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            teaserBanner.e(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            teaserBanner.f(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            teaserBanner.a(SectionJsonReader.getRating(bannerObject, StringDecoder.decode(""), context));
            teaserBanner.a(
                SectionJsonReader.getImageData(
                    bannerObject,
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    context
                )
            );

            if (banner.f() == 0 && SectionType.PROMO.equals(section.getType()))
            {
                banner.a(((PromoSection)section).j());
            }

            if (StringDecoder.decode("").equals(banner.getType()) && TextUtils.isEmpty(((TeaserBanner)banner).getMediaItem().getUrl()))
            {
                ErrorReporter.reportError(StringDecoder.decode(""), context, StringDecoder.decode(""));
                return null;
            }
        }
        else if (banner instanceof InterstitialBanner)
        {
            context.prefix = StringDecoder.decode("");

            InterstitialBanner interstitialBanner = (InterstitialBanner)banner;

            interstitialBanner.c(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));
            interstitialBanner.g(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));
            interstitialBanner.l(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            interstitialBanner.e(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));
            interstitialBanner.b(SectionJsonReader.getImage(bannerObject, StringDecoder.decode(""), context));
            interstitialBanner.f(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));
            interstitialBanner.d(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));
            interstitialBanner.d(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            interstitialBanner.e(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            interstitialBanner.a(SectionJsonReader.getRating(bannerObject, StringDecoder.decode(""), context));
            interstitialBanner.h(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));
            interstitialBanner.j(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            interstitialBanner.k(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            interstitialBanner.m(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            interstitialBanner.n(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            interstitialBanner.o(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            interstitialBanner.i(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));
            interstitialBanner.f(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            interstitialBanner.c(SectionJsonReader.getImage(bannerObject, StringDecoder.decode(""), context));

            interstitialBanner.g(SectionJsonReader.getColor(bannerObject, StringDecoder.decode(""), context, -552418));
            interstitialBanner.h(SectionJsonReader.getColor(bannerObject, StringDecoder.decode(""), context, 0xffffffff));

            interstitialBanner.h(SectionJsonReader.getImage(bannerObject, StringDecoder.decode(""), context));

            if (SectionType.INTERSTITIAL.equals(section.getType()))
            {
                InterstitialSection interstitialSection = (InterstitialSection)section;

                interstitialBanner.f(new ImageData(interstitialSection.i()));
                interstitialBanner.e(new ImageData(interstitialSection.k()));
                interstitialBanner.d(new ImageData(interstitialSection.j()));

                ChoiceItem item = interstitialSection.o(interstitialBanner.getStatus());

                if (item != null)
                {
                    interstitialBanner.a(new ImageData(item.b()));
                }

                if (interstitialBanner.isItemHighlight() && interstitialSection.l() != null)
                {
                    interstitialBanner.g(new ImageData(interstitialSection.l()));
                }
            }
        }
        else if (banner instanceof ImageListBanner)
        {
            parseImages(banner, bannerObject, context, section);
        }
        else if (banner instanceof NativeBanner && SectionType.GALLERY.equals(section.getType()))
        {
            context.prefix = StringDecoder.decode("");

            NativeBanner nativeBanner = (NativeBanner)banner;

            nativeBanner.j(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            nativeBanner.k(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            nativeBanner.l(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            nativeBanner.i(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            nativeBanner.m(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            nativeBanner.b(SectionJsonReader.getRating(bannerObject, StringDecoder.decode(""), context));

            nativeBanner.q(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            nativeBanner.n(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            nativeBanner.o(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            nativeBanner.l(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            nativeBanner.m(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            nativeBanner.p(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            nativeBanner.j(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            nativeBanner.k(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            nativeBanner.d(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));

            nativeBanner.d(SectionJsonReader.getColor(bannerObject, StringDecoder.decode(""), context, -39322));
            nativeBanner.e(SectionJsonReader.getColor(bannerObject, StringDecoder.decode(""), context, -16733198));
            nativeBanner.f(SectionJsonReader.getColor(bannerObject, StringDecoder.decode(""), context, -16746839));
            nativeBanner.g(SectionJsonReader.getColor(bannerObject, StringDecoder.decode(""), context, 0xFFffffff));

            GallerySection gallerySection = (GallerySection)section;

            nativeBanner.h(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, gallerySection.o()));
            nativeBanner.a((float)SectionJsonReader.getDouble(bannerObject, StringDecoder.decode(""), context, gallerySection.i(), false));

            ImageData imageData = SectionJsonReader.getImage(bannerObject, StringDecoder.decode(""), context);
            nativeBanner.a(imageData == null ? gallerySection.k() : imageData);
            imageData = SectionJsonReader.getImage(bannerObject, StringDecoder.decode(""), context);
            nativeBanner.b(imageData == null ? gallerySection.l() : imageData);
            imageData = SectionJsonReader.getImage(bannerObject, StringDecoder.decode(""), context);
            nativeBanner.c(imageData == null ? gallerySection.n() : imageData);
            nativeBanner.c(gallerySection.u());
            nativeBanner.d(gallerySection.t());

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

                        nativeBanner.a((PromoBanner)carouselBanner);
                    }
                }
            }
        }
        else if (banner instanceof BannerAd)
        {
            context.prefix = StringDecoder.decode("");

            BannerAd bannerAd = (BannerAd)banner;

            bannerAd.j(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            bannerAd.k(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            bannerAd.l(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            bannerAd.i(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            bannerAd.m(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            bannerAd.b(SectionJsonReader.getRating(bannerObject, StringDecoder.decode(""), context));

            bannerAd.q(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            bannerAd.n(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            bannerAd.o(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            bannerAd.l(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            bannerAd.m(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            bannerAd.p(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
            bannerAd.j(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            bannerAd.k(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
            bannerAd.d(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));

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

                        bannerAd.a((PromoBanner)carouselBanner);
                    }
                }
            }
        }
        else
        {
            if (StringDecoder.decode("").equals(banner.getType()) || StringDecoder.decode("").equals(banner.getType()))
            {
                if (!parseMedia(banner, bannerObject, context, section))
                {
                    return null;
                }
            }
        }

        parseStats(banner, bannerObject, context);

        return banner;
    }

    private static void parseStats(Banner banner, JSONObject bannerObject, ErrorReporter.ParseContext context)
    {
        ArrayList<Stat> statList = ItemListParser.parseItems(bannerObject, context);

        if (!statList.isEmpty())
        {
            banner.addStats(statList);
        }
    }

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
            style = ((GallerySection)section).p();

            GallerySection gallerySection = (GallerySection)section;

            promoBanner.k(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, gallerySection.j(), false));
            promoBanner.l(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, gallerySection.m(), false));
            promoBanner.c(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, gallerySection.q()));
            promoBanner.d(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, gallerySection.r()));
            promoBanner.e(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, gallerySection.s()));
            promoBanner.i(gallerySection.v());
        }
        else if (section instanceof CarouselSection)
        {
            CarouselSection carouselSection = (CarouselSection)section;

            promoBanner.k(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, carouselSection.k(), false));
            promoBanner.l(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, carouselSection.l(), false));

            promoBanner.e(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, carouselSection.i()));
            promoBanner.i(carouselSection.j());
        }

        if (style != null)
        {
            promoBanner.f(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, style.a()));
            promoBanner.b((float)SectionJsonReader.getDouble(bannerObject, StringDecoder.decode(""), context, style.b(), false));
        }

        if (!StringDecoder.decode("").equals(banner.getType()))
        {
            float itemWidth = (float)SectionJsonReader.getDouble(bannerObject, StringDecoder.decode(""), context, 0d, true);

            if (itemWidth > 0)
            {
                promoBanner.a(itemWidth);
            }
            else
            {
                return false;
            }
        }

        promoBanner.g(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, true));
        promoBanner.h(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, true));

        ImageData readyForPlayImage = SectionJsonReader.getImageData(bannerObject, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), context);

        if (readyForPlayImage != null)
        {
            promoBanner.a(readyForPlayImage);
        }

        if (!StringDecoder.decode("").equals(banner.getType()))
        {
            final String videoDimensions = StringDecoder.decode("");
            context.prefix = StringDecoder.decode("");

            ArrayList<VideoData> videoDataList = new ArrayList<>();

            JSONArray videosArray = SectionJsonReader.getJsonArray(bannerObject, videoDimensions, context);

            if (videosArray != null)
            {
                final int videosCount = videosArray.length();

                if (videosCount == 0)
                {
                    ErrorReporter.reportError(StringDecoder.decode(""), context, StringDecoder.decode(""));
                }
                else
                {
                    for (int i = 0; i < videosCount; i++)
                    {
                        JSONObject videoObject = SectionJsonReader.getJsonObjectAt(i, videosArray, videoDimensions, context);

                        String uri = SectionJsonReader.getString(videoObject, StringDecoder.decode(""), context, null, true);
                        // below API 12 the URL is used without its fifth character
                        if (Build.VERSION.SDK_INT < 12 && uri != null && uri.startsWith(StringDecoder.decode("")))
                        {
                            uri = new StringBuilder(uri).deleteCharAt(4).toString();
                        }
                        int width = SectionJsonReader.getInt(videoObject, StringDecoder.decode(""), context, 0);
                        int height = SectionJsonReader.getInt(videoObject, StringDecoder.decode(""), context, 0);
                        int bitrate = SectionJsonReader.getInt(videoObject, StringDecoder.decode(""), context, 0);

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

            if (videoDataList.isEmpty())
            {
                return false;
            }

            promoBanner.setVideos(videoDataList);
        }
        return true;
    }

    private static void parseImages(Banner banner, JSONObject bannerObject, ErrorReporter.ParseContext context, AdSection section)
    {
        context.prefix = StringDecoder.decode("");

        ImageListBanner imageListBanner = (ImageListBanner)banner;

        imageListBanner.c(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));

        ImageData imageData = SectionJsonReader.getImage(bannerObject, StringDecoder.decode(""), context);
        if (imageData == null)
        {
            imageData = SectionJsonReader.getImage(bannerObject, StringDecoder.decode(""), context);
        }

        imageListBanner.a(imageData == null ? ((GallerySection)section).k() : imageData);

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
            imageListBanner.a(imageDataArrayList);
        }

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
            imageListBanner.b(imageDataArrayList);
        }
    }

    private static void parseBaseFields(Banner banner,
                                        JSONObject bannerObject,
                                        ErrorReporter.ParseContext context,
                                        AdSection section)
    {
        context.prefix = StringDecoder.decode("");

        banner.c(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
        banner.d(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
        banner.a(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
        banner.a(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
        banner.b(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
        banner.c(SectionJsonReader.getInt(bannerObject, StringDecoder.decode(""), context, 0));
        banner.setClickUrl(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
        banner.b(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
        banner.i(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
        banner.a(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));
        banner.b(SectionJsonReader.getBoolean(bannerObject, StringDecoder.decode(""), context, false));
        String urlScheme = SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false);
        banner.f(StringDecoder.decode("").equals(urlScheme)?StringDecoder.decode(""):urlScheme);
        banner.g(SectionJsonReader.getString(bannerObject, StringDecoder.decode(""), context, StringDecoder.decode(""), false));
        banner.h(section.f());
    }
}
