package com.appodeal.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Helpers the adapters share. */
public class AdUtils {

    /** Whether every named class can be loaded, that is whether the network's SDK is in the app. */
    public static boolean isAvailable(String[] classNames) {
        // The first class that fails to load ends the check with false; an empty list gives true.
        try {
            for (String name : classNames) {
                Class.forName(name);
            }
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Whether the network picker may be shown: only in test mode. */
    public static boolean isListAllowed() {
        return AppodealSettings.testMode;
    }

    /** The last known location, or null without the location permission. */
    public static Location getLocation(Context context) {
        // Coarse location is the only permission checked; without it no provider is asked.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers, in the manager's order; the first with any last fix wins,
        // however old.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }

    /** Starts the {@link InterstitialActivity} that shows the ad of the unit at {@code position}. */
    public static void showInterstitialActivity(Activity activity, AdNetwork network, int position) {
        Appodeal.log("showing " + network.getName() + " in InterstitialActivity");
        // Only the position travels in the intent: the activity looks the unit up in
        // AdManager.adUnits, so the list must still hold it then.
        activity.startActivity(new Intent(activity, InterstitialActivity.class)
                .putExtra(InterstitialActivity.POSITION, position));
    }

    public static String getTypeName(int type) {
        switch (type) {
            case Appodeal.INTERSTITIAL:
                return "Interstitial";
            case Appodeal.VIDEO:
                return "Video";
            case Appodeal.BANNER:
                return "Banner";
            case Appodeal.REWARDED_VIDEO:
                return "Rewarded";
            case Appodeal.NATIVE:
                return "Native";
            case Appodeal.MREC:
                return "MREC";
            default:
                // Unknown codes, or several types OR-ed together such as 3, come back as the
                // number.
                return String.valueOf(type);
        }
    }

    public static float getScreenWidthDp(Context context) {
        // Pixels over density, e.g. 1080 px at density 3.0 gives 360 dp.
        return context.getResources().getDisplayMetrics().widthPixels / getDensity(context);
    }

    public static float getScreenHeightDp(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels / getDensity(context);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    private static final String DATE_KEY = "yyyy-MM-dd";

    /** Today's date as the key of daily counters. */
    public static String getDateKey() {
        // Locale.US keeps the digits ASCII whatever the device language. A new format per call,
        // since SimpleDateFormat keeps state.
        return new SimpleDateFormat(DATE_KEY, Locale.US).format(new Date());
    }

    /** The date of a key {@link #getDateKey} wrote, or null for any other text. */
    public static Date parseDate(String key) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_KEY, Locale.US);
        // Strict parsing: a 13th month or 30th of February is rejected instead of rolled over.
        format.setLenient(false);
        try {
            // The length check rejects single-digit months and days and trailing text, which parse
            // alone would accept.
            return key != null && key.length() == DATE_KEY.length() ? format.parse(key) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isTablet(Context context) {
        // LARGE and XLARGE screen sizes both count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The active network: its type name ({@code null} when offline) and whether it is Wi-Fi. */
    public static class ConnectionInfo {
        public final String type;
        public final boolean isWifi;

        ConnectionInfo(String type, boolean isWifi) {
            this.type = type;
            this.isWifi = isWifi;
        }
    }

    public static ConnectionInfo getConnectionInfo(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Offline, or a network not yet connected: no type and not Wi-Fi.
        if (info == null || !info.isConnected()) {
            return new ConnectionInfo(null, false);
        }
        return new ConnectionInfo(info.getTypeName(), info.getType() == ConnectivityManager.TYPE_WIFI);
    }
}
