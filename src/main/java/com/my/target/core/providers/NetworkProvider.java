/*
 * Records the type of the active network connection as params, and for mobile links its subtype,
 * while also keeping the connection state in fields. Each call clears earlier params and resets
 * the fields to defaults before the lookup.
 */
package com.my.target.core.providers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.my.target.Tracer;

import strings.StringDecoder;

public final class NetworkProvider extends BaseProvider {
    private boolean connected;
    private String networkType;

    public final synchronized void collectNetwork(Context context) {
        removeAll();
        // These defaults hold when there is no active network or the lookup is denied; in that
        // case no param is added.
        this.connected = true;
        this.networkType = StringDecoder.decode("");
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(""))).getActiveNetworkInfo();
            if (networkInfo != null) {
                this.connected = networkInfo.isConnected();
                this.networkType = networkInfo.getTypeName();
                addParam(StringDecoder.decode(""), this.networkType);
                // A mobile connection is reported by its subtype
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    addParam(StringDecoder.decode(""), networkInfo.getSubtypeName() != null ? networkInfo.getSubtypeName() : StringDecoder.decode(""));
                } else {
                    // For non-mobile links this second param repeats the type name, so both keys
                    // carry the same value; a null name falls back to a decoded default.
                    addParam(StringDecoder.decode(""), networkInfo.getTypeName() != null ? networkInfo.getTypeName() : StringDecoder.decode(""));
                }
            }
        } catch (SecurityException e) {
            Tracer.d(StringDecoder.decode(""));
        }
    }
}
