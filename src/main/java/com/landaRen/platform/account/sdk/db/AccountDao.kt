package com.landaren.platform.account.sdk.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.utils.CryptoUtils
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.utils.PorteLogUtils

object AccountDao {

    private var db: SQLiteDatabase? = null

    private const val ERR_CODE_SAVE = -2
    private const val ERR_CODE_QUERY = -3
    private const val ERR_CODE_DELETE = -4


    /**
     * 初始化,获取db
     * */
    fun init(context: Context) {
        // Every other method uses db?., so calls made before init do nothing and return their
        // empty value ("", false, 0 or an empty list).
        db = AccountDbHelper(context).writableDatabase
    }

    /**
     * 更新
     * */
    fun replace(primaryId: String, aid: String, loginType: Int, timestamp: String, data: String) {
        try {
            val values = ContentValues()
            values.put("mid", generateKey(primaryId, loginType))
            values.put("aid", aid)
            // The login type is stored as text, and queries compare against its string form.
            values.put("type", loginType.toString())
            values.put("timestamp", timestamp)
            val encryptData = CryptoUtils.encrypt(data)
            // If encryption fails, nothing is written and any existing row for the key stays
            // unchanged.
            if (encryptData == null) {
                PorteH5logUtils.alarm("db", "save", ERR_CODE_SAVE, "account data encrypt failed!")
                return
            }
            values.put("data", encryptData)
            db?.replace("porte_account_table", null, values)
        } catch (e: Exception) {
            PorteLogUtils.e(e.stackTraceToString())
            PorteH5logUtils.alarm("db", "save", ERR_CODE_SAVE, e.stackTraceToString())
        }
    }


    /**
     * Builds the key the same way replace does, so the TAP prefix is applied here too.
     */
    fun delete(primaryId: String, loginType: Int){
        delete(generateKey(primaryId, loginType))
    }

    /**
     * 依据 key 进行删除账户
     * @param key the key built by generateKey
     * */
    private fun delete(key: String) {
        try {
            db?.delete("porte_account_table", "mid=?", arrayOf(key))
        } catch (e: Exception) {
            PorteLogUtils.e(e.stackTraceToString())
            PorteH5logUtils.alarm("db", "delete", ERR_CODE_DELETE, e.stackTraceToString())
        }
    }


    /**
     * 清除所有数据
     * */
    fun cleanUp(){
        try {
            db?.delete("porte_account_table", null, null)
        } catch (e: Exception) {
            PorteLogUtils.e(e.stackTraceToString())
            PorteH5logUtils.alarm("db", "delete", ERR_CODE_DELETE, e.stackTraceToString())
        }
    }


    /**
     * 删除最早刷新数据
     * */
    fun deleteOldestOne() {
        // The rows are sorted by timestamp ascending, so the first row is the oldest. The
        // timestamp is stored as text, so the order is string order and only matches time order if
        // all values have the same width.
        try {
            db?.query(
                "porte_account_table",
                arrayOf(
                    "mid",
                    "timestamp",
                    "data"
                ),
                null,
                null,
                null,
                null,
                "timestamp"
            )?.run {
                if (moveToFirst()) {
                    getString(
                        getColumnIndexOrThrow(
                            "mid"
                        )
                    ).let { key ->
                        close()
                        db?.run {
                            delete("porte_account_table", "mid=?", arrayOf(key))
                        }
                    }
                } else {
                    close()
                }
            }
        } catch (e: Exception) {
            PorteLogUtils.e(e.stackTraceToString())
            PorteH5logUtils.alarm("db", "delete", ERR_CODE_DELETE, e.stackTraceToString())
        }
    }

    /**
     * 依据 primaryId 和登录类型查询账号
     */
    fun query(primaryId: String, loginType: Int): String {
        try {
            val key = generateKey(primaryId, loginType)
            db?.query(
                "porte_account_table",
                arrayOf(
                    "mid",
                    "data"
                ),
                "mid=?",
                arrayOf(key),
                null,
                null,
                null
            )?.run {
                if (!moveToFirst()) {
                    close()
                    return ""
                }
                getString(
                    getColumnIndexOrThrow(
                        "data"
                    )
                ).run {
                    // A row that cannot be decrypted is removed on the spot and the caller gets
                    // "", so one bad entry is not returned again on later calls.
                    val decryptData = try {
                        CryptoUtils.decrypt(this)
                    } catch (e: Exception) {
                        // The mid is read from the same cursor row before close() is called, which
                        // is why close comes after this block.
                        getString(
                            getColumnIndexOrThrow(
                                "mid"
                            )
                        ).run {
                            delete(this)
                        }
                        PorteH5logUtils.alarm(
                            "db",
                            "query",
                            ERR_CODE_QUERY,
                            e.stackTraceToString()
                        )
                        null
                    }
                    close()
                    if (decryptData != null) {
                        return decryptData
                    }
                }
            }
        } catch (e: Exception) {
            PorteLogUtils.e(e.stackTraceToString())
            PorteH5logUtils.alarm("db", "query", ERR_CODE_QUERY, e.stackTraceToString())
        }
        return ""
    }


    /**
     * Looks up by aid but skips TAP rows, so a TAP account never answers this lookup. If several
     * rows match, only the first one the cursor returns is used.
     */
    fun queryByAid(aid: String): String {
        try {
            db?.query(
                "porte_account_table",
                arrayOf(
                    "mid",
                    "aid",
                    "type",
                    "data"
                ),
                "aid=? and type<>?",
                arrayOf(aid, LoginType.TAP_LOGIN.type.toString()),
                null,
                null,
                null
            )?.run {
                if (!moveToFirst()) {
                    close()
                    return ""
                }
                getString(
                    getColumnIndexOrThrow(
                        "data"
                    )
                ).run {
                    val decryptData = try {
                        CryptoUtils.decrypt(this)
                    } catch (e: Exception) {
                        getString(
                            getColumnIndexOrThrow(
                                "mid"
                            )
                        ).run {
                            delete(this)
                        }
                        PorteH5logUtils.alarm(
                            "db",
                            "query",
                            ERR_CODE_QUERY,
                            e.stackTraceToString()
                        )
                        null
                    }
                    close()
                    if (decryptData != null) {
                        return decryptData
                    }
                }
            }
        } catch (e: Exception) {
            PorteLogUtils.e(e.stackTraceToString())
            PorteH5logUtils.alarm("db", "query", ERR_CODE_QUERY, e.stackTraceToString())
        }
        return ""
    }

    /**
     * Returns the decrypted data of the row with the greatest timestamp. If includeTapTap is
     * false, TAP rows are left out. Returns "" when there are no rows, when db is not initialised,
     * or when that newest row fails to decrypt.
     */
    fun getLatest(includeTapTap: Boolean = true): String {
        try {
            val data = db?.query(
                "porte_account_table",
                arrayOf(
                    "mid",
                    "timestamp",
                    "data"
                ),
                if (includeTapTap) null else "type<>?",
                if (includeTapTap) null else arrayOf(LoginType.TAP_LOGIN.type.toString()),
                null,
                null,
                "timestamp"
            )?.run {
                // Because the sort is ascending, the last row is the newest.
                if (!moveToLast()) {
                    close()
                    return ""
                }
                getString(
                    getColumnIndexOrThrow(
                        "data"
                    )
                ).run {
                    val decryptData = try {
                        CryptoUtils.decrypt(this)
                    } catch (e: Exception) {
                        getString(
                            getColumnIndexOrThrow(
                                "mid"
                            )
                        ).run {
                            delete(this)
                        }
                        PorteH5logUtils.alarm(
                            "db",
                            "query",
                            ERR_CODE_QUERY,
                            e.stackTraceToString()
                        )
                        null
                    }
                    close()
                    decryptData
                }
            }
            if (data != null) {
                return data
            }
        } catch (e: Exception) {
            PorteLogUtils.e(e.stackTraceToString())
            PorteH5logUtils.alarm("db", "query", ERR_CODE_QUERY, e.stackTraceToString())
        }
        return ""
    }


    /**
     * Returns the decrypted data of all rows, oldest first, and silently drops rows that fail to
     * decrypt.
     */
    fun getAll(): List<String> {
        val result = mutableListOf<String>()
        val invalidKeys = mutableListOf<String>()
        try {
            db?.query(
                "porte_account_table",
                arrayOf(
                    "mid",
                    "timestamp",
                    "data"
                ),
                null,
                null,
                null,
                null,
                "timestamp"
            )?.run {
                while (moveToNext()) {
                    getString(
                        getColumnIndexOrThrow(
                            "data"
                        )
                    ).run {
                        val decryptData = try {
                            CryptoUtils.decrypt(this)
                        } catch (e: Exception) {
                            getString(
                                getColumnIndexOrThrow(
                                    "mid"
                                )
                            ).run {
                                // Keys are only collected here, and the deletes happen after the
                                // cursor is closed, so rows are not removed during iteration.
                                invalidKeys.add(this)
                            }
                            PorteH5logUtils.alarm(
                                "db",
                                "query",
                                ERR_CODE_QUERY,
                                e.stackTraceToString()
                            )
                            null
                        }
                        if (decryptData != null) {
                            result.add(decryptData)
                        }
                    }
                }
                close()
            }
        } catch (e: Exception) {
            PorteLogUtils.e(e.stackTraceToString())
            PorteH5logUtils.alarm("db", "query", ERR_CODE_QUERY, e.stackTraceToString())
        }

        // don't forget to clean up the invalid keys
        for (id in invalidKeys) {
            delete(id)
        }
        return result
    }

    /**
     * Only checks that a row with the key exists. The data is not decrypted, so this can return
     * true for a row that query would delete and report as "".
     */
    fun accountExist(primaryId: String, loginType: Int): Boolean {
        try {
            val key = generateKey(primaryId, loginType)
            db?.query(
                "porte_account_table",
                arrayOf(
                    "mid",
                    "data"
                ),
                "mid=?",
                arrayOf(key),
                null,
                null,
                null
            )?.run {
                if (!moveToFirst()) {
                    close()
                    return false
                }
                close()
                return true
            }
        } catch (e: Exception) {
            PorteLogUtils.e(e.stackTraceToString())
            PorteH5logUtils.alarm("db", "query", ERR_CODE_QUERY, e.stackTraceToString())
        }
        return false
    }


    /**
     * Counts rows by stepping through the cursor. Returns 0 when db is not initialised or when the
     * query fails before any row is counted.
     */
    fun currentNumbers(): Int {
        var number = 0
        try {
            db?.query(
                "porte_account_table",
                arrayOf(
                    "mid",
                    "data"
                ),
                null,
                null,
                null,
                null,
                null
            )?.run {
                while (moveToNext()) {
                    number++
                }
                close()
                return number
            }
            return 0
        } catch (e: Exception) {
            PorteLogUtils.e(e.stackTraceToString())
            PorteH5logUtils.alarm("db", "query", ERR_CODE_QUERY, e.stackTraceToString())
        }
        return number
    }

    /**
     * TAP logins get a "tap_" prefix so a TAP id cannot collide with the same id from another
     * login type. For example, "123" under TAP becomes "tap_123", while every other type keeps
     * "123" as is. Non-TAP types therefore share one key per primaryId.
     */
    private fun generateKey(primaryId: String, loginType: Int): String {
        return if (loginType == LoginType.TAP_LOGIN.type) {
            "tap_${primaryId}"
        } else {
            primaryId
        }
    }

}
