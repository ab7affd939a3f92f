/*
 * Describes one node of a request waterfall. The URL is kept through BaseModel, and BaseAd builds
 * it from the server URL and the slot id, so slot 123 gives the server URL followed by "123/".
 * Each node carries its own service stats, a list of child configs, a fallback config, and its
 * place in the tree through id, parentId and depth.
 */
package com.my.target.core.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One request of the waterfall: the URL to request, its stats and the configs requested after it.
 */
public final class AdConfig extends BaseModel {
    /**
     * Kept apart from the stats list that BaseModel holds.
     */
    private final ArrayList<Stat> serviceStats = new ArrayList<>();
    private final ArrayList<AdConfig> children = new ArrayList<>();
    private AdConfig next;
    private String sectionName;
    private int id;
    /**
     * -1 marks a config with no parent.
     */
    private int parentId = -1;
    private int depth;
    private boolean first;
    private boolean mediation;
    private boolean preload;
    private boolean prependBanners;

    /**
     * The URL is the only value set here; id and depth start at 0 and every flag starts false.
     */
    public AdConfig(String url) {
        setUrl(url);
    }

    /**
     * Returns the live list, so changes made by the caller change this config.
     */
    public final ArrayList<Stat> getServiceStats() {
        return serviceStats;
    }

    public final void addServiceStat(Stat stat) {
        serviceStats.add(stat);
    }

    /**
     * Also the live list: adding to it has the same effect as addChild, and addChild keeps
     * duplicates.
     */
    public final List<AdConfig> getChildren() {
        return children;
    }

    public final void addChild(AdConfig child) {
        children.add(child);
    }

    /** The config to request when this one brings no banners. */
    public final AdConfig getNext() {
        return next;
    }

    public final String getSectionName() {
        return sectionName;
    }

    public final void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getParentId() {
        return parentId;
    }

    public final void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    public final void markFirst() {
        first = true;
    }

    public final boolean isMediation() {
        return mediation;
    }

    public final void setMediation(boolean mediation) {
        this.mediation = mediation;
    }

    public final boolean isPreload() {
        return preload;
    }

    public final void setPreload(boolean preload) {
        this.preload = preload;
    }

    public final boolean shouldPrependBanners() {
        return prependBanners;
    }
}
