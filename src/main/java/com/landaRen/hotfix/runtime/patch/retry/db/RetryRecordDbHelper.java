/*
 * Opens a SQLite file per supervisor identity that holds retry counts. The version primary key
 * allows one row per patch version, and times starts at 0.
 */
package com.landaren.hotfix.runtime.patch.retry.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Per supervisor, how many times the download of each patch version was retried
 * (elekto_retry_record: version, times).
 */
public class RetryRecordDbHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;

    public RetryRecordDbHelper(Context context, String identity) {
        // For identity x the file is elekto_retry_x.db, so supervisors never share counts.
        super(context, "elekto_retry_" + identity + ".db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS elekto_retry_record (version TEXT PRIMARY KEY, times INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Thanks to IF NOT EXISTS, an upgrade keeps existing rows and only creates a missing
        // table.
        onCreate(db);
    }
}
