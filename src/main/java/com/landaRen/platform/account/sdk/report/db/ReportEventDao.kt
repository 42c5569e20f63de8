/*
 * Keeps one SQLite table of pending events keyed by an autoincrementing id, so id order is
 * insertion order. Callers read a batch with queryCountEvents and remove the same count with
 * deleteOldestEvents. Each method does nothing before init, synchronizes on the object, and logs
 * database errors instead of throwing them.
 */
package com.landaren.platform.account.sdk.report.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.landaren.platform.account.sdk.utils.PorteLogUtils

/**
 * The events waiting for upload, oldest first; each row holds one encrypted event.
 */
object ReportEventDao {
    private const val TABLE = "porte_report_event"

    private var db: SQLiteDatabase? = null

    /**
     * Schema version 1 with an empty onUpgrade, so raising the version would leave the old table
     * as it is.
     */
    private class Helper(context: Context) : SQLiteOpenHelper(context, "porte_report.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    fun init(context: Context) {
        if (db == null) {
            // Uses the application context, so the open helper does not hold an activity.
            db = Helper(context.applicationContext).writableDatabase
        }
    }

    @Synchronized
    fun insertEvent(event: String) {
        try {
            db?.insert(TABLE, null, ContentValues().apply { put("event", event) })
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
        }
    }

    @Synchronized
    fun queryCountEvents(count: Int): ArrayList<String> {
        val events = ArrayList<String>()
        try {
            db?.query(TABLE, arrayOf("event"), null, null, null, null, "id ASC", count.toString())?.use {
                while (it.moveToNext()) {
                    events.add(it.getString(0))
                }
            }
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
        }
        return events
    }

    @Synchronized
    fun deleteOldestEvents(count: Int) {
        try {
            db?.delete(
                TABLE,
                "id IN (SELECT id FROM $TABLE ORDER BY id ASC LIMIT ?)",
                arrayOf(count.toString())
            )
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
        }
    }
}
