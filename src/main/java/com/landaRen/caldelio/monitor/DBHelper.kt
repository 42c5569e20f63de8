/*
 * Persists DBEvent objects in one SQLite table named by tableName, passing content through
 * CryptoUtils on write and on read. init must run first: it opens the writable database into db
 * and creates the table, since onCreate does nothing. Callers save events, fetch the newest events
 * of one priority in batches of up to MAX_QUERY_LIMIT, delete them by id, and prune rows older
 * than a time window. Every public method is @Synchronized on this helper, so calls that share db
 * run one at a time.
 */
package com.landaren.caldelio.monitor

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.SystemClock
import android.util.Log

import com.landaren.caldelio.crypto.CryptoUtils
import com.landaren.caldelio.monitor.monitor.Monitor

import java.util.concurrent.TimeUnit

import kotlin.Pair

/**
 * @Description: 数据库类
 */
class DBHelper(
    context: Context?,
    name: String?,
    private val tableName: String,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(context, name, factory, version), IStorage {


    companion object {

        const val DB_VERSION = 1

        const val DB_NAME = "mihoyo-shenhe"

        //数据库列名
        const val COL_ID = "id"
        const val COL_CONTENT = "content"
        const val COL_CREATETIME = "createTime"
        const val COL_PRIORITY = "priority"
        const val COL_ISSENSITIVE = "isSensitive"

        const val MAX_QUERY_LIMIT = 200

        const val TAG = "DBHelper"

    }

    /**
     * Stays null until init succeeds; until then the methods return null or zero, or do nothing.
     */
    private var db: SQLiteDatabase? = null

    @Synchronized
    fun init() {
        try {
            db = writableDatabase

            val sql = """
            CREATE TABLE IF NOT EXISTS $tableName (
                id TEXT PRIMARY KEY NOT NULL,
                content TEXT,
                createTime TEXT,
                priority INTEGER,
                isSensitive INTEGER
            )
        """
            db?.execSQL(sql)
        } catch (e: Exception) {
            // Errors are reported and not rethrown, so the caller cannot tell that init failed.
            Monitor.instance.monitor("db_init_sql_exception", e)
        }

    }

    @Synchronized
    fun expiredData(timeInterval: Pair<Long, TimeUnit>) {

        val now = System.currentTimeMillis()
        // Example: Pair(7, TimeUnit.DAYS) gives 604800000 ms, so rows created more than seven days
        // ago are deleted and expired_time reports 604800.
        val expiredTime = timeInterval.second.toMillis(timeInterval.first)

        // createTime is TEXT, so the comparison is textual; this matches numeric order while both
        // sides have the same digit count. With a null db, delCount is reported as "null".
        val delCount = db?.delete(tableName, "$COL_CREATETIME<?", arrayOf((now - expiredTime).toString()))

        val attr = mapOf(
            "report_tag" to "expired_strategy",
            "del_count" to delCount.toString(),
            "expired_time" to (expiredTime / 1000).toString()
        )
        Monitor.instance.monitor(attr)

    }

    /**
     * 写入合规操作数据
     * 写入失败将丢弃数据
     */
    @Synchronized
    override fun saveData(event: DBEvent) {
        try {
            val contentValues = ContentValues()
            contentValues.put(COL_ID, event.id)
            // Only content is transformed; queryDataReal reverses it with RC4DecryptUnSafe.
            contentValues.put(COL_CONTENT, CryptoUtils.RC4EncryptUnSafe(event.content))
            contentValues.put(COL_CREATETIME, event.createTime)
            contentValues.put(COL_PRIORITY, event.priority)
            contentValues.put(COL_ISSENSITIVE, event.isSensitive)
            // id is the primary key, so a repeated id is not stored, and any thrown error drops
            // the event silently.
            db?.insert(tableName, null, contentValues)
        } catch (ignore: Throwable) {
        }
    }

    /**
     * 查询数据
     * queryCount 查询的数据量
     * priority 优先级
     */
    @Synchronized
    override fun queryData(queryCount: Int, priority: Priority): List<DBEvent>? {
        // Returns null on an exception, on a non-positive count, or when no row matches, so
        // callers cannot tell these cases apart.
        return try {
            queryDataReal(queryCount, priority)
        } catch (exception: Throwable) {
            Monitor.instance.monitor("db_query_exception", exception)
            null
        }
    }

    /**
     * 查询数据
     * queryCount 查询的数据量
     * priority 优先级
     */
    private fun queryDataReal(queryCount: Int, priority: Priority): List<DBEvent>? {
        if (queryCount <= 0) {
            Log.w(TAG, "【queryDataDB】: queryCount: $queryCount, return null")
            return null
        }
        val columns = arrayOf(
            COL_ID,
            COL_CONTENT,
            COL_CREATETIME,
            COL_PRIORITY,
            COL_ISSENSITIVE
        )

        // The limit rides on ORDER BY: newest rows come first, and the count is clamped to 1..200,
        // so 500 becomes 200.
        val orderBy = "$COL_CREATETIME DESC limit ${queryCount.coerceIn(1, MAX_QUERY_LIMIT)}"
        val cursor = db?.query(
            tableName,
            columns,
            "$COL_PRIORITY=?",
            arrayOf(priority.value.toString()),
            null,
            null,
            orderBy
        )

        SystemClock.elapsedRealtimeNanos()

        val result = mutableListOf<DBEvent>()
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Each row becomes a fresh DBEvent whose generated id and timestamp are then
                // overwritten from the row.
                val event = DBEvent()
                event.id =
                    cursor.getString(cursor.getColumnIndexOrThrow(COL_ID))
                val blobContent =
                    cursor.getBlob(cursor.getColumnIndexOrThrow(COL_CONTENT))
                // A null decrypt result becomes empty content rather than dropping the row.
                event.content = CryptoUtils.RC4DecryptUnSafe(String(blobContent)) ?: ""
                event.createTime =
                    cursor.getString(cursor.getColumnIndexOrThrow(COL_CREATETIME))
                event.priority =
                    cursor.getInt(cursor.getColumnIndexOrThrow(COL_PRIORITY))
                event.isSensitive =
                    cursor.getInt(cursor.getColumnIndexOrThrow(COL_ISSENSITIVE))
                result.add(event)
            }
            cursor.close()
        }

        return if (result.isNotEmpty()) {
            result
        } else {
            null
        }
    }

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    @Synchronized
    override fun delData(datas: List<DBEvent>) {
        val ids = mutableListOf<String>()
        datas.forEach { data ->
            ids.add(data.id)
        }

        ids.forEach {
            db?.delete(tableName, "$COL_ID=?", arrayOf(it))
        }
    }

    @Synchronized
    fun hasData(): Boolean {
        // Also returns false when counting failed, since getCount returns 0 then.
        return getCount() != 0
    }

    @Synchronized
    fun getCount(): Int {
        try {
            val cursor = db?.rawQuery("select count($COL_ID) from $tableName", null)
            cursor?.moveToFirst()
            val total = cursor?.getInt(0)
            cursor?.close()
            // Returns zero when db is null, because the cursor and total are then null.
            return total ?: 0
        } catch (e: java.lang.Exception) {
            Monitor.instance.monitor("db_get_count_exception", e)
        }
        return 0
    }
    @Synchronized
    fun getCount(priority: Priority): Int {
        try {
            // priority.value is an Int that is placed straight into the SQL text rather than bound
            // as an argument.
            val cursor =
                db?.rawQuery(
                    "select count($COL_ID) from $tableName where $COL_PRIORITY = ${priority.value}",
                    null
                )
            cursor?.moveToFirst()
            val total = cursor?.getInt(0)
            cursor?.close()
            return total ?: 0
        } catch (e: java.lang.Exception) {
            Monitor.instance.monitor("db_get_count_priority_exception", e)
        }
        return 0
    }

}
