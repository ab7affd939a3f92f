package com.my.target.core.models;

/**
 * How a grid of banners is laid out.
 */
public final class GridStyle {
    /**
     * Every field keeps its Java default (false or 0) until a setter runs, so an unset ratio or
     * count reads as 0.
     */
    private boolean scrollable;
    private float itemRatio;
    private int columnCount;
    private int rowCount;

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /** Whether the grid scrolls. */
    public final boolean isScrollable() {
        return scrollable;
    }

    public final void setItemRatio(float itemRatio) {
        this.itemRatio = itemRatio;
    }

    /** The width-to-height ratio of an item. */
    public final float getItemRatio() {
        return itemRatio;
    }

    public final void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public final void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
