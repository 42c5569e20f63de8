package com.landaren.platform.account.sdk.login.realname

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.callback.ICommonCallback
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.webview.PorteWebViewHelper
import com.landaren.platform.account.sdk.webview.js.IWebNotifyCallback
import com.landaren.platform.account.sdk.webview.js.WebNotifyData
import com.landaren.platform.utilities.JsonHelper

class RealNameWebHelperOpenWebNotifyCallback(val callback: ICommonCallback?) : IWebNotifyCallback {
    override fun onNotify(data: WebNotifyData) {
        // Only a successful realName notification is handled; anything else leaves the web view
        // open.
        if (data.type != "realName" || data.code != 0) {
            return
        }

        RealNameTracking.rebindRealNameSucceed()
        val realNameEntity: RealNameEntity? = JsonHelper.fromJSON(
            data.responseData,
            RealNameEntity::class.java
        )
        var account = PorteAccountManager.getCurrentAccount()
        // The response is applied only when its user mid equals the current account's; a null
        // entity or missing current account goes to the alarm branch.
        if (account != null && account.mid == realNameEntity?.userInfoEntity?.mid) {
            account.update(
                realNameEntity?.needRealPerson,
                realNameEntity?.loginTicket,
                realNameEntity?.tokenEntity,
                realNameEntity?.userInfoEntity
            )
            // Saved only after update so the stored account carries the new ticket and token.
            PorteAccountManager.saveAccount(account)
            PorteWebViewHelper.unRegisterJSBridge()
            callback?.onSuccess()
        } else {
            PorteH5logUtils.alarm(
                "realname",
                "rebind_real_name",
                -1,
                "response data error",
                hashMapOf(
                    "current_account" to account?.mid,
                    "response_account" to realNameEntity?.userInfoEntity?.mid
                )
            )
        }
        // Reached on both the match and the mismatch path, so the web view closes even when the
        // account was not updated.
        PorteWebViewHelper.webCallClose()
    }
}
