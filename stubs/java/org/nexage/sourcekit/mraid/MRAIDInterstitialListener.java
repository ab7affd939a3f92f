// Stand-in for the MRAID kit: the listener of an MRAID interstitial.
package org.nexage.sourcekit.mraid;

public interface MRAIDInterstitialListener {
    void mraidInterstitialLoaded(MRAIDInterstitial interstitial);

    void mraidInterstitialShow(MRAIDInterstitial interstitial);

    void mraidInterstitialHide(MRAIDInterstitial interstitial);
}
