package com.landaren.combo.net.rxadapter

import com.landaren.hotfix.runtime.patch.RuntimeDirector
import rx.Observable
import rx.functions.Func1
import java.util.concurrent.TimeUnit

/**
 * 重试封装：网络异常重试，一致用法
 *
 * 1、http状态码为400～499（不包括429），请求异常，重试1次。
 * 2、http状态码为500～599，服务端异常，重试1次。
 * 3、http状态码为429，被限流，不重试。
 * 4、http状态码其他，重试3次。
 * 5、其他类型的错误，重试3次。
 */
class RetryWithDelay : Func1<Observable<out Throwable>, Observable<*>> {
    /**
     * A single counter is shared across all error kinds and is never reset. For example, after two
     * non-HTTP retries a 5xx error gets no retry, because the count becomes 3, which is more than
     * 1.
     */
    private var retryCount = 0

    override fun call(attempts: Observable<out Throwable>): Observable<*> {
        m__m?.let {
            if (it.isRedirect(0)) {
                return it.invocationDispatch(0, this, attempts) as Observable<*>
            }
        }
        val function: (Throwable) -> Observable<*> = { throwable ->
            if (throwable !is HttpException) {
                // 其他异常类型，重试三次
                retryCount += 1
                // Allows three immediate retries, so a request can be attempted at most four
                // times.
                if (retryCount <= 3) {
                    Observable.just("retry normal")
                } else {
                    Observable.error(throwable)
                }
            } else {
                // HTTP状态码异常
                when (throwable.code()) {
                    // 429 is checked first because it also falls inside the 400 until 500 range.
                    429 -> {
                        // 限流，不重试
                        Observable.error(throwable)
                    }

                    // 4xx，服务端请求参数等异常，重试一次
                    in 400 until 500 -> {
                        retryCount += 1
                        if (retryCount <= 1) {
                            // The retry waits a random delay of 1 to 2000 ms, which spreads out
                            // simultaneous retries from many clients.
                            Observable.timer((1..2000).random().toLong(), TimeUnit.MILLISECONDS)
                        } else {
                            Observable.error(throwable)
                        }
                    }

                    // 5xx，服务端异常，重试一次
                    in 500 until 600 -> {
                        retryCount += 1
                        if (retryCount <= 1) {
                            Observable.timer((1..2000).random().toLong(), TimeUnit.MILLISECONDS)
                        } else {
                            Observable.error(throwable)
                        }
                    }

                    // 其他http异常，重试三次
                    else -> {
                        retryCount += 1
                        if (retryCount <= 3) {
                            Observable.just("retry normal http exception")
                        } else {
                            Observable.error(throwable)
                        }

                    }
                }
            }
        }
        // Errors are handled in arrival order through the same closure, so retryCount depends on
        // every earlier error in this sequence.
        return attempts.flatMap { throwable ->
            m__m?.let {
                if (it.isRedirect(1)) {
                    return@flatMap it.invocationDispatch(1, null, function, throwable) as Observable<*>
                }
            }
            function(throwable)
        }
    }

    /**
     * static area
     */
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
