/*
 * Keeps trace events as text rows in a local SQLite table until a reporter reads and removes them.
 * init opens the database once, and every other method works on the shared db handle while holding
 * the object's lock. Rows are ordered by the autoincrement _id, which gives the oldest-first
 * order. Inserts only add higher ids, so the N rows queryCountEvents(N) returned are still the N
 * oldest when deleteOldestEvents(N) follows, unless another delete runs in between. Each failure
 * is printed and swallowed rather than thrown.
 */
package com.landaren.combo.tracer.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The trace events kept on disk until they are reported, oldest first. Until init runs every call
 * is a no-op returning 0 or an empty list.
 */
internal object TraceEventDao {

    private const val TABLE = "combo_trace_event"

    private var db: SQLiteDatabase? = null

    private class TraceEventDbHelper(context: Context) :
        SQLiteOpenHelper(context, "combo_trace.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // AUTOINCREMENT never reuses an id, so _id order stays insertion order even after the
            // oldest rows are deleted.
            db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    fun init(context: Context) {
        if (db == null) {
            // The application context keeps the helper from holding an Activity. writableDatabase
            // creates the file and runs onCreate on first use. A second init keeps the first
            // handle.
            db = TraceEventDbHelper(context.applicationContext).writableDatabase
        }
    }

    @Synchronized
    fun insert(event: String) {
        try {
            // Before init db is null, so the safe call skips the insert and the event is dropped.
            db?.insert(TABLE, null, ContentValues().apply { put("event", event) })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Synchronized
    fun count(): Int {
        return try {
            // A null db gives 0 through the elvis, and a cursor with no row also gives 0.
            db?.rawQuery("SELECT COUNT(*) FROM $TABLE", null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            } ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Deletes the [count] oldest events: the ones [queryCountEvents] reads first.
     */
    @Synchronized
    fun deleteOldestEvents(count: Int) {
        try {
            db?.execSQL(
                "DELETE FROM $TABLE WHERE _id IN (SELECT _id FROM $TABLE ORDER BY _id LIMIT ?)",
                arrayOf<Any>(count)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * At most [count] events, oldest first.
     */
    @Synchronized
    fun queryCountEvents(count: Int): List<String> {
        return try {
            // Rows are ordered by _id ascending and the limit is passed as text. With 5 rows and
            // count 3, this returns the first three inserted.
            db?.query(TABLE, arrayOf("event"), null, null, null, null, "_id", count.toString())
                ?.use { cursor ->
                    val events = arrayListOf<String>()
                    while (cursor.moveToNext()) {
                        events.add(cursor.getString(0))
                    }
                    events
                } ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }
}
