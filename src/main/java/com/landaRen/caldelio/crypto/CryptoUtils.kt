package com.landaren.caldelio.crypto

import com.torvinor.support.base.utils.RC4Utils
import java.security.MessageDigest
import java.util.UUID

/**
 * RC4 for stored and sent monitor data (the SDK's report RC4, Base64 text), and the DS request
 * signature.
 */
object CryptoUtils {

    fun RC4EncryptUnSafe(content: String?): String = RC4Utils.encrypt(content)

    fun RC4DecryptUnSafe(content: String?): String? = RC4Utils.decrypt(content)

    /**
     * "time,random,sign": sign is the MD5 of the salt, time, random text and body together.
     */
    fun SaltSignNative(body: String, salt: String): String {
        val t = (System.currentTimeMillis() / 1000).toString()
        val r = UUID.randomUUID().toString().replace("-", "").substring(0, 6)
        val digest = MessageDigest.getInstance("MD5")
            .digest("salt=$salt&t=$t&r=$r&b=$body".toByteArray(Charsets.UTF_8))
        return "$t,$r," + digest.joinToString("") { "%02x".format(it) }
    }
}
