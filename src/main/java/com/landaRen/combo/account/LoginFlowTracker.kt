package com.landaren.combo.account

import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.InvokeNotify
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.trace.H5LogProxy
import com.landaren.combo.utils.JSONHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

object LoginFlowTracker {
    @JvmField
    var m__m: RuntimeDirector? = null

    fun passportResponseErrorReport(code: Int, msg: String?) {
        val runtimeDirector = m__m
        // Every public method starts with this same check. A non-null m__m that claims the
        // method's index replaces the whole body, including all filtering and reporting below.
        // Each method has its own fixed index from 0 to 13, and the index must stay paired with
        // its method.
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, code, msg)
            return
        }
        // Only these passport server codes are reported; any other code is dropped silently. The
        // set is rebuilt on each call.
        val errorCode = setOf(-3001, -5021, -3201, -3257, -3219, -3006, -3254, -3235)
        if (!errorCode.contains(code)) return
        val data = hashMapOf<String, Any?>("error_code" to code, "error_msg" to msg)
        notifyLoginError(LoginFlowErrorType.LOGIN_FLOW_SERVER_RESPONSE_ERROR, data)
    }

    fun comboLoginErrorReport(errCode: Int, t: Throwable?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, errCode, t)
            return
        }
        // Oversea configs never report combo login errors, including the -2 HTTP case below.
        if (ConfigCenter.currentConfig().isOversea()) return
        if (errCode == -2) {
            httpRequestErrorReport(
                ConfigCenter.currentConfig().url("comboLogin").removeSuffix("?")
            )
            return
        }
        // Codes outside this set, like -2 above, produce no report. Here a null throwable yields
        // an empty error_msg, whereas other methods pass a null msg through as-is.
        val errorCode = setOf(-103, -104, -101, -110, -113, -107, -108)
        if (errorCode.contains(errCode)) {
            val data = hashMapOf<String, Any?>(
                "channel_id" to SDKInfo.channelId,
                "sub_channel_id" to SDKInfo.subChannelId(),
                "error_code" to errCode,
                "error_msg" to (t?.message ?: ""),
            )
            notifyLoginError(LoginFlowErrorType.LOGIN_FLOW_SERVER_RESPONSE_ERROR, data)
        }
    }


    fun httpRequestErrorReport(url: String) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, url)
            return
        }
        val data = hashMapOf<String, Any?>("url" to url)
        notifyLoginError(LoginFlowErrorType.LOGIN_FLOW_HTTP_REQUEST_ERROR, data)
    }


    fun geeTestError(code: Int?, msg: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, this, code, msg)
            return
        }
        // A null code or msg is formatted as the text "null", for example "innerCode:null
        // msg:null". The shared client error code from the enum identifies the source.
        return clientErrorReport(
            LoginFlowClientError.GEETEST_ERROR.code,
            "innerCode:$code msg:$msg"
        )
    }

    fun shanyanError(code: Int?, msg: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, code, msg)
            return
        }
        return clientErrorReport(
            LoginFlowClientError.SHANYAN_ERROR.code,
            "innerCode:$code msg:$msg"
        )
    }

    fun riskVerifyError(code: Int?, msg: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, code, msg)
            return
        }
        return clientErrorReport(
            LoginFlowClientError.RISK_VERIFY_ERROR.code,
            "innerCode:$code msg:$msg"
        )
    }

    fun realNameVerifyError(code: Int?, msg: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            runtimeDirector.invocationDispatch(6, this, code, msg)
            return
        }
        return clientErrorReport(
            LoginFlowClientError.REALNAME_VERIFY_ERROR.code,
            "innerCode:$code msg:$msg"
        )
    }

    fun openWebError(url: String?, msg: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            runtimeDirector.invocationDispatch(7, this, url, msg)
            return
        }
        // Unlike the other client errors, the URL is sent as its own field instead of being folded
        // into error_msg.
        val data =
            hashMapOf<String, Any?>(
                "url" to url,
                "error_code" to LoginFlowClientError.OPEN_WEB_ERROR.code,
                "error_msg" to msg,
            )
        notifyLoginError(LoginFlowErrorType.LOGIN_FLOW_CLIENT_ERROR, data)
    }

    fun openMysError(code: Int?, msg: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            runtimeDirector.invocationDispatch(8, this, code, msg)
            return
        }
        return clientErrorReport(
            LoginFlowClientError.MYS_LOGIN_ERROR.code,
            "innerCode:$code msg:$msg"
        )
    }

    fun openTapError(code: Int?, msg: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            runtimeDirector.invocationDispatch(9, this, code, msg)
            return
        }
        return clientErrorReport(
            LoginFlowClientError.TAP_LOGIN_ERROR.code,
            "innerCode:$code msg:$msg"
        )
    }

    fun tapBindError(code: Int?, msg: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
            runtimeDirector.invocationDispatch(10, this, code, msg)
            return
        }
        return clientErrorReport(
            LoginFlowClientError.TAP_BIND_ERROR.code,
            "innerCode:$code msg:$msg"
        )
    }

    /**
     * Common path for the client-side failures above: the message is already formatted by the
     * caller and is passed through unchanged.
     */
    private fun clientErrorReport(code: Int, msg: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
            runtimeDirector.invocationDispatch(11, this, code, msg)
            return
        }
        val data = hashMapOf<String, Any?>(
            "error_code" to code,
            "error_msg" to msg
        )
        notifyLoginError(LoginFlowErrorType.LOGIN_FLOW_CLIENT_ERROR, data)
    }


    fun channelErrorReport(code: Int, msg: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {
            runtimeDirector.invocationDispatch(12, this, code, msg)
            return
        }
        val data = hashMapOf<String, Any?>(
            "channel_id" to SDKInfo.channelId,
            "sub_channel_id" to SDKInfo.subChannelId(),
            "error_code" to code,
            "error_msg" to msg
        )
        // Channel errors go to two places. The notification depends on the prod config switch,
        // while the H5 log event below is recorded whether or not notification is enabled.
        notifyLoginError(LoginFlowErrorType.LOGIN_FLOW_CHANNEL_ERROR, data)
        val event = hashMapOf<String, Any?>(
            "module" to "combo",
            "function" to "channel_error_report"
        ).also {
            // putAll runs after module and function are set, so a key in data with either name
            // would overwrite them. The current keys do not collide.
            it.putAll(data)
        }
        H5LogProxy.recordEvent(event)
    }

    private fun notifyLoginError(loginFlowErrorType: LoginFlowErrorType, data: Map<String, Any?>) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
            runtimeDirector.invocationDispatch(13, this, loginFlowErrorType, data)
            return
        }
        // Notify only when login flow notification is enabled in the prod config
        val config = JSONHelper.fromJSON(
            ConfigCenter.prodConfig().config["login_flow_notification"].toString(),
            LoginFlowConfig::class.java
        )
        if (config != null && config.enable == 1) {
            InvokeNotify.notify(
                loginFlowErrorType.typeStr,
                data
            )
        }
    }
}
