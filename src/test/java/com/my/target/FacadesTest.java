/*
 * Checks how the two full-screen facades load their media. BannerAd.load on an image banner throws
 * before any request is made. NativeBannerAd.load on a native banner fetches its image and icon
 * from a LocalServer in the background and reports load on the main thread through its listener.
 * It does so even though both downloads are rejected and the image ends up with no data.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.my.target.core.facades.AdLoader;
import com.my.target.core.facades.BannerAd;
import com.my.target.core.facades.NativeBannerAd;
import com.my.target.core.models.banners.ImageBanner;
import com.my.target.core.models.banners.NativeBanner;
import com.my.target.nativeads.models.ImageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacadesTest {

    @Test
    public void theFullscreenFacadesLoadTheirMedia() throws Exception {
        CachesTest.forgetCaches();
        Context context = RuntimeEnvironment.getApplication();
        ImageBanner imageBanner = new ImageBanner("i1", "fullscreen");
        // the screen size is read first: DeviceInfo.updateScreenSize stops at getSystemService("")
        assertThrows(NullPointerException.class, () -> new BannerAd(imageBanner, null, context).load());

        try (LocalServer server = new LocalServer()) {
            NativeBanner banner = new NativeBanner("n1", "native");
            // No body is registered with server.answer, but the recorded lines show the requests
            // are refused before the 404 handler ever runs.
            banner.setImage(new ImageData(server.url("/image.png")));
            banner.setIcon(new ImageData(server.url("/icon.png")));
            List<String> events = new ArrayList<>();
            NativeBannerAd ad = new NativeBannerAd(banner, null, context);
            // Only load and error are recorded, and the test waits until either arrives; if
            // neither comes, LocalServer.await gives up and the list stays empty.
            ad.setListener(new AdLoader.LoadListener() {
                @Override
                public void onLoad(AdLoader ad) {
                    events.add("load");
                }

                @Override
                public void onError(String reason, AdLoader ad) {
                    events.add("error");
                }

                @Override
                public void onDisplay(AdLoader ad) {
                }

                @Override
                public void onClick(AdLoader ad) {
                }

                @Override
                public void onDismiss(AdLoader ad) {
                }

                @Override
                public void onVideoCompleted(AdLoader ad) {
                }
            });
            ad.load();
            LocalServer.await(() -> !events.isEmpty());
            // Load is reported although neither image arrived, so a failed media download does not
            // turn into onError.
            assertEquals(List.of("load"), events);
            // both images were asked for, and rejected for the download's hidden header name
            assertEquals(2, server.requests.size());
            assertTrue(server.requests.toString(), server.requests.stream().allMatch(r -> r.contains(".png HTTP/1.1 [400")));
            // The image's bitmap stays null after the rejected download.
            assertNull(banner.getImage().getData());
        }
    }
}
