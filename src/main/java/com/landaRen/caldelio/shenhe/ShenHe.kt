package com.landaren.caldelio.shenhe

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.landaren.caldelio.log.log
import com.landaren.caldelio.monitor.DBEvent
import com.landaren.caldelio.monitor.Priority
import com.landaren.caldelio.monitor.monitor.Monitor
import com.landaren.caldelio.network.ICallback
import com.landaren.caldelio.network.RequestManager
import com.landaren.caldelio.utils.Device
import org.json.JSONArray
import org.json.JSONObject

/**
 * Work runs on the thread's looper: one init message, then a self-rescheduling report loop.
 * Without a thread, handler stays null and every call does nothing.
 */
class ShenHe private constructor(
    private val context: Context,
    private val thread: HandlerThread?,
    private val businessID: String,
    private val config: ShenHeConfig
) {
    companion object {
        private const val TAG = "Shenhe"

        private const val WHAT_INIT = 0
        private const val WHAT_SAVE = 1
        private const val WHAT_REPORT = 2

        fun init(
            context: Context,
            thread: HandlerThread?,
            businessID: String,
            config: ShenHeConfig
        ): ShenHe? {
            // An empty report URL would make every upload fail, so no instance is created.
            if (config.reportUrl.isEmpty()) {
                log.e(
                    TAG,
                    "reportUrl not config, init failed"
                )
                return null
            }

            return ShenHe(context, thread, businessID, config)
        }
    }

    private var storage: ShenheStorage? = null

    /**
     * Messages are handled one at a time on the looper, so storage is only touched from this
     * thread and is set up before any queued save or report.
     */
    private val handlerCallback = Handler.Callback { msg ->
        when (msg.what) {
            WHAT_INIT -> {
                storage = ShenheStorage(context, businessID, config)
            }
            WHAT_SAVE -> {
                if (msg.obj is DBEvent) {
                    storage?.saveData(msg.obj as DBEvent)
                }
            }
            WHAT_REPORT -> {
                try {
                    val readyDatas = storage?.queryData(config.reportSize)
                    log.i(TAG, "readyDatas size: ${readyDatas?.size}")
                    // Nothing to send or no network: retry after one interval instead of ending
                    // the loop.
                    if (readyDatas == null || readyDatas.isEmpty() || !Device.isNetworkAvailable()) {
                        handler?.sendMessageDelayed(
                            Message.obtain(handler, WHAT_REPORT, null),
                            config.timeInterval
                        )
                        return@Callback true
                    }
                    val jsonArray = JSONArray()
                    readyDatas.forEach {
                        try {
                            // A content that fails to parse as JSON is logged and left out of this
                            // batch, but is still deleted on success along with the rest.
                            if (it.content.isNotEmpty()) {
                                // Items of 1 MB or more are skipped when the size limit is on
                                if (config?.isShenheReportSizeLimit == true && (!config.isShenheReportSizeLimit || it.content.length >= 1024L * 1024L)) {
                                    Monitor.getInstance().monitor(
                                        "shenhe_report_size_oversize",
                                        null,
                                        "shenhe item content oversize:${it.content.length}"
                                    )
                                } else {
                                    jsonArray.put(JSONObject(it.content))
                                }
                            }
                        } catch (e: Throwable) {
                            log.w(
                                TAG,
                                "shenhe jsonobject error: $e"
                            )
                        }
                    }
                    // Each path below schedules exactly one next report, keeping a single loop
                    // alive; the outer catch schedules none, so an exception there stops
                    // reporting.
                    RequestManager
                        .instance
                        .buildInternalCall(
                            config.reportUrl,
                            jsonArray,
                            object : ICallback {
                                override fun onSuccess(result: String) {
                                    log.i(
                                        TAG,
                                        "shenhe report businessId:$businessID success: $result"
                                    )
                                    try {
                                        // Only the rows queried for this batch are removed, so
                                        // items saved while the request was in flight stay queued.
                                        storage?.delData(readyDatas)
                                        storage?.fillWithStorage()
                                    } catch (e: Throwable) {
                                        Monitor.getInstance()
                                            .monitor("delete_event_from_db_fail", e)
                                    }
                                    handler?.sendMessageDelayed(
                                        Message.obtain(handler, WHAT_REPORT, null),
                                        config.timeInterval
                                    )
                                }

                                override fun onFail(error: String, throwable: Exception?) {
                                    log.e(
                                        TAG,
                                        "shenhe report fail: $error, $throwable"
                                    )
                                    // Failed rows stay in storage and are sent again next
                                    // interval.
                                    handler?.sendMessageDelayed(
                                        Message.obtain(handler, WHAT_REPORT, null),
                                        config.timeInterval
                                    )
                                }
                            })
                } catch (e: Throwable) {
                    log.e(
                        TAG,
                        "handlerCallback WHAT_REPORT failed",
                        e
                    )
                    Monitor.getInstance().monitor("shenhe_looper_exception", e)
                }
            }
        }
        true
    }

    private var handler: Handler? = null

    init {
        // Init is queued before the first report, so storage exists when WHAT_REPORT first runs.
        // The first report message is built while handler is still null, so it has no target set.
        handler = thread?.let {
            Handler(it.looper, handlerCallback).also { h ->
                h.sendEmptyMessage(WHAT_INIT)
                h.sendMessageDelayed(
                    Message.obtain(handler, WHAT_REPORT, null),
                    config.timeInterval
                )
            }
        }
    }

    /**
     * Only enqueues; the write happens on the handler thread, and content is reported with the
     * next batch.
     */
    fun report(content: String, isHighPriority: Boolean) {
        handler?.sendMessage(
            Message.obtain(
                handler,
                WHAT_SAVE,
                DBEvent(
                    content,
                    if (isHighPriority) Priority.HIGH else Priority.NORMAL
                )
            )
        )
    }
}
