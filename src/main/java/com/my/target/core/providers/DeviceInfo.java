/*
 * Gathers build, package, locale, telephony, screen, time zone and identity values from a Context
 * once, and publishes them as key/value pairs. collectInfo reads each source into a field and
 * calls updateScreenSize for the dimensions. It then derives a persisted identifier through
 * getDeviceId, which may call getAccountName, and copies every value into the inherited map
 * through addParam and a subset into customParams. The initialized flag is set only at the end of
 * collectInfo; after that, later calls to both collectInfo and updateScreenSize return at once, so
 * the values stay fixed after the first full run.
 */
package com.my.target.core.providers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.my.target.Tracer;
import com.my.target.core.utils.Md5Utils;
import com.my.target.core.utils.PrefsStore;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Keeps the collected values in fields so the screen getters can read them after collection; the
 * published pairs live in the map reached through the inherited addParam and getMap.
 */
public final class DeviceInfo extends BaseProvider {

    /**
     * Set only after every value has been added, so a run that throws partway leaves it false and
     * the next call starts over.
     */
    private boolean initialized = false;

    private String device = StringDecoder.decode("");
    private String androidId = StringDecoder.decode("");
    private String osVersion = StringDecoder.decode("");
    private String packageName = StringDecoder.decode("");
    private String versionName = StringDecoder.decode("");
    private String versionCode = StringDecoder.decode("");
    private String manufacturer = StringDecoder.decode("");
    private String model = StringDecoder.decode("");
    private String defaultLanguage = StringDecoder.decode("");
    private String configLanguage = StringDecoder.decode("");
    private String simCountryIso = StringDecoder.decode("");
    /**
     * Stay 0 until updateScreenSize runs, so the getters report 0 before collectInfo has been
     * called.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int densityDpi = 0;
    private float density = 0.0F;
    private String networkOperator = StringDecoder.decode("");
    private String networkOperatorName = StringDecoder.decode("");
    private String simOperator = StringDecoder.decode("");
    private String timeZone = StringDecoder.decode("");
    private String deviceId = StringDecoder.decode("");

    /**
     * Receives a smaller set of the collected values under its own keys; nothing in this class
     * reads it back.
     */
    private Map<String, String> customParams = new HashMap<String, String>();

    public final int getScreenWidth() { return screenWidth;}

    public final int getScreenHeight() { return screenHeight;}

    /**
     * Synchronized so two concurrent callers cannot both pass the initialized check; the second
     * one waits and then returns at once.
     */
    public final synchronized void collectInfo(Context context){
        if (initialized)
            return;

        Tracer.d(StringDecoder.decode(""));

        device = android.os.Build.DEVICE;
        manufacturer = android.os.Build.MANUFACTURER;
        model = android.os.Build.MODEL;
        osVersion = android.os.Build.VERSION.RELEASE;
        packageName = context.getPackageName();

        defaultLanguage = Locale.getDefault().getLanguage();

        PackageManager pm = context.getPackageManager();
        // A missing package leaves versionName and versionCode at their initial values instead of
        // aborting the whole collection.
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = Integer.toString(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }

        ContentResolver cResolver = context.getContentResolver();
        if (cResolver != null) {
            androidId = Settings.Secure.getString(cResolver, StringDecoder.decode(""));
            // Settings.Secure.getString returns null when the setting is absent; the replacement
            // keeps the value non-null for addParam and for the hash in getDeviceId.
            if (androidId == null)
                androidId = StringDecoder.decode("");
        }

        configLanguage = context.getResources().getConfiguration().locale.getLanguage();

        TelephonyManager tManager = (TelephonyManager)context.getSystemService(StringDecoder.decode(""));
        simCountryIso = tManager.getSimCountryIso();
        networkOperator = tManager.getNetworkOperator();
        networkOperatorName = tManager.getNetworkOperatorName();
        // The SIM operator is read only when the SIM state is ready; otherwise simOperator keeps
        // its initial value.
        if ( TelephonyManager.SIM_STATE_READY == tManager.getSimState())
            simOperator = tManager.getSimOperator();

        // Called while initialized is still false, so its early return does not apply here.
        updateScreenSize(context);
        DisplayMetrics disM = context.getResources().getDisplayMetrics();
        densityDpi = disM.densityDpi;
        density = disM.density;

        TimeZone tZone = TimeZone.getDefault();
        // Joins the short, non-daylight display name of the zone and its ID with a separator.
        timeZone = tZone.getDisplayName(false, TimeZone.SHORT) + StringDecoder.decode("") + tZone.getID();

        // Must run after androidId is set, because getDeviceId hashes it when no stored id exists.
        deviceId = getDeviceId(context);

        addParam(StringDecoder.decode(""),  androidId);
        addParam(StringDecoder.decode(""), device);
        addParam(StringDecoder.decode(""), StringDecoder.decode(""));
        addParam(StringDecoder.decode(""), manufacturer);
        addParam(StringDecoder.decode(""), osVersion);
        addParam(StringDecoder.decode(""), packageName);
        addParam(StringDecoder.decode(""), versionName);
        addParam(StringDecoder.decode(""), versionCode);
        addParam(StringDecoder.decode(""), defaultLanguage);
        addParam(StringDecoder.decode(""), configLanguage);
        addParam(StringDecoder.decode(""), simCountryIso);
        addParam(StringDecoder.decode(""), model);
        // Numbers become text by concatenation, so density keeps its float form, for example 2.0
        // rather than 2.
        addParam(StringDecoder.decode(""), "" + screenWidth);
        addParam(StringDecoder.decode(""), "" + screenHeight);
        addParam(StringDecoder.decode(""), "" + densityDpi);
        addParam(StringDecoder.decode(""), "" + density);
        addParam(StringDecoder.decode(""), networkOperator);
        addParam(StringDecoder.decode(""), networkOperatorName);
        addParam(StringDecoder.decode(""), simOperator);
        addParam(StringDecoder.decode(""), timeZone);
        addParam(StringDecoder.decode(""), deviceId);


        customParams.put(StringDecoder.decode(""), androidId);
        customParams.put(StringDecoder.decode(""), model);
        customParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        customParams.put(StringDecoder.decode(""), osVersion);
        customParams.put(StringDecoder.decode(""), manufacturer);

        // Logs each key and value held in the inherited map after the additions above.
        for (Map.Entry<String, String> entry: getMap().entrySet()) {
            Tracer.d(entry.getKey() + StringDecoder.decode("") + entry.getValue());
        }


        initialized = true;

        Tracer.d(StringDecoder.decode(""));
    }

    /**
     * Public, but becomes a no-op once collection has finished, so a later rotation or resize is
     * not reflected in the getters.
     */
    public final void updateScreenSize(Context context) {
        if (initialized)
            return;

        WindowManager window = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        Display mDisplay = window.getDefaultDisplay();
        Point screenSize = new Point();
        // getRealSize on API 17 and later includes system decoration areas, getSize on API 13 to
        // 16 reports the usable area, and older versions fall back to the deprecated width and
        // height calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mDisplay.getRealSize(screenSize);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            mDisplay.getSize(screenSize);
        }
        else {
            screenSize.x = mDisplay.getWidth();
            screenSize.y = mDisplay.getHeight();
        }

        screenWidth = screenSize.x;
        screenHeight = screenSize.y;
    }

    // Returns the stored id, or derives one from the android id, serial and first account name and stores it
    private String getDeviceId(Context context){
        String prefId = null;
        PrefsStore store = null;

        // A failure in the preference store is logged and leaves store null, so a new id is still
        // derived but not saved.
        try {
            store = PrefsStore.getInstance().init(context);
            prefId = store.getDeviceId();
        } catch (Throwable t){
            Tracer.d(StringDecoder.decode(""));
            t.printStackTrace();
        }

        // A null or empty stored id triggers derivation; otherwise the stored value is returned
        // unchanged on every run.
        if (TextUtils.isEmpty(prefId)){
            String serial = StringDecoder.decode("");
            // Build.SERIAL exists only from API 9, so older devices keep the initial serial value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                serial = Build.SERIAL;
            }

            String accName = StringDecoder.decode("");
            // The account lookup runs only when the checked permission is granted to the caller or
            // to this app.
            int perm = context.checkCallingOrSelfPermission(StringDecoder.decode(""));
            if (perm == PackageManager.PERMISSION_GRANTED) {
                accName = getAccountName(context);
            }

            // The three parts are concatenated before hashing, so the result depends on all of
            // them; once saved, the stored id is reused even if a part later changes.
            prefId = Md5Utils.hash(androidId + serial + accName);
            if (store != null) {
                store.saveDeviceId(prefId);
            }
        }

        return prefId;
    }


    private static String getAccountName(Context context) {

        // Any exception from the account manager is swallowed and leaves accounts null, which
        // takes the fallback branch.
        Account[] accounts = null;
        try {
            AccountManager accManager = AccountManager.get(context);
            accounts = accManager.getAccountsByType(StringDecoder.decode(""));
        } catch (Throwable t){
        }

        // Only the first account of the requested type is used; an empty array also takes the
        // fallback.
        if  (accounts != null && accounts.length > 0){
            return accounts[0].name;
        } else {
            return StringDecoder.decode("");
        }
    }
}
