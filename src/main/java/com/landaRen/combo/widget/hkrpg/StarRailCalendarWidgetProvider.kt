package com.landaren.combo.widget.hkrpg

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.work.WorkManager
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.widget.base.WorkerUtil
import com.landaren.combo.widget.hkrpg.trace.WidgetTraceEvent
import com.landaren.combo.widget.hkrpg.trace.WidgetTracer
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Calendar widget: refreshes through StarRailCalendarWidgetWorker and reports trace events under
 * "hkrpg_activity_calendar".
 */
class StarRailCalendarWidgetProvider : AppWidgetProvider() {

    @JvmField
    val TAG = "SR_Widget_Calendar"

    override fun onEnabled(context: Context) {
        val rd = runtimeDirector
        if (rd != null && rd.isRedirect(0)) {
            rd.invocationDispatch(0, this, context)
            return
        }
        super.onEnabled(context)
        Log.i(TAG, "onEnabled area:${ConfigCenter.currentConfig().isOversea} client:${SDKInfo.getClientType()}")
        // onEnabled runs when the first instance is added and reports event 1; onDisabled reports
        // 7.
        WidgetTracer.report(context, "hkrpg_activity_calendar", WidgetTraceEvent(1))
    }

    override fun onDisabled(context: Context) {
        val rd = runtimeDirector
        if (rd != null && rd.isRedirect(1)) {
            rd.invocationDispatch(1, this, context)
            return
        }
        Log.i(TAG, "ConDisabled")
        // Runs after the last instance is removed. Only work queued under this exact unique name
        // is cancelled, and the base call comes after the cleanup.
        WorkManager.getInstance(context).cancelUniqueWork("StarRailCalendarWidgetWorker")
        WidgetTracer.report(context, "hkrpg_activity_calendar", WidgetTraceEvent(7))
        super.onDisabled(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val rd = runtimeDirector
        if (rd != null && rd.isRedirect(2)) {
            rd.invocationDispatch(2, this, context, intent)
            return
        }
        // The base class routes the standard widget broadcasts to onUpdate, onEnabled and the
        // rest; every intent then also reaches processIntent.
        super.onReceive(context, intent)
        Log.i(TAG, "onReceive: ${intent.action}")
        processIntent(context, intent)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        val rd = runtimeDirector
        if (rd != null && rd.isRedirect(3)) {
            rd.invocationDispatch(3, this, context, appWidgetManager, appWidgetId, newOptions)
            return
        }
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        Log.i(TAG, "onAppWidgetOptionsChanged")
        // 根据新的size来，显示对应的UI
        StarRailCalendarWidgetWorker.showLoadingUI(context, appWidgetManager, appWidgetId)
        // 然后，进行重新计算获取ui数据的任务，刷新界面内容
        WorkerUtil.enqueueOneTime(context, StarRailCalendarWidgetWorker::class.java, null)
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        val rd = runtimeDirector
        if (rd != null && rd.isRedirect(4)) {
            rd.invocationDispatch(4, this, context, appWidgetManager, appWidgetIds)
            return
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // The callback parameters are nullable here; if any is null, no periodic work is enqueued.
        if (context != null && appWidgetManager != null && appWidgetIds != null) {
            Log.i(TAG, "onUpdate")
            // 启动定时任务WorkManager，进行周期性的触发更新
            WorkerUtil.enqueuePeriodic(context, StarRailCalendarWidgetWorker::class.java, null)
        }
    }

    private fun processIntent(context: Context, intent: Intent) {
        val rd = runtimeDirector
        if (rd != null && rd.isRedirect(5)) {
            rd.invocationDispatch(5, this, context, intent)
            return
        }
        // Unknown actions are ignored. Both actions enqueue the same one-time refresh, and only
        // the in-widget one reports event 2.
        when (intent.action) {
            "com.landaren.combo.widget.starrail.ACTION_REFRESH_FROM_APP" -> {
                WorkerUtil.enqueueOneTime(context, StarRailCalendarWidgetWorker::class.java, null)
            }
            "com.landaren.combo.widget.starrail.ACTION_REFRESH_IN_WIDGET" -> {
                WorkerUtil.enqueueOneTime(context, StarRailCalendarWidgetWorker::class.java, null)
                WidgetTracer.report(context, "hkrpg_activity_calendar", WidgetTraceEvent(2))
            }
        }
    }

    companion object {
        // Set by the hotfix runtime to redirect calls to patched code
        @JvmField
        var runtimeDirector: RuntimeDirector? = null
    }

}
