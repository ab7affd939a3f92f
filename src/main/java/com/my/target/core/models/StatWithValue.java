package com.my.target.core.models;

/**
 * A stat fired once a value (a play position in seconds) is reached.
 */
public class StatWithValue extends Stat {
    /**
     * Stays -1 until a value is set, which marks a stat with no value yet.
     */
    private float value = -1;

    public StatWithValue(String type, String url) {
        super(type, url);
    }

    public final float getValue() {
        return value;
    }

    public final void setPrimaryValue(float value) {
        this.value = value;
    }

    /** A second form of the value, used where the first is not given. */
    public final void setSecondaryValue(float value) {
        // This writes the same field as setPrimaryValue, so whichever call runs last wins.
        this.value = value;
    }
}
