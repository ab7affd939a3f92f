/*
 * Chooses the rendering engine for an ad facade by the facade's runtime type and, for section ads,
 * by the parent view and the style theme. Checks run in order, so the first matching branch wins,
 * and a facade that matches none yields null.
 */
package com.my.target.core.factories;

import android.content.Context;
import android.view.ViewGroup;

import com.my.target.ads.MyTargetVideoView;
import com.my.target.ads.MyTargetView;
import com.my.target.core.engines.AppwallEngine;
import com.my.target.core.engines.CarouselEngine;
import com.my.target.core.engines.Engine;
import com.my.target.core.engines.FSImageEngine;
import com.my.target.core.engines.FSPromoEngine;
import com.my.target.core.engines.HtmlAdEngine;
import com.my.target.core.engines.VideoBannerEngine;
import com.my.target.core.facades.BaseFacade;
import com.my.target.core.facades.BannerAd;
import com.my.target.core.facades.NativeBannerAd;
import com.my.target.core.facades.SectionAd;
import com.my.target.core.facades.VideoAd;
import com.my.target.nativeads.NativeAppwallAd;

import efoor.mmrtA;

public final class EngineFactory
{

    public static Engine createEngine(BaseFacade baseFacade, ViewGroup parent, Context context)
    {
        // Appwall ads are checked first, so they get an AppwallEngine whatever the parent view is.
        if (baseFacade instanceof NativeAppwallAd)
        {
            return new AppwallEngine((NativeAppwallAd) baseFacade, parent, context);
        } else if (baseFacade instanceof SectionAd && parent instanceof MyTargetView)
        {
            // A section ad whose style theme equals a given constant renders as HTML. A missing
            // style or any other theme falls back to the carousel engine. A section ad whose
            // parent is not a MyTargetView skips this branch and falls through to the checks
            // below.
            if (((SectionAd) baseFacade).getStyle() != null
                    && mmrtA.BIPQT("").equals(((SectionAd) baseFacade).getStyle().getTheme()))
            {
                return new HtmlAdEngine((MyTargetView) parent, context);
            } else
            {
                return new CarouselEngine((MyTargetView) parent, context);
            }
        } else if (baseFacade instanceof BannerAd)
        {
            return new FSImageEngine((BannerAd) baseFacade, parent, context);
        } else if (baseFacade instanceof NativeBannerAd)
        {
            return new FSPromoEngine((NativeBannerAd) baseFacade, parent, context);
        } else if (baseFacade instanceof VideoAd)
        {
            // Requires the parent to be a MyTargetVideoView; any other parent makes this cast
            // throw ClassCastException.
            return new VideoBannerEngine((VideoAd) baseFacade, (MyTargetVideoView) parent, context);
        }
        return null;
    }

}
