package com.landaren.combo.tracer

import android.content.Context

import com.landaRen.support.utils.LogUtils
import com.landaren.combo.traceapi.IComboReportInterface
import com.landaren.combo.tracer.db.TraceEventDao
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * 业务dataUpload
 */
class BusinessUpLoadReporter : IComboReportInterface<String> {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * 进行初始化
     * @param context app context
     */
    override fun init(context: Context) {
        // When the director redirects index 0, this call is handled there and the local
        // initialisation is skipped.
        m__m?.let {
            if (it.isRedirect(0)) {
                it.invocationDispatch(0, this, *arrayOf(context))
                return
            }
        }
        // The DAO is initialised before the persistence worker, so the worker has its storage
        // ready.
        TraceEventDao.init(context)
        TracePersistenceWorker.init()
    }

    /**
     * 记录事件
     * @param event 事件
     */
    override fun recordEvent(event: String) {
        m__m?.let {
            if (it.isRedirect(1)) {
                it.invocationDispatch(1, this, *arrayOf(event))
                return
            }
        }
        LogUtils.w("ComboTraceProxy BusinessUpLoadReporter recordEvent")
        // The event is persisted first and the report worker is started afterwards, so the worker
        // can pick up the event just stored.
        TracePersistenceWorker.recordEvent(event)
        TraceReportWorker.start()
    }
}
