package com.landaRen.support.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** HMAC signatures of request parameters, as lower-case hex. */
public class HMACUtils {

    private HMACUtils() {
    }

    /** HMAC-SHA256 of data with key; "" when either is missing or the digest fails. */
    public static String sha256HMAC(String data, String key) {
        if (data == null || key == null || key.isEmpty()) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] out = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.w("hmac failed", e);
            return "";
        }
    }
}
