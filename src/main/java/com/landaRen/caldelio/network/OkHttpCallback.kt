package com.landaren.caldelio.network

import com.landaren.caldelio.log.getLog
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

/**
 * Turns an OkHttp result into onSuccess or onFail on the given callback, optionally re-running the
 * call up to maxFailReTryNumber extra times.
 */
class OkHttpCallback(
    callback: ICallback?,
    maxFailReTryNumber: Int,
    needFailRetry: Boolean
) : Callback {

    private val callback: ICallback?
    private val maxFailReTryNumber: Int
    private val needFailRetry: Boolean
    /**
     * Retries run on whichever thread is handling the failure, so the count is shared across
     * threads.
     */
    @Volatile
    var tryNumber: Int

    companion object {
        private const val TAG = "OkHttpCallback"
        private const val SUCCESS_CODE = 0
        private const val FAILED_CODE = -1
    }

    init {
        this.callback = callback
        this.maxFailReTryNumber = maxFailReTryNumber
        this.needFailRetry = needFailRetry
        tryNumber = 0
    }

    override fun onFailure(call: Call, e: IOException) {
        getLog().i(TAG, "onFailure from OkHttp: $e.toString()")
        onDealFailure(call, "", e)
    }

    override fun onResponse(call: Call, response: Response) {
        // The body can be read only once, so it is read before the try and reused for logging and
        // failure reporting.
        val body = response.body?.string()
        var succeeded = false
        try {
            getLog().i(TAG, "onResponse body: $body")
            // A missing body becomes an empty string, which fails to parse and goes through the
            // catch below as a failure.
            val jsonObject: JSONObject = JSONObject(body ?: "")
            val code = jsonObject.optInt("code", FAILED_CODE)
            val retCode = jsonObject.optInt("retcode", FAILED_CODE)
            val message = jsonObject.optString("message")
            val data = jsonObject.optString("data")
            // Either "code" or "retcode" equal to 0 counts as success; an absent key counts as -1.
            if (code == SUCCESS_CODE || retCode == SUCCESS_CODE) {
                succeeded = true
                callback?.onSuccess(jsonObject.toString())
            } else {
                onDealFailure(call, body ?: "", null)
            }
        } catch (e: Exception) {
            getLog().e(TAG, "onResponse catch exception, body: $body")
            // An exception from the success handler is only logged: the request already succeeded.
            if (!succeeded) onDealFailure(call, "onResponse catch exception, body: $body", null)
        }
    }

    private fun onDealFailure(call: Call, failJson: String, e: Exception?) {
        // With needFailRetry false, every failure goes straight to onFail whatever the count is.
        if (tryNumber < maxFailReTryNumber && needFailRetry) {
            tryNumber += 1
            getLog().i(TAG, "do retry: $tryNumber")
            // A Call can run only once, so a clone is executed, synchronously on the current
            // thread.
            executeCall(call.clone())
        } else {
            callback?.onFail(failJson, e)
        }
    }

    private fun executeCall(call: Call) {
        try {
            // This re-enters onResponse, so the success check and retry counting apply to the
            // retried response the same way.
            onResponse(call, call.execute())
        } catch (e: IOException) {
            onDealFailure(call, "", e)
        } catch (e2: Exception) {
            // Non-IO errors are wrapped so that onFail always receives an IOException or null.
            onDealFailure(call, "", IOException(e2))
        }
    }


}
