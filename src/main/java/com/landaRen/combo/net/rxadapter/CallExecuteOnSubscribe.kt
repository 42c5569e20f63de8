package com.landaren.combo.net.rxadapter

import com.landaren.combo.common.BaseResponse
import com.landaren.combo.net.ICall
import com.landaren.combo.net.Response
import rx.Observable
import rx.Subscriber
import rx.subscriptions.Subscriptions

/**
 * Runs the call once per subscriber (on a copy of it) and hands on its response. The combo
 * converter reads each body as the [BaseResponse] of the type the call was made for.
 */
internal class CallExecuteOnSubscribe<R>(private val originalCall: ICall<R>) :
    Observable.OnSubscribe<Response<BaseResponse<R>>> {

    override fun call(subscriber: Subscriber<in Response<BaseResponse<R>>>) {
        val call = originalCall.clone()
        subscriber.add(Subscriptions.create { call.cancel() })
        @Suppress("UNCHECKED_CAST")
        val response = call.execute() as Response<BaseResponse<R>>
        if (subscriber.isUnsubscribed) {
            return
        }
        subscriber.onNext(response)
        if (!subscriber.isUnsubscribed) {
            subscriber.onCompleted()
        }
    }
}
