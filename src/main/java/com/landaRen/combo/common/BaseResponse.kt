package com.landaren.combo.common

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BaseResponse<T>(
    @SerializedName("retcode")
    @Expose
    val retCode: Int,

    @SerializedName("code")
    @Expose
    val code: Int,

    @SerializedName("msg")
    @Expose
    private val describe: String?,

    @SerializedName("message")
    @Expose
    private val message: String?,

    @SerializedName("data")
    @Expose
    val data: T?
) {
    /**
     * Prefers "message", then "msg", falling back to an empty string when both are null.
     */
    fun message() = message ?: describe ?: ""

    /**
     * Either field signals success, e.g. retcode 0 with code 0 still counts.
     */
    fun isSuccess() = retCode == RET_SUCCESS || code == SUCCESS

    companion object {
        const val RET_SUCCESS = 0
        const val SUCCESS = 200
    }
}
