/*
 * Reports the user name on success, or that the flow closed.
 */
package com.landaren.platform.account.sdk.callback

interface ILoginFindPasswordCallback {
    fun onSuccess(userName: String)

    fun onClosed()
}
