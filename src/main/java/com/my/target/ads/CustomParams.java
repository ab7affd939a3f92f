package com.my.target.ads;

import com.my.target.core.providers.BaseProvider;

/**
 * Parameters the app adds to its ad requests.
 */
public final class CustomParams extends BaseProvider {

    public final void setCustomParam(String key, String value) {
        // Goes through BaseProvider.addParam; this class keeps no copy of its own.
        addParam(key, value);
    }
}
