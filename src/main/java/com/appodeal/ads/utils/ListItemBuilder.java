package com.appodeal.ads.utils;

import java.util.List;

/** Builds the network picker's rows. */
public class ListItemBuilder {

    /** Adds a row for each name, numbered on from {@code start}; returns the next number. */
    public static int addItems(List<ListItem> list, List<String> names, boolean isMain, int start) {
        // Returns start plus the number of names: three names from 0 return 3, so the next list
        // continues at 3.
        for (String name : names) {
            list.add(new ListItem(name, start++, isMain));
        }
        return start;
    }
}
