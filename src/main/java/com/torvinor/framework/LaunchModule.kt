package com.torvinor.framework

import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.framework.DefaultInvokeCallback
import com.landaren.combo.interf.IUAModule
import org.json.JSONObject

internal object LaunchModule {

    object Dispatcher: IComboDispatcher {
        /**
         * Entry point for asynchronous calls routed by name; results go back through a
         * DefaultInvokeCallback built from index and functionName, never through a return value.
         */
        override fun invoke(functionName: String, params: String?, index: Int) {
            val p = params ?: ""
            // A null, empty or malformed params string falls back to an empty JSONObject, so the
            // opt* reads below yield defaults (empty string, 0, NaN for optDouble, false) instead
            // of throwing.
            val jo = try {
                JSONObject(p)
            } catch (e: Exception) {
                JSONObject()
            }
            when (functionName) {
                "open_notification_setting" -> openNotificationSetting()
                "show_notification" -> showNotification(p)
                "del_notification" -> deleteNotification(p)
                "check_notification_permission" -> checkNotificationPermission(DefaultInvokeCallback(index, functionName))
                "get_safe_area" -> getSafeArea(DefaultInvokeCallback(index, functionName))
                "close_all_ui" -> closeAllUI()
                "show_consent_banner" -> showConsentBanner(jo.optString("level"), DefaultInvokeCallback(index, functionName))
                "show_user_agreement" -> showUserAgreement(DefaultInvokeCallback(index, functionName))
                "show_user_agreement_with_parameters" -> showUserAgreementWithParams(p, DefaultInvokeCallback(index, functionName))
                "show_user_agreement_with_parameters_compliance" -> showUserAgreementWithParamsCompliance(p, DefaultInvokeCallback(index, functionName))
                "open_url" -> openUrl(p)
                "trigger_vibration" -> triggerVibration(jo.optLong("msTime"), jo.optDouble("amplitude"))
                "enable_oaid" -> enableOAID(p)
                "enable_ui_auto_test" -> enableUiAutoTest(p)
                "enable_auto_test" -> enableAutoTest(p)
                "enable_all_auto_test" -> setGlobalAutoTest(p)
                "request_permission" -> requestPermission(p, DefaultInvokeCallback(index, functionName))
                "request_multi_permission" -> requestMultiPermission(p, DefaultInvokeCallback(index, functionName))
                "open_notification_setting_v2" -> openNotificationSettingV2(
                    jo.optBoolean("silence_request"),
                    jo.optString("request_description"),
                    jo.optString("reject_description")
                )
                "set_safe_area_changed_notify_switch" -> setSafeAreaChangedNotifySwitch(p)
                "request_permission_v2" -> requestPermissionV2(
                    jo.optString("permission"),
                    jo.optBoolean("silence_request"),
                    jo.optString("request_description"),
                    jo.optString("reject_description"),
                    DefaultInvokeCallback(index, functionName)
                )
                "request_headset_bluetooth_permission" -> requestHeadSetPermission(DefaultInvokeCallback(index, functionName))
                "open_taptap_link" -> openTapTapLink(p, DefaultInvokeCallback(index, functionName))
                else -> if (index >= 0) {
                            // Unknown names answer with code -10 only when a callback slot exists;
                            // a negative index means the caller expects no reply, so the call is
                            // silently dropped.
                            DefaultInvokeCallback(index, "").callback(-10, "no such method: $functionName found in combo.")
                        }
            }
        }

        /**
         * Synchronous variant: every result, Boolean, Long or String, is converted with toString,
         * so callers receive "true", "false" or a decimal number as text.
         */
        override fun invokeReturn(functionName: String, params: String?): String {
            val p = params ?: ""
            // The parsed object is never read in this branch; each handler takes the raw string.
            val jo = try {
                JSONObject(p)
            } catch (e: Exception) {
                JSONObject()
            }
            return when (functionName) {
                "is_notification_open" -> isNotificationOpen()
                "vibration_supported_type" -> getVibrationSupportedType()
                "is_multi_permission_open" -> isMultiPermissionOpen(p)
                "is_permission_open" -> isPermissionOpen(p)
                "is_headset_bluetooth_permission_open" -> headSetBluetoothPermissionOpen(p)
                "is_taptap_installed" -> isTapTapInstalled()
                "get_disk_free_space" -> getDiskFreeSpace()
                else -> "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${this::class.java.name}\"}"
            }.toString()
        }
    }

    /**
     * 当前是否开启了通知权限
     */
    fun isNotificationOpen(): Boolean {
        // A missing platform counts as closed, since only an explicit true passes the comparison.
        return TorviNor.platform?.isNotificationOpen() == true
    }

    /**
     * 检查推送服务，关闭时回调 -1
     */
    fun checkNotificationPermission(callback: IInvokeCallback) {
        // With no platform the block never runs and the callback is never invoked, so the caller
        // waits without a reply.
        TorviNor.platform?.checkNotificationPermission() {
            if (it) callback.callback(0, "")
            else callback.callback(-1, "notify is closed")
        }
    }

    /**
     * 展示本地通知
     */
    fun showNotification(params: String?) {
        // Null params return silently with no log, unlike malformed JSON, which is caught and
        // logged below.
        if(params == null) {
            return
        }
        try {
            JSONObject(params).also {
                // delay_seconds uses getLong and is mandatory: a missing key throws and nothing is
                // shown, while the other fields default to empty strings.
                TorviNor.platform?.showNotification(
                    it.getLong("delay_seconds"),
                    it.optString("title"),
                    it.optString("content"),
                    it.optString("badge_count")
                )
            }
        }catch (e: Exception) {
            LogUtil.e("showNotification", e)
        }
    }

    /**
     * 删除指定id的推送
     */
    fun deleteNotification (params: String?) {
        if(params == null) {
            return
        }
        try {
            JSONObject(params).also {
                // notification_id is mandatory; without it the JSON lookup throws and nothing is
                // removed.
                TorviNor.platform?.removeNotification(it.getInt("notification_id"))
            }
        }catch (e: Exception) {
            LogUtil.e("removeNotification", e)
        }
    }

    /**
     * 获取刘海屏信息
     */
    fun getSafeArea(callback: IInvokeCallback) {
        TorviNor.platform?.getSafeArea(callback)
    }

    /**
     * 获取设备空闲存储空间大小
     * */
    fun getDiskFreeSpace(): Long {
        // A missing platform reports 0 bytes free rather than an error.
        return TorviNor.platform?.getDiskFreeSpace() ?: 0
    }

    /**
     * 关闭当前正在展示的UI
     */
    fun closeAllUI() {
        TorviNor.platform?.closeAllUI()
    }

    /**
     * 显示特征代码横幅
     */
    fun showConsentBanner(params: String?, callback: IInvokeCallback) {
        // Receives only the "level" field read by the dispatcher, not the whole params string.
        TorviNor.platform?.showConsentBanner(params, callback)
    }

    /**
     * 已废弃，请使用 showUserAgreementWithParams
     */
    @Deprecated("", replaceWith = ReplaceWith("showUserAgreementWithParams"))
    fun showUserAgreement(callback: IInvokeCallback) {
        TorviNor.platform?.showUserAgreement(callback)
    }

    fun showUserAgreementWithParams(params: String?, callback: IInvokeCallback) {
        TorviNor.platform?.showUserAgreementWithParams(params, callback)
    }

    fun showUserAgreementWithParamsCompliance(params: String?, callback: IInvokeCallback) {
        // The module is looked up by the fully qualified class name, so renaming or moving
        // TapTapUAModule changes the lookup key.
        val path = com.torvinor.lib.third.taptap.TapTapUAModule::class.java.name
        val uaModule = TorviNor.platform?.getModuleByName(path) as? IUAModule
        // A missing platform, missing module or a module not implementing IUAModule all report -1
        // with an empty message, the same code used for refusal.
        if (uaModule == null) {
            callback.callback(-1, "")
            return
        }
        uaModule.show(params, object : IUAModule.IUACallback {
            override fun onSkip(reason: String) {
                // Skipping is code 1 and counts as agreement; the reason string is discarded.
                callback.callback(1,"agree user agreement | not updated")
            }

            override fun onAccept() {
                callback.callback(0,"agree user agreement")
            }

            override fun onRefuse() {
                callback.callback(-1,"refuse user agreement")
            }

            // Display is not reported; only skip, accept and refuse produce a callback.
            override fun onShown() {
            }
        })
    }

    /**
     * 打开URL
     */
    fun openUrl(params: String?) {
        TorviNor.platform?.openUrl(params)
    }


    /**
     *  振动
     */
    fun triggerVibration(msTime: Long, amplitude: Double) {
        TorviNor.platform?.triggerVibration(msTime, amplitude)
    }

    /**
     * 获取当前设备支持的振动能力
     */
    fun getVibrationSupportedType(): String {
        // A missing platform reports "0" as the supported vibration type.
        return TorviNor.platform?.getVibrationSupportedType() ?: "0"
    }

    /**
     *  设置OAID允许使用
     */
    fun enableOAID(params: String?) {
        TorviNor.platform?.enableOAID(params)
    }


    // ==============================================================
    //  自动化测试
    // ==============================================================

    /**
     * nativeUI测试
     */
    fun enableUiAutoTest(params: String?) {
        TorviNor.platform?.enableUiAutoTest(params)
    }

    /**
     * 自动化测试配置
     */
    fun enableAutoTest(params: String?) {
        TorviNor.platform?.enableAutoTest(params)
    }


    /**
     * 自动化测试配置
     */
    fun setGlobalAutoTest(params: String?) {
        TorviNor.platform?.setGlobalAutoTest(params)
    }

    /**
     * 请求权限
     */
    fun requestPermission(params: String?, callback: IInvokeCallback) {
        TorviNor.platform?.requestPermission(params, callback)
    }

    fun requestHeadSetPermission(callback: IInvokeCallback) {
        TorviNor.platform?.requestHeadSetPermission(callback)
    }

    /**
     * 同时请求多个权限
     */
    fun requestMultiPermission(params: String?, callback: IInvokeCallback) {
        TorviNor.platform?.requestMultiPermission(params, callback)
    }

    /**
     * 权限是否已开启
     */
    fun isPermissionOpen(params: String?): Boolean {
        return TorviNor.platform?.isPermissionOpen(params) == true
    }

    /**
     * 多个权限是否均已开启
     */
    fun isMultiPermissionOpen(params: String?): Boolean {
        return TorviNor.platform?.isMultiPermissionOpen(params) == true
    }

    /**
     * 耳机蓝牙权限是否已开启
     */
    fun headSetBluetoothPermissionOpen(params: String?): Boolean {
        return TorviNor.platform?.headSetBluetoothPermissionOpen(params) == true
    }

    /**
     * 打开通知权限设置
     * silence_request: 是否静默申请
     * request_description / reject_description: 弹窗描述
     */
    fun openNotificationSettingV2(silenceRequest: Boolean, requestDescription: String, rejectDescription: String) {
        TorviNor.platform?.openNotificationSettingV2(silenceRequest, requestDescription, rejectDescription)
    }


    /**
     * 打开通知权限设置
     */
    fun openNotificationSetting() {
        TorviNor.platform?.openNotificationSetting()
    }

    /**
     * 设置是否通知SafeArea变化
     */
    fun setSafeAreaChangedNotifySwitch(params: String?) {
        TorviNor.platform?.setSafeAreaChangedNotifySwitch(params)
    }

    /**
     * 是否已安装 TapTap
     */
    fun isTapTapInstalled(): String {
        // Returned as the string "true" or "false"; a missing platform yields "false".
        return (TorviNor.platform?.isTaptapInstalled() == true).toString()
    }

    /**
     * 请求权限
     * permission 需要请求的权限类型
     * silence_request 是否静默申请
     * request_description 弹窗描述
     * reject_description 弹窗描述
     */
    fun requestPermissionV2(permission: String?, silenceRequest: Boolean, requestDescription: String?, rejectDescription: String?, callback: IInvokeCallback?) {
        TorviNor.platform?.requestPermissionV2(permission, silenceRequest, requestDescription, rejectDescription, callback)
    }

    /**
     *  通过TapTap打开链接
     */
    fun openTapTapLink(link: String?, callback: IInvokeCallback) {
        // Success maps to code 0 with an empty message, failure to -1 with the platform's message.
        TorviNor.platform?.openTapTapLink(
            link,
            { callback.callback(0, "") },
            { msg: String -> callback.callback(-1, msg) })
    }

}
