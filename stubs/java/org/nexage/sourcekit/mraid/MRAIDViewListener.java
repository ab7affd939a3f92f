// Stand-in for the MRAID kit: the listener of an MRAID view.
package org.nexage.sourcekit.mraid;

public interface MRAIDViewListener {
    void mraidViewLoaded(MRAIDView view);

    void mraidViewClose(MRAIDView view);
}
