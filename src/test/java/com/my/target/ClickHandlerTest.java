/*
 * Checks through Robolectric where AdResponse.handleClick sends a banner click. Each test builds a
 * banner, hands it to a fresh AdResponse with the application as context, then reads the next
 * activity the shadow application recorded as started. The three cases are a web banner opened at
 * its click URL, an app banner opened at its deeplink inside a given package, and a direct-open
 * link that no activity takes, which ends in MyTargetActivity.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.my.target.ads.MyTargetActivity;
import com.my.target.core.models.AdResponse;
import com.my.target.core.models.banners.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickHandlerTest {

    @Test
    public void aBannerClickOpensItsClickUrl() {
        Application app = RuntimeEnvironment.getApplication();
        Banner banner = new Banner("b1", "standard");
        banner.setNavigationType("web");
        banner.setClickUrl("https://example.invalid/click");
        // The started intent is read straight after this call with no looper run in between, so
        // handleClick must start the activity before it returns.
        new AdResponse(0).handleClick(banner, app);
        // every URL starts with the hidden prefixes, so the click URL is opened as it is, without resolving
        // redirects, by an intent with the hidden action
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("https://example.invalid/click", intent.getDataString());
        assertEquals("", intent.getAction());
    }

    @Test
    public void aClickOnAnAppBannerOpensTheInstalledAppAtItsDeeplink() {
        Application app = RuntimeEnvironment.getApplication();
        Banner banner = new Banner("b2", "standard");
        banner.setNavigationType(""); // the navigation type the click handler takes for an app is a hidden string
        // The bundle id is the test application's own package, so the assertion on getPackage
        // below checks that the deeplink intent is pinned to exactly that package.
        banner.setBundleId(app.getPackageName());
        banner.setDeeplink("renrimex://promo");
        new AdResponse(0).handleClick(banner, app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("renrimex://promo", intent.getDataString());
        assertEquals(app.getPackageName(), intent.getPackage());
    }

    @Test
    public void aDirectOpenLinkThatNoAppTakesOpensInTheLibrarysPage() {
        Application app = RuntimeEnvironment.getApplication();
        // With this on, Robolectric throws for a started intent that no declared activity
        // resolves, which sends the direct-open path to its fallback.
        shadowOf(app).checkActivities(true); // only the manifest's activities take an intent
        Banner banner = new Banner("b3", "standard");
        banner.setNavigationType("web");
        banner.setDirectOpen(true);
        banner.setClickUrl("https://example.invalid/direct");
        new AdResponse(0).handleClick(banner, app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MyTargetActivity.class.getName(), intent.getComponent().getClassName());
        // The fallback page gets the URL as a string extra, not as the intent's data.
        assertEquals("https://example.invalid/direct", intent.getStringExtra(""));
    }
}
