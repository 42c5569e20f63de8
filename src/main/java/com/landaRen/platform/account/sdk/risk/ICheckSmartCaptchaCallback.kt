/*
 * Result of the smart captcha check: the server response, or an error.
 */
package com.landaren.platform.account.sdk.risk

import com.landaren.platform.account.sdk.network.CommonResponse

internal interface ICheckSmartCaptchaCallback {
    fun onSuccess(response: CommonResponse<Any>)

    fun onFailed(code: Int, msg: String)
}
