package com.landaren.combo.net.okhttp

import com.landaren.combo.log.ILogger
import com.landaren.combo.log.LoggerFactory
import com.landaren.combo.net.ICall
import com.landaren.combo.net.ICallback
import com.landaren.combo.net.NetClient
import com.landaren.combo.net.rxadapter.HttpException

import java.io.IOException
import java.lang.reflect.Type
import java.util.ArrayList

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

internal class OkHttpCall<T>(
    val type: Type,
    private val netClient: NetClient,
    private val realClient: OkHttpClient,
    private val request: Request,
    val exceptionHandlers: ArrayList<NetClient.IExceptionHandler>,
    val creationFailure: Throwable? = null
) : ICall<T> {

    private val logger: ILogger = LoggerFactory.getLogger("combo_net")

    /**
     * Volatile so a cancel from another thread is seen before the raw call starts.
     */
    @Volatile
    private var canceled = false

    private val rawCall: Call = realClient.newCall(request)

    private var executed = false

    /**
     * The copy has not run, so the same request can be sent again.
     */
    override fun clone() =
        OkHttpCall<T>(
            type,
            netClient,
            realClient,
            request,
            exceptionHandlers,
            creationFailure
        )

    @Synchronized
    override fun request(): Request {
        return rawCall.request()
    }

    override fun enqueue(callback: ICallback<T>) {
        synchronized(this) {
            // A call runs once; a second enqueue throws IllegalStateException to the caller.
            check(!executed) { "Already executed." }
            executed = true
        }

        // No request is sent: the callback and every exception handler get the creation failure.
        if (creationFailure != null) {
            callFailure(callback, creationFailure)
            exceptionHandlers.forEach {
                it.onError(creationFailure)
            }
            return
        }

        if (canceled) {
            rawCall.cancel()
        }

        rawCall.enqueue(object : Callback {
            override fun onResponse(call: Call, rawResponse: Response) {
                val response: com.landaren.combo.net.Response<T>
                try {
                    response = parseResponse(rawResponse)
                } catch (e: Throwable) {
                    callFailure(callback, e)
                    return
                }
                // Kept apart from parsing, so an exception from callback code is printed rather
                // than reported to the same callback as a failure.
                try {
                    if (response.isSuccessful()) {
                        callback.onResponse(this@OkHttpCall, response)
                    } else {
                        callback.onFailure(
                            this@OkHttpCall, HttpException(response)
                        )
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                callFailure(callback, e)
            }
        })
    }

    @Synchronized
    override fun isExecuted(): Boolean {
        return executed
    }

    override fun execute(): com.landaren.combo.net.Response<T> {
        try {
            // A call runs once; here a second run's IllegalStateException is caught below and
            // returned as an error response.
            synchronized(this) {
                check(!executed) { "Already executed." }
                executed = true
            }

            if (creationFailure != null) {
                exceptionHandlers.forEach {
                    it.onError(creationFailure)
                }
                throw creationFailure
            }

            if (canceled) {
                rawCall.cancel()
            }

            return parseResponse(rawCall.execute())
        } catch (e: Exception) {
            return com.landaren.combo.net.Response.error<T>(throwable = e)
        }
    }

    @Throws(IOException::class)
    fun parseResponse(rawResponse: Response): com.landaren.combo.net.Response<T> {
        val rawBody = rawResponse.body
            ?: throw RuntimeException("okhttp3 response body == null, it should not happened")

        // Remove the body's source (the only stateful object) so we can pass the response along.
        val rawResponse = rawResponse.newBuilder()
            .body(NoContentResponseBody(rawBody.contentType(), rawBody.contentLength()))
            .build()

        val code = rawResponse.code
        // Any status outside 200..299 is an error response; the body is read to the end first.
        if (code < 200 || code >= 300) {
            val bufferedBody = Buffer()
            rawBody.source().readAll(bufferedBody)
            return com.landaren.combo.net.Response.error<T>(rawResponse)
        }

        // 204 and 205 carry no content, so the body is closed and a success with a null body is
        // returned.
        if (code == 204 || code == 205) {
            rawBody.close()
            return com.landaren.combo.net.Response.success<T>(null, rawResponse)
        }

        // Wrapping the body records any IOException raised while the converter reads it.
        val catchingBody = ExceptionCatchingRequestBody(rawBody)
        try {
            val body = converterResponse(type, catchingBody)
            return com.landaren.combo.net.Response.success(body, rawResponse)
        } catch (e: RuntimeException) {
            // If the underlying source threw an exception, propagate that rather than indicating it was
            // a runtime exception.
            catchingBody.throwIfCaught()
            throw e
        }
    }

    override fun cancel() {
        canceled = true

        synchronized(this) {
            rawCall.cancel()
        }
    }

    override fun isCanceled(): Boolean {
        if (canceled) {
            return true
        }
        synchronized(this) {
            return rawCall.isCanceled()
        }
    }

    private fun converterResponse(type: Type, value: ResponseBody): T? {
        return netClient.findResponseBodyConverter<T>(type).convert(value)
    }

    private fun callFailure(callback: ICallback<T>, e: Throwable) {
        try {
            callback.onFailure(this@OkHttpCall, e)
        } catch (t: Throwable) {
            logger.e(t.stackTraceToString())
        }
    }

    /**
     * Keeps content type and length for the response handed on, but its source throws, so only the
     * converter reads the real body.
     */
    class NoContentResponseBody constructor(
        private val contentType: MediaType?,
        private val contentLength: Long
    ) : ResponseBody() {
        override fun contentType(): MediaType? {
            return contentType
        }

        override fun contentLength(): Long {
            return contentLength
        }

        override fun source(): BufferedSource {
            throw IllegalStateException("Cannot read raw response body of a converted body.")
        }
    }

    internal class ExceptionCatchingRequestBody constructor(private val delegate: ResponseBody) :
        ResponseBody() {
        var thrownException: IOException? = null

        override fun contentType(): MediaType? {
            return delegate.contentType()
        }

        override fun contentLength(): Long {
            return delegate.contentLength()
        }

        override fun source(): BufferedSource {
            return (object : ForwardingSource(delegate.source()) {
                @Throws(IOException::class)
                override fun read(sink: Buffer, byteCount: Long): Long {
                    try {
                        return super.read(sink, byteCount)
                    } catch (e: IOException) {
                        // The exception is kept for throwIfCaught and still rethrown, so the
                        // reader fails as it would unwrapped.
                        thrownException = e
                        throw e
                    }
                }
            }).buffer()
        }

        override fun close() {
            delegate.close()
        }

        @Throws(IOException::class)
        fun throwIfCaught() {
            if (thrownException != null) {
                throw thrownException!!
            }
        }
    }
}
