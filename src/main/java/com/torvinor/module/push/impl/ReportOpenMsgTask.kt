package com.torvinor.module.push.impl

import android.text.TextUtils
import com.torvinor.framework.trace.JPushTracker
import com.torvinor.module.push.PushUtils

/**
 * 取出所有已打开消息的id，并带上当前（或上次保存的）角色id逐条上报
 */
internal object ReportOpenMsgTask : () -> Unit {
    override fun invoke() {
        while (true) {
            // Drains the queue until empty; each opened message id is reported once.
            val id = JPushPush.messageOpenedQueue.poll() ?: return
            var uid = PushUtils.getRoleId()
            // Falls back to the saved role id when no role is currently logged in.
            if(TextUtils.isEmpty(uid)){
                uid = JPushPush.lastRoleIdForJPush
            }
            JPushTracker.traceJPushReceiver(
                JPushTracker.JPushReceiverEvent(2), hashMapOf("uid" to uid, "message_id" to id)
            )
        }
    }
}
