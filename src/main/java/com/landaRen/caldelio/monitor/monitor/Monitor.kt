/*
 * Buffers monitoring events in a local database and uploads them in batches from one background
 * looper thread. monitor turns a parameter map into a high-priority DBEvent and posts a save
 * message, and the handler callback writes it to the table chosen by the area settings. init must
 * run first: it creates the tables, starts the thread and schedules a report message that re-posts
 * itself every 10 seconds. Each report reads up to 10 rows per table and posts them as one
 * encrypted JSON batch. The rows are deleted only when the server answers with retcode 0.
 */
package com.landaren.caldelio.monitor.monitor

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.landaren.caldelio.crypto.CryptoUtils
import com.landaren.caldelio.monitor.DBEvent
import com.landaren.caldelio.monitor.DBHelper
import com.landaren.caldelio.monitor.Priority
import com.landaren.caldelio.upload.base.BaseUploader
import com.landaren.caldelio.upload.base.internal.RequestMessage
import com.landaren.caldelio.upload.base.internal.ResponseMessage
import com.landaren.caldelio.upload.base.internal.ResponseParser
import com.landaren.caldelio.upload.base.network.BaseRequest
import com.landaren.caldelio.upload.base.network.BaseResult
import com.landaren.caldelio.upload.base.network.HttpMethod
import com.landaren.caldelio.utils.Device
import java.io.IOException
import java.net.URI
import org.json.JSONArray
import org.json.JSONObject

/**
 * The private constructor is only called from MonitorHolder, so every caller shares one map of
 * tables and one handler.
 */
class Monitor private constructor() {
    //Key: 对应api的tablename Value: DBhelper
    private val monitorDbHelperMap = HashMap<String, DBHelper>()

    /**
     * Stays null until init; while it is null, reportReal skips the upload and leaves the rows in
     * place.
     */
    private var mContext: Context? = null

    /**
     * When true, events are split into two tables by area suffix and both tables are reported,
     * each to its own endpoint. When false, one table is used and area picks the endpoint at
     * report time.
     */
    private var areaSensitive: Boolean = false

    /**
     * In sensitive mode this is read on each save to pick the table suffix; otherwise it is read
     * on each report, where only "os" selects the second endpoint.
     */
    private var area: String = "cn"

    /**
     * Null before init, and monitor drops events while it is null.
     */
    private var handler: Handler? = null

    companion object {
        private const val TAG = "Monitor"
        private const val TABLE_NAME = "shenhe_local_monitor"
        private const val KIBANA_CN = "https://log-cn.example/"
        private const val KIBANA_OS = "https://log-os.example/"
        private const val PATH = "common/h5log/log/batch?topic=plat_apm_sdk"
        private const val WHAT_MONITOR_SAVE = 1
        private const val WHAT_MONITOR_REPORT = 2
        private const val THREAD_NAME = "Monitor-Looper"
        private const val SUCCESS_CODE = 0
        private const val FAILED_CODE = -1
        /**
         * This lives in the companion and is checked by init, so once this thread is alive, later
         * init calls change neither the context nor the area mode.
         */
        private var handlerThread: HandlerThread? = null
        /**
         * Delay in milliseconds between report passes, so 10 seconds.
         */
        private const val monitorTimeInterval = 10000L
        /**
         * Maximum number of rows read from each table on one report pass.
         */
        private const val queryCount = 10
        @JvmField
        val instance: Monitor = MonitorHolder.holder

        fun getInstance(): Monitor {
            return instance
        }
    }

    fun init(context: Context, area: String, areaSensitive: Boolean) {
        // Makes repeated init a no-op while the looper thread runs.
        if (handlerThread != null && handlerThread!!.isAlive) {
            return
        }
        mContext = context
        this.areaSensitive = areaSensitive
        // Both area tables use the same database name and version and differ only by the suffix,
        // for example shenhe_local_monitorcn and shenhe_local_monitoros.
        if (areaSensitive) {
            val monitorHelperCN =
                DBHelper(context, "mihoyo-shenhe", TABLE_NAME+"cn", null, 1)
            monitorHelperCN.init()
            monitorDbHelperMap[TABLE_NAME+"cn"] = monitorHelperCN

            val monitorHelperOS =
                DBHelper(context, "mihoyo-shenhe", TABLE_NAME+"os", null, 1)
            monitorHelperOS.init()
            monitorDbHelperMap[TABLE_NAME+"os"] = monitorHelperOS
        } else {
            val monitorHelper =
                DBHelper(context, "mihoyo-shenhe", TABLE_NAME, null, 1)
            monitorHelper.init()
            monitorDbHelperMap[TABLE_NAME] = monitorHelper
        }
        handlerThread = HandlerThread(THREAD_NAME)
        handlerThread!!.start()
        // Binding to this looper makes every save, query and upload run one at a time, off the
        // caller's thread.
        handler = Handler(handlerThread!!.looper, monitorHandler)
        // The first report is delayed by one interval; later reports are rescheduled by the
        // handler callback.
        handler!!.sendMessageDelayed(Message.obtain(handler, WHAT_MONITOR_REPORT, null), monitorTimeInterval)
    }

    /**
     * Takes effect with the next save or report message that the looper handles.
     */
    fun setArea(area: String) {
        this.area = area
    }

    private fun reportEvent() {
        // In sensitive mode each table always goes to its own endpoint: cn rows go to the cn
        // endpoint and os rows to the os endpoint, whatever area is.
        if(areaSensitive){
            val monitorHelperCn = monitorDbHelperMap[TABLE_NAME + "cn"]
            reportReal(monitorHelperCn, KIBANA_CN+PATH)
            val monitorHelperOs = monitorDbHelperMap[TABLE_NAME + "os"]
            reportReal(monitorHelperOs, KIBANA_OS+PATH)
        } else {
            val monitorHelper = monitorDbHelperMap[TABLE_NAME]
            val monitorUrl = if (area == "os") KIBANA_OS else KIBANA_CN
            reportReal(monitorHelper, monitorUrl + PATH)
        }
    }

    private fun reportReal(
        dbHelper: DBHelper?,
        url: String
    ) {
        // Returns before querying when the table is missing or empty.
        if (dbHelper == null || !dbHelper.hasData()) {
            return
        }
        val readyDatas: List<DBEvent>? = dbHelper.queryData(queryCount, Priority.HIGH)
        reportReal(dbHelper, url, readyDatas)

    }

    private fun reportReal(
        dbHelper: DBHelper?,
        url: String,
        readyDatas: List<DBEvent>?
    ) {
        // The network is checked first, so while offline the rows stay in the table and are
        // retried on the next pass.
        if (!Device.isNetworkAvailable()) {
            return
        }
        if (dbHelper == null) {
            return
        }
        if (readyDatas == null || readyDatas.isEmpty()) {
            return
        }
        // Rows with empty content or content that is not a JSON object are left out of the array,
        // but they stay in readyDatas, so they are deleted along with the batch on success.
        val jArray = JSONArray()
        for (deta in readyDatas) {
            try {
                if (deta.content.length > 0) {
                    jArray.put(JSONObject(deta.content))
                }
            } catch (ex: Exception) {
                Log.w(TAG, "shenhe jsonobject error: $ex")
            }
        }
        // The array is wrapped as an object with a "data" key, serialized and encrypted; the
        // ciphertext is then sent as the string value of an outer "data" key.
        val subObj = JSONObject()
        subObj.put("data", jArray)
        val reobj = JSONObject()
        try {
            reobj.put("data", CryptoUtils.RC4EncryptUnSafe(subObj.toString()))
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        // runCatching absorbs any upload or parse failure, so the rows are kept for the next pass.
        runCatching {
            if(mContext == null){
                return@runCatching
            }
            val requestMessage = RequestMessage()
            requestMessage.setEndpoint(URI.create(url))
            requestMessage.headers["Content-Type"] = "application/json"
            requestMessage.setStringBody(reobj.toString())
            requestMessage.method = HttpMethod.POST
            val request: BaseRequest<MihoyoMonitorResult> = BaseRequest()
            request.setRequestMessage(requestMessage)
            // The call is synchronous on the looper thread, so no save or report message is
            // handled until it returns.
            val result = BaseUploader.instance.syncPostInfo(mContext!!, request, MihoyoMonitorResponseParser())
            // A null result or any retcode other than 0 keeps the rows for a retry.
            if (result?.retcode == SUCCESS_CODE) {
                dbHelper.delData(readyDatas)
            }
        }
    }

    private val monitorHandler = Handler.Callback { message ->
        when (message.what) {
            WHAT_MONITOR_SAVE -> if (message.obj is DBEvent) {
                // If area names no existing table, the single table is tried next; that table
                // exists only when init ran without area sensitivity, so in sensitive mode such an
                // event is not stored.
                if (areaSensitive && monitorDbHelperMap.containsKey("$TABLE_NAME$area")) {
                    val dbHelper = monitorDbHelperMap["$TABLE_NAME$area"]
                    dbHelper?.saveData(message.obj as DBEvent)
                }else if(monitorDbHelperMap.containsKey(TABLE_NAME)){
                    val dbHelper = monitorDbHelperMap[TABLE_NAME]
                    dbHelper?.saveData(message.obj as DBEvent)
                }
            }
            WHAT_MONITOR_REPORT -> {
                try {
                    reportEvent()
                } catch (ex: Exception) {
                    Log.e(TAG, "monitorHandler failed", ex)
                }
                // Rescheduling runs after the pass even when it threw, so reports recur at least
                // 10 seconds apart.
                handler?.sendMessageDelayed(
                    Message.obtain(
                        handler,
                        WHAT_MONITOR_REPORT,
                        null
                    ), monitorTimeInterval
                )
            }
        }
        true
    }

    /**
     * Reads the whole response body and maps it with Gson; a null message yields a default result
     * whose retcode of -1 keeps the rows.
     */
    internal class MihoyoMonitorResponseParser : ResponseParser<MihoyoMonitorResult> {
        @Throws(IOException::class)
        override fun parse(responseMessage: ResponseMessage?): MihoyoMonitorResult {
            var result: MihoyoMonitorResult = MihoyoMonitorResult()
            if (responseMessage != null) {
                val jsonStr = responseMessage.response.body?.string()
                result = Gson().fromJson(jsonStr, object : TypeToken<MihoyoMonitorResult>() {}.type)
            }
            return result
        }
    }

    internal class MihoyoMonitorResult : BaseResult() {
        var retcode = -1
        var message = ""
        var data: String? = null
    }

    /**
     * The instance is created on first access, once, through the JVM's class initialization.
     */
    private object MonitorHolder {
        val holder = Monitor()
    }

    /**
     * 上报日志
     */
    fun monitor(params: Map<String, Any?>) {
        // JSON building happens on the caller's thread; only the database write is moved to the
        // looper.
        val monitorDbEvent = DBEvent(MonitorEntity().toJson(params), Priority.HIGH)
        if (handler != null) {
            handler!!.sendMessage(Message.obtain(handler, WHAT_MONITOR_SAVE, monitorDbEvent))
        }
    }

    /**
     * 上报日志
     * @param reportTAG 事件标签，必填项
     * @param throwable 异常信息，非exception情况传入为null
     * @param errorMsg 异常信息或补充说明文案，非exception情况补充内容传入文案
     * @param params 其他参数
     */
    fun monitor(
        reportTAG: String,
        throwable: Throwable? = null,
        errorMsg: String? = null,
        params: Map<String, String>? = null
    ) {
        // params are copied last, so any entry with the same name overwrites the tag or error
        // fields.
        val paramsNew: MutableMap<String, Any?> = HashMap()
        paramsNew[KEY_KIBANA_REPORT_TAG] = reportTAG
        if(throwable != null){
            paramsNew[KEY_KIBANA_ERROR_STACK] = getStackTrace(throwable)
            paramsNew[KEY_KIBANA_ERROR_STACK_MESSAGE] = throwable.toString()
        }
        if(errorMsg != null){
            paramsNew[KEY_KIBANA_EXTRA_ERROR_MESSAGE] = errorMsg
        }
        if (params != null) {
            for ((key, value) in params) {
                paramsNew[key] = value
            }
        }
        monitor(paramsNew)
    }

    /**
     * Joins the frames one per line, with a trailing newline; the cause chain is not included.
     */
    private fun getStackTrace(throwable: Throwable): String {
        val sb = StringBuilder()
        for (element in throwable.stackTrace) {
            sb.append(element.toString())
            sb.append("\n")
        }
        return sb.toString()
    }
}
