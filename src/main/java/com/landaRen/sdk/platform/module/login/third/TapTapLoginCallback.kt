package com.landaRen.sdk.platform.module.login.third

import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaren.combo.support.ToastUtils
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.TapTapAccount

class TapTapLoginCallback(private val callback: (Int, TapTapAccount?) -> Unit) : TapTapCallback<TapTapAccount> {

    override fun onSuccess(result: TapTapAccount) {
        callback.invoke(TapTapManager.TYPE_SUCCESS, result)
    }

    /**
     * Failure shows a toast, traces third_fail, and reports TYPE_ERROR with a null account.
     */
    override fun onFail(exception: TapTapException) {
        ToastUtils.show(MDKTools.getString("login_failed"))
        TapTapTracker.traceLoginFailed(TapTapTracker.FailReason.REASON_THIRD_FAIL)
        callback.invoke(TapTapManager.TYPE_ERROR, null)
    }

    /**
     * Cancel also traces third_fail but reports TYPE_CANCEL, so callers can tell the two apart.
     */
    override fun onCancel() {
        ToastUtils.show(MDKTools.getString("login_cancel"))
        TapTapTracker.traceLoginFailed(TapTapTracker.FailReason.REASON_THIRD_FAIL)
        callback.invoke(TapTapManager.TYPE_CANCEL, null)
    }
}
