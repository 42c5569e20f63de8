package com.landaren.platform.sdk.devicefp

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.landaren.platform.sdk.devicefp.bean.ConfigInfo
import java.util.ArrayList
import org.json.JSONObject

object FingerprintService {
    var PACKAGE_SDK_VERSION = ""
/**
 * 开始获取设备指纹
 * @param deviceId 设备ID
 * @param devicefp 本地获取的设备指纹
 * @param seedId 本地生成的种子编号
 * @param seedTime 种子生成时的本地时间
 * @param platform 平台标识
 * @param appName 启用SDK的App标识
 * @param extProperties 用来指定上传的设备属性
 * @param callback 异步调用返回结果回调
 */
    fun fetchFingerprint(
        context: Context,
        host: String,
        deviceId: String,
        sourceDeviceId: String?,
        devicefp: String,
        seedId: String,
        seedTime: String,
        platform: String,
        appName: String,
        extProperties: ArrayList<String>,
        requireParams: CommonRequiredParams,
        uniqueIdentifierType: String,
        callback: NetEngine.CommonCallback<String>
    ) {

        // Handler on the main looper, so callbacks run on the UI thread whatever thread the
        // request finishes on.
        val mainLooper = Looper.getMainLooper()
        val mHandler = Handler(mainLooper)

        // The request is sent with the synchronous call, so it runs on a new worker thread to keep
        // it off the caller's thread.
        Thread {
            val extFields = requireParams.processExtensionParams(context, extProperties)

            val params = JSONObject()
            params.put("device_id", deviceId)
            params.put("seed_id", seedId)
            params.put("seed_time", seedTime)
            params.put("platform", platform)
            params.put("device_fp", devicefp)
            params.put("app_name", appName)
            // ext_fields is sent as a JSON string nested inside the body, not as an object.
            params.put("ext_fields", JSONObject(extFields as Map<*, *>).toString())

            // A source device ID is sent only for types "os" and "cn"; any other type, or a null
            // or empty ID, omits it.
            if (!sourceDeviceId.isNullOrEmpty()) {
                if (uniqueIdentifierType == "os") {
                    params.put("hoyolab_device_id", sourceDeviceId)
                } else if (uniqueIdentifierType == "cn") {
                    params.put("bbs_device_id", sourceDeviceId)
                }
            }

            val logger = EventReport.logger
            if (logger != null) {
                logger.log("get_fp_start", "", params.toString())
            }

            // Endpoint path is appended to host, so host must not end with a slash.
            NetEngine.syncPostRequest(
                host + "/device-fp/api/getFp",
                params,
                object : NetEngine.CommonCallback<String> {
                    override fun onSuccess(result: String) {
                        // Result delivered by posting to the main thread rather than on the worker
                        // thread.
                        mHandler.post { callback.onSuccess(result) }
                    }

                    override fun onFailure(e: Exception) {
                        mHandler.post { callback.onFailure(e) }
                    }
                },
                object : NetEngine.IConverter<JSONObject, String> {
                    override fun requestToString(request: JSONObject): String {
                        return request.toString()
                    }

                    override fun stringToResponse(response: String): String {
                        val obj = JSONObject(response)
                        // optString yields "" when device_fp is absent, so onSuccess can receive
                        // an empty fingerprint.
                        return obj.optString("device_fp")
                    }
                }
            )
        }.start()
    }
    /**
     * 拉取需要上报的设备属性列表配置
     * @param platform 平台标识
     * @param appName 启用SDK的App标识
     * @param callback 异步调用返回结果回调
     */
    fun loadPropertiesList(host: String, platform: String, appName: String, callback: NetEngine.CommonCallback<ConfigInfo>) {
        val tmpUrl = host + "/device-fp/api/getExtList"
        // platform and appName go into the query string as given, without URL encoding.
        NetEngine.beginGetRequest(
            "$tmpUrl?platform=$platform&app_name=$appName",
            "",
            callback,
            object : NetEngine.IConverter<String, ConfigInfo> {
                override fun requestToString(request: String): String {
                    // A GET request has no body, so the request side converts to an empty string.
                    return ""
                }

                override fun stringToResponse(response: String): ConfigInfo {
                    val info = ConfigInfo()

                    val obj = JSONObject(response)
                    // A missing ext_list leaves propertiesList empty instead of failing the parse.
                    val extList = obj.optJSONArray("ext_list")
                    if (extList != null) {
                        val len = extList.length()
                        for (i in 0 until len) {
                            val name = extList.getString(i)
                            info.propertiesList.add(name)
                        }
                    }

                    return info
                }
            })
    }
}
