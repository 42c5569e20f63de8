package com.landaren.combo.attribution.appsFlyer

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.provider.Settings
import com.torvinor.support.base.utils.DeviceUtils
import com.landaRen.support.utils.ApplicationUtils
import com.landaRen.support.utils.MD5Utils
import com.landaren.combo.attribution.appsFlyer.utils.AppsFlyerLogUtil
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.LaunchTrace
import com.landaren.combo.tracer.TraceShaUtils
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every report is built and sent on the single "appsFlyerReporter" thread, so the blocking OkHttp
 * calls and retries never run on the caller's thread and reports go out one at a time.
 */
object AppsFlyerSilentPushReporter {
    @JvmField
    val reportHandlerThread = HandlerThread("appsFlyerReporter").apply {
        start()
    }
    @JvmField
    val reportHandler = Handler(reportHandlerThread.looper)

    const val SDK_APPLICATION_ID = 900012
    const val SDK_EVENT_ID = 100016
    const val SDK_EVENT_NAME = "SRNReport"
    const val SDK_APPLICATION_NAME = "adsdk"
    const val ATTR_UPLOAD_URL_DEV = "https://devlog-upload-os.example/adsdk/dataUpload"
    const val ATTR_UPLOAD_URL_REL = "https://ad-log-upload-os.example/adsdk/dataUpload"

    /**
     * Only the exact string "true" disables reporting; a missing key gives null, and
     * null.equals("true") is false, so reporting stays on.
     */
    fun disableUninstallReport(): Boolean {
        return ConfigCenter.prodConfig().config["disable_silent_notify_report"]?.toString().equals("true")
    }

    // 配置：disable_silent_notify_report
    fun reportSilentPushLite(context: Application) {
        // 如果禁用了上报，直接返回
        if (disableUninstallReport()) {
            return
        }

        reportHandler.post {
            val uploadContent = JSONObject()
            uploadContent.put(
                "attributionInfo",
                JSONObject().apply {
                    put("launch_trace_id", LaunchTrace.getLaunchTraceId())
                    put("pkgname", context.packageName)
                    put("androidid", getAndroidId(context))
                    put("event_name", "event_silent_push_lite")
                }
            )

            val jsonObj = JSONObject()
            jsonObj.put("applicationId", SDK_APPLICATION_ID)
            jsonObj.put("applicationName", SDK_APPLICATION_NAME)
            jsonObj.put("eventId", SDK_EVENT_ID)
            jsonObj.put("eventName", SDK_EVENT_NAME)
            // Seconds since epoch as a string; DATE below is read again separately, so the two
            // values can differ by one second.
            jsonObj.put("eventTime", (System.currentTimeMillis() / 1000).toString())
            jsonObj.put("msgId", UUID.randomUUID().toString())
            jsonObj.put("uploadContent", uploadContent)

            val contentJson = JSONArray()
            contentJson.put(jsonObj)

            val content = contentJson.toString()
            val headers = mutableMapOf(
                "cms-signature" to "hmac-sha1",
                "CONTENT-TYPE" to "application/json; charset=utf-8",
                "CONTENT-MD5" to MD5Utils.toMD5(content),
                "DATE" to (System.currentTimeMillis() / 1000).toString()
            )

            // 生成签名
            val stringToSign = "POST\n" +
                    "${headers["CONTENT-MD5"]}\n" +
                    "${headers["CONTENT-TYPE"]}\n" +
                    "${headers["DATE"]}\n" +
                    "${headers["cms-signature"]}"

            // The Authorization header is an HMAC-SHA1 over method, body MD5, content type, date
            // and signature type, joined by newlines in that fixed order; changing any header
            // value after this line would break the signature.
            headers["Authorization"] = TraceShaUtils.sha1(stringToSign, "HMAC_SECRET_PLACEHOLDER")

            val requestBody =
                RequestBody.create("application/json; charset=utf-8".toMediaType(), content)
            // Debug builds post to the dev endpoint, all others to the release endpoint.
            val url = if (ApplicationUtils.isDebug(context)) {
                ATTR_UPLOAD_URL_DEV
            } else {
                ATTR_UPLOAD_URL_REL
            }
            AppsFlyerLogUtil.d("reportSilentPushLite url: $url content: $content")
            postRequestWithRetry(url, headers, requestBody)
        }
    }

    private fun getAndroidId(context: Context): String {
        var androidId = DeviceUtils.getAndroidID(context)
        // "Unknown" is treated like an empty ID, so the system setting is read as a fallback.
        if (androidId.isNullOrEmpty() || androidId == "Unknown") {
            androidId = try {
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            } catch (e: Exception) {
                "Unknown"
            }
        }
        // Settings.Secure.getString may return null, so the result always falls back to "Unknown".
        return androidId ?: "Unknown"
    }

    // 带重试的 POST 请求
    private fun postRequestWithRetry(
        url: String,
        headers: Map<String, String>,
        body: okhttp3.RequestBody,
        maxRetries: Int = 2
    ) {
        val client = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build()

        val requestBuilder = Request.Builder()
            .url(url)
            .post(body)

        headers.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        val request = requestBuilder.build()
        var retryCount = 0

        // With maxRetries = 2 the loop makes up to three attempts (retryCount 0, 1, 2) with no
        // delay between them.
        while (retryCount <= maxRetries) {
            try {
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        // A non-2xx response is turned into an IOException so it is retried the
                        // same way as a network failure.
                        throw IOException("Unexpected error ${response.code} ${response.message}")
                    }
                    // 请求成功，保持静默
                    return
                }
            } catch (e: IOException) {
                // Only the last failure is logged; earlier failures are swallowed. Exceptions
                // other than IOException are not caught here.
                if (retryCount >= maxRetries) {
                    AppsFlyerLogUtil.e("reportSilentPushLite error: ${e.message}")
                    return
                }
                // 继续重试，保持静默
            }
            retryCount++
        }
    }
}
