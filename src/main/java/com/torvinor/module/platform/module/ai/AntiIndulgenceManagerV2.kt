package com.torvinor.module.platform.module.ai

import android.os.Handler
import android.os.HandlerThread
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.data.SDKData
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.framework.InvokeNotify
import com.landaren.combo.info.SDKInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * Single shared instance. All pings run on one HandlerThread, so the callback never overlaps with
 * itself.
 */
class AntiIndulgenceManagerV2 private constructor(){
    companion object {
        val instance: AntiIndulgenceManagerV2 = AntiInduHolder.holder
        const val WORK_THREAD_NAME = "anti_indulgence_v2"
        const val WHAT = 0x1234
    }

    object AntiInduHolder {
        val holder: AntiIndulgenceManagerV2 = AntiIndulgenceManagerV2()
    }
    private var workHandler: Handler? = null

    @Volatile
    private var lastSendTime: Long = 0
    @Volatile
    private var isStop = true

    private var time = 300L

    fun init() {
        val handlerThread = HandlerThread(WORK_THREAD_NAME)
        handlerThread.start()
        // workHandler stays null until init runs, so start, restart and stop do nothing before
        // init.
        workHandler = Handler(handlerThread.looper, Handler.Callback { msg ->
            ComboLog.d("start report")
            // lastSendTime adds up the seconds waited before each send. After start, the first
            // immediate send reports 300; the next reports 300 plus the server interval.
            lastSendTime += time
            val roleMap = HashMap<String, String>()
            roleMap["region"] = SDKData.instance.gameData.serverId
            roleMap["uid"] = SDKData.instance.gameData.roleId
            val params: HashMap<String, Any?> = HashMap()
            params["app_id"] = SDKInfo.envInfo.appId
            params["channel_id"] = SDKInfo.channelId
            params["client_type"] = SDKInfo.clientType
            params["combo_token"] = SDKData.instance.userData?.token
            params["open_id"] = SDKData.instance.userData?.openId
            params["device_id"] = SDKInfo.deviceId()
            params["role"] = roleMap
            params["time"] = lastSendTime
            val entity = ComboNetClient.default().requestWithUrlId("comboPing")
                .withRequestConfig { s -> s.post(params) }
                .executeCall(String::class.java)
            ComboLog.d("AntiIndulgence result：$entity")
            entity?.let {
                try {
                    val resultJson = JSONObject(it.data ?: "")
                    val nextSendTime = resultJson.optInt("interval")
                    // The server interval is floored at 60 seconds. For example, interval 30 gives
                    // 60, and a missing interval (optInt gives 0) also gives 60.
                    time = if (nextSendTime > 60) {
                        nextSendTime.toLong()
                    } else {
                        60L
                    }
                    // A ban only passes the server message on. It does not stop the ping loop.
                    if (resultJson.optBoolean("banned", false)) {
                        // 服务端阻断
                        ComboLog.d("server request banned")
                        val message = resultJson.optJSONObject("msg")
                        message?.let { msg ->
                            val msgString = GsonUtils.toString(msg)
                            InvokeNotify.notify("anti_addiction", msgString)
                        }
                    }
                    ComboLog.d("start report finish :$time")
                } catch (e: JSONException) {
                    ComboLog.e("ping api error", e)
                }
            }

            // The next ping is rescheduled unless stopped or already queued, even when the call
            // returned nothing or the JSON failed; it then uses the last known interval.
            synchronized(this@AntiIndulgenceManagerV2) {
                if (!isStop && workHandler?.hasMessages(WHAT) != true) {
                    workHandler?.sendEmptyMessageDelayed(WHAT, time * 1000)
                }
            }
            true
        })
    }

    fun restart() {
        if (SDKData.instance.userData != null && SDKData.instance.userData?.heartBeat == true) {
            // Both ids are required because they are sent as the role region and uid.
            if (StringUtils.isEmpty(
                    SDKData.instance.gameData.serverId,
                    SDKData.instance.gameData.roleId
                )
            ) {
                ComboLog.d("server id or role id is empty")
                return
            }
            // Restart keeps lastSendTime and the current interval, and waits a full interval
            // before the next send.
            synchronized(this) {
                workHandler?.removeMessages(
                    WHAT
                )
                workHandler?.sendEmptyMessageDelayed(
                    WHAT, time * 1000
                )
                isStop = false
            }
        } else {
            ComboLog.d("the ping is close")
        }
    }

    fun start() {
        if (SDKData.instance.userData != null && SDKData.instance.userData?.heartBeat == true) {
            if (StringUtils.isEmpty(
                    SDKData.instance.gameData.serverId,
                    SDKData.instance.gameData.roleId
                )
            ) {
                ComboLog.d("server id or role id is empty")
                return
            }
            // Start resets the counter and the interval, then sends right away.
            lastSendTime = 0
            time = 300L
            synchronized(this) {
                workHandler?.removeMessages(WHAT)
                workHandler?.sendEmptyMessage(WHAT)
                isStop = false
            }
        } else {
            ComboLog.d("the ping is close")
        }
    }

    fun stop() {
        if (SDKData.instance.userData != null && SDKData.instance.userData?.heartBeat == true) {
            synchronized(this) {
                isStop = true
                workHandler?.removeMessages(WHAT)
            }
        } else {
            ComboLog.d("the ping is close")
        }
    }
}
