package com.landaRen.sdk.inner

import android.net.Uri
import com.torvinor.support.basewebview.h5log.WebviewH5Log
import com.landaRen.sdk.inner.utils.MemTools
import com.landaRen.sdk.webview.common.utils.LogUtils
import com.landaren.combo.MHYCombo
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.tracer.ComboTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object WebViewActivityTracker {

    const val PARAMS_WEBVIEW_ID = "webview_id"
    const val PARAMS_ACTIVITY_ID = "activity_id"
    const val PARAMS_CHECK_RESULT = "result"
    const val PARAMS_AB_RESULT = "ab_result" //活动AB结果
    const val PARAMS_HEAP_MEM = "heap_mem"
    const val PARAMS_SYS_MEM = "sys_mem"

    //返回码
    const val ALARM_CONFIG_EMPTY = -10086 // 配置为空

    // 在IO 线程 进行日志采集
    private val mainScope by lazy {
        MainScope()
    }

    /**
     * 打开H5页面 在走内开逻辑前，已命中活动AB实验
     */
    fun traceActivityPageBeforeOpen(activityId: String?, result: Boolean, abResult: Boolean) {
        val params = hashMapOf<String, Any>(
            PARAMS_ACTIVITY_ID to (activityId ?: ""),
            PARAMS_CHECK_RESULT to result,
            PARAMS_AB_RESULT to abResult
        )
        log(ActivityInnerOpenStage.STAGE_BEFORE_INNER_OPEN, params)

    }

    /**
     * 内开初始化结束
     */
    fun traceActivityPageLoadStart(url: String?,webViewLaunchId: String?){
        //活动链接处理逻辑
        if (url.isNullOrEmpty()) return
        // Pages without an activity_id query parameter are not traced.
        val activityId = getOpenActivityPage(url)
        if (!activityId.isNullOrEmpty()){
            safeLogInIOThread(ActivityInnerOpenStage.STAGE_USE_INNER_OPEN,webViewLaunchId,activityId)
        }
    }

    /**
     * 内开执行成功（页面加载完成）
     */
    fun traceActivityPageLoadFinish(url: String?,webViewLaunchId: String?){
        //活动链接处理逻辑
        if (url.isNullOrEmpty()) return
        val activityId = getOpenActivityPage(url)
        if (!activityId.isNullOrEmpty()){
            safeLogInIOThread(ActivityInnerOpenStage.STAGE_USE_INNER_OPEN_SUCCESS,webViewLaunchId,activityId)
        }
    }

    /**
     * 活动内开 执行活动页关闭
     */
    fun traceActivityPageClose(url: String?,webViewLaunchId: String?){
        //活动链接处理逻辑
        if (url.isNullOrEmpty()) return
        val activityId = getOpenActivityPage(url)
        if (!activityId.isNullOrEmpty()){
            safeLogInIOThread(ActivityInnerOpenStage.STAGE_ACT_PAGE_CLOSE,webViewLaunchId,activityId)
        }
    }

    fun alarmActivityConfigEmpty(activityId: String, msg: String) {
        val params = hashMapOf<String, Any>(
            "module" to "webview",
            "activityId" to activityId
        )
        WebviewH5Log.alarm(
            ALARM_CONFIG_EMPTY,
            "reason:${msg}",
            extraData = params
        )
    }

    /**
     * Builds the memory snapshot for a stage event; -1 marks a value that could not be read.
     */
    private fun hashMap(webViewLaunchId: String?,activityId:String):HashMap<String,Any>{
        val appMemInfo = MemTools.getAppMemInfo()
        val sysMemInfo = MemTools.getSysMemInfo()
        //内存未知的时候
        val maxMem = (Runtime.getRuntime().maxMemory() / (1024 * 1024))
        // Remaining heap headroom, e.g. 512 - 180 = 332, assuming javaHeap is also in MB.
        val heapMem = if (appMemInfo.javaHeap != MemTools.INVALID_MEM_VALUE && maxMem > 0) {
            maxMem - appMemInfo.javaHeap
        } else {
            -1
        }

        // Available system memory above the low-memory limit; -1 if either input is unknown.
        val sysMem = if (sysMemInfo.sysAvailMem != MemTools.INVALID_MEM_VALUE && sysMemInfo.lowMemRuntimeMemLimit != MemTools.INVALID_MEM_VALUE) {
            sysMemInfo.sysAvailMem - sysMemInfo.lowMemRuntimeMemLimit
        } else {
            -1
        }

        return hashMapOf(
            PARAMS_HEAP_MEM to heapMem,
            PARAMS_SYS_MEM to sysMem,
            PARAMS_WEBVIEW_ID to (webViewLaunchId ?: ""),
            PARAMS_ACTIVITY_ID to activityId
        )
    }

    private fun getOpenActivityPage(url: String): String? {
        return try {
            // Malformed or opaque URLs make parsing or query lookup throw, and that is treated as
            // no activity id.
            val activityUri = Uri.parse(url)
            activityUri.getQueryParameter("activity_id")
        } catch (e: java.lang.Exception) {
            null
        }
    }

    /**
     * Memory sampling and tracking run on the IO dispatcher so page callbacks are not blocked.
     */
    private fun safeLogInIOThread(stage: ActivityInnerOpenStage, webViewLaunchId: String?,activityId: String){
        try {
            // The catch only covers launching; exceptions inside the coroutine are not caught
            // here.
            mainScope.launch(Dispatchers.IO) {
                log(stage, hashMap(webViewLaunchId, activityId))
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            LogUtils.e("safeLogInIOThread Exception=${ex.message}")
        }
    }


    /**
     * Account fields fall back to an empty string when no account module is present.
     */
    private fun log(stage: ActivityInnerOpenStage, params: HashMap<String, Any>) {
        ComboTracker.log(
            WebViewActivityPageEvent(stage.ordinal),
            userId = ComboInternal.accountChannelInternal().getRoleId() ?: "",
            accountType = MHYCombo.accountModule()?.getAccountType() ?: "",
            openId = MHYCombo.accountModule()?.getAccountId() ?: "",
            ext = params
        )
    }
}
