package com.landaren.caldelio.oom_plugin.core

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Message
import android.util.Log

import com.landaren.caldelio.core.common.Params
import com.landaren.caldelio.log.log
import com.landaren.caldelio.oom_plugin.record.OOMRecord
import com.landaren.caldelio.oom_plugin.util.OOMUtil
import com.landaren.caldelio.utils.BaseUtils
import com.landaren.caldelio.utils.Device

/**
 * Keeps one OOMRecord for the current lifecycle and dumps it to OOMDir + lifecycleId + SUFFIX.
 */
class OOMScorer constructor(
    private val context: Context,
    SUFFIX: String,
    OOMDir: String,
    private val callback: IMessageCallback
) {
    /**
     * Volatile because it is set on the handler thread; it is only ever set to true by the shown
     * code, from API 30 (R) on.
     */
    @Volatile
    private var mCanOOMUpdateToLocal = false
    private val currentLifecycleId: String = Params.App.lifecycleId
    private val dumpFilePath: String = "$OOMDir$currentLifecycleId$SUFFIX"
    private val record = OOMRecord()
        .setReportId(Device.App.reportId)
        .setLifecycleId(currentLifecycleId)
    /**
     * Every trim level and low-memory event triggers a one-off record update on the handler
     * thread.
     */
    private val lowMemoryCallback = object : ComponentCallbacks2 {
        override fun onTrimMemory(level: Int) {
            dealLowMemoryCallback()
        }

        override fun onLowMemory() {
            dealLowMemoryCallback()
        }

        override fun onConfigurationChanged(newConfig: Configuration) {}
    }

    /**
     * Registers the memory callbacks and starts the MSG_LOOP_OOM_RECORD loop immediately, with no
     * delay for the first run.
     */
    fun start() {
        context.registerComponentCallbacks(lowMemoryCallback)
        Message.obtain().let {
            it.what = OOMManager.MSG_LOOP_OOM_RECORD
            callback.deliverMessage(it)
        }
    }

    /**
     * 定时器，用来记录当前的内存变化，方便 OOM 过程中的异常检测
     */
    @Synchronized
    fun updateOOMRecord(): Unit? {
        return try {
            val OOMScore = OOMSignalHandler.getOOMScore()
            log.v("OOMPlugin", "loopUpdateOOMRecord OOMScore:$OOMScore")
            updateOOMRecord(OOMScore)
        } catch (t: Throwable) {
            Log.e(BaseUtils::class.java.simpleName, "Throwable:$t")
            null
        }
    }

    @Synchronized
    private fun updateOOMRecord(OOMScore: Int) {
        try {
            // maxOOMScore only grows; a score of 0 from an unloaded library never lowers it.
            if (OOMScore > record.getMaxOOMScore()) {
                record.setMaxOOMScore(OOMScore)
            }
            // Every sample is offered, even when it does not raise the maximum.
            record.offerOOMInfo(OOMScore, "0")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                mCanOOMUpdateToLocal = true
            }
            // Below API 30 the record stays in memory only and no file is written.
            if (mCanOOMUpdateToLocal) {
                log.v("OOMPlugin", "updateOOMRecord OOMScore to local")
                // Nothing is written when toContent() returns null.
                record.toContent()?.let { OOMUtil.writeFile(dumpFilePath, it) }
            }
        } catch (t: Throwable) {
            Log.e(BaseUtils::class.java.simpleName, "Throwable:$t")
            null
        }
    }

    private fun dealLowMemoryCallback() {
        Message.obtain().let {
            it.what = OOMManager.MSG_UPDATE_OOM_RECORD
            callback.deliverMessage(it)
        }
    }

}
