// Stand-in for the MRAID/VAST kit's bid information: the network's name and its unit's settings.
package org.nexage.sourcekit.mraid.rtb;

import org.json.JSONObject;

public class RtbInfo {
    public final String network;
    public final JSONObject config;

    public RtbInfo(String network, JSONObject config) {
        this.network = network;
        this.config = config;
    }
}
