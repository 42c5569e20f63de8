package com.landaren.combo.account

import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.PlatformApiServer
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.framework.InvokeNotify
import com.landaren.combo.interf.IAccountModule

/**
 * Tells the game whether the message center has anything unread after it entered the game: the
 * "info_red_point" notice carries display=true when any red point is to be shown.
 */
class RedPointResponseCallback : ComboResponseCallback<PlatformApiServer.RedPointListEntity>() {
    override fun onSuccess(response: PlatformApiServer.RedPointListEntity?) {
        val display = response?.infos?.any { it.isDisplay } ?: false
        InvokeNotify.notify(IAccountModule.NotifyEvent.NOTIFY_RED_POINT, "display" to display)
    }

    override fun onFailure(errCode: Int, t: Throwable) {
        ComboLog.w("getRedPoint failed: $errCode ${t.message}")
    }
}
