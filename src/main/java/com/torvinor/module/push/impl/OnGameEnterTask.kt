package com.torvinor.module.push.impl

import cn.jpush.android.api.JPushInterface
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.push.PushUtils
import com.torvinor.openapi.ComboApplication

internal object OnGameEnterTask : () -> Unit {
    override fun invoke() {
        // 设置jpush新的角色id
        JPushPush.saveRoleIdForJPush()

        // Alias type 0 sets nothing, 1 sets the role id through the JPush client, 2 reports it to
        // the server.
        if (JPushPush.aliasType == 0) {
            ComboLog.i("need not auto set alias on enter game")
        } else if (JPushPush.aliasType == 1) {
            // Consumes a sequence number without registering a callback in tagQueue.
            JPushInterface.setAlias(JPushPush.context, JPushPush.sequence++, PushUtils.getRoleId())
            ComboLog.i("auto set alias by client")
        } else if (JPushPush.aliasType == 2) {
            ComboLog.i("auto set alias by server")
            JPushPush.reportAlias(
                JPushInterface.getRegistrationID(ComboApplication.getContext()),
                callback = OnGameEnterReportCallback)
        }
    }
}
