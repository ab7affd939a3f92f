/*
 * Maps a section type name from a response to its section model.
 */
package com.my.target.core.factories;

import com.my.target.core.enums.SectionType;
import com.my.target.core.models.sections.AdSection;
import com.my.target.core.models.sections.CarouselSection;
import com.my.target.core.models.sections.ContainerSection;
import com.my.target.core.models.sections.GallerySection;
import com.my.target.core.models.sections.GroupSection;
import com.my.target.core.models.sections.InterstitialSection;
import com.my.target.core.models.sections.PromoSection;

/**
 * Creates the section model of a section type.
 */
public final class SectionFactory {

    /**
     * The checks run in order: promo, carousel, gallery, interstitial and container each get their
     * own class. Any other name that SectionType.fromString knows, for example "grid" or "web",
     * becomes a plain GroupSection. An unknown name or null falls through and returns null.
     */
    public static AdSection createSection(String type, int priority) {
        if (SectionType.PROMO.equals(type)) {
            return new PromoSection(type, priority);
        } else if (SectionType.CAROUSEL.equals(type)) {
            return new CarouselSection(type, priority);
        } else if (SectionType.GALLERY.equals(type)) {
            return new GallerySection(type, priority);
        } else if (SectionType.INTERSTITIAL.equals(type)) {
            return new InterstitialSection(type, priority);
        } else if (SectionType.CONTAINER.equals(type)) {
            return new ContainerSection(type, priority);
        } else if (SectionType.fromString(type) != null) {
            return new GroupSection(type, priority);
        }
        return null;
    }
}
