package com.torvinor.framework.module.report

import android.os.Handler
import android.os.HandlerThread
import android.os.Message

import com.torvinor.framework.module.report.db.ReportEventDao
import com.torvinor.support.base.utils.AESUtils
import com.landaren.combo.config.ComboProdConfig
import com.landaren.combo.config.ConfigCenter
import com.landaren.platform.utilities.FIFOCache
import com.landaren.platform.utilities.LogRetentionHelper

/**
 * 本地持久化工作线程
 */
object PersistenceWorker {
    /**
     * Once the memory cache holds 100 events, each new add removes the oldest.
     */
    const val CACHE_CAP = 100

    // 本地数据库上限
    private var persistenceLimitation = 500
    // 当超过本地数据库上限时，删除存储最早的X%条上报事件
    private var deprecatedPercentage = 10
    const val PUBLIC_KEY= "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDvekdPMHN3AYhm/vktJT+YJr7cI5DcsNKqdsx5DZX0gDuWFuIjzdwButrIYPNmRJ1G8ybDIF7oDW2eEpm5sMbL9zs\n9ExXCdvqrn51qELbqj0XxtMTIpaCHFSI50PfPpTFV9Xt/hmyVwokoOXFlAEgCn+Q\nCgGs52bFoYMtyi+xEQIDAQAB\n"

    // 用于在内存中缓存上报事件
    val memCacheForUpload = FIFOCache<String>(CACHE_CAP)

    fun init() {
        ConfigCenter.prodConfig().registerConfigReadyCallback(object : ComboProdConfig.IConfigReadyCallback {
            override fun whenReady(config: Map<String, Any>) {
                val limitation = config.get("report_local_max_count")
                if (limitation != null) {
                    // Parsed through Double so that numeric config values such as "500.0" are
                    // accepted; the fractional part is dropped.
                    persistenceLimitation = limitation.toString().toDouble().toInt()
                }
                val percentage = config.get("report_local_delete_percentage")
                if (percentage != null) {
                    deprecatedPercentage = percentage.toString().toDouble().toInt()
                }
                // Unregistered after the first successful delivery, so later config updates do not
                // change the limits.
                ConfigCenter.prodConfig().unregisterConfigReadyCallback(this)
            }

            override fun whenFail(config: Map<String, Any>) {
            }
        })
        // sHandler is assigned here, so recordEvent throws an uninitialized-property error if it
        // is called before init(), except on the isMinor path.
        initReportThread()
    }

    private fun initReportThread() {
        val reportThread = HandlerThread("persistence-thread")
        reportThread.start()
        sHandler = object : Handler(reportThread.looper) {
            override fun handleMessage(msg: Message) {
                // Every message on this handler must carry a MsgObject; any other obj makes this
                // cast throw.
                val msgObject = msg.obj as MsgObject
                when (msg.what) {
                    PERSISTENCE -> {
                        persistenceRecord(msgObject.detail)
                    }
                }
            }
        }
    }

    fun recordEventInMemoryCache(event: String) {
        memCacheForUpload.add(event)
    }

    fun getEventInMemoryCache(): List<String> {
        return memCacheForUpload.getAll()
    }

    fun clearEventMemoryCache() {
        memCacheForUpload.clear()
    }

    fun recordEvent(event: String) {
        // isMinor 时只写入内存缓存，不落库
        if (LogRetentionHelper.isMinor()) {
            recordEventInMemoryCache(event)
            return
        }

        val encryptData=AESUtils.encrypt(event)

        // Encryption runs on the caller's thread; only the database work is handed to the
        // persistence thread, one message at a time.
        val msg = obtainMessage(PERSISTENCE, MsgObject(encryptData))
        sHandler.sendMessage(msg)
    }

    private fun persistenceRecord(event: String) {
        val reportEventCount = ReportEventDao.count()
        if (reportEventCount > persistenceLimitation) {
            // Integer division truncates toward zero: 550 stored rows at 10% removes 55, but a
            // count under 10 at 10% removes none. The check runs before the insert, so the table
            // can hold one row past the limit.
            val deleteNumber: Int = (reportEventCount * deprecatedPercentage) / 100
            ReportEventDao.deleteOldestEvents(deleteNumber)
        }
        ReportEventDao.insert(event)
    }

    private lateinit var sHandler: Handler

    private fun obtainMessage(what: Int, obj: Any): Message {
        val msg = Message.obtain()
        msg.what = what
        msg.obj = obj
        return msg
    }

    class MsgObject(var detail: String)
    const val PERSISTENCE = 1
}
