package com.landaren.sdk.payplatform.network

import com.google.gson.annotations.SerializedName

/**
 * Common wrapper for server replies; the payload is in data and the result code in retcode.
 */
class RemoteResponse<T>(
    @SerializedName("retcode")
    val retCode: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: T
) {

    /**
     * Only retcode 0 counts as success; data may still be null on failure despite its non-null
     * type.
     */
    val isSuccess: Boolean get() = retCode == 0
}
