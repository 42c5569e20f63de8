package com.landaren.combo.widget.base

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

object WorkerUtil {

    inline fun <reified T : ListenableWorker> enqueueOneTime(context: Context, inputData: Data? = null) {
        enqueueOneTime(context, T::class.java, inputData)
    }

    fun <T : ListenableWorker> enqueueOneTime(context: Context, clazz: Class<T>, inputData: Data?) {
        // The suffix keeps this name apart from the periodic work, which uses the bare simple
        // name; REPLACE cancels any queued or running instance first.
        val workName = clazz.simpleName + "_one_time"
        OneTimeWorkRequest.Builder(clazz).let {
            inputData?.let { data -> it.setInputData(data) }
            WorkManager.getInstance(context).enqueueUniqueWork(
                workName,
                ExistingWorkPolicy.REPLACE,
                it.build()
            )
        }
    }

    inline fun <reified T : ListenableWorker> enqueuePeriodic(context: Context, inputData: Data? = null) {
        enqueuePeriodic<T>(context, T::class.java, inputData)
    }

    fun <T : ListenableWorker> enqueuePeriodic(context: Context, clazz: Class<T>, inputData: Data?) {
        val className = clazz.simpleName
        // Uses the shortest interval WorkManager allows; UPDATE keeps an existing schedule but
        // applies the new spec and input.
        PeriodicWorkRequest.Builder(clazz, PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS, TimeUnit.MILLISECONDS)
            .let {
                inputData?.let { data -> it.setInputData(data) }
                WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                    className,
                    ExistingPeriodicWorkPolicy.UPDATE,
                    it.build()
                )
            }
    }

    /**
     * Only the periodic name is cancelled; one-time work under the suffixed name stays queued.
     */
    inline fun <reified T : ListenableWorker> cancel(context: Context) {
        val className = T::class.java.simpleName
        WorkManager.getInstance(context).cancelUniqueWork(className)
    }
}
