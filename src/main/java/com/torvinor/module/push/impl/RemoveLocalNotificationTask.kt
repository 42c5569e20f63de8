package com.torvinor.module.push.impl

import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.torvinor.framework.utils.ComboLog

internal class RemoveLocalNotificationTask(
    private val params: String?
) : () -> Unit {
    override fun invoke() {
        // An empty id would not parse to a notification id, so the call is skipped.
        if (TextUtils.isEmpty(params)) {
            ComboLog.w("remove local notification,but the params is null")
            return
        }
        // The string is converted to the long id expected by removeLocalNotification.
        JPushInterface.removeLocalNotification(JPushPush.context, JPushPush.getLongSaft(params))
    }

}
