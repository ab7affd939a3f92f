/*
 * Models a banner of a section on top of BaseModel's URL and stats. Its type is fixed at
 * construction, while the id, texts, click targets, size, timeout and flags are set one by one
 * through setters. Some of those values, such as option, disclaimer, width and height, have only
 * setters here, so they are written but not read back through this class.
 */
package com.my.target.core.models.banners;

import com.my.target.core.models.BaseModel;
import com.my.target.core.models.Stat;

import java.util.List;

/**
 * A banner of a section: what it shows, where a click leads, and its stats.
 */
public class Banner extends BaseModel {
    /**
     * Mutable through setId, unlike type, which is final.
     */
    private String id;
    /**
     * Fixed at construction, so a banner never changes type.
     */
    private final String type;
    private String navigationType;
    private String bundleId;
    private String title;
    private String description;
    private String clickUrl;
    private String deeplink;
    private String appUrl;
    private String option;
    private String disclaimer;
    private int timeout;
    private int width;
    private int height;
    /**
     * These three flags start false. appInstalled can only be turned on, through markAppInstalled,
     * and nothing in this class clears it.
     */
    private boolean directOpen;
    private boolean launchIntent;
    private boolean appInstalled;

    public Banner(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public final String getId() { return id; }
    public final void setId(String id) { this.id = id; }
    public final String getType() { return type; }
    /**
     * Appends to BaseModel's stats list and keeps any duplicates.
     */
    public final void addStats(List<Stat> stats) { getStats().addAll(stats); }

    public final void setNavigationType(String navigationType) { this.navigationType = navigationType; }
    public final String getNavigationType() { return navigationType; }
    public final void setBundleId(String bundleId) { this.bundleId = bundleId; }
    public final String getBundleId() { return bundleId; }
    public final void setTitle(String title) { this.title = title; }
    public final String getTitle() { return title; }
    public final void setDescription(String description) { this.description = description; }
    public final String getDescription() { return description; }
    public final void setClickUrl(String clickUrl) { this.clickUrl = clickUrl; }
    public final String getClickUrl() { return clickUrl; }
    public final void setDeeplink(String deeplink) { this.deeplink = deeplink; }
    public final String getDeeplink() { return deeplink; }
    public final void setAppUrl(String appUrl) { this.appUrl = appUrl; }
    public final String getAppUrl() { return appUrl; }
    public final void setOption(String option) { this.option = option; }
    public final void setDisclaimer(String disclaimer) { this.disclaimer = disclaimer; }
    public final void setTimeout(int timeout) { this.timeout = timeout; }
    public final int getTimeout() { return timeout; }
    public final void setWidth(int width) { this.width = width; }
    public final void setHeight(int height) { this.height = height; }
    public final void setDirectOpen(boolean directOpen) { this.directOpen = directOpen; }
    public final boolean isDirectOpen() { return directOpen; }
    /**
     * Stores whether the banner uses a launch intent, which usesLaunchIntent reads back.
     */
    public final void setUsesLaunchIntent(boolean launchIntent) { this.launchIntent = launchIntent; }
    public final boolean usesLaunchIntent() { return launchIntent; }
    /** Marks the banner's app as installed on the device. */
    public final void markAppInstalled() { appInstalled = true; }
}
