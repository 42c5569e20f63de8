package com.landaren.combo.account

import com.landaren.combo.framework.InvokeNotify
import com.landaren.combo.interf.IAccountModule
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Forwards miHoYo SDK account events to InvokeNotify under fixed event names. A null uid is sent
 * as an empty string.
 */
class MDKCNModuleNotifyCallback : IAccountModule.IMiHoYoSDKNotifyCallback {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun onRealNameNotify(uid: String?) {
        m__m?.let {
            if (it.isRedirect(2)) {
                it.invocationDispatch(2, this, *arrayOf(uid))
                return
            }
        }
        InvokeNotify.notify("real_name_account", uid ?: "")
    }

    override fun onAccountSwitch() {
        m__m?.let {
            if (it.isRedirect(0)) {
                it.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                return
            }
        }
        // The logout notice is sent before the local login state is cleared by logoutSuccess.
        InvokeNotify.notify("logout", "miHoYo sdk主动切换账号")
        ComboLoginManager.logoutSuccess()
    }

    override fun onBindPhoneNotify(uid: String?) {
        m__m?.let {
            if (it.isRedirect(1)) {
                it.invocationDispatch(1, this, *arrayOf(uid))
                return
            }
        }
        InvokeNotify.notify("bind_mobile_account", uid ?: "")
    }

    /**
     * Only the redirect hook handles this event; there is no local behaviour.
     */
    override fun onBindUserCenterNotify(guestId: String?, aid: String?, token: String?) {
        m__m?.let {
            if (it.isRedirect(3)) {
                it.invocationDispatch(3, this, *arrayOf(guestId, aid, token))
                return
            }
        }
    }

    override fun onOpenBind() {
        m__m?.let {
            if (it.isRedirect(4)) {
                it.invocationDispatch(4, this, *ArrayHelper.EMPTY)
                return
            }
        }
        InvokeNotify.notify("guest_bind_uid")
    }
}
