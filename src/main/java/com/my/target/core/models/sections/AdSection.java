package com.my.target.core.models.sections;

import com.my.target.core.models.BaseModel;
import com.my.target.core.models.banners.Banner;

import java.util.ArrayList;

/**
 * A section of an ad response: its banners in order, its priority among the sections, and its stats.
 */
public abstract class AdSection<T extends Banner> extends BaseModel {
    private final ArrayList<T> banners = new ArrayList<>();
    /**
     * getName and getType both return this value, so a section's type and name cannot differ.
     */
    private final String name;
    private final int priority;
    private String option;
    private String html;

    protected AdSection(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public final String getName() { return name; }

    /** The section's type, which is the name it has in the response. */
    public final String getType() { return name; }

    public final int getPriority() { return priority; }

    public final void setOption(String option) { this.option = option; }

    public final String getOption() { return option; }

    /** The markup of an HTML section. */
    public final String getHtml() { return html; }

    public final void setHtml(String html) { this.html = html; }

    public int getBannersCount() {
        return banners.size();
    }

    public final ArrayList<T> getBanners() {
        return banners;
    }

    /**
     * A linear search that returns the first match, or null. Each banner's id must be non-null
     * because equals is called on it. With duplicate ids, the earlier banner wins.
     */
    public final T findBanner(String id) {
        for (T banner : banners) {
            if (banner.getId().equals(id)) {
                return banner;
            }
        }
        return null;
    }

    public final void addBanner(T banner) {
        banners.add(banner);
    }

    /**
     * The index must lie between 0 and the banner count, or ArrayList throws
     * IndexOutOfBoundsException. Banners from that index on shift one place later.
     */
    public final void insertBanner(int index, T banner) {
        banners.add(index, banner);
    }
}
