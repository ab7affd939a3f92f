/*
 * Tests the CacheManager and MediaCache singletons and NetLoader. The response cache's put returns
 * false and its get returns null. A saved image is read back byte for byte and found again by its
 * URL. NetLoader then gets that image from the media cache without sending any request to the
 * LocalServer. forgetCaches clears both static instances first, so getInstance builds fresh caches
 * with this test's context.
 */
package com.my.target;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.my.target.core.models.MediaData;
import com.my.target.core.net.NetLoader;
import com.my.target.core.utils.CacheManager;
import com.my.target.core.utils.MediaCache;
import com.my.target.nativeads.models.ImageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CachesTest {

    static void forgetCaches() throws Exception {
        // Each class must have a static field named "instance"; setting it with a null owner works
        // because the field is static.
        for (Class<?> cache : new Class<?>[]{CacheManager.class, MediaCache.class}) {
            java.lang.reflect.Field instance = cache.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void theMediaCacheReturnsWhatItKeepsButTheResponseCacheKeepsNothing() throws Exception {
        forgetCaches();
        Context context = RuntimeEnvironment.getApplication();
        // CacheManager.put stops at Charset.forName("")
        assertFalse(CacheManager.getInstance(context).put("5", "{}", 60000));
        assertNull(CacheManager.getInstance(context).get("5", 60000));

        try (LocalServer server = new LocalServer()) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // The 3 by 2 bitmap is written as PNG, which is lossless, so the quality of 100 has no
            // effect and the decoded size is checked below.
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            String url = server.url("/image.png");
            File file = MediaCache.getInstance(context).saveImage(new ByteArrayInputStream(png.toByteArray()), url);
            assertArrayEquals(png.toByteArray(), Files.readAllBytes(file.toPath()));
            // The path given for the URL is the file saveImage wrote, so a later lookup by that
            // URL finds the cached image.
            assertEquals(file.getAbsolutePath(), MediaCache.getInstance(context).getFilePath(url, ""));

            // the download reads the media cache first: the image comes from it, the server is not asked
            ImageData image = new ImageData(url);
            List<String> loaded = new ArrayList<>();
            // The completion callback adds "loaded", and LocalServer.await polls until it has run.
            NetLoader.getInstance().load(List.<MediaData>of(image), context, () -> loaded.add("loaded"));
            LocalServer.await(() -> !loaded.isEmpty());
            assertEquals(List.of("loaded"), loaded);
            // The loaded bitmap has the saved 3 by 2 size, and the server recorded no request, so
            // the image came from the media cache.
            assertEquals(3, image.getData().getWidth());
            assertEquals(2, image.getData().getHeight());
            assertTrue(server.requests.isEmpty());
        }
    }
}
