package com.landaren.combo.net.okhttp

import com.landaren.combo.net.AbstractRequestBuilder
import com.landaren.combo.net.IConverter
import com.landaren.combo.net.NetClient
import com.landaren.combo.net.exception.HttpParseException
import com.landaren.combo.net.exception.RequestConvertException
import com.landaren.combo.utils.JSONHelper
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/*
 * Base OkHttp RequestBuilder
 *
 */
@Suppress("USELESS_IS_CHECK")
class OkHttpRequestBuilder (private val url: String) : AbstractRequestBuilder<Any, RequestBody, Request>() {
    internal var throwable: Throwable? = null
    set(value) {
        // When the runtime director redirects slot 1, the assignment is handed over and the
        // backing field is left unchanged.
        m__m?.let {
            if (it.isRedirect(1)) {
                it.invocationDispatch(1, this, value)
                return
            }
        }
        field = value
    }
    get() {
        m__m?.let {
            if (it.isRedirect(0)) {
                return it.invocationDispatch(0, this, *ArrayHelper.EMPTY) as Throwable?
            }
        }
        return field
    }
    private val requestBuilder = Request.Builder()
    /**
     * Null when the url does not parse. Query calls then do nothing, and request() throws
     * HttpParseException.
     */
    private val httpUrlBuilder = url.toHttpUrlOrNull()?.newBuilder()


    override fun query(key: String, value: String): OkHttpRequestBuilder {
        m__m?.let {
            if (it.isRedirect(2)) {
                return it.invocationDispatch(2, this, key, value) as OkHttpRequestBuilder
            }
        }
        // addQueryParameter appends, so a repeated key yields several parameters, for example
        // ?a=1&a=2.
        httpUrlBuilder?.addQueryParameter(key, value)
        return this
    }

    override fun queries(vararg pairs: Pair<String, String>): OkHttpRequestBuilder {
        m__m?.let {
            if (it.isRedirect(3)) {
                return it.invocationDispatch(3, this, pairs) as OkHttpRequestBuilder
            }
        }
        for (pair in pairs) {
            httpUrlBuilder?.addQueryParameter(pair.first, pair.second)
        }
        return this
    }

    override fun header(key: String, value: String): OkHttpRequestBuilder {
        m__m?.let {
            if (it.isRedirect(4)) {
                return it.invocationDispatch(4, this, key, value) as OkHttpRequestBuilder
            }
        }
        // header replaces any existing value for the key, while addHeader appends another value.
        requestBuilder.header(key, value)
        return this
    }

    override fun addHeader(key: String, value: String): OkHttpRequestBuilder {
        m__m?.let {
            if (it.isRedirect(5)) {
                return it.invocationDispatch(5, this, key, value) as OkHttpRequestBuilder
            }
        }
        requestBuilder.addHeader(key, value)
        return this
    }

    fun headers(vararg pairs: Pair<String, String?>): OkHttpRequestBuilder {
        m__m?.let {
            if (it.isRedirect(6)) {
                return it.invocationDispatch(6, this, pairs) as OkHttpRequestBuilder
            }
        }
        for (pair in pairs) {
            // A null value is sent as an empty header rather than being skipped.
            requestBuilder.header(pair.first, pair.second ?: "")
        }
        return this
    }

    fun removeHeader(key: String): OkHttpRequestBuilder {
        m__m?.let {
            if (it.isRedirect(7)) {
                return it.invocationDispatch(7, this, key) as OkHttpRequestBuilder
            }
        }
        requestBuilder.removeHeader(key)
        return this
    }

    fun get(): OkHttpRequestBuilder {
        m__m?.let {
            if (it.isRedirect(8)) {
                return it.invocationDispatch(8, this, *ArrayHelper.EMPTY) as OkHttpRequestBuilder
            }
        }
        requestBuilder.get()
        return this
    }

    fun put(body: Any): OkHttpRequestBuilder {
        m__m?.let {
            if (it.isRedirect(9)) {
                return it.invocationDispatch(9, this, body) as OkHttpRequestBuilder
            }
        }
        // A conversion failure does not propagate here. It is stored in throwable and the builder
        // is still returned, so a caller has to check throwable before sending.
        try {
            requestBuilder.put(convert(body))
        } catch (e: Exception) {
            throwable = e
        }
        return this
    }

    override fun post(body: Any): OkHttpRequestBuilder {
        m__m?.let {
            if (it.isRedirect(10)) {
                return it.invocationDispatch(10, this, body) as OkHttpRequestBuilder
            }
        }
        try {
            requestBuilder.post(convert(body))
        } catch (e: Exception) {
            throwable = e
        }
        return this
    }

    override fun convert(value: Any): RequestBody {
        m__m?.let {
            if (it.isRedirect(11)) {
                return it.invocationDispatch(11, this, value) as RequestBody
            }
        }
        // A RequestBody passes through unchanged. Other values use a converter registered for
        // their exact runtime class, or fall back to JSON when no converter is registered.
        return when (value) {
            is RequestBody -> value
            else -> {
                // 自定义类型转换器
                val converter = NetClient.typeConverter[value::class.java] as IConverter.RequestBodyConverter<Any>?
                if (converter == null) {
                    JSONHelper.toJSONString(value).toRequestBody("application/json; charset=UTF-8".toMediaType())
                } else {
                    // A registered converter that returns null is treated as a failure, not as an
                    // empty body.
                    converter.convert(value) ?: throw RequestConvertException("convert failed: result is null")
                }
            }
        }
    }

    override fun request(): Request {
        m__m?.let {
            if (it.isRedirect(12)) {
                return it.invocationDispatch(12, this, *ArrayHelper.EMPTY) as Request
            }
        }
        // build() is called on every request(), so parameters added after one call are included in
        // the next one.
        val httpUrl = httpUrlBuilder?.build()
        if (httpUrl != null) {
            return requestBuilder
                .url(httpUrl)
                .build()
        }
        throw HttpParseException("url parse error: $url")
    }

    override fun sortQueries(vararg pairs: Pair<String, String>): OkHttpRequestBuilder {
        m__m?.let {
            if (it.isRedirect(13)) {
                return it.invocationDispatch(13, this, pairs) as OkHttpRequestBuilder
            }
        }
        // order by key
        val function: (Pair<String, String>, Pair<String, String>) -> Int = { pair, pair1 ->
            pair.first.compareTo(pair1.first)
        }
        // This sorts the caller's vararg array in place by key only. Pairs with equal keys keep
        // their relative order, for example (b,1),(a,2),(a,1) becomes (a,2),(a,1),(b,1).
        pairs.sortWith(Comparator {
                o1, o2 ->
            m__m?.let {
                if (it.isRedirect(14)) {
                    return@Comparator it.invocationDispatch(14, null, function, o1, o2) as Int
                }
            }
            function(o1, o2)
        })
        return queries(*pairs)
    }

    /**
     * static area
     */
    companion object {
        /**
         * When set, each method checks its own numbered slot and may hand the whole call to this
         * director.
         */
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
