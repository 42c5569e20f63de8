package com.landaren.platform.account.sdk.network

import android.text.TextUtils
import com.landaren.platform.account.sdk.config.PorteBoxConfigManager
import com.torvinor.support.constants.KibanaAlarmCode
import com.torvinor.support.constants.NetworkErrCode
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import java.io.EOFException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.charset.Charset
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RouteException
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject

/**
 * 网络日志拦截器
 *
 */
open class ReportInterceptor : Interceptor {
    private val binaryTips = "binary content"
    private val UTF8: Charset by lazy { Charset.forName("UTF-8") }
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response: Response? = null
        var bodyObject: Any? = null
        var statusCode = "0"
        var exception: Exception? = null
        var kibanaErrorCode = KibanaAlarmCode.CODE_SUCCESS
        var kibanaErrorMessage = ""
        var networkErrorCode = NetworkErrCode.NO_ERROR
        var traceId = ""

        try {
            response = chain.proceed(request)
            if (needReport(request, response, null)) {
                val url = request.url.toUrl().toString()
                statusCode = response.code.toString()
                //非200 检测 上报流程
                if (response.code != 200) {
                    kibanaErrorCode = when (response.code) {
                        in 400..499 -> KibanaAlarmCode.CODE_NET_4XX
                        in 500..599 -> KibanaAlarmCode.CODE_NET_5XX
                        else -> KibanaAlarmCode.CODE_NET_OTHER
                    }
                    kibanaErrorMessage =
                        "status_code:${response.code},url:${request.url.toUrl()}"
                }
                //trace id
                traceId = if (response.headers.toMultimap().containsKey("x-trace-id")) {
                    response.headers["x-trace-id"] ?: ""
                } else {
                    ""
                }
                val responseBody = response.body
                // 得到响应体字符串内容
                val bodyEncoded = bodyEncoded(response.headers)
                if (bodyEncoded || responseBody == null) {
                    bodyObject = null
                } else {
                    val source = responseBody.source()
                    // Buffering the whole body here lets it be inspected, while the caller can
                    // still read it because only a clone of the buffer is consumed below.
                    source.request(Long.MAX_VALUE) // Buffer the entire body.
                    val buffer = source.buffer
                    var charset = UTF8
                    val contentType = responseBody.contentType()
                    if (contentType != null) {
                        charset = contentType.charset(UTF8) ?: UTF8
                    }
                    if (responseBody.contentLength() != 0L) {
                        if (isPlaintext(buffer)) {
                            try {
                                bodyObject =
                                    JSONObject(buffer.clone().readString(charset))
                            } catch (e: JSONException) {
                                bodyObject = null
                                // A parse failure is still reported, as an object holding only the
                                // parser message under "json_error".
                                bodyObject = JSONObject()
                                bodyObject.put("json_error", e.message)
                            }
                        } else {
                            bodyObject = binaryTips
                        }
                    } else {
                        bodyObject = null
                    }
                }
                try {
                    (bodyObject as? JSONObject)?.let {
                        val retcode = it.optString("retcode")
                        // A missing or empty retcode counts as success; only a non-empty value
                        // other than "0" marks a response error.
                        if (!TextUtils.isEmpty(retcode) && "0" != retcode) {
                            kibanaErrorCode = KibanaAlarmCode.CODE_RESPONSE_ERROR
                            kibanaErrorMessage = retcode ?: ""
                        }
                    }
                } catch (e: Exception) {
                }

                val param = requestBodyToString(request)
                reportNetworkAlarm(
                    kibanaErrorCode.code,
                    kibanaErrorMessage,
                    traceId,
                    url,
                    statusCode,
                    networkErrorCode.code,
                    param,
                    bodyObject,
                    response.sentRequestAtMillis,
                    response.receivedResponseAtMillis
                )
            }
            // A response is always returned once proceed succeeds, even when reporting is skipped;
            // the code below runs only for exceptions.
            return response
        } catch (e: Exception) {
            if (response != null) {
                return response
            }
            exception = e
        }

        if (needReport(request, null, exception)) {
            // RouteException and UnknownHostException are checked before IOException because they
            // are more specific; reordering would fold them into IO_EXCEPTION.
            networkErrorCode = when (exception) {
                is RouteException -> { //域名地址不准确
                    NetworkErrCode.ROUTE_EXCEPTION
                }
                is UnknownHostException -> { //域名地址不准确
                    NetworkErrCode.HOST_EXCEPTION
                }
                is SocketTimeoutException -> { //超时 联网失败
                    NetworkErrCode.TIMEOUT_EXCEPTION
                }
                is IOException -> { //IO错误 联网失败
                    NetworkErrCode.IO_EXCEPTION
                }
                else -> {
                    NetworkErrCode.UNKONOWN_EXCEPTION
                }
            }

            kibanaErrorCode = KibanaAlarmCode.CODE_NET_EXCEPTION
            // A null message becomes the literal text "null" through toString().
            kibanaErrorMessage = exception?.message.toString()
            reportNetworkAlarm(
                kibanaErrorCode.code,
                kibanaErrorMessage,
                traceId,
                request.url.toUrl().toString(),
                statusCode,
                networkErrorCode.code,
                requestBodyToString(request),
                bodyObject
            )
        }
        // The exception is always non-null here, because every path that skips the catch block
        // returns early.
        throw exception!!
    }

    /**
     * Checks are ordered from cheapest to config-driven; a skip_report header of "true" wins over
     * everything.
     */
    private fun needReport(request: Request, response: Response?, exception: Exception?): Boolean {
        val value = request.header("skip_report")
        if (("true" == value)) {
            return false;
        }
       // Any URL containing "dataUpload" is skipped, presumably so uploads of this log do not
       // report themselves in a loop.
       if (request.url.toUrl().toString().indexOf("dataUpload") >= 0) {
            return false
        }
        val porteFileConfig =
            PorteBoxConfigManager.obtain() ?: return true
        try {
            // 总开关
            if (porteFileConfig.h5logConfig?.disabled == true) {
                return false;
            }
            // 模块关闭
            if (porteFileConfig.h5logConfig?.disabledModules?.contains("network") == true) {
                return false;
            }
            val url = request.url.toUrl().toString()
            val statusCode = response?.code
            // URL黑名单
            porteFileConfig.h5logConfig?.disabledUrlPaths?.let {
                it.forEach {
                    if (url.contains(it)) {
                        return false;
                    }
                }
            }

            // status code
            if (porteFileConfig.h5logConfig?.disableStatusCode?.contains(statusCode) == true) {
                return false;
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    private fun reportNetworkAlarm(
        errorCode: Int,
        message: String,
        tkReqId: String,
        url: String,
        httpCode: String,
        networkErrCode: Int,
        param: String,
        responseObj: Any?,
        sentRequestMillis: Long = -1,
        receivedResponseMillis: Long = -1
    ) {
        val paramsMap = mutableMapOf<String, Any?>().apply {
            put("tk_code", errorCode)
            put("tk_message", message)
            put("tk_request_id", tkReqId)
            put("network_url", url)
            put("network_status_code", httpCode)
            put("network_error_code", networkErrCode)
            put("network_params", param)
            put("network_data", responseObj)
            // The -1 defaults mark the exception path, where no response timestamps exist.
            put("sent_request_millis", sentRequestMillis.toString())
            put("receive_response_millis", receivedResponseMillis.toString())
        }
        callbackReport(paramsMap)
        PorteH5logUtils.report("network", "ReportInterceptor", paramsMap)
    }

    /**
     * Hook for subclasses to receive the same map before it is sent to the H5 log.
     */
    open fun callbackReport(reportDataMap: MutableMap<String, Any?>) {
    }

    private fun isPlaintext(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            // At most the first 64 bytes are sampled, and at most 16 code points are checked, e.g.
            // a 10-byte body checks all of it.
            val byteCount = if (buffer.size < 64) buffer.size else 64
            buffer.copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                // Tab, newline and carriage return are control characters but allowed, as they are
                // whitespace.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false
        }
    }

    private fun bodyEncoded(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"]
        // Compressed bodies are not decoded, so any encoding other than identity is skipped.
        return (contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true))
    }

    private fun requestBodyToString(request: Request): String {
        try {
            // GET requests carry no body, so an empty string is sent.
            if (request.method == "GET") return ""
            // The body is written from a rebuilt request; a one-shot body may already be consumed,
            // and any failure yields "".
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            copy.body?.writeTo(buffer)
            return buffer.readUtf8()
        } catch (e: Exception) {
        }
        return ""
    }

}
