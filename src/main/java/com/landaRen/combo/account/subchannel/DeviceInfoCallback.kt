package com.landaren.combo.account.subchannel

import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.trace.H5LogProxy
import com.landaren.platform.utilities.JsonHelper

/**
 * 获取抖音sdk设备信息callback
 *
 * @property resultAction Function0<Unit>
 */
class DeviceInfoCallback(private val resultAction: (() -> Unit)?) : CloudGameCallback<String> {

    /**
     * The flag is set before parsing, so even unparseable JSON counts as initialized and stops
     * later login-time retries.
     */
    override fun onSuccess(result: String) {
        DouYinCloudManager.initDeviceSuccess = true
        // When parsing fails, default values are used, so SDKInfo is always initialized.
        val deviceInfo = JsonHelper.fromJSON(result, DouYinCloudDeviceInfo::class.java)
            ?: // 解析失败时使用默认值
            DouYinCloudDeviceInfo()

        // These four fields arrive encrypted and are decrypted in place before conversion.
        deviceInfo.oaid = DouYinCloudManager.decrypt(deviceInfo.oaid)
        deviceInfo.idfa = DouYinCloudManager.decrypt(deviceInfo.idfa)
        deviceInfo.androidId = DouYinCloudManager.decrypt(deviceInfo.androidId)
        deviceInfo.caid = DouYinCloudManager.decrypt(deviceInfo.caid)
        SDKInfo.initCloudGameDeviceInfo(deviceInfo.toThirdPartyCloudGameDeviceInfo())
        //触发回调动作
        resultAction?.let {
            // The action runs before the raw result is logged.
            it()
        }
        H5LogProxy.recordEvent(
            mapOf(
                "module" to "douyin",
                "function" to "initDeviceInfo",
                "msg" to result
            )
        )
    }

    override fun onFail(code: Int, msg: String) {
        H5LogProxy.recordEvent(
            mapOf(
                "module" to "douyin",
                "function" to "initDeviceInfo",
                "code" to code,
                "msg" to msg
            )
        )
        // On failure, defaults still initialize SDKInfo and resultAction still runs, but
        // initDeviceSuccess stays false so login retries once.
        val deviceInfo = DouYinCloudDeviceInfo()
        SDKInfo.initCloudGameDeviceInfo(deviceInfo.toThirdPartyCloudGameDeviceInfo())
        //触发回调动作
        resultAction?.let {
            it()
        }
    }

}
