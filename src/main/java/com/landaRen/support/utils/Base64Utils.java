package com.landaRen.support.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Base64 of UTF-8 text (without line breaks) and back to bytes. */
public class Base64Utils {

    private Base64Utils() {
    }

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The decoded bytes, or an empty array when the input is not Base64. */
    /** Base64 of raw bytes (without line breaks). */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String base64) {
        if (base64 == null) {
            return new byte[0];
        }
        try {
            return Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
