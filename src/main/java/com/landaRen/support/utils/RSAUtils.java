package com.landaRen.support.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of sensitive fields (passwords, identity data) with the server's public key
 * (Base64 X.509, PEM header lines allowed), PKCS#1 padding, Base64 result; "" when it fails.
 */
public class RSAUtils {

    private RSAUtils() {
    }

    public static String encryptByPublicKey(String data, String publicKey) {
        if (data == null || publicKey == null) {
            return "";
        }
        try {
            String body = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(body, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.w("rsa encrypt failed", e);
            return "";
        }
    }
}
