package com.landaren.platform.h5log.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Log
import com.torvinor.support.base.utils.CryptoUtils
import com.landaren.platform.h5log.sdk.db.DbException
import com.landaren.platform.h5log.sdk.db.DbUtils
import com.landaren.platform.h5log.sdk.db.sqlite.Selector
import com.torvinor.support.base.utils.ClassFieldAESUtils
import com.landaren.platform.utilities.JsonHelper
import com.landaren.platform.utilities.PreferenceUtils
import com.torvinor.support.base.utils.RC4Utils
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException

class H5LogReport(alias: String) : IH5LogReportModule {
    private val TAG = "H5LogReport"

    private val threadName = "h5log_thread_${alias}"
    private val spName = "h5log_sp_${alias}"
    private val dbName = "h5log_db_${alias}"

    private var kibanaHandler: Handler? = null
    private lateinit var applicationContext: Context
    private lateinit var dbUtils: DbUtils
    private lateinit var reportHost: H5logHost
    private var config: ReportConfig? = null
    private var baseParams: BaseParams? = null
    private var isStart = false
    private var okHttpClient: OkHttpClient? = null

    companion object {

        private const val H5LOG_DB_IS_UPDATE = "h5log_db_is_update"

        //上报时单批发送条数限制
        private const val BATCH_NUM_LIMIT = 20

        // 10s发送一次
        private const val TIME_INTERVAL = 10000L

        //超时时间
        private const val TIME_OUT = 15L

        //message what
        private const val WHAT_SAVE = 1
        private const val WHAT_REPORT = 2

        //启动时生成一个traceId
        private val launchTraceId: String = UUID.randomUUID().toString()

        //单例
        @SuppressLint("StaticFieldLeak")
        private val instanceMap = ConcurrentHashMap<String, H5LogReport>()

        /**
         * The first lookup runs without a lock. The map is checked again inside synchronized, so
         * two threads with the same alias get the same instance.
         */
        fun getInstance(alias: String): H5LogReport {
            instanceMap[alias]?.let {
                return it
            }
            return synchronized(this) {
                instanceMap[alias] ?: H5LogReport(alias).also {
                    instanceMap[alias] = it
                }
            }
        }
    }

    override fun setUp(context: Context, config: ReportConfig, params: BaseParams) {
        // The application context is kept because this instance lives in a static map, and an
        // Activity held there would leak.
        applicationContext = context.applicationContext ?: context
        this.config = config
        baseParams = params
        CryptoUtils.init(applicationContext)
        reportHost = H5logHost(config.env, config.topic)
        // The schema version is 2. Any version change adds the missing KibanaEntity columns
        // through updateTable.
        dbUtils = DbUtils.create(context, dbName, 2) { db, oldVersion, newVersion ->
            if (oldVersion != newVersion) {
                updateTable(db, KibanaEntity::class.java)
            }
        }
        // This must run after dbUtils is created and before the handler starts, so old non-AES
        // rows are re-encrypted before any read.
        checkAesSecret(context)
        okHttpClient = OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(5, 20, TimeUnit.SECONDS))
            .build()
        initMessageHandler()
        startReport()
    }

    override fun report(module: String?, function: String?, extraData: Map<String, Any>?) {
        try {
            val data = KibanaEntity()
            // Keys from the caller are copied first, so launch_trace_id, module and function
            // always override a key of the same name in extraData.
            val realExtraData: MutableMap<String, Any?> = extraData?.toMutableMap() ?: mutableMapOf()
            realExtraData["launch_trace_id"] = launchTraceId
            realExtraData["module"] = module
            realExtraData["function"] = function
            data.data = SingleDataEntity(baseParams).toJson(realExtraData)
            // A report made before setUp has no handler and is silently dropped.
            kibanaHandler?.apply {
                sendMessage(Message.obtain(this, WHAT_SAVE, data))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun alarm(
        tkCode: Int,
        tkMessage: String,
        module: String?,
        function: String?,
        extraData: Map<String, Any>?
    ) {
        // tk_code and tk_message go in first, so a tk_code or tk_message key in extraData replaces
        // them.
        val map = mutableMapOf<String, Any>("tk_code" to tkCode, "tk_message" to tkMessage)
        if (extraData != null && extraData.isNotEmpty()) {
            map.putAll(extraData)
        }
        report(module, function, map)
    }

    override fun setDeviceFp(deviceFp: String) {
        baseParams?.deviceFp = deviceFp
    }

    @SuppressLint("HandlerLeak")
    private fun initMessageHandler() {
        val handlerThread = HandlerThread(threadName)
        handlerThread.start()
        kibanaHandler = Handler(handlerThread.looper) {
            when (it.what) {
                WHAT_SAVE -> {
                    if (it.obj is KibanaEntity) {
                        try {
                            saveData(it.obj as KibanaEntity)
                        } catch (e: Exception) {
                            Log.w(TAG, e.stackTraceToString())
                        }
                    }
                }
                WHAT_REPORT -> {
                    try {
                        if (hasData()) {
                            uploadData()
                        }
                    } catch (e: Exception) {
                        Log.w(TAG, e.stackTraceToString())
                    }
                    // The report loop reschedules itself even when the upload throws, so a single
                    // failure never stops later uploads.
                    kibanaHandler?.apply {
                        sendMessageDelayed(Message.obtain(this, WHAT_REPORT, null), TIME_INTERVAL)
                    }
                }
            }
            return@Handler true
        }
    }

    /**
     * startReport must run only once. A second WHAT_REPORT chain would double the upload rate.
     */
    private fun startReport() {
        if (isStart) {
            return
        }
        isStart = true
        Message.obtain(kibanaHandler, WHAT_REPORT, null).sendToTarget()
    }

    private fun uploadData() {
        val jsonArray = ArrayList<Map<String, Any?>?>()
        //拿到最近的BATCH_NUM_LIMIT条数据，进行上报
        val dataList = queryNewestData()
        // Rows are read newest-first, so reversing sends the batch oldest-to-newest. device_fp is
        // overwritten with the current value, because a row saved before setDeviceFp still holds
        // the old or null fingerprint.
        dataList?.asReversed()?.forEach {
            it.data?.run {
                try {
                    val singleDataMap = JsonHelper.toMaps<Any?>(this)
                    if (singleDataMap != null) {
                        jsonArray.add(singleDataMap + ("device_fp" to baseParams?.deviceFp))
                    } else {
                        Log.w(TAG, "single data is null")
                    }
                } catch (e: JSONException) {
                    Log.w(TAG, "report find single data error" + e.message)
                }
            }
        }
        val params = hashMapOf("data" to jsonArray)
        val encryptParams = hashMapOf("data" to RC4Utils.encrypt(JsonHelper.toJSONString(params)))
        val bodyLog = JsonHelper.toJSONString(encryptParams)
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val request: Request = Request.Builder().url(reportHost.url)
            .addHeader("Content-Type", "application/json")
            .addHeader("Accept", "application/json")
            .post(bodyLog)
            .build()
        // The call runs on OkHttp's own thread, so the handler thread reschedules the next upload
        // without waiting for it. A slow response can let the same rows be sent again before they
        // are deleted.
        okHttpClient?.newCall(request)?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.w(TAG, e.stackTraceToString())
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
                if (response.code == 200) {
                    // Rows are deleted only after an HTTP 200. On failure or any other code they
                    // stay in the table and the next WHAT_REPORT tick sends them again.
                    delete(dataList)
                } else {
                    Log.w(
                        TAG,
                        "h5log upload response err: " + response.code + " " + response.message
                    )
                }
            }
        })
    }

    private fun hasData(): Boolean {
        var res = false
        // The database helpers lock on this instance, so the handler thread and the OkHttp
        // callback thread never touch dbUtils at the same time.
        synchronized(this) {
            try {
                val count = dbUtils.count(KibanaEntity::class.java)
                res = count != 0L
            } catch (e: DbException) {
                Log.w(TAG, e.stackTraceToString())
            }
        }
        return res
    }

    private fun saveData(data: KibanaEntity) {
        //将数据保存到数据库中
        val encryptData = encrypt(applicationContext, data) ?: return
        synchronized(this) {
            try {
                //最多可以保存1000条数据，超过后删除300条数据
                val count = dbUtils.count(KibanaEntity::class.java)
                // When the table holds 1000 rows or more, the 300 rows with the lowest ids are
                // dropped before the insert. For example, at 1000 rows the table ends at 701.
                if (count >= 1e3) {
                    val dataList = dbUtils.findAll<KibanaEntity>(
                        Selector.from(KibanaEntity::class.java)
                            .orderBy("id", false)
                            .limit(300)
                    )
                    dbUtils.deleteAll(dataList)
                }
                dbUtils.saveOrUpdate(encryptData)
            } catch (e: DbException) {
                Log.w(TAG, e.stackTraceToString())
            }
        }
    }

    private fun queryNewestData(): List<KibanaEntity>? {
        val list = ArrayList<KibanaEntity>()
        synchronized(this) {
            try {
                val rows = dbUtils.findAll<KibanaEntity>(
                    Selector.from(KibanaEntity::class.java)
                        .orderBy("id", true)
                        .limit(BATCH_NUM_LIMIT)
                )
                for (model in rows) {
                    val decryptModel = decrypt(applicationContext, model)
                    // A row that cannot be decrypted is deleted, so it cannot block every later
                    // batch.
                    if (decryptModel == null) {
                        dbUtils.delete(model)
                        continue
                    }
                    list.add(decryptModel)
                }
            } catch (e: DbException) {
                Log.w(TAG, e.stackTraceToString())
                // Returning null still lets uploadData post an empty "data" array, and no rows are
                // deleted.
                return null
            }
        }

        return list
    }

    private fun delete(dataList: List<KibanaEntity>?) {
        synchronized(this) {
            try {
                dataList?.let {
                    for (data in it) {
                        dbUtils.deleteById(KibanaEntity::class.java, data.id)
                    }
                }
            } catch (e: DbException) {
                Log.w(TAG, e.stackTraceToString())
            }
        }
    }

    /**
     * 更新表
     */
    private fun updateTable(dbUtils: DbUtils, clazz: Class<*>) {
        try {
            if (dbUtils.tableIsExist(clazz)) {
                // The flag is set before the columns are altered, so checkAesSecret re-encrypts
                // the migrated rows on this startup.
                PreferenceUtils.saveBoolean(applicationContext, spName, H5LOG_DB_IS_UPDATE, true)
                val columns = HashMap<String, String>()
                //从 plat_h5log_table 表中获取所有字段
                val cursor = dbUtils.execQuery("select * from plat_h5log_table")
                //把所有字段存到 columns 中
                for (i in 0 until cursor.columnCount) {
                    val columnName = cursor.getColumnName(i)
                    columns[columnName] = cursor.getColumnName(i)
                }
                cursor.close()
                val colMap = KibanaEntity.col
                //从 columns 中将和 KibanaEntity 中不同的字段筛选出来
                for (key in colMap.keys) {
                    if (columns.containsKey(key)) {
                        continue
                    }
                    columns[key] = key
                    // A col value of 1 maps to a TEXT column. Values 0, 2 and 3 map to INTEGER.
                    // Any other value adds no column.
                    if (1 == colMap[key]) {
                        dbUtils.execNonQuery("alter table plat_h5log_table add $key TEXT ")
                    } else if (0 == colMap[key] || 2 == colMap[key] || 3 == colMap[key]) {
                        dbUtils.execNonQuery("alter table plat_h5log_table add $key INTEGER ")
                    }
                }
            }
        } catch (e: DbException) {
            e.printStackTrace()
        }
    }

    private fun checkAesSecret(context: Context) {
        // This only runs after a table upgrade. The flag is cleared at the end, so the pass
        // happens once per upgrade.
        if (PreferenceUtils.getBoolean(context, spName, H5LOG_DB_IS_UPDATE)) {
            val list = dbUtils.findAll<KibanaEntity>(KibanaEntity::class.java)
            val encryptList = ArrayList<KibanaEntity>()
            if (list.isNotEmpty()) {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (!next.isAes) {
                        val encrypted = encrypt(context, next)
                        if (encrypted != null) {
                            encryptList.add(encrypted)
                            iterator.remove()
                        }
                    }
                }
            }
            if (encryptList.isNotEmpty()) {
                dbUtils.saveOrUpdateAll(encryptList)
            }
            PreferenceUtils.saveBoolean(context, spName, H5LOG_DB_IS_UPDATE, false)
        }
    }

    private fun encrypt(context: Context, kibanaEntity: KibanaEntity): KibanaEntity? {
        return try {
            // isAes is set before the fields are processed. In encrypt this means the stored row
            // records that it is encrypted.
            kibanaEntity.isAes = true
            ClassFieldAESUtils.encrypt(context, kibanaEntity)
        } catch (e: Exception) {
            Log.w(TAG, e.stackTraceToString())
            null
        }
    }

    private fun decrypt(context: Context, kibanaEntity: KibanaEntity): KibanaEntity? {
        return try {
            kibanaEntity.isAes = true
            ClassFieldAESUtils.decrypt(context, kibanaEntity)
        } catch (e: Exception) {
            Log.w(TAG, e.stackTraceToString())
            null
        }
    }
}
