/*
 * recordEvent posts a RECORD message to a handler that runs on a background HandlerThread created
 * by init. persistenceRecord encrypts a detail and inserts it into the report table, and drops it
 * with a warning when encryption gives null.
 */
package com.landaren.platform.account.sdk.report

import android.os.HandlerThread
import android.os.Message
import com.landaren.platform.account.sdk.report.db.ReportEventDao
import com.landaren.platform.account.sdk.utils.CryptoUtils
import com.landaren.platform.account.sdk.utils.PorteLogUtils

/**
 * Writes events to the report table, encrypted, on its own thread.
 */
internal object PersistenceWorker {
    private const val RECORD = 1

    class MsgObject(val detail: String)

    private var handler: PersistenceWorkerReportHandler? = null

    fun init() {
        // Repeated init calls keep the first thread and handler.
        if (handler != null) return
        val thread = HandlerThread("porte-persistence-thread").apply { start() }
        handler = PersistenceWorkerReportHandler(thread.looper)
    }

    fun recordEvent(detail: String) {
        // Before init there is no handler, so the event is dropped without a warning.
        val handler = handler ?: return
        handler.sendMessage(Message.obtain(handler, RECORD, MsgObject(detail)))
    }

    fun persistenceRecord(detail: String) {
        val encrypted = CryptoUtils.encrypt(detail)
        if (encrypted == null) {
            PorteLogUtils.reportWarning("report event encrypt failed")
            return
        }
        ReportEventDao.insertEvent(encrypted)
    }
}
