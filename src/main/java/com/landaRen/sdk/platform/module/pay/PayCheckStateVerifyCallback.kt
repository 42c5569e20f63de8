package com.landaRen.sdk.platform.module.pay

import com.torvinor.module.platform.PlatformApiServer
import com.landaRen.sdk.platform.callback.PayCallback
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaren.combo.account.ComboLoginManager

/**
 * Resumes payment after a login verify, storing the returned user data first so the action sees
 * it.
 */
internal class PayCheckStateVerifyCallback(
    private val payManager: PayManager,
    private val action: () -> Unit,
    private val callback: PayCallback?
) : ComboLoginManager.IComboLoginVerifyCallback {
    override fun onSuccess(verifyEntity: PlatformApiServer.LoginVerifyEntity) {
        // Must run before action, which may read the updated user data.
        payManager.updateUserData = verifyEntity.toMap()
        action.invoke()
    }

    override fun onFailed(code: Int, message: String) {
        // Unlike the real-name checks, a failure here reports onFailed rather than onCancel.
        callback?.onFailed(0, "游戏切换账号失败")
        MDKKibanaReport.payModuleKibanaReport(
            "pay_check_before_start",
            mapOf(
                "msg" to "pay check guest pay,bind failed,server response $code,${message}"
            )
        )
    }
}
