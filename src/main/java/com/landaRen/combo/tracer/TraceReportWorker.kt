package com.landaren.combo.tracer

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import com.torvinor.support.base.utils.AESUtils
import com.landaRen.support.utils.MD5Utils
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.log.ILogger
import com.landaren.combo.log.LoggerFactory
import com.landaren.combo.net.NetClient
import com.landaren.combo.tracer.db.TraceEventDao
import com.landaren.platform.utilities.LogRetentionHelper
import com.landaren.platform.utilities.URLUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object TraceReportWorker {

    private val logger: ILogger = LoggerFactory.default()

    private var reportInterval = 10 * 1000L

    private var requestTimes : Int = 0

    private var requestEnable = true

    private var memCacheBatch = false

    /**
     * All reporting runs on this thread, so the backoff state below is only touched here.
     */
    private val sHandler: Handler = object : Handler(HandlerThread("report-thread").apply {
        start()
    }.looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                REPORT -> {
                    if(ConfigCenter.currentConfig().isOversea) {
                        osReport()
                    } else {
                        cnReport()
                    }
                }
            }
        }
    }

    const val REPORT = 1
    const val SECRET_KEY = "<SECRET_KEY>"

    private fun convert2JSONObj(list: List<String>, encrypt: Boolean): List<JSONObject> {
        val objList = ArrayList<JSONObject>(list.size)
        list.forEach {
            // A row that does not decode, or has no uploadContent, is left out; the batch's row
            // count still deletes it.
            objList.add(
                    try { JSONObject(if(encrypt) AESUtils.decrypt(it) else it).also {json ->
                        json.getJSONObject("uploadContent").optJSONObject("deviceInfo")?.let {device->
                            device.put("deviceId", SDKInfo.deviceId())
                        }
                    } } catch (e: JSONException) { return@forEach }
            )
        }
        return objList
    }

    private fun osReport() {
        try {
            var minorReport = false
            // The in-memory cache is drained first; its entries are removed once the upload
            // succeeds. The database is read only when the cache is empty.
            val records = TracePersistenceWorker.getMemCacheForUpload().let {
                val all = it.getAll()
                if(all.isNotEmpty()) {
                    minorReport = true
                    all
                } else {
                    TraceEventDao.queryCountEvents(30)
                }
            }
            // Returning here schedules nothing more, so the loop stops until start() is called
            // again.
            if(records.isEmpty()) return
            val trackUrl = URLUtils.addURLQuery(
                url = ConfigCenter.currentConfig().url("sdkTrackingUrl"),
                key = "lrsag",
                value = LogRetentionHelper.Lrsag.MINOR.code.toString(),
            ) { minorReport }
            memCacheBatch = minorReport
            reportInternal(JSONArray(convert2JSONObj(records, !minorReport)), trackUrl, records.size)
            scheduleNext()
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    private fun cnReport() {
        val records = TraceEventDao.queryCountEvents(30)
        if (records.isEmpty()) return
        try {
            val reportEntities = ArrayList<JSONObject>(records.size)
            records.forEach {
                reportEntities.add(try { JSONObject(AESUtils.decrypt(it)).also {json ->
                    json.getJSONObject("uploadContent").optJSONObject("deviceInfo")?.let {device->
                        device.put("deviceId", SDKInfo.deviceId())
                    }
                } } catch (e: JSONException) { return@forEach })
            }
            memCacheBatch = false
            reportInternal(JSONArray(reportEntities), rows = records.size)
            scheduleNext()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun scheduleNext() {
        if (!requestEnable) return
        val msg = Message.obtain()
        msg.what = REPORT
        sHandler.sendMessageDelayed(msg, reportInterval)
    }

    fun start() {
        // This check prevents a second, parallel report chain when start() is called repeatedly.
        sHandler.post {
            if (!sHandler.hasMessages(REPORT)) {
                scheduleNext()
            }
        }

    }

    const val TIME_INTERVAL = 10 * 1000L //10s

    //request with signature.
    private fun reportInternal(reportEntities: JSONArray, trackingUrl: String? = null, rows: Int) {
        val length = rows
        val lines = reportEntities.toString()
        val headsMap = mutableMapOf<String, String>().also {
            it["cms-signature"] = "hmac-sha1"
            it["CONTENT-TYPE"] = "application/json; charset=utf-8"
            it["CONTENT-MD5"] = MD5Utils.toMD5(lines)
            // DATE is in Unix seconds and is part of the signed string.
            it["DATE"] = (System.currentTimeMillis() / 1000).toString()
        }
// POST json content
        val stringToSign = StringBuilder().apply {
            append("POST")
            append("\n")
            append(headsMap["CONTENT-MD5"])
            append("\n")
            append(headsMap["CONTENT-TYPE"])
            append("\n")
            append(headsMap["DATE"])
            append("\n")
            append(headsMap["cms-signature"]) // current is hmac-sha1
        }.toString()
        headsMap["Authorization"] = TraceShaUtils.sha1(stringToSign, SECRET_KEY)
        val url   = trackingUrl?: ConfigCenter.currentConfig().url("sdkTrackingUrl")
        val result = NetClient.Builder()
            .build(false)
            .url(url)
            .withRequestConfig {
                headsMap.forEach {(k,v)-> it.addHeader(k,v)}
                it.post(lines)
            }.execute(String::class.java).body
        logger.d("tracer report http result:$result")
        requestTimes++
        reportInterval *= 2
        if (requestTimes >= 4) {
            requestEnable = false
        }
        // An empty or non-JSON reply counts as a failure. Records are kept and the backoff
        // continues.
        if (!TextUtils.isEmpty(result)) {
            try {
                val json = JSONObject(result)
                if (json.getInt("code") == 0) {
                    reportSucceed(length)
                }
            } catch (e: JSONException) {
                //validate json exception :ignore
            }
        }
    }

    private fun reportSucceed(reportCounts: Int) {
        requestTimes = 0
        reportInterval = TIME_INTERVAL
        // This removes as many of the oldest rows, or of the oldest cached entries for a memory
        // batch, as records were sent.
        if (!memCacheBatch) TraceEventDao.deleteOldestEvents(reportCounts)
        else repeat(reportCounts) { TracePersistenceWorker.getMemCacheForUpload().remove() }
    }
}
