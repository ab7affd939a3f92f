package com.my.target.nativeads;

import com.my.target.core.facades.BaseFacade;

/**
 * An app wall ad.
 */
public final class NativeAppwallAd extends BaseFacade {
}
