package com.torvinor.module.platform.trace

import com.torvinor.module.platform.data.SDKData
import com.landaren.combo.MHYCombo
import com.landaren.combo.tracer.ComboTraceEvent
import com.landaren.combo.tracer.ComboTracker
import kotlin.jvm.JvmStatic

object MDKTracker {

    @JvmStatic
    fun trace(event: ComboTraceEvent) {
        traceInternal(event)
    }

    @JvmStatic
    fun tracePay(type: Int, stage: Int) {
        traceInternal(PayEvent(type, stage))
    }

    @JvmStatic
    fun tracePay(type: Int, stage: Int, ext: HashMap<String, Any>) {
        traceInternal(PayEvent(type, stage), ext)
    }

    @JvmStatic
    fun traceRestriction(type: Int, stage: Int) {
        traceInternal(RestrictionEvent(type, stage))
    }

    /**
     * 归因初始化上报
     */
    @JvmStatic
    fun trackAttributionInit(type: Int, stage: Int, ext: HashMap<String, Any> = HashMap()) {
        traceInternal(AttributionInitEvent(type, stage), ext)
    }

    /**
     * 获取oaid
     */
    @JvmStatic
    fun traceOAID(stage: Int, ext: HashMap<String, Any> = HashMap()) {
        traceInternal(OAIDInitComboEvent(stage),ext)
    }

    /**
     * 归因数据上报
     */
    @JvmStatic
    fun trackAttributionReport(type: Int, stage: Int, ext: HashMap<String, Any> = HashMap()) {
        traceInternal(AttributionReportEvent(type, stage), ext)
    }

    /**
     * appsFlyer数据上报
     */
    @JvmStatic
    fun trackAppsFlyerReport(
        type: Int = -1,
        stage: Int,
        ext: HashMap<String, Any> = HashMap()
    ) {
        // When type is omitted, -1 is sent, the same fixed type the goods platform and OAID events
        // use.
        traceInternal(AppsFlyerReportEvent(type, stage), ext)
    }

    /**
     * 上报商品平台情况
     * @param stage 阶段，@see GoodsPlatformEvent
     * @param errorCode 错误码（失败时有效）
     */
    @JvmStatic
    fun traceGoodsPlatform(stage: Int, errorCode: Int? = null) {
        // error_code is added only when errorCode is non-null, so calls without it send an empty
        // ext.
        traceInternal(GoodsPlatformEvent(stage), hashMapOf<String, Any>().apply {
            errorCode?.let {
                set("error_code", it)
            }
        })
    }

    /**
     * 上报商品平台请求失败
     * @param serverDuration 服务端耗时
     */
    @JvmStatic
    fun traceGoodsPlatformRecordFailed(serverDuration: Long) {
        // Result code "2" marks a failed request; the success path sends "1".
        traceGoodsPlatformRecordInner("2", serverDuration)
    }

    /**
     * 上报商品平台请求成功
     * @param serverDuration 服务端耗时
     */
    @JvmStatic
    fun traceGoodsPlatformRecordSuccess(serverDuration: Long) {
        traceGoodsPlatformRecordInner("1", serverDuration)
    }

    private fun traceGoodsPlatformRecordInner(result: String, serverDuration: Long) {
        // All record fields are strings. Third-party duration and cache hit are always "0", and
        // total equals server duration: serverDuration 350 gives server_duration "350" and
        // total_duration "350".
        traceInternal(GoodsPlatformEvent(GoodsPlatformEvent.STAGE_REQUEST_FINISH_RECORD), hashMapOf(
            "result" to result,
            "server_duration" to serverDuration.toString(),
            "thirdparty_duration" to "0",
            "total_duration" to serverDuration.toString(),
            "is_cache_hit" to "0",
        ))
    }

    /**
     * Every public method ends here, so each event carries the role id, account type and account
     * id. Without an account module both account fields are sent as empty strings, never null.
     */
    private fun traceInternal(event: ComboTraceEvent, ext: HashMap<String, Any> = HashMap()) {
        // The ext map is passed along as given; callers that omit it send an empty map.
        ComboTracker.log(
            event,
            SDKData.instance.gameData.roleId,
            MHYCombo.accountModule()?.getAccountType() ?: "",
            MHYCombo.accountModule()?.getAccountId() ?: "",
            ext
        )
    }

    /**
     * Event id 1008 is named "pay". TYPE_ constants fill the type slot and STAGE_ constants the
     * stage slot, so equal numbers in the two groups do not clash.
     */
    class PayEvent(type: Int, stage: Int) : ComboTraceEvent(1008, "pay", type, stage) {
        companion object {
            const val TYPE_NONE = 0
            const val TYPE_ALIPAY = 1
            const val TYPE_WECHAT = 2
            const val TYPE_HUABEI = 3

            const val STAGE_FETCH_PRICE = 1
            const val STAGE_FETCH_PRICE_SUCCESS = 2
            const val STAGE_FETCH_PRICE_FAILED = 3
            const val STAGE_PAY_INTERFACE = 4
            const val STAGE_COUNTER_REVEAL = 5
            const val STAGE_CREATE_ORDER = 6
            const val STAGE_CREATE_ORDER_SUCCESS = 7
            const val STAGE_CREATE_ORDER_FAILED = 8
            const val STAGE_PAY_SUCCESS = 9
            const val STAGE_PAY_FAILED = 10
            const val STAGE_PAY_CHANNEL_CREATE_ORDER = 11
            const val STAGE_PAY_CHANNEL_START_CHANNEL_PAY = 12
            const val STAGE_PAY_THIRD_PAY_SUCCESS = 13
            const val STAGE_PAY_THIRD_PAY_FAILED = 14
            const val STAGE_PAY_DOUYIN_GET_RISK_INFO = 15
            const val STAGE_PAY_DOUYIN_PAY = 16
        }
    }

    /**
     * Type tells which limit applied; stage tells which alert step happened.
     */
    class RestrictionEvent(type: Int, stage: Int) : ComboTraceEvent(1020, "restriction", type, stage) {
        companion object {
            const val TYPE_PAY_LIMIT = 1
            const val TYPE_PLAY_TIME_LIMIT = 2
            const val STAGE_SHOW_ALTER = 1
            const val STAGE_CLICK_CLOSE = 2
            const val STAGE_CLICK_PAY_CONTINUE = 3
            const val STAGE_CLICK_PAY_CONTINUE_AND_NO_MORE_TIP = 4
        }
    }

    class AttributionInitEvent(type: Int, stage: Int) : ComboTraceEvent(200, "init", type, stage)
    class AttributionReportEvent(type: Int, stage: Int) : ComboTraceEvent(201, "reported", type, stage)
    class AppsFlyerReportEvent(type: Int, stage: Int) : ComboTraceEvent(109, "appsflyer", type, stage)

    /**
     * Type is fixed at -1, so these events differ by stage alone.
     */
    class GoodsPlatformEvent(stage: Int) : ComboTraceEvent(1030, "goods_platform", -1, stage) {
        companion object {
            const val STAGE_REQUEST_LIST_GOODS = 1
            const val STAGE_REQUEST_SUCCESS = 2
            const val STAGE_REQUEST_FAILED = 3
            const val STAGE_REQUEST_FINISH_RECORD = 4
        }
    }

    /**
     * Stage numbers here start at 5, not 1, so the gaps are part of the values sent.
     */
    class OAIDInitComboEvent(stage: Int):ComboTraceEvent(1034,"get_oaid", -1,stage){
        companion object{
            const val OAID_SDK_INIT = 5
            const val OAID_INIT_RESULT =6
            const val GET_IS_SUPPORTED = 7
            const val IS_SUPPORTED_RESULT = 8
            const val GET_OAID = 9
            const val GET_OAID_RESULT = 10
        }
    }

}
