package com.cmcm.picks.gaid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.appodeal.ads.networks.CMAdInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GaidManagerTest {

    @Test
    public void fetchReadsTheIdOverTheServiceBinder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device's advertising-id service, under the package and action GaidManager hides ("", DESIGN D4)
        PackageInfo service = new PackageInfo();
        service.packageName = "";
        shadowOf(app.getPackageManager()).installPackage(service);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d");
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        });

        CMAdInitializer.init(Robolectric.buildActivity(Activity.class).get(), "mid", "publisher");
        for (int i = 0; i < 300 && GaidManager.getInstance().getAdvertisingId().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", GaidManager.getInstance().getAdvertisingId());
    }
}
