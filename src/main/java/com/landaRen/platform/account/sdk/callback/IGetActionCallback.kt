/*
 * Delivers a raw JSON object on success, or a failure code and message.
 */
package com.landaren.platform.account.sdk.callback

import org.json.JSONObject

interface IGetActionCallback {
    fun onSuccess(data: JSONObject)

    fun onFailed(code: Int, msg: String)
}
