package com.landaRen.sdk.platform.callback

import com.landaren.combo.base.IInvokeCallback
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * 抽象的云游戏的Platform回调
 */
abstract class AbstractCloudPayPlatformCallback : IInvokeCallback {

    /**
     * Each override first asks the hotfix runtime whether its slot index is redirected; the index
     * is fixed per method, so renumbering would route calls to the wrong patch.
     */
    override fun callback(returnCode: Int, returnMessage: String, errmsg: String) {
        if (m__m?.isRedirect(0) == true) {
            m__m?.invocationDispatch(
                0,
                this,
                returnCode,
                returnMessage,
                errmsg
            )
        } else {
            // The error text is passed as the data argument, so subclasses see a String here
            // rather than a map.
            onPayResult(returnCode, returnMessage, errmsg)
        }
    }

    override fun callback(returnCode: Int, returnMessage: String, data: Any?) {
        if (m__m?.isRedirect(1) == true) {
            m__m?.invocationDispatch(
                1,
                this,
                returnCode,
                returnMessage,
                data
            )
        } else {
            onPayResult(returnCode, returnMessage, data)
        }
    }

    override fun callback(returnCode: Int, returnMessage: String, vararg data: Pair<String, Any?>) {
        if (m__m?.isRedirect(2) == true) {
            m__m?.invocationDispatch(
                2,
                this,
                returnCode,
                returnMessage,
                data
            )
        } else {
            // Pairs are folded into a map; on duplicate keys the last pair wins, and an empty
            // vararg gives an empty map.
            onPayResult(returnCode, returnMessage, data.toMap())
        }
    }

    override fun callbackPlainText(data: String?) {
        if (m__m?.isRedirect(3) == true) {
            m__m?.invocationDispatch(
                3,
                this,
                data
            )
        } else {
            // Plain text has no result code, so Int.MIN_VALUE marks it; it can never be mistaken
            // for success, which is 0.
            onPayResult(Int.MIN_VALUE, "", data)
        }
    }

    override fun callbackSuccess(message: String, vararg data: Pair<String, Any?>) {
        if (m__m?.isRedirect(4) == true) {
            m__m?.invocationDispatch(
                4,
                this,
                message,
                data
            )
        } else {
            // Success is code 0, and this goes through the public callback so a redirect on slot 2
            // still applies.
            callback(0, message, *data)
        }
    }

    override fun callbackSuccess(message: String, data: Any?) {
        if (m__m?.isRedirect(5) == true) {
            m__m?.invocationDispatch(
                5,
                this,
                message,
                data
            )
        } else {
            // Like the vararg form, this routes through callback with code 0, so slot 1
            // redirection also applies.
            callback(0, message, data)
        }
    }

    override fun callbackErrMsg(
        returnCode: Int,
        returnMessage: String,
        errMsg: String,
        vararg data: Pair<String, Any?>
    ) {
        if (m__m?.isRedirect(6) == true) {
            m__m?.invocationDispatch(
                6,
                this,
                returnCode,
                returnMessage,
                errMsg,
                data
            )
        } else {
            // Only errMsg reaches onPayResult; the extra pairs are dropped when no redirect is
            // active.
            onPayResult(returnCode, returnMessage, errMsg)
        }
    }

    override fun invokeName(): String {
        if (m__m?.isRedirect(7) == true) {
            return m__m?.invocationDispatch(
                7,
                this,
                *ArrayHelper.EMPTY
            ) as String
        } else {
            // An empty name is returned unless a patch supplies one.
            return ""
        }
    }

    /**
     * 充值结果回调接口
     *
     * @param returnCode    - 支付结果。 0 代表支付成功
     * @param returnMessage - 充值结果对应的文本信息
     * @param data - 充值结果对应的data
     */
    abstract fun onPayResult(returnCode: Int, returnMessage: String, data: Any?)

    companion object {
        // Set by the hotfix runtime to redirect calls to patched code.
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
