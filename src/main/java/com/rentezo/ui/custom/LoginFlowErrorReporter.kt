package com.rentezo.ui.custom

import com.landaren.combo.account.LoginFlowTracker
import com.landaren.platform.account.sdk.callback.ILoginFlowErrorListener

/**
 * Forwards login-flow errors to LoginFlowTracker; argument shapes differ per tracker method.
 */
class LoginFlowErrorReporter : ILoginFlowErrorListener {
    override fun onGeeTestError(msg: String) {
        // The first tracker argument is passed as null; only the message is reported.
        LoginFlowTracker.geeTestError(null, msg)
    }

    override fun onHttpRequestError(url: String, msg: String) {
        // Only the url is reported; msg is dropped.
        LoginFlowTracker.httpRequestErrorReport(url)
    }

    override fun onRealNameVerifyError(code: Int, msg: String) {
        LoginFlowTracker.realNameVerifyError(code, msg)
    }

    override fun onRiskVerifyError(code: Int, msg: String) {
        LoginFlowTracker.riskVerifyError(code, msg)
    }

    override fun onShanYanError(msg: String) {
        LoginFlowTracker.shanyanError(null, msg)
    }

    override fun onTapBindError(code: Int) {
        // The code is sent with a fixed message text.
        LoginFlowTracker.tapBindError(code, "tap bind error")
    }
}
