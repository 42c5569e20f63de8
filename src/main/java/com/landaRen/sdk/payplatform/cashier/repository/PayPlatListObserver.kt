package com.landaren.sdk.payplatform.cashier.repository

import com.landaren.sdk.payplatform.caller.LasionErrorCode
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryListPayPlat
import com.landaren.sdk.payplatform.network.NetRequest
import com.landaren.sdk.payplatform.network.RemoteResponse
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.utils.LasionLog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Turns the payment-platform list response into exactly one onSuccess or onFailed call per emitted
 * item, so the caller always hears back.
 */
class PayPlatListObserver(private val netRequestCallback: RemoteCallback<RemoteEntryListPayPlat>) :
        Observer<RemoteResponse<RemoteEntryListPayPlat>> {
    override fun onComplete() {
        // The list-end event is only reported on normal completion, so a stream ending in onError
        // never reports it.
        EventTrack.reportListPaymentEnd()
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: RemoteResponse<RemoteEntryListPayPlat>) {
        LasionLog.v("getPayPlatList onNext $t")
        if (!t.isSuccess) {
            LasionLog.d("getPayPlatList server error")
            netRequestCallback.onFailed(t.retCode, t.message)
        } else if (t.data == null) {
            LasionLog.d("getPayPlatList success but data null")
            // Successful response without data is reported with error code 7000
            netRequestCallback.onFailed(LasionErrorCode.ERROR_NATIVE_GET_PAY_LIST_EMPTY, RemoteToastValue.COMMON_ERROR)
        } else {
            LasionLog.d("getPayPlatList call back success")
            netRequestCallback.onSuccess(t.data!!)
        }
    }

    /**
     * Transport errors are mapped to a numeric type by NetRequest, and the user sees the generic
     * network message rather than the exception text.
     */
    override fun onError(e: Throwable) {
        LasionLog.d("onError,${e.message}")
        netRequestCallback.onFailed(NetRequest.getNetExceptionType(e), RemoteToastValue.COMMON_ERROR)
    }

}
