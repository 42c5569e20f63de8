package com.torvinor.support.base.utils

import android.util.Base64

/**
 * RC4 for report payloads: the text's UTF-8 bytes run through RC4 with the report key, then
 * Base64 (no line breaks). RC4 is symmetric, so decrypt undoes encrypt.
 */
object RC4Utils {

    private val REPORT_KEY = "combo_report".toByteArray(Charsets.UTF_8)

    @JvmStatic
    fun encrypt(text: String?): String {
        if (text == null) return ""
        return Base64.encodeToString(rc4(REPORT_KEY, text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    @JvmStatic
    fun decrypt(text: String?): String {
        if (text.isNullOrEmpty()) return ""
        return String(rc4(REPORT_KEY, Base64.decode(text, Base64.NO_WRAP)), Charsets.UTF_8)
    }

    private fun rc4(key: ByteArray, data: ByteArray): ByteArray {
        val s = IntArray(256) { it }
        var j = 0
        for (i in 0 until 256) {
            j = (j + s[i] + (key[i % key.size].toInt() and 0xff)) and 0xff
            val t = s[i]; s[i] = s[j]; s[j] = t
        }
        val out = ByteArray(data.size)
        var i = 0
        j = 0
        for (k in data.indices) {
            i = (i + 1) and 0xff
            j = (j + s[i]) and 0xff
            val t = s[i]; s[i] = s[j]; s[j] = t
            out[k] = (data[k].toInt() xor s[(s[i] + s[j]) and 0xff]).toByte()
        }
        return out
    }
}
