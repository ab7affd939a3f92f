/*
 * Looks up an advertising identifier and its limit-tracking flag through reflection on a
 * background thread, and stores both as params of this provider for a caller such as DataProvider
 * to copy out later. A lookup is tried at most once per instance, and only when called off the
 * main thread.
 */
package com.my.target.core.providers;

import android.content.Context;
import android.os.Looper;

import com.my.target.Tracer;

import strings.StringDecoder;

import java.lang.reflect.Method;

public final class AdvertisingIdProvider extends BaseProvider {
    /**
     * Set after the first off-main-thread attempt, whether it succeeded or threw, so later calls
     * return at once and the params from that attempt stay in place.
     */
    private boolean fetched = false;

    public final synchronized void fetchAdvertisingId(Context applicationContext) {
        // On the main thread the method only logs and returns without setting fetched, so a later
        // background call can still try.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Tracer.d(StringDecoder.decode(""));
        } else if (!this.fetched) {
            Tracer.d(StringDecoder.decode(""));
            try {
                // Resolved by reflection so the library is not a hard dependency
                Class<?> adInfoClass = Class.forName(StringDecoder.decode(""));
                if (adInfoClass != null) {
                    Method getAdInfoMethod = adInfoClass.getMethod(StringDecoder.decode(""), new Class[]{Context.class});
                    if (getAdInfoMethod != null) {
                        // The null target means the method is invoked as a static method.
                        Object adInfo = getAdInfoMethod.invoke(null, new Object[]{applicationContext});
                        if (adInfo != null) {
                            Method getIdMethod = adInfo.getClass().getMethod(StringDecoder.decode(""), new Class[0]);
                            if (getIdMethod != null) {
                                String adId = (String) getIdMethod.invoke(adInfo, new Object[0]);
                                addParam(StringDecoder.decode(""), adId);
                                Tracer.d(StringDecoder.decode("") + adId);
                            }
                            Method isLimitAdTrackingEnabledMethod = adInfo.getClass().getMethod(StringDecoder.decode(""), new Class[0]);
                            if (isLimitAdTrackingEnabledMethod != null) {
                                boolean isLimitAdTrackingEnabled = ((Boolean) isLimitAdTrackingEnabledMethod.invoke(adInfo, new Object[0])).booleanValue();
                                // The flag is inverted when stored: limited tracking gives "0" and
                                // unlimited tracking gives "1".
                                addParam(StringDecoder.decode(""), new StringBuilder().append(isLimitAdTrackingEnabled ? 0 : 1).toString());
                                Tracer.d(StringDecoder.decode("") + !isLimitAdTrackingEnabled);
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                // Any failure is only logged, including a missing class or method or a failed
                // cast, and params added before the failure are kept.
                Tracer.d(th.toString());
                Tracer.d(StringDecoder.decode(""));
            }
            this.fetched = true;
        }
    }
}
