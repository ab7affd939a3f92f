// Stand-in for the MRAID kit: the listener of what the ad's markup asks of the device.
package org.nexage.sourcekit.mraid;

public interface MRAIDNativeFeatureListener {
    void mraidNativeFeatureOpenBrowser(String url);
}
