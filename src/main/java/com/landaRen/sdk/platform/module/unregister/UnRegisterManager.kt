package com.landaRen.sdk.platform.module.unregister

import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.callback.UnRegisterCallback
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker

object UnRegisterManager {

    @JvmStatic
    fun unRegister(callback: UnRegisterCallback?) {
        // Guest accounts need a server-side delete. Every other non-zero type is only removed
        // locally.
        when (MDKAccountManager.getCurrentAccount()?.type) {
            // No current account, or account type 0: nothing is deleted
            null, 0 -> {
            }

            // 删除游客账户开始
            3 -> {
                guestDelete(callback)
            }
            // 删除游客账户结束
            else -> {
                // No server request is made here, so success is reported right after the local
                // removal.
                removeCurrentAccount(false)
                callback?.onSuccess()
            }
        }
    }

    private fun guestDelete(callback: UnRegisterCallback?) {
        HashMap<String, Any?>().also { params ->
            params["device"] = MDKConfig.getInstance().gameConfig.deviceId
            params["guest_id"] = MDKAccountManager.getCurrentAccount()?.uid
            // The parameters are signed before sending. guest_id is null if the current account
            // has disappeared by this point.
            UnRegisterService.guestDelete(HttpCompleteUtils.completeSign(params))
            .subscribe(object : ProgressSubscriber<Any>() {
                override fun call(responseBody: Any?) {
                    ComboLog.i("guest delete success")
                    MDKInternalTracker.trace(MDKInternalTracker.VISITOR_DELETE_SUCCESS)
                    // The local guest record is removed only after the server confirms, so a
                    // failed request leaves it intact.
                    removeCurrentAccount(true)
                    callback?.onSuccess()
                }

                // On failure only the trace is recorded, and the callback is never invoked.
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    MDKInternalTracker.trace(MDKInternalTracker.VISITOR_DELETE_FAILED)
                }

            })
        }

    }

    /**
     * Guests are removed through the guest table. Other accounts are removed by their account
     * object.
     */
    private fun removeCurrentAccount(isGuest: Boolean) {
        if (isGuest) {
            DBManager.getInstance().deleteGuest()
        } else {
            MDKAccountManager.getCurrentAccount()?.let { MDKAccountManager.deleteAccount(it) }
        }
    }
}
