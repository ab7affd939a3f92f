/*
 * Wraps an image banner and gets it ready to show. load() reads the screen size from the device
 * provider and picks one portrait and one landscape image from the banner's candidate lists, using
 * the screen's short and long sides as bounds. It stores each choice back on the banner and hands
 * the chosen images, plus any extra media, to NetLoader. When NetLoader finishes, the inner
 * BannerLoader forwards onLoad to the registered LoadListener; if no image was chosen, the
 * listener gets onError instead. The notify methods report display, click and dismissal to
 * AdResponse tracking and then to the listener.
 */
package com.my.target.core.facades;

import android.content.Context;

import com.my.target.Tracer;
import com.my.target.core.async.UrlTracker;
import com.my.target.core.models.AdResponse;
import com.my.target.core.models.MediaData;
import com.my.target.core.models.banners.ImageBanner;
import com.my.target.core.net.NetLoader;
import com.my.target.core.providers.DataProvider;
import com.my.target.nativeads.models.ImageData;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public final class BannerAd extends BaseFacade implements AdLoader {
    private ImageBanner banner;
    private Context context;
    private AdResponse adResponse;
    /**
     * Bridges NetLoader's completion to the public listener. It reads the listener field when it
     * is called, so a listener set after load() but before the download ends still receives
     * onLoad.
     */
    private NetLoader.BannerLoader loadListener = new NetLoader.BannerLoader() {
        @Override
        public final void onLoad() {
            if (listener != null) {
                listener.onLoad(BannerAd.this);
            }
        }
    };
    /**
     * Null until setListener; the load callback and every notify method check it and drop the
     * event while it is unset.
     */
    private AdLoader.LoadListener listener;

    /**
     * Only stores references; nothing is fetched until load() is called.
     */
    public BannerAd(ImageBanner banner, AdResponse adResponse, Context context) {
        this.banner = banner;
        this.adResponse = adResponse;
        this.context = context;
        Tracer.i(StringDecoder.decode(""));
    }

    // Walks the images in order and keeps the one that fills the largest area within the bounds;
    // stops at the first image that does not improve on the previous best.
    private ImageData selectBestImage(List<ImageData> images, int maxWidth, int maxHeight) {
        ImageData selectedImage = null;
        float bestArea = 0.0F;

        // A zero height bound would make the aspect-ratio division meaningless, so no image is
        // chosen and null is returned.
        if (maxHeight != 0) {
            // Aspect ratio of the bounding box, e.g. 1080x1920 gives 0.5625.
            float requiredAR = (float) maxWidth / (float) maxHeight;

            for (ImageData image : images) {

                // An image with a non-positive side is reported through UrlTracker with code 40
                // and skipped; it does not end the scan.
                if (image.getWidth() > 0 && image.getHeight() > 0) {
                    float imgAr = (float) image.getWidth() / (float) image.getHeight();
                    float resultWidth;
                    float resultHeight;
                    // When the image is relatively wider than the box, width is the limiting side:
                    // clamp it to maxWidth and derive height from the image ratio; otherwise clamp
                    // height. E.g. box 1080x1920 (0.5625) and image 1200x1600 (0.75): width clamps
                    // to 1080, height is 1080/0.75 = 1440, and the area is 1,555,200.
                    if (requiredAR < imgAr) {
                        resultWidth = (float) image.getWidth();

                        if (resultWidth > (float) maxWidth) {
                            resultWidth = (float) maxWidth;
                        }

                        resultHeight = resultWidth / imgAr;
                    } else {
                        resultHeight = (float) image.getHeight();

                        if (resultHeight > (float) maxHeight) {
                            resultHeight = (float) maxHeight;
                        }

                        resultWidth = resultHeight * imgAr;
                    }

                    float resultArea = resultHeight * resultWidth;
                    // An equal area counts as no improvement and stops the scan, so the earlier of
                    // two equal images wins. List order decides which images are examined at all.
                    if (resultArea > bestArea) {
                        selectedImage = image;
                        bestArea = resultArea;
                    } else {
                        break;
                    }
                } else {
                    UrlTracker.sendWithCode(new StringBuilder(StringDecoder.decode("")).append(image.getWidth()).append(StringDecoder.decode("")).append(image.getHeight()).append(StringDecoder.decode("")).append(banner.getId()).toString(), this.getClass().getName(), 40, StringDecoder.decode(""), image.getUrl(), context);
                }
            }
        } else {
            Tracer.i(StringDecoder.decode(""));
        }

        // Null when the list has no valid image or the height bound was zero.
        return selectedImage;
    }

    @Override
    public final boolean hasImages() {
        boolean imagesAvailable = false;

        if (this.banner != null) {
            // An orientation counts only when its image holder and that holder's data are both
            // non-null.
            boolean portraitImageAvailable = this.banner.getPortraitImage() != null && this.banner.getPortraitImage().getData() != null;
            boolean landscapeImageAvailable = this.banner.getLandscapeImage() != null && this.banner.getLandscapeImage().getData() != null;
            imagesAvailable = landscapeImageAvailable || portraitImageAvailable;
        }

        return imagesAvailable;
    }

    @Override
    public final void setListener(AdLoader.LoadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void load() {
        List<MediaData> mediaItems = new ArrayList<>();
        // Refreshes the stored screen size from the context before reading it, so the bounds match
        // the current display.
        DataProvider.getInstance().getDeviceProvider().updateScreenSize(context);
        int screenHeight = DataProvider.getInstance().getDeviceProvider().getScreenHeight();
        int screenWidth = DataProvider.getInstance().getDeviceProvider().getScreenWidth();


        // Portrait bounds use the short side as width and the long side as height, whatever the
        // current orientation; the landscape call below swaps them.
        ImageData portraitImage = selectBestImage(banner.getPortraitImages(), Math.min(screenHeight, screenWidth), Math.max(screenHeight, screenWidth));
        if (portraitImage != null) {
            mediaItems.add(portraitImage);
            // Replaces the banner's portrait image with the chosen one, which hasImages() later
            // inspects.
            banner.setPortraitImage(portraitImage);
        }

        ImageData landscapeImage = selectBestImage(banner.getLandscapeImages(), Math.max(screenHeight, screenWidth), Math.min(screenHeight, screenWidth));
        if (landscapeImage != null) {
            mediaItems.add(landscapeImage);
            banner.setLandscapeImage(landscapeImage);
        }

        // Extra media is downloaded only together with at least one chosen image.
        if (portraitImage != null || landscapeImage != null) {
            if (banner.getExtraMedia() != null) {
                mediaItems.add(banner.getExtraMedia());
            }
        }

        // With nothing to fetch, the error is reported synchronously inside load() and NetLoader
        // is not called.
        if (mediaItems.size() > 0) {
            NetLoader.getInstance().load(mediaItems, context, loadListener);
        } else {
            if (listener != null) {
                listener.onError(StringDecoder.decode(""), this);
            }
        }
    }

    public final ImageBanner getBanner() {
        return this.banner;
    }

    public final void notifyDisplay() {
        // Show tracking runs only when a response was supplied; the listener is told either way.
        if (this.adResponse != null) {
            AdResponse.trackBannerShow(this.banner, context);
        }

        if (this.listener != null) {
            this.listener.onDisplay(this);
        }

    }

    public final void notifyClick() {
        if (this.adResponse != null) {
            // The click goes to the response's handler before the listener hears of it.
            this.adResponse.handleClick(this.banner, context);
        }

        if (this.listener != null) {
            this.listener.onClick(this);
        }

    }

    public final void notifyDismiss() {
        if (this.listener != null) {
            this.listener.onDismiss(this);
        }

    }
}
