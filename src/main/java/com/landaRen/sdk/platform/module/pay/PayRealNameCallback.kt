package com.landaRen.sdk.platform.module.pay

import com.landaRen.sdk.platform.callback.PayCallback
import com.landaRen.sdk.platform.callback.RealNameCallback
import com.landaRen.sdk.platform.module.init.InitManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager

/**
 * Result of the real-name dialog opened during the pay check; success resumes the pending payment.
 */
internal class PayRealNameCallback(
    private val callback: PayCallback?,
    private val action: () -> Unit
) : RealNameCallback {
    override fun onSuccess() {
        InitManager.callRealNameCallback(MDKAccountManager.getCurrentAccount()?.uid)
        action.invoke()
    }

    /**
     * Any failure is treated as the user backing out of verification.
     */
    override fun onFailed() {
        callback?.onCancel(0, "用户取消实名认证")
    }

}
