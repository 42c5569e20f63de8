package com.torvinor.framework.module.report.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The database of game events waiting for upload: one table, report_module_record, of the events'
 * encrypted JSON in insertion order (_id).
 */
internal class ReportRecordDbHelper(context: Context) :
    SQLiteOpenHelper(context.applicationContext, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS report_module_record (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    companion object {
        const val DB_NAME = "combo_report_module.db"
        const val DB_VERSION = 1
    }
}
