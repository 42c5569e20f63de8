package com.landaren.sdk.payplatform.cashier.repository

import com.landaren.sdk.payplatform.cashier.entry.TokenResponse
import com.landaren.sdk.payplatform.network.NetRequest
import com.landaren.sdk.payplatform.network.RemoteResponse
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.utils.LasionLog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class QROrderTokenObserver(private val netRequestCallback: RemoteCallback<TokenResponse>) :
    Observer<Response<RemoteResponse<TokenResponse>>> {
    override fun onComplete() {
        LasionLog.d("getOrderToken onComplete")
    }

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * A Retrofit Response wrapper is observed here so HTTP-level failures arrive in onNext instead
     * of onError.
     */
    override fun onNext(t: Response<RemoteResponse<TokenResponse>>) {
        LasionLog.v("getOrderToken onNext $t")
        // HTTP failure and an empty body are tracked, logged and reported to the caller as failures.
        if (!t.isSuccessful) {
            EventTrack.reportGetTokenFailed(t.raw().message)
            LasionLog.d("getOrderToken net error")
            netRequestCallback.onFailed(t.code(), t.raw().message)
        } else if (t.body() == null) {
            EventTrack.reportGetTokenFailed(t.raw().message)
            LasionLog.d("getOrderToken success but response null")
            netRequestCallback.onFailed(LasionException.NET_EXCEPTION, LasionException.QR_FAIL_MSG)
        } else {
            val body: RemoteResponse<TokenResponse>? = t.body()
            if (body == null) {
                return
            }
            if (!body.isSuccess) {
                LasionLog.d("getOrderToken server error")
                EventTrack.reportGetTokenFailed(body.message)
                netRequestCallback.onFailed(body.retCode, body.message)
            } else if (body.data == null) {
                EventTrack.reportGetTokenFailed(body.message)
                LasionLog.d("getOrderToken success but data null")
                netRequestCallback.onFailed(LasionException.NET_EXCEPTION, LasionException.QR_FAIL_MSG)
            } else {
                LasionLog.d("getOrderToken call back success")
                EventTrack.reportGetTokenSuccess()
                netRequestCallback.onSuccess(body.data!!)
            }
        }
    }

    /**
     * Unlike the list observer, the raw exception message is forwarded to the caller, and it may
     * be null.
     */
    override fun onError(e: Throwable) {
        netRequestCallback.onFailed(NetRequest.getNetExceptionType(e), e.message)
        EventTrack.reportGetTokenFailed(e.message)
        LasionLog.d("getOrderToken onError,${e.message}")
    }

}
