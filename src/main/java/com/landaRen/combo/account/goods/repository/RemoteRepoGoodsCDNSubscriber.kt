package com.landaren.combo.account.goods.repository

import com.torvinor.framework.utils.ComboLog
import com.landaren.combo.account.goods.entry.RemoteEntryGoodsList
import com.landaren.combo.account.goods.h5log.GoodsPlatH5Report
import com.landaren.combo.common.BaseResponse
import com.landaren.combo.net.rxadapter.HttpException
import com.landaren.combo.utils.JSONHelper
import rx.Subscriber

/**
 * This matches the server subscriber step for step and differs only in the cdn wording of its logs
 * and messages, so the two reports can be told apart in the same PAY_GET_GOODS stream.
 */
internal class RemoteRepoGoodsCDNSubscriber(private val remoteCallBack: RemoteRequestGoodsCallBack) : Subscriber<BaseResponse<RemoteEntryGoodsList>>() {
    override fun onNext(response: BaseResponse<RemoteEntryGoodsList>?) {
        // A successful response is logged with the serialized data before it is handed to the
        // callback.
        if (response?.isSuccess() == true) {
            GoodsPlatH5Report.payModuleKibanaReport(
                GoodsPlatH5Report.PAY_GET_GOODS,
                mapOf(
                    "msg" to "request cdn success",
                    "response" to JSONHelper.toJSONString(response.data)
                )
            )
            ComboLog.d("requestGoods cdn->${response.data}")
            remoteCallBack.onSuccess(response.data)
        } else {
            if (response != null) {
                ComboLog.d("requestGoods cdn error->$response")
                GoodsPlatH5Report.payModuleKibanaReport(
                    GoodsPlatH5Report.PAY_GET_GOODS,
                    mapOf(
                        "msg" to "request cdn error",
                        "error_code" to response.retCode,
                        "error_message" to response.message()
                    )
                )
                // False shows that the CDN answered with an error code instead of failing at the
                // network level.
                remoteCallBack.onFailed(
                    response.retCode,
                    response.message(),
                    false
                )
            } else {
                GoodsPlatH5Report.payModuleKibanaReport(
                    GoodsPlatH5Report.PAY_GET_GOODS,
                    mapOf(
                        "msg" to "request cdn null",
                        "error_code" to -1,
                        "error_message" to "request cdn null"
                    )
                )
                // A null CDN body is reported with code -1 and the same text in both the log and
                // the callback.
                remoteCallBack.onFailed(-1, "request cdn null", false)
            }
        }
    }

    override fun onCompleted() {
    }

    override fun onError(error: Throwable?) {
        ComboLog.d("requestGoods cdn network error->$error")
        // An HTTP status code is used when one exists; every other failure becomes -1.
        val errorCode = if (error is HttpException) {
            error.code()
        } else {
            -1
        }
        val errorMessage = if (error is HttpException) {
            error.message()
        } else {
            error?.message ?: "request cdn network error"
        }
        GoodsPlatH5Report.payModuleKibanaReport(
            GoodsPlatH5Report.PAY_GET_GOODS,
            mapOf(
                "msg" to "request cdn network error",
                "error_code" to errorCode,
                "error_message" to errorMessage
            )
        )
        // True marks a CDN network failure, so the caller can treat it differently from an error
        // the CDN itself returned.
        remoteCallBack.onFailed(errorCode, errorMessage, true)
    }
}
