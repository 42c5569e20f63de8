package com.torvinor.module.download

import android.app.NotificationManager
import android.content.Context
import android.widget.Toast
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.download.utils.kibanaReport
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.language.MultiLangManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONException
import org.json.JSONObject

/**
 * A singleton, built lazily through DownloadHandlerHolder the first time it is accessed. The
 * private constructor keeps other code from creating more instances.
 */
class DownloadHandler private constructor() {

    /**
     * 是否能展示 通知
     */
    var enable: Boolean = true
        get() {
            if (runtimeDirector?.isRedirect(0) == true) {
                return runtimeDirector?.invocationDispatch(0, this, *ArrayHelper.EMPTY) as Boolean
            }
            return field
        }
        set(value) {
            if (runtimeDirector?.isRedirect(1) == true) {
                runtimeDirector?.invocationDispatch(1, this, value)
                return
            }
            field = value
        }

    var isAppForeground: Boolean = true
        get() {
            if (runtimeDirector?.isRedirect(2) == true) {
                return runtimeDirector?.invocationDispatch(2, this, *ArrayHelper.EMPTY) as Boolean
            }
            return field
        }
        set(value) {
            if (runtimeDirector?.isRedirect(3) == true) {
                runtimeDirector?.invocationDispatch(3, this, value)
                return
            }
            field = value
        }
    /**
     * Milliseconds from System.currentTimeMillis of the last progress report. 0 means none has
     * been sent since the handler was built or stopLive last ran.
     */
    var lastProgressTime = 0L

    companion object {

        @JvmField
        var runtimeDirector: RuntimeDirector? = null

        @JvmField
        var companionDirector: RuntimeDirector? = null
        /**
         * The setter can replace the shared instance. The getter then returns the replacement, not
         * the holder's instance.
         */
        var instance: DownloadHandler = DownloadHandlerHolder.holder
            get() {
                if (companionDirector?.isRedirect(0) == true) {
                    return companionDirector?.invocationDispatch(
                        0,
                        this,
                        *ArrayHelper.EMPTY
                    ) as DownloadHandler
                }
                return field
            }
            set(value) {
                if (companionDirector?.isRedirect(1) == true) {
                    companionDirector?.invocationDispatch(1, this, value)
                    return
                }
                field = value
            }
        /**
         * 1000 * 60 = 60000 ms, one minute. This is the minimum gap between
         * download_update_progress reports.
         */
        const val UPDATE_PROGRESS = 1000 * 60
    }
    private object DownloadHandlerHolder {
        @JvmField
        var runtimeDirector: RuntimeDirector? = null
        val holder: DownloadHandler = DownloadHandler()
            get() {
                if (runtimeDirector?.isRedirect(0) == true) {
                    return runtimeDirector?.invocationDispatch(
                        0,
                        this,
                        *ArrayHelper.EMPTY
                    ) as DownloadHandler
                }
                return field
            }
    }

    /**
     * 生命周期 > onAppForward() <-> > onAppBackground() > onAppForward() <-> > onAppBackground() ...
     * 每个 依次执行
     */
    fun onAppForward() {
        if (runtimeDirector?.isRedirect(5) == true) {
            runtimeDirector?.invocationDispatch(5, this, *ArrayHelper.EMPTY)
            return
        }
        // enable gates the live and notice methods and onAppForward. onAppBackground is not gated,
        // so isAppForeground can turn false while disabled but only turns true while enabled.
        if (!enable) {
            ComboLog.i("enable--$enable,return")
            return
        }
        isAppForeground = true
        try {
            val notificationManager =
                ComboApplication.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Cancels the notification with id 2. Any failure is logged and the foreground switch
            // still stands.
            notificationManager.cancel(2)
        } catch (e: Exception) {
            ComboLog.e("cancel notification error", e)
        }
    }

    fun onAppBackground() {
        if (runtimeDirector?.isRedirect(6) == true) {
            runtimeDirector?.invocationDispatch(6, this, *ArrayHelper.EMPTY)
            return
        }
        isAppForeground = false
    }

    fun init() {
        if (runtimeDirector?.isRedirect(4) == true) {
            runtimeDirector?.invocationDispatch(4, this, *ArrayHelper.EMPTY)
            return
        }
    }

    /**
     * Without a redirect for index 7, this returns without doing anything. The same holds for the
     * other methods whose body is only the redirect check.
     */
    fun createDownloadTasks(params: String) {
        if (runtimeDirector?.isRedirect(7) == true) {
            runtimeDirector?.invocationDispatch(7, this, params)
            return
        }
    }

    fun startLive(params: String) {
        if (runtimeDirector?.isRedirect(19) == true) {
            runtimeDirector?.invocationDispatch(19, this, params)
            return
        }
        if (!enable) {
            ComboLog.i("enable--$enable,return")
            return
        }
        // This localized default survives only when params are not valid JSON. Once parsing
        // succeeds, content is replaced by optString, which gives "" when the key is missing.
        var content = MultiLangManager.getString("combo_download_downloading")
        // Invalid JSON yields an empty title and keeps the default content. The live notice is
        // still started.
        val title = try {
            val jsonObject = JSONObject(params)
            val titleForServer = jsonObject.optString("title")
            try {
                content = jsonObject.optString("content")
            } catch (e: JSONException) {
                ComboLog.d("start live params empty", e)
            }
            titleForServer
        } catch (e: JSONException) {
            ComboLog.d("start live params empty", e)
            ""
        }

        start(ComboApplication.getContext(), title, content)
        kibanaReport("download_start_live")
    }

    fun stopLive() {
        if (runtimeDirector?.isRedirect(20) == true) {
            runtimeDirector?.invocationDispatch(20, this, *ArrayHelper.EMPTY)
            return
        }
        if (!enable) {
            ComboLog.i("enable--$enable,return")
            return
        }

        stop(ComboApplication.getContext())
        kibanaReport("download_stop_live")
        // Resetting to 0 makes the first updateProgress after the next start report at once.
        lastProgressTime = 0L
    }

    fun deleteDownloadTasks(params: String) {
        if (runtimeDirector?.isRedirect(12) == true) {
            runtimeDirector?.invocationDispatch(12, this, params)
            return
        }
    }

    fun pauseAllDownloadTask() {
        if (runtimeDirector?.isRedirect(8) == true) {
            runtimeDirector?.invocationDispatch(8, this, *ArrayHelper.EMPTY)
            return
        }
    }

    fun restartAllDownloadTask() {
        if (runtimeDirector?.isRedirect(9) == true) {
            runtimeDirector?.invocationDispatch(9, this, *ArrayHelper.EMPTY)
            return
        }
    }

    fun pauseDownloadTasks(params: String) {
        if (runtimeDirector?.isRedirect(10) == true) {
            runtimeDirector?.invocationDispatch(10, this, params)
            return
        }
    }

    fun restartDownloadTasks(params: String) {
        if (runtimeDirector?.isRedirect(11) == true) {
            runtimeDirector?.invocationDispatch(11, this, params)
            return
        }

    }

    /**
     * 获取未完成的下载任务
     */
    fun getUnfinishedTasks(): String {
        if (runtimeDirector?.isRedirect(13) == true) {
            return runtimeDirector?.invocationDispatch(13, this, *ArrayHelper.EMPTY) as String
        }
        // Without a redirect this returns an empty string.
        return ""
    }

    fun allowCellularDownload(params: String) {
        if (runtimeDirector?.isRedirect(15) == true) {
            runtimeDirector?.invocationDispatch(15, this, params)
            return
        }
    }

    fun setDownloadingNoticeContent(params: String) {
        if (runtimeDirector?.isRedirect(18) == true) {
            runtimeDirector?.invocationDispatch(18, this, params)
            return
        }
    }

    fun setMaxConcurrentCount(params: String) {
        if (runtimeDirector?.isRedirect(14) == true) {
            runtimeDirector?.invocationDispatch(14, this, params)
            return
        }
    }

    fun allowNotification(params: String) {
        if (runtimeDirector?.isRedirect(16) == true) {
            runtimeDirector?.invocationDispatch(16, this, params)
            return
        }
    }

    fun setFinishNoticeContent(params: String) {
        if (runtimeDirector?.isRedirect(17) == true) {
            runtimeDirector?.invocationDispatch(17, this, params)
            return
        }
    }

    fun updateProgress(params: String) {
        if (runtimeDirector?.isRedirect(21) == true) {
            runtimeDirector?.invocationDispatch(21, this, params)
            return
        }
        if (!enable) {
            ComboLog.i("enable--$enable,return")
            return
        }
        try {
            val jsonObject = JSONObject(params)
            val titleForServer = jsonObject.optString("title")
            val content = jsonObject.optString("content")
            // optDouble yields NaN when progress is missing or not numeric, and that NaN is passed
            // on as is.
            val progress = jsonObject.optDouble("progress")
            // The notice is updated on every call. Only the report below is throttled.
            updateServiceProgress(ComboApplication.getContext(), titleForServer, content, progress)
            // With lastProgressTime at 0, the first call always reports. For example, after a
            // report at time T, calls before T + 60000 update the notice but send no report.
            if (System.currentTimeMillis() - lastProgressTime >= UPDATE_PROGRESS) {
                kibanaReport("download_update_progress")
                lastProgressTime = System.currentTimeMillis()
            }

        } catch (e: JSONException) {

            ComboLog.e("update progress error", e)
        }
    }


    fun showDownloadStartNotice(params: String) {
        if (runtimeDirector?.isRedirect(22) == true) {
            runtimeDirector?.invocationDispatch(22, this, params)
            return
        }
        if (!enable) {
            ComboLog.i("enable--$enable,return")
            return
        }
        try {
            val jsonObject = JSONObject(params)
            val content = jsonObject.optString("content")
            // A missing content key shows an empty long toast. Invalid JSON shows nothing and only
            // logs.
            Toast.makeText(ComboApplication.getContext(), content, Toast.LENGTH_LONG).show()
        } catch (e: JSONException) {

            ComboLog.e("showDownloadStartNotice error", e)
        }
    }

    fun showDownloadFinishNotice(params: String) {
        if (runtimeDirector?.isRedirect(23) == true) {
            runtimeDirector?.invocationDispatch(23, this, params)
            return
        }
        if (!enable) {
            ComboLog.i("enable--$enable,return")
            return
        }
        try {
            val jsonObject = JSONObject(params)
            val title = jsonObject.optString("title")
            val content = jsonObject.optString("content")
            // Missing keys pass empty strings for the title and content. Invalid JSON skips the
            // notice.
            showFinish(ComboApplication.getContext(), title, content)

        } catch (e: JSONException) {

            ComboLog.e("update progress error", e)
        }
    }
}
