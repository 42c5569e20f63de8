package com.landaren.caldelio.shenhe

import android.content.Context
import android.os.HandlerThread
import com.landaren.caldelio.log.getLog
import com.landaren.caldelio.monitor.monitor.Monitor

/**
 * @desc 神盾入口管理，所有的上报由此类来管理
 */
class ShenHeManager private constructor() {
    /**
     * Keyed by businessId. Writes happen in the synchronized add(), and report() reads while
     * holding the same lock.
     */
    private val shenheMap: HashMap<String, ShenHe?> = HashMap()
    /**
     * A single thread is started when the singleton is created and is shared by every ShenHe
     * instance.
     */
    private var handlerThread = HandlerThread(THREAD_NAME).apply {
        start()
    }

    companion object {
        const val TAG = "Reporter"
        private const val THREAD_NAME = "Reporter"

        @JvmField
        val instance: ShenHeManager = Reporter.holder

        fun getInstance(): ShenHeManager = instance
    }

    init {
        getLog().v(TAG, "shenhe manager init")
    }


    private object Reporter {
        val holder = ShenHeManager()
    }

    @Synchronized
    fun add(context: Context, businessId: String?, config: ShenHeConfig) {
        // A null businessId makes the call do nothing, with no log.
        businessId ?: return
        getLog().v(TAG, "add Shenhe businessId:$businessId")

        // 每个业务线对应一个 ShenHe 实例，重复添加会覆盖
        shenheMap[businessId] = ShenHe.init(context, handlerThread, businessId, config)
        Monitor.instance.monitor(mapOf(
            "plugin_name" to "Reporter",
            "shenhe_business_id" to businessId,
            "report_tag" to "shenhe_init",
        ))
    }

    fun report(businessId: String?, content: String, isHighPriority: Boolean = false) {
        businessId?.let {
            getLog().v(TAG, "businessId:$it content:$content")
            // Content for a businessId that was never added is dropped without any log.
            synchronized(this) { shenheMap[it] }?.report(content, isHighPriority)
        }
    }
}
