/*
 * Turns text or bytes into an MD5 digest written as 32 lower-case hex characters; the text form
 * first encodes the text as UTF-8, then passes it to the byte form.
 */
package com.landaRen.support.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text.
 */
public class MD5Utils {

    private MD5Utils() {
    }

    public static String toMD5(String text) {
        if (text == null) {
            // Null text gives "" instead of a digest.
            return "";
        }
        return toMD5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String toMD5(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] out = digest.digest(bytes);
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                // b & 0xff maps the signed byte to 0..255, so byte -1 prints "ff", not "ffffffff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.w(e);
            return "";
        }
    }
}
