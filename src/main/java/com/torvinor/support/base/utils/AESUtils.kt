/*
 * Encrypts and decrypts strings with AES-CBC under one 16-byte key per install. The key is read
 * from private preferences, or generated and saved on first use, then cached in memory. encrypt
 * puts a fresh random IV in front of the cipher text and Base64-encodes both, and decrypt splits
 * them apart again. Any exception yields an empty string, and the overloads without a context use
 * ComboApplication's context.
 */
package com.torvinor.support.base.utils

import android.content.Context
import android.util.Base64
import com.torvinor.openapi.ComboApplication
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES for what the SDK keeps on the device (reports waiting to be sent, encrypted fields). The key
 * is made at random on first use and kept in the app's private preferences; each text gets its own
 * IV, stored in front of the cipher text, and the whole is Base64. Failures give "".
 */
object AESUtils {

    private const val PREFS = "combo_sdk_aes"
    private const val KEY_NAME = "k"
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_SIZE = 16

    @Volatile
    private var key: ByteArray? = null

    private fun key(context: Context): ByteArray {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside the lock stops two threads from each generating and saving a
        // different key.
        key?.let { return it }
        synchronized(this) {
            key?.let { return it }
            val sp = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val stored = sp.getString(KEY_NAME, null)
            val bytes = if (stored != null) {
                // The stored key is Base64 with NO_WRAP, the same way it is written below.
                Base64.decode(stored, Base64.NO_WRAP)
            } else {
                ByteArray(16).also {
                    SecureRandom().nextBytes(it)
                    // apply writes in the background; this process uses the in-memory copy from
                    // then on.
                    sp.edit().putString(KEY_NAME, Base64.encodeToString(it, Base64.NO_WRAP)).apply()
                }
            }
            key = bytes
            return bytes
        }
    }

    @JvmStatic
    fun encrypt(context: Context, value: String?): String {
        // Null gives "" instead of throwing, the same result as a failure.
        if (value == null) return ""
        return try {
            // A fresh IV on each call makes the same text encrypt differently every time.
            val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key(context), "AES"), IvParameterSpec(iv))
            val out = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
            // The layout is 16 IV bytes followed by the cipher text. For example, a 5-byte UTF-8
            // text pads to 16 bytes, so 32 bytes are Base64-encoded.
            Base64.encodeToString(iv + out, Base64.NO_WRAP)
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun decrypt(context: Context, value: String?): String {
        if (value.isNullOrEmpty()) return ""
        return try {
            val all = Base64.decode(value, Base64.NO_WRAP)
            // Input no longer than the IV holds no cipher text, so it returns "" without touching
            // the cipher.
            if (all.size <= IV_SIZE) return ""
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(key(context), "AES"),
                IvParameterSpec(all.copyOfRange(0, IV_SIZE))
            )
            // The first 16 bytes were used as the IV above; only the rest is decrypted.
            String(cipher.doFinal(all.copyOfRange(IV_SIZE, all.size)), Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun encrypt(value: String?): String = encrypt(ComboApplication.getContext(), value)

    @JvmStatic
    fun decrypt(value: String?): String = decrypt(ComboApplication.getContext(), value)
}
