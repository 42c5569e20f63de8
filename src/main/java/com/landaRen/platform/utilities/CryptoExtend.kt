package com.landaren.platform.utilities

import android.util.Base64

import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * The current file belongs to [com.landaren.platform.utilities] .
 * Here is the definition of with encryption utility functions,
 * which can assist you in using the encryption functions of Android.
 */


fun ByteArray.toBase64String():String {
    return Base64.encodeToString(this, Base64.NO_WRAP)
}

fun String.fromBase64(): ByteArray {
    return Base64.decode(this, Base64.NO_WRAP)
}

@Throws(IOException::class, NoSuchAlgorithmException::class)
fun String.md5(): String? {
    // An empty string returns "" instead of a hash.
    if (this.isEmpty()){
        return ""
    }
    val md5 = MessageDigest.getInstance("MD5")
    // toByteArray uses UTF-8; each byte is written as two lowercase hex digits.
    return md5.digest(this.toByteArray()).joinToString("") { "%02x".format(it) }
}
