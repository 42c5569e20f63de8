/*
 * Holds the real-person page's JSON result and a small parsing helper.
 */
package com.landaren.platform.account.sdk.login.realperson.web

import com.google.gson.annotations.SerializedName
import com.landaren.platform.utilities.JsonHelper

/**
 * The real-person page's result: status 1 passed, -1 skipped, anything else failed.
 */
internal data class RealPersonResultData(
    @SerializedName("realperson_status") val realPersonStatus: Int?,
    @SerializedName("action_type") val actionType: String?,
    @SerializedName("action_ticket") val actionTicket: String?
)

/**
 * Parses the receiver into T with JsonHelper; because T is reified, callers write
 * json.fromJson<RealPersonResultData>() without passing the class.
 */
internal inline fun <reified T> String.fromJson(): T? = JsonHelper.fromJSON(this, T::class.java)
