package com.landaren.caldelio.network

import com.landaren.caldelio.log.getLog
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray

/**
 * Process-wide singleton that owns the one OkHttpClient used for signed JSON POSTs.
 */
class RequestManager {
    private var okHttpClient: OkHttpClient

    companion object {
        private const val TAG = "RequestManager"
        private const val MAX_FAIL_RETRY_NUMBER = 2
        /**
         * Retry is off, so MAX_FAIL_RETRY_NUMBER has no effect while this stays false.
         */
        private const val NEED_FAIL_RETRY = false

        private const val CONNECT_TIMEOUT: Long = 60
        private const val CALL_TIMEOUT: Long = 60
        private val JSON = "application/json".toMediaType()

        /**
         * SYNCHRONIZED guarantees that only one client is built even under concurrent first
         * access.
         */
        private val instanceLazy: Lazy<RequestManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RequestManager()
        }

        val instance: RequestManager
            get() = instanceLazy.value
    }

    init {
        okHttpClient = OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .callTimeout(CALL_TIMEOUT, TimeUnit.SECONDS)
                .build()
    }

    fun buildInternalCall(url: String, body: JSONArray, callback: ICallback?) {
        getLog().i(TAG, "buildInternalCallV2: url: $url, body: $body, callback: $callback")
        val call = buildRealCall(url, body.toString())
        // This is asynchronous, so results reach the callback on an OkHttp dispatcher thread.
        call.enqueue(OkHttpCallback(callback, MAX_FAIL_RETRY_NUMBER, NEED_FAIL_RETRY))
    }

    private fun buildRealCall(url: String, postBody: String): Call {
        val requestBody = postBody.toByteArray(Charsets.UTF_8).toRequestBody(JSON)
        // The signature is computed over the same string that is sent, so the body must not change
        // after this point.
        val headerMap = appendSignHeader(postBody)
        val builder = Request.Builder()
                .url(url)

        for (entry in headerMap) {
            builder.addHeader(entry.key, entry.value)
        }

        builder.post(requestBody)
        val request = builder.build()
        return okHttpClient.newCall(request)
    }

    /**
     * Cancels every queued and running call on the shared client, not only this caller's calls.
     */
    fun cancelAll() {
        okHttpClient.dispatcher.cancelAll()
    }

    private fun appendSignHeader(postBody: String): LinkedHashMap<String, String> {
        val contentMd5 = buildContentMd5(postBody)
        // The timestamp is in seconds, for example 1700000000123 ms gives "1700000000".
        val date = (System.currentTimeMillis() / 1000).toString()
        val map = linkedMapOf(
                "cms-signature" to "hmac-sha1",
                "CONTENT-TYPE" to "application/json",
                "CONTENT-MD5" to contentMd5,
                "DATE" to date)
        // Insertion order is kept, so Authorization is the last header added.
        map["Authorization"] = buildAuthorization(map)
        return map
    }

    private fun buildContentMd5(str: String): String {
        val md5 = MessageDigest.getInstance("MD5")
        md5.update(str.toByteArray(Charsets.UTF_8))
        val digest = md5.digest()
        return Base16.encode(digest).lowercase()
    }

    /**
     * The string to sign is the method, MD5, content type, date and signature name, joined with
     * newlines and with no trailing newline.
     */
    private fun buildAuthorization(headers: Map<String, String>): String {
        val sb = StringBuilder()
        sb.append("POST").append("\n")
                .append(headers["CONTENT-MD5"]).append("\n")
                .append(headers["CONTENT-TYPE"]).append("\n")
                .append(headers["DATE"]).append("\n")
                .append(headers["cms-signature"])
        val authorization = sb.toString()
        return buildTrackSign(authorization)
    }

    private fun buildTrackSign(str: String): String {
        // The HMAC key is built from a fixed string.
        val secretKey = SecretKeySpec("YOUR_SIGN_KEY".toByteArray(Charsets.UTF_8), "HmacSHA1")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(secretKey)
        val digest = mac.doFinal(str.toByteArray(Charsets.UTF_8))
        return Base16.encode(digest).lowercase()
    }

}
