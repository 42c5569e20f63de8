package com.landaren.combo.account

import org.json.JSONObject

/**
 * Channel-specific checks for anti-addiction, QR login data and cloud sub-channel initialisation.
 */
interface ICNChannelModule {

    /**
     * 防沉迷服务器校验间隔时间
     */
    fun antiAddictionIntervalTime():Long

    /**
     * 防沉迷校验
     */
    fun checkAntiAddiction(callback: IAntiAddictionCallback)

    /**
     * 获取二维码原始数据
     */
    fun getQrCodeRawData(): HashMap<String, Any>

    /**
     * 校验是否需要初始化
     * 如果没有直接校验成功
     * 如果有初始化成功初始化失败有回调
     */
    fun checkAndInitCloudSubChannel(successAction: () -> Unit, failedAction: () -> Unit)

    /**
     * Exactly one of these is expected per checkAntiAddiction call.
     */
    interface IAntiAddictionCallback {
        fun onSuccess(json: JSONObject)
        fun onFailed(errorCode: Int, exception: Exception)
    }

}
