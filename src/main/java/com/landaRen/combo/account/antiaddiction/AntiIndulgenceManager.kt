package com.landaren.combo.account.antiaddiction

import android.os.Handler
import android.os.HandlerThread
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.data.SDKData
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.account.ICNChannelModule
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONException
import org.json.JSONObject

/**
 * 防沉迷计时上报管理器
 */
class AntiIndulgenceManager private constructor() {

    /**
     * This is a lazy holder for the single instance, reached through companion.instance.
     */
    object AntiInduHolder {
        val holder = AntiIndulgenceManager()
    }

    private var workHandler: Handler? = null
    /**
     * This is in milliseconds. It is replaced by the channel interval in start(), or by the server
     * interval after a report.
     */
    private var time = 5 * 60 * 1000L // 默认心跳上报时间为5分钟

    // 是否已经停止上报
    @Volatile
    private var isStop = true

    // 最后一次上报时间戳
    @Volatile
    private var lastSendTime: Long = 0L

    // 记录暂停时距上次上报经过的时间，重开时下次上报时间就为剩余时间
    @Volatile
    private var cacheSendTime: Long = 0

    /**
     * 初始化
     */
    fun init() {
        // When the runtime director redirects index 0, this method's body is skipped. Each method
        // here checks its own index: 0 to 3 in declaration order, and 4 for the handler.
        val director = m__m
        if (director != null && director.isRedirect(0)) {
            director.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }

        val workThread = HandlerThread(WORK_THREAD_NAME)
        workThread.start()
        // Every message runs on the single "anti_indulgence" thread, so reports never overlap.
        // Each run schedules the next one itself, which forms the heartbeat loop. init() must run
        // before start(). Until then workHandler is null and the safe calls do nothing.
        workHandler = Handler(workThread.looper) {
            val handlerDirector = m__m
            if (handlerDirector != null && handlerDirector.isRedirect(4)) {
                return@Handler handlerDirector.invocationDispatch(4, null, this, it) as Boolean
            }

            ComboLog.d("start report")
            val role = java.util.HashMap<String, Any?>()
            role["region"] = SDKData.getInstance().gameData.serverId
            role["uid"] = SDKData.getInstance().gameData.roleId

            val params: MutableMap<String, Any?> = hashMapOf<String, Any?>(
                "app_id" to SDKInfo.envInfo.appId,
                "channel_id" to SDKInfo.channelId,
                "client_type" to SDKInfo.clientType,
                "combo_token" to SDKData.getInstance().userData?.token,
                "open_id" to SDKData.getInstance().userData?.openId,
                "device_id" to SDKInfo.deviceId(),
                "role" to role
            )

            val channel = ComboInternal.accountChannelInternal() as ICNChannelModule

            channel.checkAntiAddiction(object : ICNChannelModule.IAntiAddictionCallback {

                override fun onSuccess(json: JSONObject) {
                    ComboLog.d("onSuccess thread:${Thread.currentThread()}")
                    // Channel fields are merged into the request body. A key that matches a
                    // built-in one, such as open_id, replaces the built-in value.
                    json.keys().forEach { key ->
                        params[key] = json[key]
                    }
                    // 请求渠道接口成功后上报
                    this.report()
                }

                override fun onFailed(errorCode: Int, e: Exception) {
                    ComboLog.d("onFailed thread:${Thread.currentThread()}")
                    // 渠道接口失败则按当前间隔重新计时
                    if (!isStop) {
                        // 设置新的时间点
                        workHandler?.sendEmptyMessageDelayed(
                            WHAT,
                            time
                        )
                    }
                }

                // 实际发送防沉迷数据的方法
                private fun report() {
                    val result = ComboNetClient.default().requestWithUrlId(
                        "antiAddiction"
                    ).withRequestConfig {
                        it.post(params)
                        ComboNetClient.fullCommonHeader(it)
                    }.executeCall(Map::class.java)
                    // 请求结束后，将 lastSendTime 设置为当前时间戳，也就是 本次数据发送的时间戳
                    lastSendTime = System.currentTimeMillis()
                    ComboLog.d("防沉迷上报结果：$result")
                    try {
                        if (result != null && result.isSuccess()) {
                            val data = JSONObject(result.data as MutableMap<*, *>)
                            val stop = data.optBoolean("stop")
                            if (stop) {
                                // 后台返回true表示停止心跳计时器
                                ComboLog.d("服务端要求停止上报")
                                // This returns without scheduling another message, so the
                                // heartbeat ends until start() or restart() is called. isStop
                                // stays false.
                                return
                            }
                            // 这里表示本地取不到防沉迷间隔时间，则取服务端返回间隔时间
                            // 因为防沉迷间隔时间这里，我们希望本地优先，本地没时间的情况下取服务端配置
                            if (channel.antiAddictionIntervalTime() <= 0) {
                                val interval = data.optInt("interval")
                                // A server interval in seconds is used only if it is above 60. For
                                // example, 90 becomes 90000 ms. Zero, a missing value, or anything
                                // up to 60 falls back to 5 minutes.
                                time = if (interval > 60) {
                                    interval * 1000L
                                } else {
                                    5 * 60 * 1000L
                                }
                            }
                            ComboLog.d("start report finish :${time}")
                        }
                    } catch (e: JSONException) {
                        ComboLog.e("上报接口请求失败，解析出错", e)
                    }

                    // The next report is scheduled on both the success and failure paths. A stop()
                    // between the request and this check keeps a new message from being queued.
                    if (!isStop) {
                        // 设置新的时间点
                        workHandler?.sendEmptyMessageDelayed(
                            WHAT,
                            time
                        )
                    }
                }
            })
            true
        }
    }

    /**
     * 重启防沉迷计时器
     */
    fun restart() {
        val director = m__m
        if (director != null && director.isRedirect(1)) {
            director.invocationDispatch(1, this, *ArrayHelper.EMPTY)
            return
        }

        // The heartbeat runs only for a logged-in user whose heartBeat flag is true. It also needs
        // a non-empty server id and role id, because these go into the report's role field.
        if (SDKData.getInstance().userData != null && SDKData.getInstance().userData?.heartBeat == true) {
            if (StringUtils.isEmpty(
                    SDKData.getInstance().gameData.serverId,
                    SDKData.getInstance().gameData.roleId
                )
            ) {
                ComboLog.d("server id or role id is empty")
                return
            }

            // 防止多次点击开始计时器，先移除上一次计时任务
            workHandler?.removeMessages(WHAT)
            var defTime = time
            // 这里防止用户暂停后，重开，如果缓存区有发送时间，就从缓存区计算下一次上报时间

            if (cacheSendTime < time) {
                // Resume with only the part of the interval left. For example, time 300000 ms and
                // 120000 ms already gone at stop gives a delay of 180000 ms. If cacheSendTime is
                // not below time, the full interval is used.
                defTime -= cacheSendTime
            }

            // isStop is cleared before scheduling, so the stop-aware callbacks never see the flag
            // as stopped while a message is queued.
            isStop = false
            // 设置新的任务
            workHandler?.sendEmptyMessageDelayed(
                WHAT,
                defTime
            )
        } else {
            ComboLog.d("the ping is close")
        }
    }

    /**
     * 开启防沉迷计时器
     */
    fun start() {
        val director = m__m
        if (director != null && director.isRedirect(2)) {
            director.invocationDispatch(2, this, *ArrayHelper.EMPTY)
            return
        }

        if (SDKData.getInstance().userData != null && SDKData.getInstance().userData?.heartBeat == true) {
            if (StringUtils.isEmpty(
                    SDKData.getInstance().gameData.serverId,
                    SDKData.getInstance().gameData.roleId
                )
            ) {
                ComboLog.d("server id or role id is empty")
                return
            }

            val channel = ComboInternal.accountChannelInternal() as ICNChannelModule
            // 渠道配置了间隔时间则优先使用
            if (channel.antiAddictionIntervalTime() > 0) {
                time = channel.antiAddictionIntervalTime()
            }

            // Sets the time base for the first report, which is sent at once. Clearing
            // cacheSendTime stops an old pause from shortening the next interval.
            lastSendTime = System.currentTimeMillis()
            cacheSendTime = 0L
            // 防止多次点击开始计时器，先移除上一次计时任务
            workHandler?.removeMessages(WHAT)
            // isStop is cleared before the message is queued, so a report that ends at once on
            // the work thread still schedules the next one.
            isStop = false
            workHandler?.sendEmptyMessage(WHAT)
        } else {
            ComboLog.d("the ping is close")
        }
    }

    /**
     * 停止计时器
     */
    fun stop() {
        val director = m__m
        if (director != null && director.isRedirect(3)) {
            director.invocationDispatch(3, this, *ArrayHelper.EMPTY)
            return
        }

        if (SDKData.getInstance().userData != null && SDKData.getInstance().userData?.heartBeat == true) {
            isStop = true
            // Saves how long it has been since the last report, so restart() can wait only for the
            // rest of the interval. This value is not reset by restart(), only by start().
            cacheSendTime = (System.currentTimeMillis() - lastSendTime)
            workHandler?.removeMessages(WHAT)
        } else {
            ComboLog.d("the ping is close")
        }

    }

    companion object {

        const val WHAT = 291

        @JvmField
        val instance: AntiIndulgenceManager = AntiInduHolder.holder

        @JvmStatic
        fun getInstance(): AntiIndulgenceManager = instance

        const val WORK_THREAD_NAME = "anti_indulgence"

        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
