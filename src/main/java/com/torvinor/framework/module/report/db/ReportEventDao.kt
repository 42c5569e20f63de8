package com.torvinor.framework.module.report.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.landaren.combo.trace.H5LogProxy

/**
 * All access goes through one shared database handle; until init runs, db is null and every call
 * below is a no-op returning 0 or an empty list.
 */
internal object ReportEventDao {

    private var db: SQLiteDatabase? = null

    fun init(context: Context) {
        val helper = ReportRecordDbHelper(context)
        // Only the first init keeps its handle; later calls build a helper but keep the existing
        // database.
        if (db == null) {
            db = helper.writableDatabase
        }
    }

    @Synchronized
    fun insert(event: String) {
        try {
            val values = ContentValues()
            values.put("event", event)
            db?.insert("report_module_record", null, values)
        } catch (e: Exception) {
            e.printStackTrace()
            reportException(e.stackTraceToString())
        }
    }

    @Synchronized
    fun count() : Int {
        // Counting loads a full cursor over every row; a null db or any exception yields 0.
        return try {
            db?.query("report_module_record", null, null, null, null, null, null)
                ?.use { cursor ->
                    cursor.count
                } ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            reportException(e.stackTraceToString())
            0
        }
    }

    /**
     * Removes the first count rows in table scan order, with no ORDER BY on _id; count is spliced
     * into the SQL text, so it must be an integer the caller controls.
     */
    @Synchronized
    fun deleteOldestEvents(count: Int) {
        try {
            val sql =
                "DELETE from report_module_record where _id IN (Select _id from report_module_record limit ${count})"
            db?.execSQL(sql)
        } catch (e: Exception) {
            e.printStackTrace()
            reportException(e.stackTraceToString())
        }
    }

    /**
     * Returns at most count event strings, in the same unordered scan order as deleteOldestEvents,
     * so reading then deleting count is meant to drop the same rows.
     */
    @Synchronized
    fun queryCountEvents(count: Int): ArrayList<String> {
        return try {
            db?.query("report_module_record", null, null, null, null, null, null, "$count")
                ?.use { cursor ->
                    val events = arrayListOf<String>()
                    if (cursor.count != 0) {
                        val columnIndex = cursor.getColumnIndex("event")
                        while (cursor.moveToNext()) {
                            val value = cursor.getString(columnIndex)
                            events.add(value)
                        }
                    }
                    events
                } ?: arrayListOf()
        } catch (e: Exception) {
            e.printStackTrace()
            reportException(e.stackTraceToString())
            arrayListOf()
        }
    }

    /**
     * 上报异常
     */
    private fun reportException(exceptionMessage: String) {
        // Every database failure is forwarded as an H5 log event under one fixed error_type,
        // whatever the actual exception was.
        val params = hashMapOf<String, Any>()
        params["error_type"] = "report sqlite database locked."
        params["message"] = exceptionMessage
        H5LogProxy.recordEvent(params)
    }
}
