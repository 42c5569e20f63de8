package com.landaren.platform.account.sdk.report

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * handler that persists report records
 */
class PersistenceWorkerReportHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        // Throws ClassCastException if obj is not a MsgObject; only what 1 is handled, others are
        // ignored.
        val msgObject = msg.obj as PersistenceWorker.MsgObject
        when (msg.what) {
            1 -> PersistenceWorker.persistenceRecord(msgObject.detail)
        }
    }
}
