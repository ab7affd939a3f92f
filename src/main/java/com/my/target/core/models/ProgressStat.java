package com.my.target.core.models;

/**
 * A video progress stat: fired at a percentage of the duration, or at a point in seconds.
 */
public final class ProgressStat extends StatWithValue {
    private float percentage;

    public ProgressStat(String type, String url) {
        super(type, url);
    }

    public final float getPercentage() {
        return percentage;
    }

    public final void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    /**
     * A point is stored as the inherited value, not in percentage. Percentage stays 0 unless set.
     */
    public final void setPoint(float point) {
        setPrimaryValue(point);
    }
}
