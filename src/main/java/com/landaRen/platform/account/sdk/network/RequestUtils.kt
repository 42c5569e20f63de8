package com.landaren.platform.account.sdk.network

import com.google.gson.Gson
import com.landaren.platform.account.sdk.PorteEnv
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.risk.RiskManager
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import com.landaren.platform.utilities.md5
import java.net.URLEncoder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object RequestUtils {
    private var salt = SALT_DEV //提前声明，根据AccountSdk的env动态赋值
    private const val SALT_PROD = "YOUR_PROD_SALT"
    private const val SALT_DEV = "YOUR_DEV_SALT"
    private val randomRange = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"
    private var dictChars = randomRange.toList();

    private var autoTest = false;

    fun setEnv(env: PorteEnv) {
        // DEV and UE sign with the dev salt; every other env uses the prod salt. Until setEnv is
        // called, the dev salt is used.
        salt = when (env) {
            PorteEnv.DEV, PorteEnv.UE -> SALT_DEV
            PorteEnv.SANDBOX, PorteEnv.PRE, PorteEnv.PRODUCT, PorteEnv.PTS -> SALT_PROD
        }
    }

    fun setAutoTest(autoTest: Boolean) {
        this.autoTest = autoTest;
    }

    fun getHeader(): Map<String, String> {
        val fpValue = RiskManager.getDeviceFp();

        val map = mutableMapOf<String, String>().apply {
            put("x-rpc-app_id", URLEncoder.encode(PorteInfo.appId, "utf-8"))
            put("x-rpc-client_type", PorteInfo.clientType)
            put("x-rpc-device_id", PorteInfo.deviceID)
            put("x-rpc-device_fp", URLEncoder.encode(fpValue, "utf-8"))
            put("x-rpc-device_name", URLEncoder.encode(PorteInfo.deviceName, "utf-8"))
            put("x-rpc-device_model", URLEncoder.encode(PorteInfo.deviceModel, "utf-8"))
            put("x-rpc-sys_version", URLEncoder.encode(PorteInfo.deviceOs, "utf-8"))
            put("x-rpc-game_biz", URLEncoder.encode(PorteInfo.gameBiz, "utf-8"))
            put("x-rpc-app_version", URLEncoder.encode(PorteInfo.appVersion, "utf-8"))
            put("x-rpc-sdk_version", "2.46.0")
            put("x-rpc-lifecycle_id", PorteInfo.lifecycleId)
            put("x-rpc-account_version", "2.46.0")
        }
        // The auto-test header is added only when enabled; otherwise it is absent, not "false".
        if (autoTest) {
            map["x-rpc-auto_test"] = "true"
        }
        // Returns a read-only copy, so callers cannot change the shared map.
        return map.toMap();
    }

    fun createSign(params: Map<String, Any?>): String {
        val sign: String;
        try {
            // The timestamp is in seconds, e.g. 1700000000123 ms becomes "1700000000".
            val current = System.currentTimeMillis() / 1000
            val t = "$current"
            val sb = StringBuilder()
            // Six characters are drawn from the 62 letters and digits, giving an r such as
            // "aZ3k9Q".
            for (i in 1..6) {
                sb.append(dictChars.random())
            }
            val r = sb.toString()
            // The body part must serialize identically to the sent body, since createBody uses the
            // same Gson call.
            val b = Gson().toJson(params)
            // The query part is always empty here, so the signed string always ends with "&q=".
            val q = ""
            val s = "salt=$salt&t=$t&r=$r&b=$b&q=$q"
            // The result has the form "t,r,md5"; the server needs t and r to rebuild the same
            // signed string.
            sign = t + "," + r + "," + s.md5();
        } catch (e: Exception) {
            PorteLogUtils.reportWarning("${e.stackTraceToString()}")
            // On failure an empty sign is returned instead of throwing.
            return ""
        }
        return sign;
    }

    private const val TYPE_JSON_NAME = "application/json; charset=utf-8"
    fun createBody(params: Map<String, Any?>): RequestBody {
        var body: String;
        try {
            body = Gson().toJson(params)
        } catch (e: Exception) {
            PorteLogUtils.reportWarning("${e.stackTraceToString()}")
            // A serialization failure sends an empty JSON-typed body instead of throwing.
            body = ""
        }
        return body.toRequestBody(TYPE_JSON_NAME.toMediaTypeOrNull());
    }

    fun createBody(params: String?): RequestBody {
        // A null string becomes an empty body.
        var body: String = "";
        params?.let {
            body = it
        }
        return body.toRequestBody(TYPE_JSON_NAME.toMediaTypeOrNull());
    }
}
