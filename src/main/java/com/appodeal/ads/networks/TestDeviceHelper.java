package com.appodeal.ads.networks;

import android.content.Context;
import android.provider.Settings;

import com.appodeal.ads.Appodeal;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The id a network knows this device by in test mode: the MD5 of its Android id, in capitals. */
public class TestDeviceHelper {

    /**
     * A null Android id is hashed as the text "null" through String.valueOf. The result is null
     * only when MD5 is unavailable.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // The bytes come from the platform default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes());
            StringBuilder id = new StringBuilder();
            for (byte b : digest) {
                // %02X keeps leading zeros, so each byte is two characters (0x0A gives "0A") and
                // the id is always 32 hex characters.
                id.append(String.format("%02X", b));
            }
            return id.toString();
        } catch (NoSuchAlgorithmException e) {
            Appodeal.logException(e);
            return null;
        }
    }
}
