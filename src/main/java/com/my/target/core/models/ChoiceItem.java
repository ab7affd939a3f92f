package com.my.target.core.models;

/**
 * One choice an interstitial section offers.
 */
public final class ChoiceItem {
    /**
     * Final and set only by the constructor. Title and description stay null until set.
     */
    private final String id;
    private String title;
    private String description;

    public ChoiceItem(String id) {
        this.id = id;
    }

    /** The choice's id, which is also its image. */
    public final String getId() {
        return id;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setDescription(String description) {
        this.description = description;
    }
}
