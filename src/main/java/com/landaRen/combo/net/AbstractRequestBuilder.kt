package com.landaren.combo.net

/**
 * Builds a request of type R with a body of type B made from a value of type V.
 */
abstract class AbstractRequestBuilder<V, B, R> {

    abstract fun query(key: String, value: String): AbstractRequestBuilder<V, B, R>

    abstract fun queries(vararg pairs: Pair<String, String>): AbstractRequestBuilder<V, B, R>

    /**
     * The queries in the order of their keys.
     */
    abstract fun sortQueries(vararg pairs: Pair<String, String>): AbstractRequestBuilder<V, B, R>

    abstract fun header(key: String, value: String): AbstractRequestBuilder<V, B, R>

    abstract fun addHeader(key: String, value: String): AbstractRequestBuilder<V, B, R>

    abstract fun post(body: V): AbstractRequestBuilder<V, B, R>

    abstract fun convert(value: V): B

    abstract fun request(): R
}
