package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.ILogoutCallback
import com.landaren.platform.account.sdk.report.PorteReportUtils

/**
 * 登出回调适配类
 *
 * @param callback 登出回调
 */
class LogoutCallbackAdapter(
    private val callback: ILogoutCallback?
) : ILogoutCallback {
    /**
     * Reports the outcome before forwarding, so a report is sent even when no callback is
     * supplied.
     */
    override fun onSuccess() {
        PorteReportUtils.reportLogoutFinishSucceed()
        callback?.onSuccess()
    }

    override fun onFailed(code: Int, msg: String) {
        PorteReportUtils.reportLogoutFinishFailed()
        callback?.onFailed(code, msg)
    }

}
