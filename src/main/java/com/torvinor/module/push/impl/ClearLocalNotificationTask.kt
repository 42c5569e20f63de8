package com.torvinor.module.push.impl

import cn.jpush.android.api.JPushInterface

/**
 * Clears every local notification scheduled through JPush for this app.
 */
internal object ClearLocalNotificationTask : () -> Unit {
    override fun invoke() {
        JPushInterface.clearLocalNotifications(JPushPush.context)
    }
}
