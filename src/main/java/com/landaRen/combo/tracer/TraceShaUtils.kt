package com.landaren.combo.tracer

import android.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs tracking uploads.
 */
object TraceShaUtils {

    /**
     * HMAC-SHA1 of [data] under [key], Base64 encoded.
     */
    @JvmStatic
    fun sha1(data: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA1"))
        return Base64.encodeToString(mac.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
