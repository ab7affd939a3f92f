/*
 * Holds the fields of one carousel banner as plain setters and getters on top of Banner, to which
 * the constructor passes the id and type. Most values here can only be written; the call-to-action
 * text, the video banner and the image can also be read back. The image starts as an ImageData
 * built with null, so getImage returns an object rather than null until setImage replaces it.
 */
package com.my.target.core.models.banners;

import com.my.target.nativeads.models.ImageData;

/**
 * A banner of a carousel: texts, rating, sizes and the video banner it may carry.
 */
public class BannerAd extends Banner {
    private String ctaText, domain, category, subcategory, ageRestrictions, disclaimerText, iconUrl, imageUrl;
    private int votes, iconWidth, iconHeight, imageWidth, imageHeight;
    private float rating;
    private PromoBanner promoBanner;
    /**
     * Created with the banner, so a caller that reads the image before any setImage call gets this
     * default object; setImage(null) still stores null.
     */
    private ImageData image = new ImageData(null);

    public BannerAd(String id, String type) {
        super(id, type);
    }

    public final void setCtaText(String ctaText) { this.ctaText = ctaText; }
    public final String getCtaText() { return ctaText; }
    public final void setDomain(String domain) { this.domain = domain; }
    public final void setCategory(String category) { this.category = category; }
    public final void setSubcategory(String subcategory) { this.subcategory = subcategory; }
    public final void setAgeRestrictions(String ageRestrictions) { this.ageRestrictions = ageRestrictions; }
    public final void setDisclaimerText(String disclaimerText) { this.disclaimerText = disclaimerText; }
    public final void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public final void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public final void setVotes(int votes) { this.votes = votes; }
    public final void setIconWidth(int iconWidth) { this.iconWidth = iconWidth; }
    public final void setIconHeight(int iconHeight) { this.iconHeight = iconHeight; }
    public final void setImageWidth(int imageWidth) { this.imageWidth = imageWidth; }
    public final void setImageHeight(int imageHeight) { this.imageHeight = imageHeight; }
    public final void setRating(float rating) { this.rating = rating; }
    /**
     * Links the video banner; getPromoBanner returns null until this is called.
     */
    public final void setPromoBanner(PromoBanner promoBanner) { this.promoBanner = promoBanner; }
    public final PromoBanner getPromoBanner() { return promoBanner; }
    public final ImageData getImage() { return image; }
    public final void setImage(ImageData image) { this.image = image; }
}
