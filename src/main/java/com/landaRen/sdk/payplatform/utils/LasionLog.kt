package com.landaren.sdk.payplatform.utils

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import android.util.Log

internal object LasionLog {

    private var tag = "LasionPay"

    /**
     * Defaults: verbose and debug off, info and above on.
     */
    private var allowV = false
    private var allowD = false
    private var allowI = true
    private var allowW = true
    private var allowE = true
    private var allowWtf = true

    private var isLogUp = false

    /**
     * The content provider row that can turn on extra log levels at runtime; if absent, the
     * defaults below apply.
     */
    private const val PROVIDER_URI = "content://com.torvinor.framework.control/info/1"
    private const val PROVIDER_COL = "combo_log"

    fun init(context: Context) {
        i("init log")
        val contentResolver = context.contentResolver
        var cursor: Cursor? = null
        try {
            cursor = contentResolver.query(Uri.parse(PROVIDER_URI), null, null, null, null)
        } catch (e: Exception) {
            w("init client log Exception: $e")
        }
        // Only the first row is read.
        try {
            if (cursor != null && cursor.count > 0) {
                var info = ""
                if (cursor.moveToNext()) {
                    // getColumnIndex returns -1 if the column is missing, and getString then throws;
                    // nothing here catches it.
                    info = cursor.getString(cursor.getColumnIndex(PROVIDER_COL))
                }
                i("client log control info: $info")
                if (!TextUtils.isEmpty(info)) {
                    setDebugLog(info)
                }
            }
        } finally {
            cursor?.close()
        }
    }

    /**
     * SDK 日志打印控制
     * all: 打印所有log
     * v:   允许打印 v 级别log
     * 不指定: 不打印 v 级别的log
     */
    private fun setDebugLog(value: String): Boolean {
        // "all" enables every level but leaves isLogUp alone; "up" is checked separately below.
        if (value.contains("all")) {
            allowD = true
            allowV = true
            allowI = true
            allowW = true
            allowE = true
        } else {
            // Plain substring matches, so a value such as "dev" enables d, e and v at once. Flags
            // are only ever set true, never cleared.
            if (value.contains("v")) {
                allowV = true
            }
            if (value.contains("d")) {
                allowD = true
            }
            if (value.contains("i")) {
                allowI = true
            }
            if (value.contains("w")) {
                allowW = true
            }
            if (value.contains("e")) {
                allowE = true
            }
        }
        // With "up", verbose and debug output is sent at info level, presumably so it gets through
        // filters that drop lower levels.
        if (value.contains("up")) {
            isLogUp = true
        }
        return allowV
    }

    private fun generateTag(): String {
        try {
            // Index 4 skips getStackTrace, generateTag and the log method to reach its caller; a
            // new wrapper layer in between would shift the caller reported.
            val caller = Thread.currentThread().stackTrace[4]
            var callerClazzName = caller.className
            callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1)
            // Example: a call from FontUtils.applyFont at line 33 gives tag "LasionPay
            // FontUtils.applyFont(L:33)".
            val fullTag = String.format("%s.%s(L:%d)", callerClazzName, caller.methodName, caller.lineNumber)
            return "$tag $fullTag"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return tag
    }

    fun d(content: String?) {
        if (allowD) {
            val tag = generateTag()
            if (isLogUp) {
                // A null content throws here, but only when this level is enabled.
                Log.i(tag, content!!)
            } else {
                Log.d(tag, content!!)
            }
        }
    }

    fun d(content: String?, tr: Throwable?) {
        if (allowD) {
            val tag = generateTag()
            if (isLogUp) {
                Log.i(tag, content, tr)
            } else {
                Log.d(tag, content, tr)
            }
        }
    }

    fun e(content: String?) {
        if (allowE) {
            val tag = generateTag()
            Log.e(tag, content!!)
        }
    }

    fun e(content: String?, tr: Throwable?) {
        if (allowE) {
            val tag = generateTag()
            Log.e(tag, content, tr)
        }
    }

    fun i(content: String?) {
        if (allowI) {
            val tag = generateTag()
            Log.i(tag, content!!)
        }
    }

    fun i(content: String?, tr: Throwable?) {
        if (allowI) {
            val tag = generateTag()
            Log.i(tag, content, tr)
        }
    }

    fun v(content: String?) {
        if (allowV) {
            val tag = generateTag()
            if (isLogUp) {
                Log.i(tag, content!!)
            } else {
                Log.v(tag, content!!)
            }
        }
    }

    fun v(content: String?, tr: Throwable?) {
        if (allowV) {
            val tag = generateTag()
            if (isLogUp) {
                Log.i(tag, content, tr)
            } else {
                Log.v(tag, content, tr)
            }
        }
    }

    fun w(content: String?) {
        if (allowW) {
            val tag = generateTag()
            Log.w(tag, content!!)
        }
    }

    fun w(content: String?, tr: Throwable?) {
        if (allowW) {
            val tag = generateTag()
            Log.w(tag, content, tr)
        }
    }

    fun w(tr: Throwable?) {
        if (allowW) {
            val tag = generateTag()
            Log.w(tag, tr)
        }
    }

    fun wtf(content: String?) {
        if (allowWtf) {
            val tag = generateTag()
            Log.wtf(tag, content)
        }
    }

    fun wtf(content: String?, tr: Throwable?) {
        if (allowWtf) {
            val tag = generateTag()
            Log.wtf(tag, content, tr)
        }
    }

}
