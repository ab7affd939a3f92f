/*
 * Maps a section kind and a banner type string to a new banner model. It returns null when the
 * pair matches no branch. Each section branch compares the type against its own constants from
 * mmrtA.BIPQT, so one type string can produce different banner classes under different sections.
 */
package com.my.target.core.factories;

import com.my.target.core.enums.SectionType;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.BannerAd;
import com.my.target.core.models.banners.FullscreenBanner;
import com.my.target.core.models.banners.NativeBanner;
import com.my.target.core.models.banners.PromoBanner;
import com.my.target.core.models.banners.PromoSecondaryBanner;
import com.my.target.core.models.banners.StandardBanner;
import com.my.target.core.models.banners.WebBanner;

import efoor.mmrtA;

public final class BannerFactory
{

    /**
     * Section kinds are checked in a fixed order. An unknown section, or a known section whose
     * type matches none of its constants, falls through to null, so callers must handle a null
     * banner.
     */
    public static Banner createBanner(String id, String type, String sectionType)
    {
        if (SectionType.CAROUSEL.equals(sectionType))
        {
            if (mmrtA.BIPQT("").equals(type) || mmrtA.BIPQT("").equals(type) || mmrtA.BIPQT("").equals(type))
            {
                return new BannerAd(id, type);
            }
        } else if (SectionType.FULLSCREEN.equals(sectionType))
        {
            if (mmrtA.BIPQT("").equals(type) || mmrtA.BIPQT("").equals(type))
            {
                // Unlike the other branches, the fullscreen banner gets a fixed type constant
                // instead of the incoming type, so both accepted types are stored as the same
                // type.
                return new FullscreenBanner(id, mmrtA.BIPQT(""));
            }
            if (mmrtA.BIPQT("").equals(type))
            {
                return new NativeBanner(id, type);
            }
        } else if (SectionType.BANNER.equals(sectionType))
        {
            if (mmrtA.BIPQT("").equals(type) || mmrtA.BIPQT("").equals(type))
            {
                return new StandardBanner(id, type);
            }
        } else if (SectionType.WEB.equals(sectionType) || SectionType.WEB_EXTENDED.equals(sectionType))
        {
            // Both web section kinds share one set of accepted types and both produce a WebBanner.
            if (mmrtA.BIPQT("").equals(type) || mmrtA.BIPQT("").equals(type))
            {
                return new WebBanner(id, type);
            }
        } else if (SectionType.PROMO.equals(sectionType))
        {
            // Promo sections choose between two banner classes by type, and the primary promo type
            // is checked first.
            if (mmrtA.BIPQT("").equals(type))
            {
                return new PromoBanner(id, type);
            }
            if (mmrtA.BIPQT("").equals(type))
            {
                return new PromoSecondaryBanner(id, type);
            }
        }
        return null;
    }

}
