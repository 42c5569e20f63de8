package com.landaren.combo.account.goods.repository

import com.torvinor.framework.utils.ComboLog
import com.landaren.combo.account.goods.entry.RemoteEntryGoodsList
import com.landaren.combo.account.goods.h5log.GoodsPlatH5Report
import com.landaren.combo.common.BaseResponse
import com.landaren.combo.net.rxadapter.HttpException
import com.landaren.combo.utils.JSONHelper
import rx.Subscriber

internal class RemoteRepoGoodsSubscriber(private val remoteCallBack: RemoteRequestGoodsCallBack) :
    Subscriber<BaseResponse<RemoteEntryGoodsList>>() {
    override fun onNext(response: BaseResponse<RemoteEntryGoodsList>?) {
        // A null response and an unsuccessful one are both treated as failure, and they are
        // separated below only to report different messages.
        if (response?.isSuccess() == true) {
            GoodsPlatH5Report.payModuleKibanaReport(
                GoodsPlatH5Report.PAY_GET_GOODS,
                mapOf(
                    "msg" to "request server success",
                    "response" to JSONHelper.toJSONString(response.data)
                )
            )
            ComboLog.d("requestGoods->${response.data}")
            // The success report is sent before onSuccess, so the log entry exists even if the
            // callback throws.
            remoteCallBack.onSuccess(response.data)
        } else {
            if (response != null) {
                ComboLog.d("requestGoods server error->$response")
                GoodsPlatH5Report.payModuleKibanaReport(
                    GoodsPlatH5Report.PAY_GET_GOODS,
                    mapOf(
                        "msg" to "request server error",
                        "error_code" to response.retCode,
                        "error_message" to response.message()
                    )
                )
                // The last argument is false because the request reached the server; only onError
                // passes true.
                remoteCallBack.onFailed(response.retCode, response.message(), false)
            } else {
                GoodsPlatH5Report.payModuleKibanaReport(
                    GoodsPlatH5Report.PAY_GET_GOODS,
                    mapOf(
                        "msg" to "request server null",
                        "error_code" to -1,
                        "error_message" to "request server null"
                    )
                )
                // A null body uses code -1, the same value used for errors that are not HTTP
                // errors.
                remoteCallBack.onFailed(-1, "request server null", false)
            }
        }
    }

    override fun onCompleted() {
    }

    override fun onError(error: Throwable?) {
        ComboLog.d("requestGoods network error->$error")
        // Only HttpException carries an HTTP status; any other throwable, null included, is
        // reported as -1.
        val errorCode = if (error is HttpException) {
            error.code()
        } else {
            -1
        }
        val errorMessage = if (error is HttpException) {
            error.message()
        } else {
            // This fallback is used when the throwable is null or has no message, so onFailed
            // never receives a null message.
            error?.message ?: "request network error"
        }
        GoodsPlatH5Report.payModuleKibanaReport(
            GoodsPlatH5Report.PAY_GET_GOODS,
            mapOf(
                "msg" to "request network error",
                "error_code" to errorCode,
                "error_message" to errorMessage
            )
        )
        // True marks a transport-level failure, as opposed to the server-reported errors from
        // onNext.
        remoteCallBack.onFailed(errorCode, errorMessage, true)
    }
}
