package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.ICommonCallback
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.login.realname.RealNameManager
import com.landaren.platform.account.sdk.ui.IPorteRealNameEventListener

/**
 * The real-name form shown during a login: the entered name and identity are added with the
 * login's action ticket; once added the login goes on, leaving the form cancels the login.
 */
internal class LoginRealNameAddListener(
    private val loginCallback: ILoginCallback?,
    private val actionTicket: String?,
    private val successAction: () -> Unit
) : IPorteRealNameEventListener {

    override fun onConfirm(name: String, identity: String, callback: ICommonCallback) {
        RealNameManager.requestAddRealName(actionTicket, name, identity, object : ICommonCallback {
            override fun onSuccess() {
                callback.onSuccess()
                LoginRealNameCallback(successAction, loginCallback).onSuccess()
            }

            override fun onFailed(code: Int, msg: String) {
                callback.onFailed(code, msg)
            }
        })
    }

    override fun onCancel() {
        loginCallback?.onCancel(-20039)
    }
}
