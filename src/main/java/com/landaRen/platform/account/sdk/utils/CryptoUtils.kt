/*
 * initKeyset loads or creates a 16-byte AES key. encrypt then uses AES-GCM with a fresh 12-byte IV
 * and outputs Base64 of the IV followed by the ciphertext and tag. decrypt splits that layout
 * again. Both log a warning and give null on any exception.
 */
package com.landaren.platform.account.sdk.utils

import android.content.Context
import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts what the SDK keeps on the device (accounts, tokens, pending reports) with an AES key
 * made once per install and kept in the SDK's preferences. Before initKeyset, or when the data
 * can't be processed, encrypt and decrypt give null.
 */
internal object CryptoUtils {
    private const val SP_NAME = "porte_keyset"
    private const val KEY_KEYSET = "keyset"
    private const val IV_SIZE = 12

    private var key: SecretKeySpec? = null

    @Synchronized
    fun initKeyset(context: Context) {
        // After the first call the key is kept for the life of the process.
        if (key != null) return
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        var keyset = sp.getString(KEY_KEYSET, null)
        if (keyset.isNullOrEmpty()) {
            val bytes = ByteArray(16)
            SecureRandom().nextBytes(bytes)
            keyset = Base64.encodeToString(bytes, Base64.NO_WRAP)
            // commit writes synchronously, so the key is on disk before it is used. If the key
            // were lost, every stored value would become unreadable.
            sp.edit().putString(KEY_KEYSET, keyset).commit()
        }
        key = SecretKeySpec(Base64.decode(keyset, Base64.NO_WRAP), "AES")
    }

    fun encrypt(data: String?): String? {
        val key = key ?: return null
        data ?: return null
        return try {
            val iv = ByteArray(IV_SIZE)
            // A fresh IV is made on every call, because GCM must never reuse an IV with the same
            // key.
            SecureRandom().nextBytes(iv)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
            Base64.encodeToString(iv + cipher.doFinal(data.toByteArray()), Base64.NO_WRAP)
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
            null
        }
    }

    fun decrypt(data: String?): String? {
        val key = key ?: return null
        data ?: return null
        return try {
            val bytes = Base64.decode(data, Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // The first 12 bytes are the IV. doFinal checks the 128-bit tag, so changed input or a
            // wrong key throws, and the method returns null.
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, bytes, 0, IV_SIZE))
            String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE))
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
            null
        }
    }
}
