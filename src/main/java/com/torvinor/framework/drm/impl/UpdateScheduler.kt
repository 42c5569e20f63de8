package com.torvinor.framework.drm.impl

import android.os.Handler
import android.os.HandlerThread
import com.torvinor.framework.drm.DrmManager
import com.torvinor.framework.utils.ComboLog
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ComboResponseCallback

class UpdateScheduler {
    companion object {
        /**
         * 工作线程的名称常量
         */
        const val WORK_THREAD_NAME: String = "drm_switch_update"

        /**
         * 拉取配置
         */
        const val MSG_PULL_CONFIG = 0xCC02

        /**
         * Shared across instances so a second UpdateScheduler reuses the same thread rather than
         * starting another.
         */
        private var workHandler: Handler? = null
        /**
         * Not read here; each pull runs only when a message is sent.
         */
        private var time = 5 * 60 * 1000L
    }

    init {
        if (workHandler == null) {
            // Start thread（线程 + 独立的事件队列）
            val workThread = HandlerThread(WORK_THREAD_NAME)
            workThread.start()

            // Every message on this handler triggers a pull, whatever its what value.
            workHandler = Handler(workThread.looper) {
                pullGrayConfig()
                true
            }

            // Only one pull is queued; nothing here schedules a repeat.
            workHandler!!.sendEmptyMessage(MSG_PULL_CONFIG)

            ComboLog.i("DrmManager:startPullConfig")
        } else {
            // 清除旧消息
            workHandler!!.removeMessages(MSG_PULL_CONFIG)
            // 立即执行
            workHandler!!.sendEmptyMessage(MSG_PULL_CONFIG)

            ComboLog.i("DrmManager:restartPullConfig")
        }
    }

    /**
     * 拉取配置
     */
    private fun pullGrayConfig() {
        ComboLog.i("DrmManager:pullGrayConfig")

        ComboNetClient.default()
            .requestWithUrlId("comboDrmSwitch")
            .withRequestConfig { it }
            .enqueue(object : ComboResponseCallback<Map<String, Any>>() {
                override fun onSuccess(data: Map<String, Any>?) {
                    if (data != null) {
                        // Null responses and failures leave the previous config in place.
                        DrmManager.config = data
                    }
                }

                override fun onFailure(errCode: Int, t: Throwable) {
                }
            })
    }
}
