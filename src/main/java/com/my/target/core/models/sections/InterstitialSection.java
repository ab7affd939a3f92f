/*
 * Keeps an interstitial section's texts and URLs, the choice items it offers, and the ids of
 * banners already viewed. Banner and choice lookups walk their lists in order and return the first
 * match. The viewed set lets each id count as new only once.
 */
package com.my.target.core.models.sections;

import com.my.target.core.models.ChoiceItem;
import com.my.target.core.models.banners.Banner;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * An interstitial section: its texts, images, the choices it offers and the banners already viewed.
 */
public final class InterstitialSection extends AdSection<Banner> {
    private final ArrayList<ChoiceItem> choices = new ArrayList<>();
    /**
     * A set, so a repeated id is stored once, and the viewed check does not depend on the banner
     * list.
     */
    private final HashSet<String> viewed = new HashSet<>();
    private String title, description, buttonText, iconUrl, imageUrl, acceptText, declineText, closeText, footerText, privacyUrl;

    public InterstitialSection(String name, int priority) {
        super(name, priority);
    }

    public final boolean containsBanner(String id) {
        // Delegates to findBanner, so it scans the banners in order and is true as soon as one of
        // them has a matching id.
        return findBanner(id) != null;
    }

    /** Marks the banner viewed; true when it was not viewed before. */
    public final boolean markViewed(String id) {
        // For example, markViewed("a") returns true, and a second markViewed("a") returns false.
        return viewed.add(id);
    }

    public final void addChoice(ChoiceItem item) {
        // Appends without a duplicate check; if two choices share an id, findChoice returns the
        // one added first.
        choices.add(item);
    }

    /** The choice of that id, or null. */
    public final ChoiceItem findChoice(String id) {
        for (ChoiceItem item : choices) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    public final void setTitle(String title) { this.title = title; }
    public final void setDescription(String description) { this.description = description; }
    public final void setButtonText(String buttonText) { this.buttonText = buttonText; }
    public final void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public final String getIconUrl() { return iconUrl; }
    public final void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public final String getImageUrl() { return imageUrl; }
    public final void setAcceptText(String acceptText) { this.acceptText = acceptText; }
    public final void setDeclineText(String declineText) { this.declineText = declineText; }
    public final void setCloseText(String closeText) { this.closeText = closeText; }
    public final void setFooterText(String footerText) { this.footerText = footerText; }
    public final String getFooterText() { return footerText; }
    public final void setPrivacyUrl(String privacyUrl) { this.privacyUrl = privacyUrl; }
    public final String getPrivacyUrl() { return privacyUrl; }
}
