package com.landaren.platform.account.sdk.utils

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Encrypts the sensitive request fields (account, password, mobile, identity) with the login
 * server's RSA public key; the server alone can read them.
 */
internal object RSAUtils {
    private const val PUBLIC_KEY =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnskmg3owyU2j/nCSrnBGhr5TlR9zvssSxyQmxVxI1eISGqPiECuBxRazOinf4k4GrngVZ75NRR3+90YVooDLyHArLqiL0L/Th4HolywBi8hOBLI235oZPj05Lkm8MgBNcz6ueR7kRZNfcQFNHUDAZNHZaA9OKfCexTthEcO/qawIDAQAB"

    /**
     * Returns the Base64 cipher text, or "" when the text can't be encrypted.
     */
    fun encryptByPublicKey(text: String): String {
        return try {
            val key = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)))
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
            ""
        }
    }
}
