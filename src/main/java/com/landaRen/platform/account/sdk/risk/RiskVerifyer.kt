package com.landaren.platform.account.sdk.risk

import android.app.Activity
import android.content.Context

internal object RiskVerifyer {

    /**
     * 初始化
     */
    @Deprecated("本方法废弃, 调用Porte.setup即可", ReplaceWith("Porte.setup(context, config)"))
    fun setup(context: Context) {
        // Passes true to RiskManager.setup; the meaning of that flag is defined in RiskManager.
        RiskManager.setup(context, true)
    }

    /**
     * 设备指纹
     */
    fun getDeviceFp(): String {
        return RiskManager.getDeviceFp()
    }

    /**
     * 按校验类型开始风控校验
     */
    fun startVerify(
        activity: Activity,
        verifyType: VerifyType,
        ticket: String,
        callback: IRiskVerifyCallback,
    ) {
        // The VerifyType enum is turned into its string type value before RiskManager receives it.
        RiskManager.startVerify(activity, verifyType.type, ticket, callback)
    }

    /**
     * 手机绑定
     */
    fun startBindPhone(
        activity: Activity,
        actionType: String,
        callback: IRiskVerifyCallback,
        actionTicket: String?,
        status: String?,
    ) {
        RiskManager.startBindMobile(activity, actionType, callback, actionTicket, status)
    }

}
