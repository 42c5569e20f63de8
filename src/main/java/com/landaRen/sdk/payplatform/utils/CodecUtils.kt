/*
 * Encodes bytes as single-line Base64 text.
 */
package com.landaren.sdk.payplatform.utils

import android.util.Base64

object CodecUtils {

    /**
     * Base64 编码，不换行
     */
    fun base64Encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
