package com.landaren.combo.widget.base

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters

abstract class BaseWidgetWorker(
    val context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        // A false result maps to failure rather than retry, so WorkManager will not rerun this
        // request.
        return if (update(context, inputData)) {
            Result.success()
        } else {
            Result.failure()
        }
    }

    abstract suspend fun update(context: Context, inputData: Data): Boolean
}
