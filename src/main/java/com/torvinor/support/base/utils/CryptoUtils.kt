package com.torvinor.support.base.utils

import android.content.Context

/**
 * Entry of the SDK's local encryption: init makes the device key ready (AESUtils creates it on
 * first use), so that the first encrypt on a worker thread does not have to; encrypt and decrypt
 * then need no context.
 */
object CryptoUtils {

    @Volatile
    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        val app = context.applicationContext ?: context
        this.context = app
        AESUtils.decrypt(app, AESUtils.encrypt(app, ""))
    }

    @JvmStatic
    fun encrypt(text: String?): String? = context?.let { AESUtils.encrypt(it, text) }

    @JvmStatic
    fun decrypt(text: String?): String? = context?.let { AESUtils.decrypt(it, text) }
}
