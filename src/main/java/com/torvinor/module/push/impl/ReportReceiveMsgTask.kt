package com.torvinor.module.push.impl

import android.text.TextUtils
import com.torvinor.framework.trace.JPushTracker
import com.torvinor.module.push.PushUtils

/**
 * 取出所有已到达消息的id，并带上当前（或上次保存的）角色id逐条上报
 */
internal object ReportReceiveMsgTask : () -> Unit {
    override fun invoke() {
        while (true) {
            // Stops when poll returns null, so an empty queue reports nothing.
            val id = JPushPush.messageArrivedQueue.poll() ?: return
            var uid = PushUtils.getRoleId()
            // An empty current role id is replaced by the last saved one, which keeps reports
            // after logout attributable.
            if(TextUtils.isEmpty(uid)){
                uid = JPushPush.lastRoleIdForJPush
            }
            JPushTracker.traceJPushReceiver(
                JPushTracker.JPushReceiverEvent(1), hashMapOf("uid" to uid, "message_id" to id)
            )
        }
    }

}
