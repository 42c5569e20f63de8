package com.landaRen.support.http

import com.google.gson.annotations.SerializedName

/**
 * The common envelope of the SDK's API answers: retcode 0 is success, message is shown to the
 * user otherwise.
 */
class BaseResponse<T>(
    @SerializedName("retcode")
    val retCode: Int,
    @SerializedName("message")
    val toast: String?,
    @SerializedName("data")
    val data: T
) {
    val isSuccess: Boolean
        get() = retCode == 0
}
