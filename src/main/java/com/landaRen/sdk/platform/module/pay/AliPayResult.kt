package com.landaRen.sdk.platform.module.pay

import android.text.TextUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Wraps a raw payment result map; each status check compares resultStatus as an exact string, so a
 * null or empty status matches none of them.
 */
class AliPayResult {

    /**
     * 结果码
     */
    var resultStatus: String? = null
        get() {
            val runtimeDirector = m__m
            // When m__m is set and reports a redirect for this member's index, the call goes to
            // invocationDispatch and the body below is skipped; every member has its own fixed
            // index.
            if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                return runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String?
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                runtimeDirector.invocationDispatch(1, this, value)
                return
            }
            field = value
        }

    /**
     * 原始结果
     */
    var result: String? = null
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
                return runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY) as String?
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
                runtimeDirector.invocationDispatch(3, this, value)
                return
            }
            field = value
        }

    /**
     * 备注信息
     */
    var memo: String? = null
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
                return runtimeDirector.invocationDispatch(4, this, *ArrayHelper.EMPTY) as String?
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
                runtimeDirector.invocationDispatch(5, this, value)
                return
            }
            field = value
        }

    /**
     * Fields start as "" so a key missing from the map leaves an empty string rather than null.
     * Keys match exactly and case-sensitively; other keys are ignored.
     */
    constructor(rawResult: Map<String, String>) {
        resultStatus = ""
        result = ""
        memo = ""

        // Any exception is printed and swallowed, so fields keep whatever was assigned before the
        // failure.
        try {
            for (key in rawResult.keys) {
                when {

                    TextUtils.equals(key, "resultStatus") -> {
                        resultStatus = rawResult[key]
                    }

                    TextUtils.equals(key, "result") -> {
                        result = rawResult[key]
                    }

                    TextUtils.equals(key, "memo") -> {
                        memo = rawResult[key]
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 是否成功
     * <p>
     * 当 resultStatus == 9000 时返回 true
     *
     */
    val isSuccess: Boolean get() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            return runtimeDirector.invocationDispatch(6, this, *ArrayHelper.EMPTY) as Boolean
        }
        // TextUtils.equals accepts null, so a null status gives false instead of throwing.
        return TextUtils.equals(resultStatus, "9000")
    }

    /**
     * 返回码-是否为用户取消
     *
     * @return true 表示为用户取消
     *         false 表示非用户取消
     */
    val isCancel: Boolean get() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            return runtimeDirector.invocationDispatch(7, this, *ArrayHelper.EMPTY) as Boolean
        }
        return TextUtils.equals(resultStatus, "6001")
    }

    /**
     * 返回码-是否重复支付（6002 或 5000）
     *
     * @return true 表示重复支付
     * false 表示非重复支付
     */
    fun isRepay(): Boolean {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            return runtimeDirector.invocationDispatch(8, this, *ArrayHelper.EMPTY) as Boolean
        }
        // Both codes count as a repeated payment.
        return TextUtils.equals(resultStatus, "6002") || TextUtils.equals(resultStatus, "5000")
    }

    /**
     * 返回码-是否支付中
     *
     * @return resultStatus == 8000 时返回 true
     */
    fun isPaying(): Boolean {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            return runtimeDirector.invocationDispatch(9, this, *ArrayHelper.EMPTY) as Boolean
        }
        return TextUtils.equals(resultStatus, "8000")
    }

    /**
     * Returns the text between the first "key={" and the last "}". Example: content "memo={abc}",
     * key "memo": the prefix is 6 chars at index 0, the last "}" is at 9, so substring(6, 9) gives
     * "abc".
     */
    private fun gatValue(content: String, key: String): String {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
            return runtimeDirector.invocationDispatch(10, this, content, key) as String
        }
        val prefix = "$key={"
        return content.substring(content.indexOf(prefix) + prefix.length, content.lastIndexOf("}"))
    }

    override fun toString(): String {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
            return runtimeDirector.invocationDispatch(11, this, *ArrayHelper.EMPTY) as String
        }
        return "AliPayResult(resultStatus=$resultStatus, result=$result, memo=$memo)"
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
