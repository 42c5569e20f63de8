package com.landaren.combo.tracer

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.torvinor.support.base.utils.AESUtils
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.tracer.db.TraceEventDao
import com.landaren.platform.utilities.FIFOCache
import com.landaren.platform.utilities.LogRetentionHelper

/**
 * init() must run before recordEvent, because sHandler is lateinit and reading it earlier throws.
 */
object TracePersistenceWorker {
    lateinit var sHandler: Handler

    // Background save database upper limit
    var persistenceLimitation = 500

    // Prune part of the upper and lower limit ratios after exceeding the background to save the upper limit
    var deprecatedPercentage = 10

    const val CACHE_CAP = 100

    private val memCache = FIFOCache<String>(CACHE_CAP)

    fun init() {
        initReportThread()
    }

    private fun initReportThread() {
        val thread = HandlerThread("persistence-thread").apply {
            start()
        }
        sHandler = object : Handler(thread.looper) {
            override fun handleMessage(msg: Message) {
                val msgObject = msg.obj as MsgObject
                when(msg.what) {
                    PERSISTENCE -> {
                        persistenceRecord(msgObject.detail)
                    }
                }
            }
        }
    }

    fun recordEvent(event: String) {
        // Events are dropped entirely during global auto test runs.
        if(ComboInternal.launchInternal()?.isGlobalAutoTest() == true) return
        // Minor events stay only in the capped in-memory FIFO and never reach the database. All
        // other events are encrypted before being queued to the persistence thread.
        if(LogRetentionHelper.isMinor()) {
            memCache.add(event)
        } else {
            val msg = obtainMessage(TracePersistenceWorker.PERSISTENCE, MsgObject(AESUtils.encrypt(event)))
            sHandler.sendMessage(msg)
        }
    }

    fun getMemCacheForUpload(): FIFOCache<String> {
        return memCache
    }

    /**
     * Runs on persistence-thread, so count, prune and insert never overlap with each other.
     */
    fun persistenceRecord(event: String) {
        val count = TraceEventDao.count()
        // Pruning only starts above the limit. For example, 600 rows deletes 600 * 10 / 100 = 60
        // of the oldest before the insert, so the table can still sit slightly above 500.
        if(count > persistenceLimitation) {
            TraceEventDao.deleteOldestEvents(count * deprecatedPercentage / 100)
        }
        TraceEventDao.insert(event)
    }

    private fun obtainMessage(what:Int, obj: Any): Message {
        val msg = Message.obtain()
        msg.what = what
        msg.obj = obj
        return msg
    }

    private class MsgObject(var detail:String)

    // persistent
    const val PERSISTENCE = 1

    const val PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDvekdPMHN3AYhm/vktJT+YJr7cI5DcsNKqdsx5DZX0gDuWFu" +
            "IjzdwButrIYPNmRJ1G8ybDIF7oDW2eEpm5sMbL9zs\n" +
            "9ExXCdvqrn51qELbqj0XxtMTIpaCHFSI50PfPpTFV9Xt/hmyVwokoOXFlAEgCn+Q\n" +
            "CgGs52bFoYMtyi+xEQIDAQAB\n"
}
