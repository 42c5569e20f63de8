package com.torvinor.module.download

import android.app.Application
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.framework.ActivityStatus
import com.landaren.combo.framework.DefaultInvokeCallback
import com.landaren.combo.framework.LifecycleManager
import com.landaren.combo.framework.LifecycleObservable
import com.landaren.combo.interf.IDownloadModule
import org.json.JSONObject

object DownloadModule : IDownloadModule {

    /**
     * Observers are registered once, when this object is first accessed, so lifecycle handling
     * starts only after some call reaches the module.
     */
    init {
        LifecycleManager.registerActivityObserver { _, status ->
            if (status == ActivityStatus.ON_DESTROY) {
                // stop is given the application context, not the destroyed activity, so the stop
                // call does not keep a reference to the finishing activity.
                val context = ComboApplication.getContext()
                stop(context)
            }
        }

        // Background and foreground transitions are passed to the shared handler, which may adjust
        // running downloads.
        LifecycleObservable.registerApplicationObserver(object : LifecycleObservable.ApplicationLifecycleCallback {
            override fun onBackground() {
                DownloadHandler.instance.onAppBackground()
            }

            override fun onForeground() {
                DownloadHandler.instance.onAppForward()
            }
        })
    }

    override fun enable(params: String) {
        // String.toBoolean is true only for "true" ignoring case; any other text, including "" or
        // "1", disables.
        DownloadHandler.instance.enable = params.toBoolean()
    }

    override fun createDownloadTasks(params: String) {
        DownloadHandler.instance.createDownloadTasks(params)
    }

    override fun pauseAllDownloadTask() {
        DownloadHandler.instance.pauseAllDownloadTask()
    }

    override fun restartAllDownloadTask() {
        DownloadHandler.instance.restartAllDownloadTask()
    }

    override fun pauseDownloadTasks(params: String) {
        DownloadHandler.instance.pauseDownloadTasks(params)
    }

    override fun restartDownloadTasks(params: String) {
        DownloadHandler.instance.restartDownloadTasks(params)
    }

    override fun deleteDownloadTasks(params: String) {
        DownloadHandler.instance.deleteDownloadTasks(params)
    }

    override fun getUnfinishedTasks(): String {
        return DownloadHandler.instance.getUnfinishedTasks()
    }

    override fun setMaxConcurrentCount(params: String) {
        DownloadHandler.instance.setMaxConcurrentCount(params)
    }

    override fun allowCellularDownload(params: String) {
        DownloadHandler.instance.allowCellularDownload(params)
    }

    override fun allowNotification(params: String) {
        DownloadHandler.instance.allowNotification(params)
    }

    override fun setFinishNoticeContent(params: String) {
        DownloadHandler.instance.setFinishNoticeContent(params)
    }

    override fun setDownloadingNoticeContent(params: String) {
        DownloadHandler.instance.setDownloadingNoticeContent(params)
    }

    override fun startLive(params: String) {
        DownloadHandler.instance.startLive(params)
    }

    override fun stopLive() {
        DownloadHandler.instance.stopLive()
    }

    override fun updateProgress(params: String) {
        DownloadHandler.instance.updateProgress(params)
    }

    override fun showDownloadStartNotice(params: String) {
        DownloadHandler.instance.showDownloadStartNotice(params)
    }

    override fun showDownloadFinishNotice(params: String) {
        DownloadHandler.instance.showDownloadFinishNotice(params)
    }

    override fun init(context: Application) {

    }

    override fun setEnvironment(env: Int) {
    }

    override fun setLanguage(lang: String) {

    }

    /**
     * Maps snake_case function names from the caller to the module methods; names are matched
     * exactly and case-sensitively.
     */
    object Dispatcher : IComboDispatcher {
        override fun invoke(functionName: String, rawString: String?, callbackId: Int) {
            // A null payload becomes an empty string, so every handler receives a non-null
            // argument and enable() sees "" as false.
            val args = rawString ?: ""
            // Unparseable input falls back to an empty JSONObject rather than throwing; the parsed
            // value is not passed to any handler, which all receive the raw string.
            val params = try {
                JSONObject(args)
            } catch (e: Exception) {
                JSONObject()
            }
            when (functionName) {
                "enable" -> enable(args)
                "create_download_tasks" -> createDownloadTasks(args)
                "pause_all_download_task" -> pauseAllDownloadTask()
                "restart_all_download_task" -> restartAllDownloadTask()
                "pause_download_tasks" -> pauseDownloadTasks(args)
                "restart_download_tasks" -> restartDownloadTasks(args)
                "delete_download_tasks" -> deleteDownloadTasks(args)
                "set_max_concurrent_count" -> setMaxConcurrentCount(args)
                "allow_cellular_download" -> allowCellularDownload(args)
                "allow_notification" -> allowNotification(args)
                "set_notification_content" -> setFinishNoticeContent(args)
                "set_notification_download_content" -> setDownloadingNoticeContent(args)
                "start_live" -> startLive(args)
                "stop_live" -> stopLive()
                "show_start_download_notice" -> showDownloadStartNotice(args)
                "show_download_finish_notice" -> showDownloadFinishNotice(args)
                "update_progress" -> {
                    updateProgress(args)
                }
                else -> {
                    // A negative callbackId means the caller expects no reply, so unknown names
                    // are then ignored silently; otherwise the caller gets code -10.
                    if (callbackId >= 0) {
                        DefaultInvokeCallback(callbackId, "").callback(-10, "no such method: $functionName found in combo.")
                    }
                }
            }
        }

        /**
         * Synchronous entry point for calls that return a value; only the unfinished-task query is
         * served here.
         */
        override fun invokeReturn(functionName: String, rawString: String?): String {
            val args = rawString ?: ""
            val params = try {
                JSONObject(args)
            } catch (e: Exception) {
                JSONObject()
            }
            return when (functionName) {
                "get_unfinished_download_tasks" -> getUnfinishedTasks()
                else -> "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${javaClass.name}\"}"
            }
        }
    }

}
