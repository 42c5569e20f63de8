package com.landaRen.sdk.platform.module.pay

import com.torvinor.module.platform.TokenInvalidAction
import com.torvinor.module.platform.http.SimpleSubscriber
import com.landaRen.sdk.platform.callback.PayCallback
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.support.http.APIException
import com.landaren.combo.support.ToastUtils

/**
 * Handles the account refresh before paying: real-name accounts pay at once, others must verify
 * first.
 */
internal class PayCheckRealNameSubscriber(
    private val action: () -> Unit,
    private val callback: PayCallback?
) : SimpleSubscriber<PhoneLoginEntity>() {
    override fun call(t: PhoneLoginEntity?) {
        if (t != null) {
            if (t.account.isRealName) {
                action.invoke()
            } else {
                MDKKibanaReport.payModuleKibanaReport(
                    "pay_check_before_start",
                    mapOf(
                        "msg" to "pay check need real name verify"
                    )
                )
                // The verification dialog resumes the same action on success, so payment continues
                // without a second request.
                RealNameManager.getInstance().open(
                    false,
                    MDKTools.getString("realname_pay_close_notice"),
                    MDKTools.getString("cancel"),
                    PayRealNameCallback(callback, action),
                    4
                )
            }
        } else {
            // A null entity means no usable response; only a toast is shown and the callback is
            // not told.
            ToastUtils.show(MDKTools.getString("network_time_out"))
        }
    }

    /**
     * Every error path ends with onCancel below, so the caller always hears back once.
     */
    override fun onError(e: Throwable?) {
        when (e) {
            is APIException -> {
                MDKKibanaReport.payModuleKibanaReport(
                    "pay_check_before_start",
                    mapOf(
                        "msg" to "pay check refresh account error",
                        "error_code" to e.code,
                        "error_msg" to e.message
                    )
                )
                when (e.code) {
                    // token invalid
                    -210 -> {
                        val describe = e.describe
                        // Without a describe text the relogin flow is skipped, but the payment is
                        // still cancelled.
                        if (describe != null) {
                            TokenInvalidAction.invoke(
                                MDKConfig.getInstance().activity,
                                describe,
                                null
                            )
                        }
                    }
                    else -> {
                        ToastUtils.show(MDKTools.getString("network_time_out"))
                    }
                }
            }
            else -> {
                // Non-API errors are only logged; no toast is shown.
                e?.printStackTrace()
            }
        }
        callback?.onCancel(0, "mdk pay cancel:check verify request error")
    }

}
