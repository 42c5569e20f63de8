package com.torvinor.module.pay.platform.impl.pay

import com.torvinor.module.platform.TokenInvalidAction
import com.torvinor.module.platform.http.SimpleSubscriber
import com.landaRen.sdk.platform.callback.RealNameCallback
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.init.InitManager
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.support.http.APIException
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.support.ToastUtils
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Gate run before a payment starts: the refreshed account must be real-name verified before action
 * runs. Every path that does not reach action reports a cancel (when a callback is set) or clears
 * the preloaded web page, so no half-started pay flow is left behind.
 */
class RealNameSubscriber(
    private val action: () -> Unit,
    private val executor: AbstractPayExecutor,
    private val callback: IInvokeCallback?
) : SimpleSubscriber<PhoneLoginEntity>() {
    companion object {
        @JvmField var m__m: RuntimeDirector? = null
    }

    override fun call(t: PhoneLoginEntity?) {
        RuntimeDirector.m(this, /*com.landaren.hotfix.runtime.patch.AwkFormPatch$Origin: void call(java.lang.Object)*/0, t)
        // A null entity is treated like a network timeout: the user sees a toast and the pay flow
        // stops without invoking callback.
        if (t != null) {
            if (t.getAccount().isRealName()) {
                action()
            } else {
                MDKKibanaReport.payModuleKibanaReport(
                    "pay_check_before_start",
                    mapOf(
                        "msg" to "pay check need real name verify"
                    ),
                    realTime = true
                )
                // The real-name dialog is opened with a close notice and a cancel label.
                // Cancelling it reports -108 to the caller. Passing it refreshes the current uid's
                // real-name state and then resumes the pay action.
                RealNameManager.getInstance().open(
                    false,
                    MDKTools.getString("realname_pay_close_notice"),
                    MDKTools.getString("cancel"),
                    object : RealNameCallback {
                        override fun onFailed() {
                            RuntimeDirector.m(this, /*com.landaren.hotfix.runtime.patch.AwkFormPatch$Origin: void onFailed()*/0)
                            if (callback != null) {
                                callback.callback(-108, "mdk pay cancel: 用户取消实名认证.")
                            }
                            executor.clearPreloadWeb()
                        }

                        override fun onSuccess() {
                            RuntimeDirector.m(this, /*com.landaren.hotfix.runtime.patch.AwkFormPatch$Origin: void onSuccess()*/1)
                            // The real-name listeners are notified before action runs, so they see
                            // the verified state first. If no account is current, they get a null
                            // uid.
                            InitManager.callRealNameCallback(MDKAccountManager.getCurrentAccount()?.uid)
                            action()
                        }
                    },
                    4)
            }
        } else {
            ToastUtils.show(MDKTools.getString("network_time_out"))
            executor.clearPreloadWeb()
        }
    }

    override fun onError(e: Throwable?) {
        RuntimeDirector.m(this, /*com.landaren.hotfix.runtime.patch.AwkFormPatch$Origin: void onError(java.lang.Throwable)*/1, e)
        when (e) {
            is APIException -> {
                MDKKibanaReport.payModuleKibanaReport(
                    "pay_check_before_start",
                    mapOf(
                        "msg" to "pay check refresh account error",
                        "error_code" to e.code,
                        "error_msg" to e.message,
                        "pay_from_type" to executor.payFromType
                    ),
                    realTime = true
                )
                // Code -210 goes to the token-invalid handling, and only when the server gave a
                // describe text. Every other API error only shows the timeout toast.
                if (e.code == -210) {
                    e.describe?.let {
                        TokenInvalidAction.invoke(MDKConfig.getInstance().activity, it, null)
                    }
                } else {
                    ToastUtils.show(MDKTools.getString("network_time_out"))
                }
            }
            is Throwable -> e.printStackTrace()
        }
        // Every error, whether API or not, ends the same way: a -108 cancel and the preloaded web
        // page is cleared.
        if (callback != null) {
            callback.callback(-108, "mdk pay cancel:check verify request error")
        }
        executor.clearPreloadWeb()
    }

    override fun showToast(msg: String) {
        RuntimeDirector.m(this, /*com.landaren.hotfix.runtime.patch.AwkFormPatch$Origin: void showToast(java.lang.String)*/2, msg)
        ToastUtils.show(msg)
    }
}
