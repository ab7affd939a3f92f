package com.my.target.core.enums;

/**
 * Names of the child sections of a container section.
 */
public final class SectionName {
    /**
     * VideoAd.getSection takes such a name to pick a child of the container section.
     */
    public static final String DEFAULT = "default";
}
