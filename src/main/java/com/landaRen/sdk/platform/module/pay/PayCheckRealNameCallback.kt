package com.landaRen.sdk.platform.module.pay

import com.torvinor.module.platform.TokenInvalidAction
import com.landaRen.sdk.platform.callback.PayCallback
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.init.InitManager
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.passport.PassportBridge
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.RealNameEvent
import com.landaren.platform.account.sdk.callback.ICheckRealNameCallback

/**
 * Gates a pending payment on real-name verification; the payment continues only through onSuccess,
 * every other outcome ends it on the callback.
 */
internal class PayCheckRealNameCallback(
    private val action: () -> Unit,
    private val callback: PayCallback?
) : ICheckRealNameCallback {

    override fun onStart() {
        MDKInternalTracker.traceRealName(RealNameEvent.TYPE_REALNAME, RealNameEvent.STAGE_REALNAME_REQUEST)
        MDKKibanaReport.payModuleKibanaReport(
            "pay_check_before_start",
            mapOf(
                "msg" to "pay check need real name verify"
            )
        )
    }

    override fun onSuccess() {
        MDKInternalTracker.traceRealName(RealNameEvent.TYPE_REALNAME, RealNameEvent.STAGE_REALNAME_REQUEST_SUCCESS)
        // Notify real-name listeners before resuming payment, so they see the verified state
        // first.
        InitManager.callRealNameCallback(MDKAccountManager.getCurrentAccount()?.uid)
        action.invoke()
    }

    override fun onCancel() {
        MDKInternalTracker.traceRealName(RealNameEvent.TYPE_REALNAME, RealNameEvent.STAGE_REALNAME_REQUEST_FAILED)
        callback?.onCancel(0, "用户取消实名认证")
    }

    override fun onFailed(code: Int, msg: String) {
        MDKInternalTracker.traceRealName(RealNameEvent.TYPE_REALNAME, RealNameEvent.STAGE_REALNAME_REQUEST_FAILED)
        MDKKibanaReport.payModuleKibanaReport(
            "pay_check_before_start",
            mapOf(
                "msg" to "pay check refresh account failed",
                "error_code" to code,
                "error_msg" to msg
            )
        )
        // Only token-invalid codes trigger the relogin flow; the payment is cancelled either way.
        if (PassportBridge.isTokenInvalid(code)) {
            val toaster = PassportBridge.toastMessage(code, msg)
            TokenInvalidAction.invoke(MDKConfig.getInstance().activity, toaster, null)
        }
        // Failure is reported as a cancel with code 0, not onFailed, same as a user cancel.
        callback?.onCancel(0, "mdk pay cancel:check verify request error")
    }

}
