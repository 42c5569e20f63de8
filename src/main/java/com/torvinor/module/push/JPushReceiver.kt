package com.torvinor.module.push

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.push.impl.JPushPush
import com.torvinor.support.base.utils.ActivityUtils
import com.landaren.combo.framework.InvokeNotify
import org.json.JSONException
import org.json.JSONObject

/**
 * 自定义接收器
 */
class JPushReceiver : JPushMessageReceiver() {

    /**
     * Forwards an opened notification to the game as local or remote, clears the badge, reports
     * the open, then brings the launcher activity forward.
     */
    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        ComboLog.i("[onNotifyMessageOpened] $message")

        var pushTag = ""
        var ext = ""
        var localTag = false

        // With no extras, or extras that fail to parse, ext and pushTag stay empty and localTag
        // stays false, so the tap is reported as remote.
        if (!TextUtils.isEmpty(message?.notificationExtras)) {
            try {
                val json = JSONObject(message?.notificationExtras)
                ext = json.optString(PushConst.Keys.REMOTE_EXT)
                // optBoolean yields false when the key is absent, so only an explicit true marks a
                // local notification.
                localTag = json.optBoolean(PushConst.Keys.LOCAL_TAG)
                pushTag = json.optString(PushConst.Keys.PUSH_TAG)
            } catch (e: JSONException) {
                ComboLog.w("onNotifyMessageOpened parse json failed ,maybe the ext key is not mihoyo_ext", e)
            }
        }

        val args = arrayOf(
            PushConst.PushInfo.TITLE to message?.notificationTitle,
            PushConst.PushInfo.CONTENT to message?.notificationContent,
            PushConst.PushInfo.EXT to ext
        )

        if (localTag) {
            // 本地通知
            InvokeNotify.notify(PushConst.FuncName.NOTIFY_RECEIVE_LOCAL_PUSH, *args)
        } else {
            // 远程通知
            InvokeNotify.notify(PushConst.FuncName.NOTIFY_RECEIVE_REMOTE_PUSH, *args)
        }

        JPushInterface.setBadgeNumber(context, 0)
        // Any failure queuing the id is swallowed so the open report and the activity launch still
        // run.
        try {
            JPushPush.messageOpenedQueue.add(message?.msgId)
        } catch (ex: Exception) {
        }
        // 上传推送打开
        JPushPush.reportOpenMsg()

        // 打开主Activity
        startMainActivity(context, pushTag)
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        // message must be non-null; the !! throws before anything is queued or reported.
        ComboLog.d("[onNotifyMessageArrived] ${message!!}")

        try {
            JPushPush.messageArrivedQueue.add(message.msgId)
        } catch (ex: Exception) {
        }

        // 上传推送接收消息
        JPushPush.reportReceiveMsg()

    }

    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {
        ComboLog.d("[onNotifyMessageDismiss] ${message!!}")

        JPushInterface.setBadgeNumber(context, 0)
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        ComboLog.d("[onRegister] ${registrationId!!}")
        // 不需要回调
    }

    override fun onConnected(context: Context?, isConnected: Boolean) {
        ComboLog.d("[onConnected] $isConnected")
    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onAliasOperatorResult(context, jPushMessage)
        ComboLog.d("[onAliasOperatorResult] -> $jPushMessage")

        // 接口暂不支持回调别名的绑定
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        ComboLog.d("[onCommandResult] $cmdMessage")

        if (cmdMessage == null) return
        // 获取推送平台的 token
        if (cmdMessage.cmd == 10000) {
            if (cmdMessage.extra == null) return
            val token = cmdMessage.extra.getString("token")
            // Codes 1 to 6 and 8 are named; any other value, including 7, logs as unknown.
            val platform = when (cmdMessage.extra.getInt("platform")) {
                1 -> "小米"
                2 -> "华为"
                3 -> "魅族"
                4 -> "OPPO"
                5 -> "VIVO"
                6 -> "ASUS"
                8 -> "FCM"
                else -> "unknown"
            }
            ComboLog.d("获取到 $platform 的token:$token")

            // 接口暂不支持获取 token
        }
    }

    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onTagOperatorResult(context, jPushMessage)
        // Pending tag callbacks are keyed by sequence. A result whose sequence is not queued is
        // ignored, and the entry is removed after replying, so each callback fires at most once.
        if (JPushPush.tagQueue.containsKey(jPushMessage?.sequence)) {
            val callback = JPushPush.tagQueue[jPushMessage?.sequence]
            if (callback != null) {
                // A clear-tags reply carries no tags list; every other tag operation returns the
                // tags from the result.
                if (callback.invokeName() == PushConst.FuncName.CLEAR_TAGS) {
                    callback.callbackSuccess("clear_tags success")
                } else {
                    callback.callbackSuccess("${callback.invokeName()} success", *arrayOf("tags" to jPushMessage?.tags))
                }
                JPushPush.tagQueue.remove(jPushMessage?.sequence)
            }
        }
    }

    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        // 根据 sequence 查找缓存中的 IInvokeCallback 并回调
        val callback = JPushPush.tagQueue[jPushMessage?.sequence]
        if (callback != null) {
            var msg = "不存在"
            if (jPushMessage != null && jPushMessage.tagCheckStateResult) {
                msg = "存在"
            }
            // Replies 0 when the tag is bound and -201 otherwise, including when the result is
            // null.
            callback.callback(if (msg == "存在") 0 else -201, msg)
            JPushPush.tagQueue.remove(jPushMessage?.sequence)
        }
    }

    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onMobileNumberOperatorResult(context, jPushMessage)

        // 获取手机号码也不用了
    }

    /**
     * 推送后打开主 Activity 的动作
     *
     * @param recallTag 游戏轮询留的扩展字段
     */
    private fun startMainActivity(context: Context?, recallTag: String) {
        if (context == null) return
        // 获取主 Activity 并打开
        val mainCls: Class<*>? = ActivityUtils.getLauncherActivity(context)
        // When no launcher activity resolves, the tap opens nothing.
        if (mainCls != null) {
            // CLEAR_TOP with SINGLE_TOP reuses a running launcher activity and delivers the intent
            // to its onNewIntent instead of stacking a new copy.
            val intent = Intent(context, mainCls)
            // 设置打开模式
            intent.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            // The tag extra is set only when non-empty, so the game sees no extra rather than an
            // empty string.
            if (recallTag.isNotEmpty()) {
                // 添加轮询信息
                intent.putExtra(PushConst.Keys.PUSH_TAG, recallTag)
            }
            // 在 Application Context 进行 startActivity 必须加上 flag FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
