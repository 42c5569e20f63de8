package com.landaRen.sdk.platform.module.realname.modify

import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaren.combo.common.BaseResponse
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.support.ToastUtils
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Delegates every ticket-check response, including null, to
 * ModifyRealNameService.verifyTicketResponse so the result reaches the given callback.
 */
internal class TicketCommonHandlerSubscriber(
    private val callback: ModifyRealNameService.VerifyCallback
) : ProgressSubscriber<BaseResponse<Any>>() {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun call(response: BaseResponse<Any>?) {
        m__m?.let {
            if (it.isRedirect(0)) {
                it.invocationDispatch(0, this, response)
                return
            }
        }
        ModifyRealNameService.verifyTicketResponse(response, callback)
    }

    override fun showToast(msg: String?) {
        m__m?.let {
            if (it.isRedirect(1)) {
                it.invocationDispatch(1, this, msg)
                return
            }
        }
        // Same toast split as the ticket subscriber: type 3 uses the support toast, others the
        // replaceable UI with a null message shown as empty.
        when (ModifyRealNameService.REALNAME_TYPE) {
            3 -> ToastUtils.show(msg)
            else -> ReplaceableUIManager.showToast(msg ?: "", "negative")

        }
    }
}
