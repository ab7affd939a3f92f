/*
 * Digests the string's bytes, taken in the platform default charset, with the algorithm named by
 * the decoded string, formats each digest byte with the decoded pattern, and lowercases the joined
 * result. Any exception, including a null input or an unknown algorithm, makes it return null.
 */
package com.my.target.core.utils;

import decoder.StringDecoder;

import java.security.MessageDigest;

public final class Md5Utils {
    public static String hash(final String string) {
        String hex = null;
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
            messageDigest.update(string.getBytes());
            final byte[] digest = messageDigest.digest();

            final StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                hexString.append(String.format(StringDecoder.decode(""), digest[i]));
            }
            hex = hexString.toString().toLowerCase();
        } catch (Exception ignored) {
        }
        return hex;
    }
}
