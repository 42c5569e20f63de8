package com.landaren.platform.account.sdk.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.landaren.platform.account.sdk.PorteEnv

/**
 * The saved-accounts database; each environment keeps its own file. mid is the key AccountDao
 * builds, data the encrypted account JSON.
 */
internal class AccountDbHelper(context: Context) :
    SQLiteOpenHelper(context, dbName, null, DB_VERSION) {

    companion object {
        private const val DB_VERSION = 1

        private var dbName = "porte_account.db"

        fun setEnv(env: PorteEnv) {
            dbName = if (env == PorteEnv.PRODUCT) "porte_account.db" else "porte_account_${env.name.lowercase()}.db"
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS porte_account_table (" +
                "mid TEXT PRIMARY KEY, aid TEXT, type TEXT, timestamp TEXT, data TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
