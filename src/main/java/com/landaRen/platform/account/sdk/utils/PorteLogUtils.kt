package com.landaren.platform.account.sdk.utils

import android.util.Log

/**
 * Level switches are read on every call, so they can be changed at runtime; reportError and
 * reportWarning still send alarms when their level is off.
 */
object PorteLogUtils {
    var allowV = false
    var allowD = false
    var allowI = true
    var allowW = true
    var allowE = true//是否打印报错

    private var tag: String? = null

    fun init(tag: String) {
        this.tag = tag
    }

    // 以调用方的类名、方法名和行号生成日志标签
    private fun generateTag(): String {
        var tagText: String
        try {
            // Index 4 skips getStackTrace, generateTag, the logging method and lands on its
            // caller; calling generateTag through another helper would shift this and tag the
            // wrong frame.
            val element = Thread.currentThread().stackTrace[4]
            var callerClazzName: String = element.className
            // Keeps only the simple class name, e.g. "a.b.LoginView" becomes "LoginView", giving a
            // tag like "LoginView.onClick(L:42)".
            callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1)
            tagText = String.format("%s.%s(L:%d)", callerClazzName, element.methodName, element.lineNumber)
            // With init("SDK") called, the tag becomes "SDK LoginView.onClick(L:42)".
            if (tag != null) {
                tagText = "$tag $tagText"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Falls back to a fixed tag if the stack is shorter than expected.
            tagText = "PorteLog"
        }
        return tagText
    }

    fun d(content: String) {
        if (allowD) {
            Log.d(generateTag(), content)
        }
    }

    fun d(content: String, tr: Throwable?) {
        if (allowD) {
            Log.d(generateTag(), content, tr)
        }
    }

    fun e(content: String) {
        if (allowE) {
            Log.e(generateTag(), content)
        }
    }

    // 打印报错并上报
    fun reportError(content: String?) {
        // Null or empty content neither logs nor reports.
        if (!content.isNullOrEmpty()) {
            // The tag is built once so the logged and reported texts share the same caller
            // location.
            val tagText = generateTag()
            if (allowE) {
                Log.e(tagText, content)
            }
            PorteH5logUtils.alarm("porte", "error", -1, String.format("%s, %s", tagText, content))
        }
    }

    fun e(content: String, tr: Throwable?) {
        if (allowE) {
            Log.e(generateTag(), content, tr)
        }
    }

    fun i(content: String) {
        if (allowI) {
            Log.i(generateTag(), content)
        }
    }

    fun i(content: String, tr: Throwable?) {
        if (allowI) {
            Log.i(generateTag(), content, tr)
        }
    }

    fun v(content: String) {
        if (allowV) {
            Log.v(generateTag(), content)
        }
    }

    fun v(content: String, tr: Throwable?) {
        if (allowV) {
            Log.v(generateTag(), content, tr)
        }
    }

    fun w(content: String) {
        if (allowW) {
            Log.w(generateTag(), content)
        }
    }

    // 打印警告并上报
    fun reportWarning(content: String?) {
        // Same rules as reportError: empty content is dropped, and the alarm goes out even when
        // allowW is false.
        if (!content.isNullOrEmpty()) {
            val tagText = generateTag()
            if (allowW) {
                Log.w(tagText, content)
            }
            PorteH5logUtils.alarm("porte", "warning", -1, String.format("%s, %s", tagText, content))
        }
    }

    fun w(content: String, tr: Throwable?) {
        if (allowW) {
            Log.w(generateTag(), content, tr)
        }
    }

    fun w(tr: Throwable?) {
        if (allowW) {
            Log.w(generateTag(), tr)
        }
    }
}
