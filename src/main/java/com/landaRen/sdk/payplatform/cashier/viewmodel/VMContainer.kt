package com.landaren.sdk.payplatform.cashier.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.caller.CallerInfo
import com.landaren.sdk.payplatform.caller.CustomPayInfo
import com.landaren.sdk.payplatform.caller.LasionOrderInfo
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.entry.PayPlat
import com.landaren.sdk.payplatform.constant.H5UrlQueryOrderInfo
import com.landaren.sdk.payplatform.constant.H5UrlQuerySySInfo
import com.landaren.sdk.payplatform.h5log.H5LogTrack
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.utils.DeviceParams
import com.landaren.sdk.payplatform.utils.GsonUtils
import com.landaren.sdk.payplatform.utils.InstallStateUtils
import com.landaren.sdk.payplatform.utils.LasionLog
import java.net.URLEncoder
import java.util.UUID
import org.json.JSONObject

class VMContainer : ViewModel() {

    val userH5Cashier: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val showLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val paySuccessFragment: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val closeActivity: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val payResultFunc: MutableLiveData<() -> Unit> = MutableLiveData<() -> Unit>()
    val arPayFragment: MutableLiveData<PayPlat> = MutableLiveData<PayPlat>()

    fun parseCurrentParam(intent: Intent) {
        // only the extra keys are logged, the values carry the jwt token
        LasionLog.v("parseCurrentParam ${intent.extras?.keySet()}")
        // May be null; it is passed on as is and appended to the URL as the text "null".
        val jwt = intent.getStringExtra("jwtToken")
        // A configured domain wins; otherwise the environment template is filled with gameBiz
        // through String.format.
        val h5CashierDomainUrl =
            LasionConfig.comboInterface?.h5CashierDomainUrl
                ?: String.format(LasionConfig.currentNativeInnerEnv.h5Url, LasionConfig.gameBiz)
        val orderInfoStr = intent.getStringExtra("orderInfo")
        // Null when the extra is missing or unparsable, so every order field below falls back to a
        // default.
        val lasionOrderInfo = GsonUtils.toBean(orderInfoStr, LasionOrderInfo::class.java)
        var cashierLifeCycleId = intent.getStringExtra("cashierLifeCycle")
        // Missing or empty lifecycle ids are replaced with deviceId plus a random UUID, so every
        // cashier session gets an id.
        if (null == cashierLifeCycleId || cashierLifeCycleId.isEmpty()) {
            cashierLifeCycleId = "${DeviceParams.deviceId}_${UUID.randomUUID()}"
        }
        // productAmount fills two slots with different fallbacks, 0 and 1, when order info is
        // absent.
        val orderInfo =
            H5UrlQueryOrderInfo(
                lasionOrderInfo?.orderId ?: "",
                lasionOrderInfo?.productName ?: "",
                lasionOrderInfo?.productAmount ?: 0,
                lasionOrderInfo?.productId ?: "",
                CallerInfo.accountId,
                CallerInfo.roleId,
                lasionOrderInfo?.productAmount ?: 1,
                lasionOrderInfo?.priceTier ?: ""
            )
        val customPayInfo = lasionOrderInfo?.customPayInfo ?: CustomPayInfo()
        val fullH5Url = completeH5Url(jwt, cashierLifeCycleId, h5CashierDomainUrl, orderInfo)
        // The full URL is stored before reporting so needShowH5 and the H5 log below read this
        // request's values.
        CashierConfig.setCurrentPayInfo(
            jwt,
            cashierLifeCycleId,
            fullH5Url,
            lasionOrderInfo
        )
        //流程开始上报
        EventTrack.reportReceivePayRequest()

        H5LogTrack.reportH5Log(
            mutableMapOf<String, Any>().apply {
                put("pay_platform_stage", "receive_pay")
                put(
                        "stage_param",
                    JSONObject().run {
                        // Records whether the H5 cashier is blocked alongside the URL it would
                        // have opened.
                        put("pay_platform_block_h5_cashier", CashierConfig.blockH5Cashier)
                        put("pay_platform_h5_cashier_url", fullH5Url)
                    }.toString()
                )
            }
        )
    }

    /**
     * The H5 cashier is shown only when not blocked and a URL has been stored.
     */
    fun needShowH5(): Boolean {
        LasionLog.i("needShowH5 ${!CashierConfig.blockH5Cashier}  | ${CashierConfig.currentH5CashierURL.length > 0}")
        return !CashierConfig.blockH5Cashier && CashierConfig.currentH5CashierURL.length > 0
    }

    /**
     * Builds the H5 cashier URL by appending query parameters to the base URL; the base is assumed
     * to have no query already.
     */
    private fun completeH5Url(
        jwtToken: String?,
        cashierLifeCycleId: String?,
        h5CashierURL: String,
        orderInfo: H5UrlQueryOrderInfo
    ): String {
        val sysInfo = H5UrlQuerySySInfo()

        val sysInfoStr = GsonUtils.toString(sysInfo)
        val customGameBiz = LasionConfig.customGameBiz
        // The order and system info JSON is URL-encoded so its quotes, braces and ampersands do
        // not break the query string; the other values are appended raw.
        val orderInfoStr = URLEncoder.encode(GsonUtils.toString(orderInfo), "utf-8")
        // A null serialization is sent as an empty sys_info value.
        val sysInfoEncode = URLEncoder.encode(sysInfoStr ?: "", "utf-8")
        val h5Url =
            StringBuilder(h5CashierURL).apply {
                append("?")
                append("jwt=")
                append(jwtToken)
                append("&")
                append("wechat_app_id=")
                append(LasionConfig.weChatAppId)
                append("&")
                append("lifecycle_id=")
                append(cashierLifeCycleId)
                append("&")
                append("alipay_available=")
                append(InstallStateUtils.aliPayInstalled())
                append("&")
                append("wechat_available=")
                append(InstallStateUtils.weChatInstalled())
                append("&")
                append("lang=")
                append(CashierConfig.cashierLang)
                append("&")
                append("cashier_id=")
                append(CashierConfig.cashierModelId)
                append("&")
                append("game_biz=")
                // customGameBiz overrides gameBiz only when it is non-empty.
                append(if (customGameBiz.isNullOrEmpty()) LasionConfig.gameBiz else customGameBiz)
                append("&")
                append("order_info=")
                append(orderInfoStr)
                append("&")
                append("sys_info=")
                append(sysInfoEncode)
                append("&")
                append("fold_other=")
                append(CashierConfig.foldCashierABResult)
                append("&")
                append("disable_market=")
                append(CashierConfig.disableUserMarketingABResult)
            }
        // the full url carries the jwt token, so only the base url is logged
        LasionLog.v("completeH5Url finished $h5CashierURL")
        return h5Url.toString()
    }

    override fun onCleared() {
        super.onCleared()
        LasionLog.d("onCleared")
    }
}
