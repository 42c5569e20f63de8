/*
 * Wraps every upstream response in a Result and passes completion and errors straight on. A
 * non-2xx status therefore reaches the subscriber as a value, not as an error.
 */
package com.landaren.combo.net.rxadapter

import com.landaren.combo.net.Response
import rx.Observable
import rx.Subscriber

/**
 * Hands on every response wrapped in a [Result], leaving the status check to the subscriber.
 */
internal class ResultOnSubscribe<T>(private val upstream: Observable.OnSubscribe<Response<T>>) :
    Observable.OnSubscribe<Result<T>> {

    override fun call(subscriber: Subscriber<in Result<T>>) {
        // The wrapper is built with the downstream subscriber, so the two share one subscription
        // and unsubscribing one reaches the other.
        upstream.call(object : Subscriber<Response<T>>(subscriber) {
            override fun onNext(response: Response<T>) {
                subscriber.onNext(Result(response))
            }

            override fun onCompleted() {
                subscriber.onCompleted()
            }

            override fun onError(e: Throwable) {
                subscriber.onError(e)
            }
        })
    }
}
