package com.appodeal.ads.utils;

/** One row of the network picker: a network's name, its index over both lists, and which list it is in. */
public class ListItem {
    public final String name;
    /**
     * Counts on across the main list and then the extra list, as ListItemBuilder hands the numbers
     * out.
     */
    public final int index;
    public final boolean isMain;

    public ListItem(String name, int index, boolean isMain) {
        this.name = name;
        this.index = index;
        this.isMain = isMain;
    }
}
