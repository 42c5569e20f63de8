// Stand-in for the TapTap login SDK (not served on Maven Central): answers as when the TapTap app is not installed.
package com.taptap.sdk.login

import android.app.Activity
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException

object TapTapLogin {
    @JvmStatic
    fun loginWithScopes(activity: Activity, scopes: Array<String>, callback: TapTapCallback<TapTapAccount>) {
        callback.onFail(TapTapException("TapTap is not installed"))
    }

    /** No TapTap account is ever signed in here. */
    @JvmStatic
    fun getCurrentTapAccount(): TapTapAccount? = null
}
