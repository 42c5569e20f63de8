package com.torvinor.framework

import com.torvinor.support.constants.KibanaAlarmCode
import com.torvinor.support.constants.NetworkErrCode
import com.landaren.combo.net.NetClient
import com.landaren.combo.net.exception.HttpParseException
import com.landaren.combo.trace.H5LogProxy

object AbnormalCheck {

    /**
     * Resets the result to NORMAL on every call, so an earlier parse failure does not survive a
     * re-init.
     */
    fun init() {
        checkResult = CheckResult(AbnormalCode.NORMAL, "")
        NetClient.registerCommonExceptionHandler(object : NetClient.IExceptionHandler {
            override fun onError(exception: Throwable) {
                // Only an HttpParseException changes the check result; every other error is just
                // reported.
                if (exception is HttpParseException) {
                    checkResult = CheckResult(AbnormalCode.URL_INVALIED_WHEN_PULL_CONFIG, URL_INVALID_WHEN_PULL_CONFIG_MSG)
                }
                // Every exception reaches the alarm, whether or not it changed the check result.
                reportAbnormalAlarm("err:${exception.message}")
            }
        })
    }

    var checkResult: CheckResult = CheckResult(AbnormalCode.NORMAL, "")
        get() {
            return field
        }
        /**
         * Only init() and its handler can replace the result.
         */
        private set

    const val URL_INVALID_WHEN_PULL_CONFIG_MSG: String = "S_ERRTAG0001"

    internal fun reportAbnormalAlarm(msg: String) {
        // Alarm failures are printed and swallowed so reporting never throws back into the network
        // error handler.
        try {
            val params = mutableMapOf<String, Any>(
                "network_error_code" to NetworkErrCode.REQUEST_EXCEPTION.getCode(),
                "module" to "abnormal_check"
            )
            H5LogProxy.alarm(KibanaAlarmCode.CODE_NET_EXCEPTION.getCode(), msg, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    enum class AbnormalCode(val type: Int) {
        NORMAL(0),
        URL_INVALIED_WHEN_PULL_CONFIG(-1)
    }

    data class CheckResult(
        val code: AbnormalCode,
        val msg: String
    )
}
