package com.landaren.myssdk.share.utils

import android.util.Log

/**
 * description: Log工具类
 *
 */
object LogUtils {

    /**
     * All output stays off until init(true) is called; every method returns early while this is
     * false.
     */
    var mLogEnable = false
    private val mClassname: String
    private val mMethods: MutableList<String>

    init {
        mClassname = LogUtils::class.java.name
        // Every method name declared on this object is collected so stack frames belonging to the
        // logger can be skipped.
        val methods = LogUtils::class.java.declaredMethods
        mMethods = mutableListOf()
        for (method in methods) {
            mMethods.add(method.name)
        }
    }

    fun init(logEnable: Boolean) {
        mLogEnable = logEnable
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (!mLogEnable) {
            return
        }
        Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        if (!mLogEnable) {
            return
        }
        Log.e(tag, getMsgWithLineNumber(msg))
    }

    fun i(tag: String, msg: String) {
        if (!mLogEnable) {
            return
        }
        Log.i(tag, getMsgWithLineNumber(msg))
    }

    fun w(tag: String, msg: String) {
        if (!mLogEnable) {
            return
        }
        Log.w(tag, getMsgWithLineNumber(msg))
    }

    fun v(tag: String, msg: String) {
        if (!mLogEnable) {
            return
        }
        Log.v(tag, getMsgWithLineNumber(msg))
    }

    /**
     * The tag is taken from the caller's simple class name and the message is prefixed with its
     * method and line.
     */
    fun d(msg: Any) {
        if (!mLogEnable) {
            return
        }
        val logInfoStringArray = getMsgAndTagWithLineNumber(msg.toString())
        Log.d(logInfoStringArray[0], logInfoStringArray[1])
    }

    fun e(msg: String) {
        if (!mLogEnable) {
            return
        }
        val logInfoStringArray =getMsgAndTagWithLineNumber(msg)
        Log.e(logInfoStringArray[0],  logInfoStringArray[1])
    }

    fun i(msg: String) {
        if (!mLogEnable) {
            return
        }
        val logInfoStringArray =getMsgAndTagWithLineNumber(msg)
        Log.i(logInfoStringArray[0], logInfoStringArray[1])
    }

    fun i() {
        if (!mLogEnable) {
            return
        }
        val logInfoStringArray = getMsgAndTagWithLineNumber( "" )
        Log.i(logInfoStringArray[0], logInfoStringArray[1])
    }

    fun w(msg: String) {
        if (!mLogEnable)
            return
        val logInfoStringArray =getMsgAndTagWithLineNumber(msg)
        Log.w(logInfoStringArray[0], logInfoStringArray[1])
    }

    fun v(msg: String) {
        if (!mLogEnable) {
            return
        }
        val logInfoStringArray =getMsgAndTagWithLineNumber(msg)
        Log.v(logInfoStringArray[0], logInfoStringArray[1])
    }

    fun d2(tag: String, msg: String) {
        if (!mLogEnable) {
            return
        }
        Log.d(tag, msg)
    }

    private fun getMsgWithLineNumber(msg: String): String {
        try {
            val trace = Throwable().stackTrace
            for (traceElement in trace) {
                // The first frame outside this class whose method name is not also a logger method
                // name is the caller; a caller method sharing a name with one here, such as d or
                // i, is skipped.
                if (mClassname != traceElement.className && !mMethods.contains(
                                traceElement.methodName)) {
                    val callerClazzName = traceElement.className
                    // Only the part after the last '.' is kept, so "a.b.Foo" becomes "Foo->msg".
                    return "${callerClazzName.substring(
                            callerClazzName.lastIndexOf(
                                    ".") + 1)}->${msg}"
                }
            }
        } catch (e: Exception) {
        }
        // If no caller frame is found, or reading the trace fails, the message is returned without
        // a prefix.
        return msg
    }


    private fun getMsgAndTagWithLineNumber(msg: String): Array<String> {

        try {
            val trace = Throwable().stackTrace
            for (traceElement in trace) {
                if (mClassname != traceElement.className && !mMethods.contains(traceElement.methodName)) {
                    val callerClazzName = traceElement.className
                    val lineNumber = traceElement.lineNumber
                    return arrayOf(callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1), "${traceElement.methodName}():${lineNumber}->${msg}")
                }
            }
        } catch (e: Exception) {
        }
        // Without a caller frame the tag falls back to this fixed string.
        return arrayOf("universal tag", msg)
    }


}
