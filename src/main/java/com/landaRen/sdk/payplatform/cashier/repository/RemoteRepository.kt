package com.landaren.sdk.payplatform.cashier.repository

import com.google.gson.Gson
import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.caller.CallerInfo
import com.landaren.sdk.payplatform.caller.LasionErrorCode
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.entry.ChannelPromotion
import com.landaren.sdk.payplatform.cashier.entry.PayPlat
import com.landaren.sdk.payplatform.cashier.entry.PayPlatForToken
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryCheckOrder
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryCreateOrder
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryListPayPlat
import com.landaren.sdk.payplatform.cashier.entry.TokenMeta
import com.landaren.sdk.payplatform.cashier.entry.TokenResponse
import com.landaren.sdk.payplatform.constant.RemotePAYMethod
import com.landaren.sdk.payplatform.constant.RemotePayPlat
import com.landaren.sdk.payplatform.constant.RemotePayType
import com.landaren.sdk.payplatform.enum_.PayFromType
import com.landaren.sdk.payplatform.network.NetRequest
import com.landaren.sdk.payplatform.network.NetRequestComplete
import com.landaren.sdk.payplatform.network.RemoteResponse
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.utils.CodecUtils
import com.landaren.sdk.payplatform.utils.InstallStateUtils
import com.landaren.sdk.payplatform.utils.LasionLog

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder

import retrofit2.Response

object RemoteRepository {
    fun getPayPlatList(netRequestCallback: RemoteCallback<RemoteEntryListPayPlat>) {
        val notInstallAppList = InstallStateUtils.weChatOrAliPayNotInstall()
        val headerMap = NetRequestComplete.completeHeader()
        // The token is URL-encoded because header values may only carry a limited character set.
        // The server is expected to decode it the same way.
        headerMap.put(
            "X-Rpc-Payment_Token",
            URLEncoder.encode(CashierConfig.currentJWTToken, "utf-8")
        )
        headerMap.put(
            "X-Rpc-Lifecycle_ID",
            URLEncoder.encode(CashierConfig.currentLifeCycle, "utf-8")
        )
        // The value is a list of key=value pairs joined by ';', with each key and value
        // URL-encoded separately. ab_cashier_type is "h5" while blockH5Cashier is false and "app"
        // once it is true, e.g. "request_cashier=app;ab_cashier_type=h5".
        headerMap.put(
            "x-rpc-report_pass_through",
            "${URLEncoder.encode("request_cashier", "utf-8")}=${URLEncoder.encode("app", "utf-8")};" +
                    "${URLEncoder.encode("ab_cashier_type", "utf-8")}=${URLEncoder.encode(if (!CashierConfig.blockH5Cashier) "h5" else "app", "utf-8")}"
        )
        // The OAID header is added only when the combo interface and its OAID are both present and
        // the OAID is not empty. An empty string would otherwise be sent as a blank header.
        LasionConfig.comboInterface?.oaid?.let {
            if (it.isNotEmpty()) {
                headerMap["x-rpc-oaid"] = it
            }
        }

        val stub = NetRequest.startRequest(RemoteSource::class.java)
        // The request runs on the IO scheduler and results come back on the Android main thread.
        // The callback can therefore touch UI directly and must not block.
        stub.getPayPlatList(
            notInstallAppList, headers = headerMap
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<RemoteResponse<RemoteEntryListPayPlat>> {
                override fun onComplete() {
                    LasionLog.d("onComplete")
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(resp: RemoteResponse<RemoteEntryListPayPlat>) {
                    LasionLog.v("getPayPlatList onNext $resp")
                    // Checks run in this order: a server-side failure keeps its own retCode and
                    // message. Only a successful response with no data falls back to the generic
                    // network error code.
                    when {
                        !resp.isSuccess -> {
                            LasionLog.d("getPayPlatList server error")
                            netRequestCallback.onFailed(resp.retCode, resp.message)
                        }
                        resp.data == null -> {
                            LasionLog.d("getPayPlatList success but data null")
                            netRequestCallback.onFailed(
                                LasionException.NET_EXCEPTION,
                                LasionException.NET_EXCEPTION_MSG
                            )
                        }
                        else -> {
                            LasionLog.d("getPayPlatList call back success")
                            netRequestCallback.onSuccess(resp.data)
                        }
                    }
                }

                // Transport errors such as timeouts or no connection are mapped to a code by
                // NetRequest. The user sees the generic network message rather than the exception
                // text.
                override fun onError(e: Throwable) {
                    LasionLog.d("onError,${e.message}")
                    netRequestCallback.onFailed(
                        NetRequest.getNetExceptionType(e),
                        LasionException.NET_EXCEPTION_MSG
                    )
                }
            })
    }

    fun createOrder(
        payPlat: String?,
        payType: String?,
        marketId: String?,
        channelPromotion: ChannelPromotion?,
        netRequestCallback: RemoteCallback<RemoteEntryCreateOrder>
    ) {
        val notInstallAppList = InstallStateUtils.weChatOrAliPayNotInstall()
        val payment = hashMapOf<String, Any?>(
            "pay_plat" to payPlat,
            "pay_type" to payType
        )
        payment["not_install_pay_app"] = notInstallAppList
        // market_id and channel_promotion are left out entirely when absent. pay_plat and pay_type
        // are always present, even when null.
        if (!marketId.isNullOrEmpty()) payment["market_id"] = marketId
        channelPromotion?.let { payment["channel_promotion"] = it }
        // The app id is sent only for the direct WeChat method. UMS_WECHAT, which also uses the
        // WeChat pay type, does not get it.
        if (getPayMethod(payPlat, payType) == RemotePAYMethod.WECHAT_WECHAT) {
            payment["wechat_app_id"] = LasionConfig.weChatAppId
        }
        val headerMap = NetRequestComplete.completeHeader()
        val body = hashMapOf<String, Any?>()
        body["payment"] = payment
        headerMap.put(
            "X-Rpc-Payment_Token",
            URLEncoder.encode(CashierConfig.currentJWTToken, "utf-8")
        )
        headerMap.put(
            "X-Rpc-Lifecycle_ID",
            URLEncoder.encode(CashierConfig.currentLifeCycle, "utf-8")
        )
        headerMap.put(
            "x-rpc-report_pass_through",
            "${URLEncoder.encode("cashier_type", "utf-8")}=${URLEncoder.encode("app", "utf-8")}"
        )
        // The start event is reported before the request is sent. Every failure path below reports
        // a matching failure, with the x-trace-id response header when one exists.
        EventTrack.reportCreateOrderStart()
        val stub = NetRequest.startRequest(RemoteSource::class.java)
        stub.createPayPlatOrder(
            NetRequestComplete.completeBody(body), headerMap
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<RemoteResponse<RemoteEntryCreateOrder>>> {
                override fun onComplete() {
                    LasionLog.d("onComplete")
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(response: Response<RemoteResponse<RemoteEntryCreateOrder>>) {
                    LasionLog.v("createOrder onNext $response")
                    // Failures are checked from the outside in: HTTP status first, reported with
                    // the HTTP code, then an empty body (6000), then the business result
                    // (retCode), then missing data (6000).
                    when {
                        // A non-2xx response never reaches the body checks, so its code is the
                        // HTTP status, not a server retCode.
                        !response.isSuccessful -> {
                            LasionLog.d("createOrder net error")
                            EventTrack.reportCreateFailed(
                                null,
                                response.raw().headers["x-trace-id"]
                            )
                            netRequestCallback.onFailed(
                                response.code(),
                                "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
                            )
                        }
                        response.body() == null -> {
                            LasionLog.d("createOrder success but response null")
                            EventTrack.reportCreateFailed(
                                null,
                                response.raw().headers["x-trace-id"]
                            )
                            netRequestCallback.onFailed(
                                LasionErrorCode.ERROR_NATIVE_INVALID_DATA,
                                "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
                            )
                        }
                        else -> {
                            val resp = response.body()
                            when {
                                resp == null -> {
                                }
                                !resp.isSuccess -> {
                                    LasionLog.d("createOrder server error")
                                    netRequestCallback.onFailed(resp.retCode, resp.message)
                                    EventTrack.reportCreateFailed(
                                        resp.retCode,
                                        response.raw().headers["x-trace-id"]
                                    )
                                }
                                resp.data == null -> {
                                    LasionLog.d("getPayPlatList success but data null")
                                    // The failure is reported with the HTTP status code here,
                                    // while the callback receives 6000.
                                    EventTrack.reportCreateFailed(
                                        response.code(),
                                        response.raw().headers["x-trace-id"]
                                    )
                                    netRequestCallback.onFailed(
                                        LasionErrorCode.ERROR_NATIVE_INVALID_DATA,
                                        "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
                                    )
                                }
                                else -> {
                                    LasionLog.d("getPayPlatList call back success")
                                    // The order number is recorded for event tracking before
                                    // onSuccess. Any events the caller reports from the callback
                                    // are then tied to this order.
                                    EventTrack.setCurrentOrderNo(resp.data.orderNo)
                                    netRequestCallback.onSuccess(resp.data)
                                }
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    LasionLog.d("onError,${e.message}")
                    // There is no response here, so neither a code nor a trace id can be reported.
                    EventTrack.reportCreateFailed(null, null)
                    netRequestCallback.onFailed(
                        NetRequest.getNetExceptionType(e),
                        "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
                    )
                }
            })
    }

    /**
     * Maps a pay platform and pay type pair to a single method. Any pair not listed gives null,
     * e.g. platform WECHAT with type ALIPAY, or a null platform. CBINAUMS is the only platform
     * that accepts all three pay types.
     */
    fun getPayMethod(
        payPlat: String?,
        payType: String?
    ): RemotePAYMethod? {
        LasionLog.v("getPayMethod $payPlat | $payType")
        return when {
            payPlat == RemotePayPlat.ALIPAY.value -> when (payType) {
                RemotePayType.ALIPAY.value -> RemotePAYMethod.ALI_ALIPAY
                RemotePayType.PCREDIT.value -> RemotePAYMethod.ALI_PCREDIT
                else -> null
            }
            payPlat == RemotePayPlat.WECHAT.value -> when {
                payType == RemotePayType.WECHAT.value -> RemotePAYMethod.WECHAT_WECHAT
                else -> null
            }
            payPlat == RemotePayPlat.CBINAUMS.value -> when {
                payType == RemotePayType.WECHAT.value -> RemotePAYMethod.UMS_WECHAT
                payType == RemotePayType.ALIPAY.value -> RemotePAYMethod.UMS_ALIPAY
                payType == RemotePayType.UNIONPAU.value -> RemotePAYMethod.UMS_UNIONPAY
                else -> null
            }
            else -> null
        }
    }

    /**
     * needReportFailed is accepted by this method but is not read in the code here.
     */
    fun checkOrderStates(
        needReportFailed: Boolean,
        netRequestCallback: RemoteCallback<RemoteEntryCheckOrder>
    ) {
        val headerMap = NetRequestComplete.completeHeader()
        headerMap.put(
            "X-Rpc-Payment_Token",
            URLEncoder.encode(CashierConfig.currentJWTToken, "utf-8")
        )
        headerMap.put(
            "X-Rpc-Lifecycle_ID",
            URLEncoder.encode(CashierConfig.currentLifeCycle, "utf-8")
        )
        val stub = NetRequest.startRequest(RemoteSource::class.java)
        // The order id comes from the current order info. It is null when no order is active, and
        // the request is still sent.
        stub.checkOrderStates(
            CashierConfig.currentOrderInfo?.orderId,
            headerMap
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<RemoteResponse<RemoteEntryCheckOrder>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(resp: RemoteResponse<RemoteEntryCheckOrder>) {
                    LasionLog.v("checkOrderStates onNext $resp")
                    when {
                        // Every failure path here shows the same user message, whatever the
                        // retCode. Only the code passed to onFailed differs.
                        !resp.isSuccess -> {
                            LasionLog.d("checkOrderStates server error")
                            netRequestCallback.onFailed(
                                resp.retCode,
                                "\u7f51\u7edc\u4e0d\u7ed9\u529b\u6682\u65f6\u65e0\u6cd5\u83b7\u6089\u60a8\u7684\u4ed8\u6b3e\u7ed3\u679c\uff0c\u5982\u679c\u60a8\u5df2\u4ed8\u6b3e\u6210\u529f\uff0c\u7a0d\u540e\u53ef\u4ee5\u67e5\u770b\u53d1\u8d27\u72b6\u6001\u3002"
                            )
                        }
                        resp.data == null -> {
                            LasionLog.d("checkOrderStates success but data null")
                            netRequestCallback.onFailed(
                                6000,
                                "\u7f51\u7edc\u4e0d\u7ed9\u529b\u6682\u65f6\u65e0\u6cd5\u83b7\u6089\u60a8\u7684\u4ed8\u6b3e\u7ed3\u679c\uff0c\u5982\u679c\u60a8\u5df2\u4ed8\u6b3e\u6210\u529f\uff0c\u7a0d\u540e\u53ef\u4ee5\u67e5\u770b\u53d1\u8d27\u72b6\u6001\u3002"
                            )
                        }
                        // A well-formed response still counts as failure unless the order itself
                        // reports success(). A pending or unpaid order therefore reaches onFailed
                        // with 6000 and the same "cannot confirm result" message.
                        resp.data.success() -> {
                            LasionLog.d("checkOrderStates call back success")
                            netRequestCallback.onSuccess(resp.data)
                        }
                        else -> {
                            LasionLog.d("checkOrderStates success but result not success")
                            netRequestCallback.onFailed(
                                6000,
                                "\u7f51\u7edc\u4e0d\u7ed9\u529b\u6682\u65f6\u65e0\u6cd5\u83b7\u6089\u60a8\u7684\u4ed8\u6b3e\u7ed3\u679c\uff0c\u5982\u679c\u60a8\u5df2\u4ed8\u6b3e\u6210\u529f\uff0c\u7a0d\u540e\u53ef\u4ee5\u67e5\u770b\u53d1\u8d27\u72b6\u6001\u3002"
                            )
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    LasionLog.d("onError,${e.message}")
                    netRequestCallback.onFailed(
                        NetRequest.getNetExceptionType(e),
                        "\u7f51\u7edc\u4e0d\u7ed9\u529b\u6682\u65f6\u65e0\u6cd5\u83b7\u6089\u60a8\u7684\u4ed8\u6b3e\u7ed3\u679c\uff0c\u5982\u679c\u60a8\u5df2\u4ed8\u6b3e\u6210\u529f\uff0c\u7a0d\u540e\u53ef\u4ee5\u67e5\u770b\u53d1\u8d27\u72b6\u6001\u3002"
                    )
                }
            })
    }

    fun getQROrderToken(
        payPlats: List<PayPlat>,
        netRequestCallback: RemoteCallback<TokenResponse>
    ) {
        val headerMap = NetRequestComplete.completeHeader()
        headerMap.put(
            "X-Rpc-Payment_Token",
            URLEncoder.encode(CashierConfig.currentJWTToken, "utf-8")
        )
        headerMap.put(
            "X-Rpc-Lifecycle_ID",
            URLEncoder.encode(CashierConfig.currentLifeCycle, "utf-8")
        )
        // clientType comes from customPayInfo when the payment originates from the cloud,
        // defaulting to "2" if that value is null. Otherwise it is the caller's numeric game
        // client type as a string.
        val orderTokenRequest = TokenMeta(
            lang = CashierConfig.cashierLang,
            cashierType = CashierConfig.cashierType,
            payEnv = CashierConfig.payEnv,
            payPlats = payPlats.map { PayPlatForToken(it.payPlat, it.payType) },
            clientType = if (LasionConfig.customPayInfo?.payFromType == PayFromType.CLOUD.value) LasionConfig.customPayInfo?.clientType
                ?: "2" else CallerInfo.gameClientType.toString(),
            gameBiz = if (LasionConfig.customGameBiz.isNullOrEmpty()) LasionConfig.gameBiz
            else LasionConfig.customGameBiz,
            sdkVersion = "2.45.0",
            cashierId = CashierConfig.cashierModelId,
            lifecycleId = CashierConfig.currentLifeCycle,
            couponId = ""
        )

        // The token meta is serialized to JSON, encoded as UTF-8 bytes (Kotlin's default for
        // toByteArray), then Base64-encoded into the single "meta" field. The server must reverse
        // all three steps.
        val jsonStr = Gson().toJson(orderTokenRequest)
        val init = hashMapOf<String, Any?>("meta" to CodecUtils.base64Encode(jsonStr.toByteArray()))
        val stub = NetRequest.startRequest(RemoteSource::class.java)
        stub.getOrderToken(NetRequestComplete.completeBody(init), headerMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<RemoteResponse<TokenResponse>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(resp: RemoteResponse<TokenResponse>) {
                    LasionLog.v("getOrderStatusQR onNext $resp")
                    when {
                        !resp.isSuccess -> {
                            LasionLog.d("getOrderStatusQR server error")
                            netRequestCallback.onFailed(
                                resp.retCode,
                                resp.message
                            )
                        }
                        // A successful response without a token is reported as a network error
                        // carrying the QR failure message.
                        resp.data == null -> {
                            LasionLog.d("getOrderStatusQR success but data null")
                            netRequestCallback.onFailed(
                                LasionException.NET_EXCEPTION,
                                LasionException.QR_FAIL_MSG
                            )
                        }
                        else -> {
                            LasionLog.d("getOrderStatusQR call back success")
                            netRequestCallback.onSuccess(resp.data)
                        }
                    }
                }

                // Transport errors reuse the QR failure message, so the user sees the same text
                // for a network failure and for missing data.
                override fun onError(e: Throwable) {
                    LasionLog.d("onError,${e.message}")
                    netRequestCallback.onFailed(
                        NetRequest.getNetExceptionType(e),
                        LasionException.QR_FAIL_MSG
                    )
                }
            })
    }
}
