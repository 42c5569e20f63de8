package com.landaren.combo.common

import com.torvinor.support.constants.KibanaAlarmCode
import com.torvinor.support.constants.NetworkErrCode
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.trace.H5LogProxy
import com.landaren.combo.trace.KibanaAlarmConfig
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.utilities.LogRetentionHelper
import java.io.EOFException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.connection.RouteException
import okio.Buffer
import okio.BufferedSource
import org.json.JSONException
import org.json.JSONObject

/**
 * Reports each request's outcome through H5LogProxy.alarm and always hands the caller the original
 * response or rethrows the original exception.
 */
open class ReportInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // When m__m is set and redirects index 0, the whole call is handed to it and nothing below
        // runs; every method here starts with the same check for its own index.
        val rd = m__m
        if (rd != null && rd.isRedirect(0)) {
            return rd.invocationDispatch(0, this@ReportInterceptor, *arrayOf(chain)) as Response
        }
        val request = chain.request()
        var err: Exception? = null
        var tkNetCode: NetworkErrCode = NetworkErrCode.NO_ERROR
        var tkCode = KibanaAlarmCode.CODE_SUCCESS
        var tkMessage = ""
        var tkReqId = ""
        var region = ""
        var errCode = "0"
        //上报时用：请求内容
        var requestBody = ""
        var urlString = ""
        var responseData: Any? = null
        var obtained: Response? = null
        try {
            // The request body is captured before proceed() so the report has it even if the call
            // throws.
            requestBody = assembleRequestBody(request)
            val response = chain.proceed(request)
            obtained = response
            // The check runs before the body is touched, so skipped requests pass through with
            // their stream unread.
            if (!needReport(request, response, null)) {
                return response
            }
            urlString = request.url.toUrl().toString()
            errCode = response.code.toString()

            // Only exactly 200 counts as success; 201, 204 or 3xx fall into CODE_NET_OTHER and get
            // a message.
            when (response.code) {
                200 -> {
                    tkCode = KibanaAlarmCode.CODE_SUCCESS
                }
                in 400..499 -> {
                    tkCode = KibanaAlarmCode.CODE_NET_4XX
                }
                in 500..599 -> {
                    tkCode = KibanaAlarmCode.CODE_NET_5XX
                }
                else -> {
                    tkCode = KibanaAlarmCode.CODE_NET_OTHER
                }
            }
            //上报状态码不为200的请求
            tkMessage = if (tkCode != KibanaAlarmCode.CODE_SUCCESS) {
                "status_code:$errCode,url:$urlString"
            } else {
                ""
            }

            val respHeaders = response.headers.toMultimap()
            if (respHeaders.containsKey("x-trace-id")) {
                // toMultimap() gives a list, so the stored value has list form, e.g. "[abc]", not
                // the bare header value.
                tkReqId = respHeaders["x-trace-id"].toString()
            }
            if (respHeaders.containsKey("x-rpc-ma_passport_region")) {
                region = respHeaders["x-rpc-ma_passport_region"].toString()
            }

            val responseBody: ResponseBody? = response.body
            // Any Content-Encoding other than identity (gzip included) skips body capture, since
            // the buffered bytes would not be readable text.
            if (!bodyEncoded(response.headers) && responseBody != null) {
                // 上报时用：返回内容
                val source: BufferedSource = responseBody.source()
                // Pulls the whole body into the source's buffer without consuming it, so the
                // caller can still read the response later.
                source.request(Long.MAX_VALUE) // Buffer the entire body
                val buffer: Buffer = source.buffer
                var charset: Charset = utf8
                val contentType = responseBody.contentType()
                if (contentType != null) {
                    charset = contentType.charset(utf8) ?: utf8
                }
                // A length of 0 reports null; an unknown length (-1) still goes on to be
                // inspected.
                responseData = if (responseBody.contentLength() == 0L) {
                    null
                } else if (!isPlaintext(buffer)) {
                    binaryTips
                } else {
                    try {
                        // Reads from a clone so the shared buffer keeps every byte for the caller.
                        // Non-JSON text is replaced by an object holding only the parse error.
                        JSONObject(buffer.clone().readString(charset))
                    } catch (e: JSONException) {
                        JSONObject().apply {
                            put("json_error", e.message)
                        }
                    }
                }
            } else {
                responseData = null
            }
            reportNetworkAlarm(
                tkCode.code, tkMessage, tkReqId, urlString,
                region, errCode, tkNetCode.code.toString(), responseData,
                reqBody = if ("true" == request.header("skip_report_request")) {
                    ""
                } else {
                    requestBody
                },
                sentRequestMillis = response.sentRequestAtMillis,
                receivedResponseMillis = response.receivedResponseAtMillis
            )
            return response
        } catch (e: Exception) {
            obtained?.let { return it }
            err = e
        }
        // This point is reached only from the catch, so err is non-null and no response exists to
        // pass in.
        if (needReport(request, null, err)) {
            // Order matters: UnknownHostException and SocketTimeoutException are IOExceptions, so
            // they must be tested before the IOException branch.
            tkNetCode = when (err) {
                is RouteException -> {
                    NetworkErrCode.ROUTE_EXCEPTION
                }
                is UnknownHostException -> {
                    NetworkErrCode.HOST_EXCEPTION
                }
                is SocketTimeoutException -> {
                    NetworkErrCode.TIMEOUT_EXCEPTION
                }
                is IOException -> {
                    NetworkErrCode.IO_EXCEPTION
                }
                else -> {
                    NetworkErrCode.UNKONOWN_EXCEPTION
                }
            }
            // The when above never yields NO_ERROR, so on this path the code is always
            // CODE_NET_EXCEPTION.
            if (tkNetCode != NetworkErrCode.NO_ERROR) {
                tkCode = KibanaAlarmCode.CODE_NET_EXCEPTION
            }
            urlString = request.url.toUrl().toString()
            tkMessage = err.message.toString()
            // Timestamps and the request body take their defaults here, so those fields are left
            // out of the report.
            reportNetworkAlarm(
                tkCode.code, tkMessage, tkReqId, urlString,
                region, errCode, tkNetCode.code.toString(), responseData
            )
        }
        // Rethrown after reporting so the caller sees the same failure as without this
        // interceptor.
        throw err
    }

    @Throws(IOException::class)
    private fun assembleRequestBody(request: Request): String {
        val rd = m__m
        if (rd != null && rd.isRedirect(1)) {
            return rd.invocationDispatch(1, this@ReportInterceptor, *arrayOf(request)) as String
        }

        val body = request.body ?: return ""
        // gzip and identity are accepted here; any other encoding skips the body.
        if (bodyHasUnknownEncoding(request.headers)) {
            return ""
        }
        //duplex 无法clone的 body无法上报
        if (body.isDuplex()) {
            return ""

        }
        //oneshot 无法clone的 body无法上报
        if (body.isOneShot()) {
            return ""
        }
        val buffer = Buffer()
        // Writes into a private buffer, so reading it below does not affect the body okhttp sends.
        body.writeTo(buffer)
        val contentType = body.contentType()
        val charset: Charset = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
        return if (isPlaintext(buffer)) {
            // 返回精确长度的明文
            buffer.readString(charset)
        } else "" // 不返回二进制内容
    }

    open fun needReport(request: Request, response: Response?, exception: Exception?): Boolean {
        val rd = m__m
        if (rd != null && rd.isRedirect(2)) {
            return rd.invocationDispatch(
                2,
                this@ReportInterceptor,
                *arrayOf(request, response, exception)
            ) as Boolean
        }
        // Setting the header skip_report to "true" turns off reporting for that request.
        if ("true" == request.header("skip_report")) {
            return false
        }
        if (ConfigCenter.currentConfig().isOversea) {
            //passport的域名故意不上报
            kotlin.runCatching {
                val ssoPass = setOf(
                    ConfigCenter.currentConfig().url("loginUrl").removeSuffix("?"),
                    ConfigCenter.currentConfig().url("tokenVerify").removeSuffix("?"),
                    ConfigCenter.currentConfig().url("loginByThirdparty").removeSuffix("?")
                )
                val reqUrl = request.url.toUrl().toString()
                for (d in ssoPass) {
                    if (reqUrl.startsWith(d)) {
                        return false
                    }
                }
            }.onFailure {
                return false
            }
            val lrsag = response?.headers?.get("lrsag")
            val lrsEnum = LogRetentionHelper.Lrsag.fromString(lrsag)
            // Overseas requests are reported unless the response's lrsag header maps to MINOR.
            return lrsEnum != LogRetentionHelper.Lrsag.MINOR
        }
        return KibanaAlarmConfig.needReport(response?.code, request.url.toUrl().toString())
    }

    private fun reportNetworkAlarm(
        tkCode: Int,
        tkMessage: String,
        tkReqId: String,
        url: String,
        region: String,
        httpCode: String,
        errCode: String,
        responseData: Any?,
        sentRequestMillis: Long = 0,
        receivedResponseMillis: Long = 0,
        reqBody: String = ""
    ) {
        val rd = m__m
        if (rd != null && rd.isRedirect(4)) {
            rd.invocationDispatch(
                4,
                this@ReportInterceptor,
                *arrayOf(
                    tkCode,
                    tkMessage,
                    tkReqId,
                    url,
                    region,
                    httpCode,
                    errCode,
                    responseData,
                    sentRequestMillis,
                    receivedResponseMillis,
                    reqBody
                )
            )
            return
        }
        var errorCode = errCode
        var tkCodeInner = tkCode
        // A URL with neither domain word is reported as a domain exception whatever its HTTP
        // outcome.
        if (!url.contains("mihoyo") && !url.contains("hoyoverse")) {
            tkCodeInner = KibanaAlarmCode.CODE_NET_EXCEPTION.code
            errorCode = NetworkErrCode.DOMAIN_EXCEPTION.code.toString()
        }
        val dataMap = mutableMapOf<String, Any>()
        dataMap["tk_request_id"] = tkReqId
        dataMap["network_url"] = url
        dataMap["network_status_code"] = httpCode
        dataMap["network_error_code"] = errorCode
        // A null responseData is stored as the text "null".
        dataMap["network_data"] = responseData.toString()
        if (region.isNotEmpty()) {
            dataMap["network_response_region"] = region
        }
        //海外支付相关请求去除金额信息，json 转换失败不影响上报
        kotlin.runCatching {
            if (ConfigCenter.currentConfig().isOversea) {
                var createOrderUrl = ConfigCenter.currentConfig().url("createOrder").removeSuffix("?")
                var createOrderFirstUrl = ConfigCenter.currentConfig().url("firstPayment").removeSuffix("?")
                if (url.startsWith(createOrderUrl) || url.startsWith(createOrderFirstUrl)) {
                    val respJson = Gson().fromJson(responseData.toString(), JsonObject::class.java).apply {
                        val dataJson = get("data")
                        if (dataJson is JsonObject) {
                            dataJson.remove("amount")
                            dataJson.remove("price_tier")
                        }
                    }
                    dataMap["network_data"] = respJson.toString()
                }
            }
        }.onFailure {

        }


        // UTC ISO-style text, e.g. 1000 ms becomes "1970-01-01T00:00:01.000Z".
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
            this.timeZone = TimeZone.getTimeZone("GMT")
        }
        // Zero means no timestamp was given, so the field is left out.
        if (sentRequestMillis > 0) {
            val dateStr = df.format(Date(sentRequestMillis))
            dataMap["sent_request_millis"] = sentRequestMillis.toString()
            dataMap["sent_request_time"] = dateStr
        }
        if (receivedResponseMillis > 0) {
            val dateStr = df.format(Date(receivedResponseMillis))
            dataMap["receive_response_millis"] = receivedResponseMillis.toString()
            dataMap["receive_response_time"] = dateStr
        }
        if (reqBody.isNotEmpty()) {
            dataMap["net_request_body"] = reqBody
            //海外支付相关请求去除金额与凭据信息，json 转换失败不影响上报
            kotlin.runCatching {
                if (ConfigCenter.currentConfig().isOversea) {
                    // orderPay
                    var createOrderUrl = ConfigCenter.currentConfig().url("createOrder").removeSuffix("?")
                    if (url.startsWith(createOrderUrl)) {
                        val reqJson = Gson().fromJson(reqBody, JsonObject::class.java).apply {
                            val orderJson = get("order")
                            if (orderJson is JsonObject) {
                                orderJson.remove("amount")
                                orderJson.remove("price_tier")
                            }
                        }
                        dataMap["net_request_body"] = reqJson.toString()
                    }
                    // first pay
                    var createOrderFirstUrl = ConfigCenter.currentConfig().url("firstPayment").removeSuffix("?")
                    if (url.startsWith(createOrderFirstUrl)) {
                        val reqJson = Gson().fromJson(reqBody, JsonObject::class.java).apply {
                            remove("amount")
                            remove("price_tier")
                        }
                        dataMap["net_request_body"] = reqJson.toString()
                    }
                    // verifyReceipt
                    if (SDKInfo.subChannelId() == 4 &&
                        url.startsWith(ConfigCenter.currentConfig().url("verifyReceipt").removeSuffix("?"))
                    ) {
                        val reqJson = Gson().fromJson(reqBody, JsonObject::class.java).apply {
                            remove("receipt")
                        }
                        dataMap["net_request_body"] = reqJson.toString()
                    }
                }
            }.onFailure {

            }
        }
        // Called before "module" is added, so the callback never sees that key.
        callbackReport(dataMap)
        dataMap["module"] = "network"
        H5LogProxy.alarm(tkCodeInner, tkMessage, dataMap)
    }

    /**
     * With no redirect for index 3 this does nothing; subclasses override it to get the data.
     */
    open fun callbackReport(reportDataMap: Map<String, Any>) {
        val rd = m__m
        if (rd != null && rd.isRedirect(3)) {
            rd.invocationDispatch(3, this@ReportInterceptor, *arrayOf(reportDataMap))
        }
    }

    @JvmField
    val utf8: Charset = Charset.forName("UTF-8")

    private fun isPlaintext(buffer: Buffer): Boolean {
        val rd = m__m
        if (rd != null && rd.isRedirect(5)) {
            return rd.invocationDispatch(5, this@ReportInterceptor, *arrayOf(buffer)) as Boolean
        }
        try {
            val prefix = Buffer()
            // Examines at most the first 64 bytes and 16 code points, so large bodies cost little.
            val byteCount = if (buffer.size < 64) buffer.size else 64
            buffer.copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                // Control characters other than whitespace such as tab or newline mark the content
                // as binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            // A multibyte character cut off at the 64-byte limit also counts as binary.
            return false // Truncated UTF-8 sequence.
        }
    }

    @JvmField
    val binaryTips: String = "binary content"
    private fun bodyEncoded(headers: Headers): Boolean {
        val rd = m__m
        if (rd != null && rd.isRedirect(6)) {
            return rd.invocationDispatch(6, this@ReportInterceptor, *arrayOf(headers)) as Boolean
        }
        val contentEncoding = headers["Content-Encoding"]
        return contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true)
    }

    private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        val rd = m__m
        if (rd != null && rd.isRedirect(7)) {
            return rd.invocationDispatch(7, this@ReportInterceptor, *arrayOf(headers)) as Boolean
        }
        val contentEncoding = headers["Content-Encoding"] ?: return false
        return !contentEncoding.equals("identity", ignoreCase = true) &&
                !contentEncoding.equals("gzip", ignoreCase = true)
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
