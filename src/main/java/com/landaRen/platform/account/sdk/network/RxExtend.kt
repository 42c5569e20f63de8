package com.landaren.platform.account.sdk.network

import com.landaren.platform.account.sdk.utils.PorteLogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.simpleSubscribe(
        success: (T) -> Unit, failure: (Throwable) -> Unit
): Disposable {

    // The caller's handler runs first; the log falls back to a fixed text when the message is
    // null.
    val onErrorStub: (Throwable) -> Unit = {
        failure(it)
        PorteLogUtils.i(it.message ?: "simple subscribe onError")
    }
    val onComplete: () -> Unit = {}

    return subscribe({ success(it) }, { onErrorStub(it) }, { onComplete() })
}

fun <T> Observable<T>.progressSubscribe(
        stage: Int,
        success: (T) -> Unit,
        failure: (Throwable) -> Unit
): Disposable {
    // Stop fires on every emission, so a multi-item stream stops the progress after the first
    // item.
    val onNextStub: (T) -> Unit = {
        NetworkProgress.listener?.onNetworkStop()
        success(it)
    }
    // Stop runs before the caller's handler, so the progress indicator is closed even if onError
    // throws.
    val onErrorStub: (Throwable) -> Unit = {
        NetworkProgress.listener?.onNetworkStop()
        failure(it)
        PorteLogUtils.i(it.message ?: "progress subscribe onError")
    }
    val onComplete: () -> Unit = {}

    PorteLogUtils.d("http onStart")
    // Start is signalled before subscribing, so it fires once per call, even if the source fails
    // at once.
    NetworkProgress.listener?.onNetworkStart(stage)

    return subscribe({ onNextStub(it) }, { onErrorStub(it) }, { onComplete() })
}

fun <T> Observable<T>.customSubscribe(
        stage: Int,
        showLoading: Boolean,
        success: (T) -> Unit,
        failure: (Throwable) -> Unit
): Disposable {
    // Start and stop are both gated on showLoading, so they always pair up.
    val onNextStub: (T) -> Unit = {
        if (showLoading) {
            NetworkProgress.listener?.onNetworkStop()
        }
        success(it)
    }
    val onErrorStub: (Throwable) -> Unit = {
        if (showLoading) {
            NetworkProgress.listener?.onNetworkStop()
        }
        failure(it)
        PorteLogUtils.i(it.message ?: "progress subscribe onError")
    }
    val onComplete: () -> Unit = {}

    PorteLogUtils.d("http onStart")
    if (showLoading) {
        NetworkProgress.listener?.onNetworkStart(stage)
    }

    return subscribe({ onNextStub(it) }, { onErrorStub(it) }, { onComplete() })
}

/**
 * Work runs on the IO pool and results arrive on the main thread.
 */
fun <T> Observable<T>.dispatchDefault(): Observable<T> {
    return subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
