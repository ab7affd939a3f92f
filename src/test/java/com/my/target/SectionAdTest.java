/*
 * Checks that loading a section ad sends its slot id and custom parameter to a local server in the
 * request path and, when every try is answered 400, ends in one no-ad report. The ad server
 * address is pointed at that server before the ad is built, and the test waits on the listener's
 * record before it reads the requests.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.my.target.ads.CustomParams;
import com.my.target.core.facades.SectionAd;
import com.my.target.core.net.NetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SectionAdTest {

    @Test
    public void loadRequestsTheSlotWithItsParametersAndReportsNoAdWhenTheRequestFails() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer("/ad/7/", "{\"\":\"2.0\"}".getBytes(StandardCharsets.UTF_8));
            // Must be set before load(), since the request address is built from it: the base /ad/
            // plus slot 7 gives the /ad/7/ answered above.
            NetConfig.adServerUrl = server.url("/ad/");
            CustomParams params = new CustomParams();
            params.setCustomParam("lang", "eo");
            SectionAd ad = new SectionAd(7, RuntimeEnvironment.getApplication(), params, true);
            List<String> results = new ArrayList<>();
            ad.setListener(new SectionAd.SectionAdListener() {
                @Override
                public void onLoad(SectionAd ad) {
                    results.add("load");
                }

                @Override
                public void onNoAd(String reason, SectionAd ad) {
                    results.add("noAd " + reason);
                }
            });
            ad.load();
            // load() returns before either callback runs, so the test waits until one of them has
            // recorded a result.
            LocalServer.await(() -> !results.isEmpty());
            // the slot's address with the custom parameter: the separators between key and value are hidden
            // strings, and so is the name of the request's header, which the server rejects as malformed
            // (AdRequestCommand: conn.setRequestProperty("", "")), three tries
            assertEquals(3, server.requests.size());
            for (String request : server.requests) {
                assertTrue(request, request.startsWith("GET /ad/7/langeo HTTP/1.1 [400"));
            }
            // Three failed tries give a single onNoAd with a null reason and no onLoad.
            assertEquals(List.of("noAd null"), results);
        }
    }
}
