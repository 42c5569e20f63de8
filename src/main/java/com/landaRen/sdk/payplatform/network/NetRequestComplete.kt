package com.landaren.sdk.payplatform.network

import com.google.gson.Gson
import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.caller.CallerInfo
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.constant.RemoteTradeType
import com.landaren.sdk.payplatform.utils.DeviceParams
import com.landaren.sdk.payplatform.utils.LasionLog
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 请求数据的 header 和 body
 */
object NetRequestComplete {

    /**
     * On a serialization failure the body becomes an empty string, not an exception, so the server
     * receives an empty JSON body.
     */
    fun completeBody(params: HashMap<String, Any?>): RequestBody {
        LasionLog.d("completeBody $params")

        val gson = Gson()
        val jsonString = try {
            gson.toJson(params)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LasionLog.w(ex.message ?: "")
            ""
        }
        return jsonString.toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull()
        )
    }

    /**
     * Header values are URL-encoded because device names and models may contain characters not
     * allowed in HTTP headers.
     */
    @Throws(UnsupportedEncodingException::class)
    fun completeHeader(): MutableMap<String, String> {
        LasionLog.d("completeHeader")
        val headerMap = linkedMapOf<String, String>()
        headerMap["X-Rpc-Cashier_ID"] = URLEncoder.encode(CashierConfig.cashierModelId, "utf-8")
        val clientType = LasionConfig.customPayInfo?.clientType
        // A non-empty client type from customPayInfo takes precedence; null or empty falls back to
        // the game client type.
        headerMap["X-Rpc-Client_Type"] = if (clientType.isNullOrEmpty()) {
            CallerInfo.gameClientType.toString()
        } else {
            clientType
        }
        headerMap["X-Rpc-Trade_Type"] = RemoteTradeType.ANDROID.value
        headerMap["X-Rpc-Device_ID"] = URLEncoder.encode(DeviceParams.deviceId, "utf-8")
        // Device fingerprint is not URL-encoded, unlike the other device fields.
        headerMap["X-Rpc-Device_Fp"] = DeviceParams.deviceFp
        headerMap["X-Rpc-Device_Name"] = URLEncoder.encode(DeviceParams.deviceName, "utf-8")
        headerMap["X-Rpc-Device_Model"] = URLEncoder.encode(
            DeviceParams.deviceProduct,
            "utf-8"
        )
        headerMap["X-rpc-Sys_Info"] = URLEncoder.encode(DeviceParams.androidVersionName, "utf-8")
        headerMap["X-rpc-Sys_Version"] =
            URLEncoder.encode(DeviceParams.apiLevel, "utf-8")
        // SDK and payment versions are fixed strings, so both must be updated together with each
        // release.
        headerMap["X-Rpc-Sdk_Version"] = "2.45.0"
        headerMap["x-rpc-language"] = "zh-cn"
        headerMap["x-rpc-payment_version"] = "2.45.0"
        return headerMap
    }
}
