// Stand-in for the TapTap login SDK (not served on Maven Central) and its sign-in service: the
// TapTap account of this device (its open id made once and kept) authorizes the game's client id
// at once, as the player would, with an access token made here; the service keeps each token
// it issued, which the game's server checks (profile).
package com.taptap.sdk.login

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object TapTapLogin {
    /** The open id of the TapTap account signed in on this device. */
    @JvmField
    val openId: String = UUID.randomUUID().toString().replace("-", "")

    /** Issued tokens: kid to "mac key client id". */
    private val issued = ConcurrentHashMap<String, String>()
    private var current: TapTapAccount? = null

    @JvmStatic
    fun loginWithScopes(activity: Activity, scopes: Array<String>, callback: TapTapCallback<TapTapAccount>) {
        val clientId = TapTapSdk.options?.clientId
        if (clientId.isNullOrEmpty()) {
            callback.onFail(TapTapException("TapTap SDK not initialized"))
            return
        }
        val token = AccessToken(UUID.randomUUID().toString(), UUID.randomUUID().toString().replace("-", ""))
        issued[token.kid] = token.macKey + " " + clientId
        val account = TapTapAccount(token, "TapTap " + openId.substring(0, 6))
        current = account
        // the authorization answers on the main thread, after the call returns
        Handler(Looper.getMainLooper()).post { callback.onSuccess(account) }
    }

    /** The account last authorized on this device, or null. */
    @JvmStatic
    fun getCurrentTapAccount(): TapTapAccount? = current

    /** The service's profile check: the open id behind a token it issued to that client, or null. */
    @JvmStatic
    fun profile(clientId: String, kid: String, macKey: String): String? =
        if (issued[kid] == "$macKey $clientId") openId else null
}
