/*
 * Queues event maps on one background handler thread, stores them encrypted in a local SQLite
 * table, and uploads them in batches on a self-rescheduling timer. report and alarm only build an
 * entity and post WHAT_SAVE. The handler then writes it to the database, or keeps it in the
 * in-memory FIFO caches when encryption fails or the oversea-and-minor condition holds. start
 * posts the first WHAT_REPORT, and each report run reposts itself after reportInterval. init must
 * run first, because dbUtils is lateinit and every database helper here uses it.
 */
package com.landaren.combo.trace

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.torvinor.support.base.utils.ClassFieldAESUtils
import com.torvinor.support.base.utils.RC4Utils
import com.landaRen.support.db.DbException
import com.landaRen.support.db.DbUtils
import com.landaRen.support.db.sqlite.Selector
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.PreferenceTools
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.devicefingerprint.DeviceFPProxy
import com.landaren.combo.framework.LaunchTrace
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.utils.JSONHelper
import com.landaren.platform.utilities.FIFOCache
import com.landaren.platform.utilities.LogRetentionHelper
import com.landaren.platform.utilities.URLUtils
import org.json.JSONException

class KibanaDataReport private constructor() {

    companion object {
        /**
         * Capacity shared by both in-memory caches, memCache and memCacheForUpload.
         */
        const val CACHE_CAP = 100

        const val WHAT_SAVE = 1
        const val WHAT_REPORT = 2
        const val THREAD_NAME = "kibana_report"
        const val HTTP_PATH = "common/h5log/log/batch?topic=plat_explog_sdk_v2"

        /**
         * When the stored version differs from this one, the upgrade callback in init runs
         * updateTable.
         */
        const val DB_VERSION = 2
        const val DB_NAME = "mihoyo_kibana"

        const val BATCH_NUM_LIMIT = 20

        const val DB_TABLE_NAME = "mihoyo_kibana"
        const val ERR_MSG = "error_msg"
        const val ERR_TYPE = "error_type"

        /**
         * Reading this loads KibanaHolder, so the JVM builds the single instance once, on first
         * access to the companion.
         */
        val instance = KibanaHolder.holder

        // 上报间隔的初始值，每次请求后翻倍，请求成功后重置
        const val TIME_INTERVAL: Long = 1000 * 10

        // 连续请求未成功达到此次数后停止上报
        const val MAX_REQUEST_COUNT = 4

        /**
         * Holds entities whose encryption failed; saveData retries them on the next successful
         * save.
         */
        val memCache = FIFOCache<KibanaEntity>(CACHE_CAP)
        /**
         * Holds unencrypted entities for the oversea minor path; the report branch uploads them
         * and clears the cache only after a successful request.
         */
        val memCacheForUpload = FIFOCache<KibanaEntity>(CACHE_CAP)
    }

    object KibanaHolder {
        val holder = KibanaDataReport()
    }

    /**
     * Read once when the singleton is built, so every report in this process carries the same
     * launch trace id.
     */
    private val launchTraceId = LaunchTrace.getLaunchTraceId()
    lateinit var kibanaHandler: Handler
    private var requestTimes = 0
    private var isStart = false
    /**
     * Starts at 10 s and doubles after every request; a successful request resets it.
     */
    private var reportInterval: Long = TIME_INTERVAL
    /**
     * Once false, it stays false for the life of the instance, because nothing sets it back.
     */
    private var requestEnable = true

    lateinit var dbUtils: DbUtils

    /**
     * Must be called before the handler processes any message, since saveData and the query
     * helpers would otherwise touch an uninitialised dbUtils. After the table is opened or
     * upgraded, checkAesSecret re-encrypts the stored rows if an upgrade flagged them.
     */
    fun init(context: Context) {
        dbUtils = DbUtils.create(
            context, DB_NAME, DB_VERSION
        ) { db, oldVersion, newVersion ->
            if (oldVersion != newVersion) {
                updateTable(db, KibanaEntity::class.java)
            }
        }
        checkAesSecret(context)
    }

    /**
     * The thread starts as soon as the singleton is constructed and is never quit. Saves and
     * reports therefore run one at a time on this looper and never overlap.
     */
    init {
        val handlerThread = HandlerThread(THREAD_NAME)
        handlerThread.start()

        kibanaHandler = Handler(handlerThread.looper) {
            when (it.what) {
                WHAT_SAVE -> {
                    // A message whose obj is not a KibanaEntity is dropped without any error.
                    if (it.obj is KibanaEntity) {
                        saveData(it.obj as KibanaEntity)
                    }
                }
                WHAT_REPORT -> {
                    // Returns without rescheduling, so the report loop ends for good here.
                    if (!requestEnable) return@Handler true
                    // If there is nothing in memory and nothing in the table, the code skips to
                    // the reschedule below with the interval unchanged.
                    if (memCacheForUpload.size() > 0 || hasData()) {
                        val dataMapList = mutableListOf<Map<String, Any?>>()
                        var dataList: List<KibanaEntity>? = null
                        var lrsagEnum: LogRetentionHelper.Lrsag = LogRetentionHelper.Lrsag.DEFAULT
                        // In the oversea case, pending in-memory entries take priority and are
                        // sent under the MINOR tag. Otherwise a batch of decrypted rows is read
                        // from the database.
                        if (ConfigCenter.currentConfig()
                                .isOversea() && memCacheForUpload.size() > 0
                        ) {
                            dataList = memCacheForUpload.getAll()
                            lrsagEnum = LogRetentionHelper.Lrsag.MINOR
                        } else {
                            dataList = queryNewestData()
                            lrsagEnum = LogRetentionHelper.Lrsag.DEFAULT
                        }
                        dataList?.forEach {
                            it?.data?.run {
                                try {
                                    // A null conversion skips only this item, because
                                    // return@forEach moves on to the next entity.
                                    val dataMap = GsonUtils.toMaps<Any>(this) ?: run {
                                        LogUtils.w("data is null")
                                        return@forEach
                                    }
                                    if (H5LogReportFilterConfig.needFilter(dataMap)) return@forEach
                                    // Map plus pair replaces any device_id already present in the
                                    // payload.
                                    dataMapList += dataMap + ("device_id" to SDKInfo.deviceId())
                                } catch (ex: JSONException) {
                                    LogUtils.w("report find single data error", ex)
                                }
                            }
                        }
                        // If every item was skipped or filtered out, no request is made and the
                        // rows stay in place for the next run.
                        if (dataMapList.isEmpty()) {
                            kibanaHandler.sendMessageDelayed(
                                Message.obtain(kibanaHandler, WHAT_REPORT, null),
                                reportInterval
                            )
                            return@Handler true
                        }
                        val data = hashMapOf<String, Any?>(
                            "data" to dataMapList
                        )
                        // The body carries the whole {"data": [...]} JSON as a single
                        // RC4-encrypted string under the key data.
                        val encryptedData = hashMapOf<String, Any?>(
                            "data" to RC4Utils.encrypt(JSONHelper.toJSONString(data))
                        )

                        // The configured h5log URL loses a trailing question mark. For MINOR, an
                        // existing topic parameter is replaced, and an lrsag parameter carrying
                        // the MINOR code is appended.
                        val passUrl =
                            ConfigCenter.currentConfig().url("h5log").removeSuffix("?").run {
                                if (lrsagEnum == LogRetentionHelper.Lrsag.MINOR) {
                                    val replacedUrl = URLUtils.replaceQueryParamIfExist(this, "topic", "plat_explog_sdk_v2_minor")
                                    URLUtils.addURLQuery(replacedUrl, "lrsag", LogRetentionHelper.Lrsag.MINOR.code.toString())
                                } else {
                                    this
                                }
                            }

                        // The result is used right away, so the request runs on the handler thread
                        // and queued saves wait behind it.
                        val result = ComboNetClient.default().requestUrl(
                            passUrl
                        )
                            .withRequestConfig {
                                it.post(encryptedData)
                            }
                            .executeCall(String::class.java)
                        // The interval doubles and the count rises before the outcome is known.
                        // The success branch below undoes both. For example, four failures in a
                        // row give intervals of 20 s, 40 s, 80 s and 160 s, and the fourth failure
                        // disables reporting.
                        reportInterval *= 2
                        requestTimes++
                        try {
                            if (null != result && result.isSuccess()) {
                                reportInterval = TIME_INTERVAL
                                requestTimes = 0
                                // Clearing here cannot lose new entries, because saveData adds to
                                // this cache only on this same thread.
                                if (lrsagEnum == LogRetentionHelper.Lrsag.MINOR) {
                                    memCacheForUpload.clear()
                                }
                                delete(dataList)
                            }
                        } catch (ex: JSONException) {
                            LogUtils.w("parse http result error", ex)
                        }
                        if (requestTimes >= MAX_REQUEST_COUNT) {
                            requestEnable = false
                        }
                    }
                    // This reschedule also runs after the fourth failure, but that message hits
                    // the requestEnable check and stops.
                    kibanaHandler.sendMessageDelayed(
                        Message.obtain(kibanaHandler, WHAT_REPORT, null),
                        reportInterval
                    )
                }
            }
            true
        }
    }

    /**
     * Calling this again has no effect. The first report fires at once, and later runs are
     * scheduled by the handler itself.
     */
    fun start() {
        if (isStart) {
            return
        }
        isStart = true
        try {
            Message.obtain(kibanaHandler, WHAT_REPORT, null).sendToTarget()
        } catch (th: Throwable) {
            LogUtils.e("start kibana report error ${th.stackTraceToString()}")
        }
    }

    /**
     * Keys are layered in order: the caller's map, then launch_trace_id and device_fp, then
     * extraData. A later layer overwrites an earlier one with the same key. Any exception is
     * printed and the event is dropped.
     */
    fun report(data: Map<String, Any?>?) {
        try {
            val entity = KibanaEntity()
            val realData = data?.toMutableMap()
            realData?.put("launch_trace_id", launchTraceId)
            realData?.put("device_fp", DeviceFPProxy.getInstance()?.obtain())
            realData?.putAll(extraData)
            entity.data = SingleDataEntity().toJson(realData)
            kibanaHandler.sendMessage(Message.obtain(kibanaHandler, WHAT_SAVE, entity))
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * The extraData parameter shadows the field. Caller keys can override tk_code and tk_message,
     * and the field's entries added in report override both.
     */
    fun alarm(tkCode: Int, tkMessage: String, extraData: Map<String, Any?>?) {
        val reportData = mutableMapOf<String, Any?>(
            "tk_code" to tkCode,
            "tk_message" to tkMessage
        )
        if (!extraData.isNullOrEmpty()) {
            reportData.putAll(extraData)
        }
        report(reportData)
    }

    /**
     * Entries persist across calls; setExtraData overwrites equal keys and never removes any.
     */
    private val extraData = mutableMapOf<String, Any?>()

    fun setExtraData(data: Map<String, Any?>) {
        extraData.putAll(data)
    }

    /**
     * A DbException leaves count at 0, so a failed count reads as an empty table.
     */
    private fun hasData(): Boolean {
        var count = 0L
        synchronized(this) {
            try {
                count = dbUtils.count(KibanaEntity::class.java)
            } catch (e: DbException) {
                LogUtils.w("has data exception", e)
            }
        }
        return count != 0L
    }

    /**
     * Runs only on the handler thread, through WHAT_SAVE.
     */
    private fun saveData(data: KibanaEntity) {
        // FOR h5log LRSAG
        if (ConfigCenter.currentConfig().isOversea()
            && LogRetentionHelper.isMinor()
        ) {
            // use temp memCacheForUpload
            if (memCache.size() > 0) {
                // Moving earlier entries over first keeps the upload in arrival order ahead of the
                // new item.
                memCacheForUpload.addAll(memCache.getAll())
                memCache.clear()
            }
            memCacheForUpload.add(data)
            return
        }
        // On this path only entities that encrypt successfully reach the database.
        val entity = encrypt(applicationContext, data)
        if (entity == null) {
            // 加密失败 有数据时暂存到内存缓存
            if (!data.data.isNullOrEmpty()) {
                LogUtils.w("h5log data encrypt error, add it to cache.")
                memCache.add(data)
            }
            return
        }
        val saveDataList = mutableListOf<KibanaEntity>()
        saveDataList += entity
        var memCacheSize = memCache.size()
        // memCacheSize limits the loop to the entries present at the start. Each one is removed
        // before it is retried, so an entry that fails to encrypt again is dropped. For example,
        // with three cached entries and a new one that encrypts, the list holds up to four
        // entities.
        while (memCache.size() > 0 && memCacheSize > 0) {
            memCacheSize--
            val cacheData = memCache.peek()
            memCache.remove()
            if (cacheData == null) continue
            saveDataList += encrypt(applicationContext, cacheData) ?: continue
        }
        synchronized(this) {
            try {
                val count = dbUtils.count(KibanaEntity::class.java)
                // When the table already holds 1000 or more rows, 300 rows in id order are deleted
                // before the new ones are saved.
                if (count >= 1000L) {
                    val findAll = dbUtils.findAll(
                        Selector.from(KibanaEntity::class.java)
                            .orderBy("id", true).limit(300)
                    )
                    dbUtils.deleteAll(findAll)
                }
                dbUtils.saveOrUpdateAll(saveDataList)
            } catch (e: DbException) {
                LogUtils.w("save data exception", e)
            }
        }
    }

    /**
     * Returns up to BATCH_NUM_LIMIT decrypted rows. A row that fails to decrypt is deleted from
     * the table. A DbException returns null, and the report branch then finds nothing to send.
     */
    private fun queryNewestData(): List<KibanaEntity>? {
        val entities = mutableListOf<KibanaEntity>()
        synchronized(this) {
            try {
                val kibanas = dbUtils.findAll(
                    Selector.from(KibanaEntity::class.java)
                        .orderBy("id", true)
                        .limit(BATCH_NUM_LIMIT)
                )
                kibanas?.forEach { item ->
                    decrypt(applicationContext, item)?.run {
                        entities += this
                    } ?: kotlin.run {
                        // 解密失败 删除该条数据
                        dbUtils.delete(item)
                    }
                }
            } catch (e: DbException) {
                LogUtils.w("query newest data exception", e)
                return null
            }
        }
        return entities
    }

    /**
     * A DbException stops the loop, leaving the remaining ids in the table.
     */
    private fun delete(dataList: List<KibanaEntity?>?) {
        synchronized(this) {
            try {
                dataList?.forEach {
                    dbUtils.deleteById(KibanaEntity::class.java, it?.id)
                }
            } catch (e: DbException) {
                LogUtils.w("del data exception", e)
            }
        }
    }

    /**
     * Sets the preference flag so checkAesSecret re-encrypts the rows. It then adds each column
     * from KibanaEntity.getCol that the table lacks. Type code 1 becomes TEXT, codes 0, 2 and 3
     * become INTEGER, and any other code adds nothing.
     */
    private fun updateTable(dbUtils: DbUtils, clz: Class<*>) {
        try {
            if (dbUtils.tableIsExist(clz)) {
                PreferenceTools.saveBoolean(
                    applicationContext,
                    "kibana_db_is_update",
                    true
                )

                val propPropertyMap = HashMap<String, String>()
                //表中已有的列
                val cursor = dbUtils.execQuery("select * from $DB_TABLE_NAME")
                val cols = cursor.columnCount
                for (j in 0 until cols) {
                    LogUtils.i("find in table push_info column ${cursor.getColumnName(j)}")
                    propPropertyMap[cursor.getColumnName(j)] = cursor.getColumnName(j)
                }
                cursor.close()

                //需要更新的
                val lstAdd = KibanaEntity.getCol()
                for (key in lstAdd.keys) {
                    LogUtils.i("find in entity field $key")
                    if (propPropertyMap.containsKey(key)) {
                        continue
                    }

                    propPropertyMap[key] = key
                    LogUtils.i("need add field $key")
                    if (1 == lstAdd[key]) {
                        dbUtils.execNonQuery("alter table $DB_TABLE_NAME add $key TEXT ")
                        LogUtils.i("exec sql:alter table $DB_TABLE_NAME add $key TEXT ")
                    } else if (0 == lstAdd[key] || 2 == lstAdd[key] || 3 == lstAdd[key]) {
                        dbUtils.execNonQuery("alter table $DB_TABLE_NAME add $key INTEGER ")
                        LogUtils.i("exec sql:alter table $DB_TABLE_NAME add $key INTEGER ")
                    }
                }
            }
        } catch (e: DbException) {
            e.printStackTrace()
        }
    }

    /**
     * Runs only while the upgrade flag is set. It encrypts every row whose isAes is false and
     * saves them together. Rows that fail to encrypt stay as they are, and the flag is cleared
     * regardless. iterator.remove changes only the local list, not the table.
     */
    private fun checkAesSecret(context: Context) {
        if (PreferenceTools.getBoolean(
                context,
                "kibana_db_is_update"
            )
        ) {
            val entities = dbUtils.findAll(
                KibanaEntity::class.java
            )
            val listNeedUpdateEntity = mutableListOf<KibanaEntity>()
            if (entities.isNotEmpty()) {
                val iterator = entities.iterator()
                while (iterator.hasNext()) {
                    val entity = iterator.next()
                    if (!entity.isAes) {
                        encrypt(context, entity)?.run {
                            listNeedUpdateEntity += this
                            iterator.remove()
                        }
                    }
                }
            }
            if (listNeedUpdateEntity.isNotEmpty()) {
                dbUtils.saveOrUpdateAll(listNeedUpdateEntity)
            }
            PreferenceTools.saveBoolean(
                context,
                "kibana_db_is_update",
                false
            )
        }
    }

    /**
     * isAes is set on the input only after a successful encryption. Any Throwable returns null,
     * which saveData treats as a reason to keep the entity in memory.
     */
    internal fun encrypt(
        context: Context,
        kibanaEntity: KibanaEntity
    ): KibanaEntity? {
        var entity: KibanaEntity? = null
        try {
            entity = ClassFieldAESUtils.encrypt(
                context,
                kibanaEntity
            )
            kibanaEntity.isAes = true
        } catch (e: Throwable) {
            LogUtils.e("kibana encrypt error ${e.message}")
        }
        return entity
    }

    /**
     * isAes is forced to true before decrypting, whatever it held before. A null result makes
     * queryNewestData delete the row.
     */
    internal fun decrypt(
        context: Context,
        kibanaEntity: KibanaEntity
    ): KibanaEntity? {
        var entity: KibanaEntity? = null
        try {
            kibanaEntity.isAes = true
            entity = ClassFieldAESUtils.decrypt(
                context,
                kibanaEntity
            )
        } catch (e: Throwable) {
            LogUtils.e("kibana decrypt error ${e.message}")
        }
        return entity
    }
}
