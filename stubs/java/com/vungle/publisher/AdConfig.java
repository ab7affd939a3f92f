// Stand-in for the Vungle SDK: the settings of one play.
package com.vungle.publisher;

public class AdConfig {
    boolean incentivized;

    public void setIncentivized(boolean incentivized) {
        this.incentivized = incentivized;
    }
}
