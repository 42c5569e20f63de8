/*
 * Turns a stream of responses into a stream of bodies. A successful response sends its body on,
 * and a failed one is sent as an error.
 */
package com.landaren.combo.net.rxadapter

import com.landaren.combo.net.Response
import rx.Observable
import rx.Subscriber

/**
 * Hands on the body of a successful response; a failed call or a non-2xx status becomes an error.
 */
internal class BodyOnSubscribe<T>(private val upstream: Observable.OnSubscribe<Response<T>>) :
    Observable.OnSubscribe<T> {

    override fun call(subscriber: Subscriber<in T>) {
        upstream.call(object : Subscriber<Response<T>>(subscriber) {
            private var terminated = false

            override fun onNext(response: Response<T>) {
                if (response.isSuccessful()) {
                    subscriber.onNext(response.body)
                } else {
                    // This is set before onError, so a later onCompleted or onError from upstream
                    // is dropped. The subscriber has then already had its terminal event.
                    terminated = true
                    // The response's own throwable comes first. Without one, the status is
                    // wrapped: a 404 reads "HTTP 404" followed by the message.
                    subscriber.onError(response.throwable ?: HttpException(response))
                }
            }

            override fun onCompleted() {
                if (!terminated) {
                    subscriber.onCompleted()
                }
            }

            override fun onError(e: Throwable) {
                if (!terminated) {
                    subscriber.onError(e)
                }
            }
        })
    }
}
