package com.landaren.aerial.core.network

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName

open class BaseResponse<T: Validatable>(
    @SerializedName("message") val msg: String = "",
    @SerializedName("retcode") val code: Int = -1,
    @SerializedName("data") val data: T,
) {

    @SuppressLint("CheckResult")
    fun isValid(): Boolean {
        // Rebuilding the response with the same fields only fails if construction throws, so
        // validity mostly rests on data.validate().
        return runCatching { BaseResponse(msg, code, data) }.isSuccess && data.validate()
    }

    override fun toString(): String {
        return "message: $msg, retcode: $code, data: $data"
    }
}
