package com.landaren.combo.net.rxadapter

import com.landaRen.support.http.APIException
import com.landaren.combo.common.BaseResponse
import com.landaren.combo.net.ICall
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object RxJavaObservableAdapter {

    const val TIME_OUT = 20

    private val transformer: SimpleTransformer<*> = SimpleTransformer<Any>()

    private val resultTransformer: ResultTransformer<*> = ResultTransformer<Any>()


    fun <R> adapt(call: ICall<R>): Observable<R> {
        val executeOnSubscribe = CallExecuteOnSubscribe(call)
        val observable = Observable.create(BodyOnSubscribe(executeOnSubscribe))
        return compose(observable)
    }

    /**
     * Unlike adapt, this returns the raw observable with no schedulers, timeout, retry or success
     * check; the caller must subscribe off the main thread.
     */
    fun <R> adaptWithBaseResponse(call: ICall<R>): Observable<BaseResponse<R>> {
        val executeOnSubscribe = CallExecuteOnSubscribe(call)
        return Observable.create(BodyOnSubscribe(executeOnSubscribe))
    }

    fun <R> adaptResult(call: ICall<R>): Observable<Result<BaseResponse<R>>> {
        val executeOnSubscribe = CallExecuteOnSubscribe(call)
        val resultObservable = Observable.create(ResultOnSubscribe(executeOnSubscribe))
        return composeResult(resultObservable)
    }

    fun <T> compose(observable: Observable<BaseResponse<T>>): Observable<T> {
        // The cast is unchecked; one shared SimpleTransformer instance is reused for every T,
        // which works because erasure leaves the chain with no type-specific state.
        return observable.compose(transformer as SimpleTransformer<T>)
    }

    fun <T> composeResult(
        responseObservable: Observable<Result<BaseResponse<T>>>
    ): Observable<Result<BaseResponse<T>>> {
        return responseObservable.compose(resultTransformer as ResultTransformer<T>)
    }

    private class SimpleTransformer<T> :
        Observable.Transformer<BaseResponse<T>, T> {
        override fun call(observable: Observable<BaseResponse<T>>): Observable<T> {
            // Timeout and retry sit above flatMap, so an APIException raised for an unsuccessful
            // response is not retried; only transport errors and timeouts reach RetryWithDelay.
            return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .timeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
                .retryWhen(RetryWithDelay())
                .flatMap { entity -> flatObservable(entity) }
        }

        // Emits the payload on success, otherwise fails with the API error code and message
        private fun flatObservable(entity: BaseResponse<T>): Observable<T> {
            // The inner observable emits once and then calls onCompleted, so flatMap's output
            // completes after the payload.
            val entityObservable = Observable.create<T> { subscriber ->
                if (entity.isSuccess()) {
                    subscriber.onNext(entity.data)
                    subscriber.onCompleted()
                } else {
                    subscriber.onError(APIException(entity.retCode, entity.message()))
                }
            }
            return entityObservable
        }
    }

    private class ResultTransformer<T> :
        Observable.Transformer<Result<BaseResponse<T>>, Result<BaseResponse<T>>> {
        override fun call(
            responseObservable: Observable<Result<BaseResponse<T>>>
        ): Observable<Result<BaseResponse<T>>> {
            return responseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .timeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
                .retryWhen(RetryWithDelay())
                .flatMap { entity -> flatObservable(entity) }
        }

        // Passes the result through only when the raw HTTP response was successful
        private fun flatObservable(
            entity: Result<BaseResponse<T>>
        ): Observable<Result<BaseResponse<T>>> {
            val entityObservable = Observable.create<Result<BaseResponse<T>>> { subscriber ->
                if (entity.response().rawResponse?.isSuccessful == true) {
                    subscriber.onNext(entity)
                    subscriber.onCompleted()
                } else {
                    // The raw response is not checked against BaseResponse.isSuccess here, so a
                    // successful HTTP status carrying an API error code still passes through.
                    subscriber.onError(HttpException(entity.response()))
                }
            }
            return entityObservable
        }
    }
}
