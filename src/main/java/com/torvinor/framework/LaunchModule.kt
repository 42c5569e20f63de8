package com.torvinor.framework

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Environment
import android.util.Log
import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.module.launch.LaunchCloseEventManager
import com.torvinor.framework.module.launch.LaunchHandler
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.interf.ILaunchModuleInternal
import com.landaren.combo.interf.IUAModule
import com.landaren.combo.interf.PermissionRequestInfoV2
import com.landaren.combo.trace.H5LogProxy
import com.landaren.platform.utilities.permissions.IRequestPermissionV2ResultCallback
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.framework.DefaultInvokeCallback
import org.json.JSONObject

object LaunchModule : ILaunchModuleInternal {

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

    override fun init(context: Application) {
        runCatching {
            // ApplicationExitInfo and getHistoricalProcessExitReasons need API 30 (R); older
            // devices record nothing. The whole body runs inside runCatching, so any failure while
            // reading or logging exit info is swallowed and never stops init.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                return@runCatching
            }
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Arguments are (package, pid 0 = any process, maxNum 1), so only the single most
            // recent exit of this app is examined.
            val exitInfos = am.getHistoricalProcessExitReasons(context.packageName, 0, 1)
            if (exitInfos.isEmpty()) {
                return@runCatching
            }
            val exitInfo = exitInfos[0]
            // An exit the app asked for itself is not reported; every other reason (crash, ANR,
            // low memory, killed by the system or the user) is logged.
            if (exitInfo.reason == ApplicationExitInfo.REASON_EXIT_SELF) {
                return@runCatching
            }

            // The trace stream is only present for some exit reasons and may be null; the empty
            // string then stands in. use closes the reader after readText.
            val trace =
                exitInfo.traceInputStream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
            val maps: Map<String, String> = mapOf(
                "exitInfo" to exitInfo.toString(),
                "description" to (exitInfo.description ?: ""),
                "trace" to trace
            )

            // One event carries the exit summary, its description and the full trace text.
            H5LogProxy.recordEvent(maps)
        }
    }

    override fun onGameEnter(userId: String, region: String) {
    }

    override fun onGameInitStart() {
    }

    override fun onGameInitSuccess() {
    }

    override fun setEnvironment(env: Int) {
    }

    override fun setLanguage(lang: String) {
    }

    override fun onGameExit() {
        // Leaving the game stops safe-area change notifications being forwarded to the JS side.
        LaunchHandler.instance.setSafeAreaChangedNotifySwitch(false)
    }

    override fun onGameReconnection() {
    }

    fun openUrl(url: String?) {
        LaunchHandler.instance.openUrl(url)
    }

    fun isTapTapInstalled(): Boolean {
        return LaunchHandler.instance.isTapTapInstalled()
    }

    fun openTapTapLink(paramsJson: String?, callback: IInvokeCallback) {
        LaunchHandler.instance.openTapTapLink(
            paramsJson,
            { callback.callbackSuccess("") },
            { error -> callback.callback(-1, error.toString()) }
        )
    }

    override fun setGlobalAutoTest(data: String) {
        LaunchHandler.instance.setGlobalAutoTest(data)
    }

    override fun isGlobalAutoTest(): Boolean {
        return LaunchHandler.instance.getGlobalAutoTest()
    }

    override fun needMockFunction(invokeFuncName: String): Boolean {
        return LaunchHandler.instance.needMockFunction(invokeFuncName)
    }

    override fun mockFunctionDueAutoTest(
        invokeFuncName: String,
        errorCode: Int,
        needCallBackInUIThread: Boolean
    ): String {
        return LaunchHandler.instance.mockFunctionDueAutoTest(
            invokeFuncName, errorCode, needCallBackInUIThread
        )
    }

    // enable/disable auto testing (user agreement skip flag)
    fun enableAutoTest(params: String?) {
        // String.toBoolean on a nullable receiver is true only for "true", ignoring case; null or
        // any other text disables the flag. The same rule applies to the other enable methods
        // below.
        ComboInternal.uaInternal()?.setSkipFlag(params.toBoolean())
    }

    // enable/disable ui auto testing for launch handler and passport
    fun enableUiAutoTest(params: String?) {
        LaunchHandler.instance.addHeaderForUiTest(params.toBoolean())
        // One flag drives both the launch handler header and passport auto-test, so the two always
        // switch together.
        ComboInternal.passportPlatformInternal()?.setAutoTestEnable(params.toBoolean())
    }

    // enable/disable oaid
    fun enableOAID(params: String?) {
        ComboInternal.oaidInternal()?.setEnable(params.toBoolean())
    }

    // permission setting for combo
    fun isPermissionOpen(permissionStr: String?): Boolean {
        return LaunchHandler.instance.isPermissionOpen(permissionStr)
    }

    fun requestPermission(permissionStr: String?, callback: IInvokeCallback) {
        LaunchHandler.instance.requestPermission(permissionStr, callback)
    }

    fun requestPermissionV2(
        permissionStr: String?,
        isSilence: Boolean,
        requestPermissionDescription: String?,
        rejectPermissionDescription: String?,
        callback: IInvokeCallback
    ) {
        val permissionInfo = PermissionRequestInfoV2(
            isSilence, requestPermissionDescription, rejectPermissionDescription
        )
        LaunchHandler.instance.requestPermissionV2(permissionStr, permissionInfo, callback)
    }

    fun isMultiPermissionOpen(permissions: String?): Boolean {
        return LaunchHandler.instance.isMultiPermissionOpen(permissions)
    }

    fun requestMultiPermission(permissionJson: String?, callback: IInvokeCallback) {
        LaunchHandler.instance.requestMultiPermission(permissionJson, callback)
    }

    // android 通知相关
    fun isNotificationOpen(): Boolean {
        // With no current activity the method returns false, the same result as notifications
        // being off.
        val activity = SDKConfig.instance.activity ?: return false
        val notificationManagerCompat =
            androidx.core.app.NotificationManagerCompat.from(activity)
        return notificationManagerCompat.areNotificationsEnabled()
    }

    fun checkNotificationPermission(callback: IInvokeCallback): Unit {
        val activity = SDKConfig.instance.activity
        if (activity == null) {
            // A missing activity and disabled notifications report the same -1 with an empty
            // message, so the caller cannot tell them apart.
            callback.callback(-1, "")
            return
        }
        val notificationManagerCompat =
            androidx.core.app.NotificationManagerCompat.from(activity)
        if (notificationManagerCompat.areNotificationsEnabled()
        ) {
            callback.callbackSuccess("")
        } else {
            callback.callback(-1, "")
        }
    }

    fun getDiskFreeSpace(): String {
        // This is the free byte count of the primary external storage, returned as a decimal
        // string, e.g. "5368709120" for 5 GiB.
        return Environment.getExternalStorageDirectory().freeSpace.toString()
    }

    fun openNotificationSetting() {
        LaunchHandler.instance.openNotificationSetting()
    }

    fun openNotificationSettingV2(
        isSilence: Boolean,
        requestPermissionDescription: String?,
        rejectPermissionDescription: String?
    ) {
        val permissionInfo = PermissionRequestInfoV2(
            isSilence, requestPermissionDescription, rejectPermissionDescription
        )
        LaunchHandler.instance.openNotificationSettingV2(permissionInfo)
    }

    //  展示对应的通知
    fun showNotification(notificationsParams: String?): Unit {
        LaunchHandler.instance.showNotification(notificationsParams)
    }

    fun deleteNotification(notificationJsonParams: String?): Unit {
        LaunchHandler.instance.delNotification(notificationJsonParams)
    }

    fun showUserAgreement(callback: IInvokeCallback) {
        // If the user agreement module is absent, nothing is shown and the callback is never
        // invoked.
        ComboInternal.uaInternal()?.show(object : IUAModule.IUACallback {
            override fun onAccept() {
                callback.callbackSuccess("")
            }

            override fun onRefuse() {
                callback.callback(-1, "")
            }

            // Skipping (agreement not updated) counts as agreement, with code 1.
            override fun onSkip(reason: String) {
                callback.callback(1, reason)
            }

            override fun onShown() {
            }
        })
    }

    /** 显示合规后带参数的用户协议 */
    fun showUserAgreementWithParamsCompliance(params: String?, callback: IInvokeCallback) {
        ComboInternal.uaInternal()
            ?.showWithParamsCompliance(params!!, object : IUAModule.IUACallback {
                override fun onAccept() {
                    callback.callbackSuccess("")
                }

                override fun onRefuse() {
                    callback.callback(-1, "")
                }

                override fun onSkip(reason: String) {
                    callback.callback(1, reason)
                }

                override fun onShown() {
                }
            })
    }

    /** 显示带参数的用户协议 */
    fun showUserAgreementWithParams(params: String?, callback: IInvokeCallback) {
        ComboInternal.uaInternal()
            ?.showWithParams(params!!, object : IUAModule.IUACallback {
                override fun onAccept() {
                    callback.callbackSuccess("")
                }

                override fun onRefuse() {
                    callback.callback(-1, "")
                }

                override fun onSkip(reason: String) {
                    callback.callback(1, reason)
                }

                override fun onShown() {
                }
            })
    }

    // 耳机蓝牙权限检测相关
    override fun headSetBluetoothPermissionOpen(permission: String): Boolean =
        ComboInternal.headsetBlueToothModuleInternal()?.headSetBluetoothPermissionOpen()
            ?: false

    override fun requestHeadSetPermission(callback: IInvokeCallback) {
        val headsetBluetoothModuleInternal = ComboInternal.headsetBlueToothModuleInternal()
        // When there is no headset bluetooth module, the callback receives the plain text "3"
        // instead of a result from the module.
        headsetBluetoothModuleInternal?.requestHeadSetPermission(callback)
            ?: callback.callbackPlainText("3")
    }

    override fun showConsentBanner(level: String, callback: IInvokeCallback) {
        // Checks run in order (oversea config, ad report module, level) and the first one that
        // fails decides the logged reason. Only when all pass does the module decide whether to
        // show the banner.
        if (!ConfigCenter.currentConfig().isOversea) {
            showConsentBannerOnEdgeCase(callback, "not oversea")
            return
        }
        val module = ComboInternal.adReportInternal()
        if (module == null) {
            showConsentBannerOnEdgeCase(callback, "adModule is null")
            return
        }
        // After this guard, level is smart-cast to a non-null String for
        // checkAndShowConsentBanner.
        if (level.isNullOrEmpty()) {
            showConsentBannerOnEdgeCase(callback, "level is null or empty")
            return
        }
        module.checkAndShowConsentBanner(level, callback)
    }

    private fun showConsentBannerOnEdgeCase(callback: IInvokeCallback, reason: String) {
        H5LogProxy.recordEvent(
            hashMapOf(
                "module" to "consent",
                "msg" to "edgeCase",
                "reason" to reason
            )
        )
        // 边界情况直接返回js端shouldShowEdit=false
        callback.callback(1, "", hashMapOf("shouldShowEdit" to false))
    }

    // 安全区
    fun getSafeArea(cb: IInvokeCallback) {
        LaunchHandler.instance.getSafeArea(cb)
    }

    fun setSafeAreaChangedNotifySwitch(onOrOff: String?) {
        // Only the exact, case-sensitive string "true" turns notifications on; null or any other
        // value turns them off.
        LaunchHandler.instance.setSafeAreaChangedNotifySwitch(onOrOff == "true")
    }

    fun closeAllUI() {
        LaunchCloseEventManager.notifyCloseEvent()
    }

    override fun initActivityWindowInsetApplyListener(activity: Activity) {
        // Logged at error level so the call stays visible in default logcat filters.
        Log.e("safe-area", "real call initActivityWindowInsetApplyListener")
        LaunchHandler.instance.initActivityWindowInsetApplyListener(activity)
    }

    override fun onConfigurationChanged(activity: Activity, configuration: Configuration) {
        Log.e("safe-area", "real call onConfigurationChanged $configuration")
        LaunchHandler.instance.onConfigurationChanged(activity, configuration)
    }

    override fun requestPermissionV2ForNative(
        activity: Activity,
        permission: String,
        permissionInfo: PermissionRequestInfoV2,
        callback: IRequestPermissionV2ResultCallback
    ) {
        LaunchHandler.instance.requestPermissionV2ForNative(
            activity, permission, permissionInfo, callback
        )
    }

    override fun getVibrationSupportedType(): String {
        return LaunchHandler.instance.getVibrationSupportedType()
    }

    override fun triggerVibration(msTime: Long, amplitude: Double) {
        LaunchHandler.instance.triggerVibration(msTime, amplitude)
    }

    /**
     * These strings are the invocation names that map onto the methods above; changing one breaks
     * callers that use the old name.
     */
    const val ENABLE_AUTO_TEST = "enable_auto_test"
    const val ENABLE_ALL_AUTO_TEST = "enable_all_auto_test"
    const val ENABLE_UI_AUTO_TEST = "enable_ui_auto_test"
    const val ENABLE_OAID = "enable_oaid"
    const val OPEN_URL = "open_url"
    const val IS_PERMISSION_OPEN = "is_permission_open"
    const val REQUEST_PERMISSION = "request_permission"

    // 打开通知设置
    const val OPEN_NOTIFICATION_SETTING = "open_notification_setting"
    const val IS_NOTIFICATION_OPEN = "is_notification_open"
    const val SHOW_NOTIFICATION = "show_notification"
    const val DEL_NOTIFICATION = "del_notification"
    const val SHOW_USER_AGREEMENT = "show_user_agreement"

    // 耳机蓝牙相关
    const val IS_HEADSET_BLUETOOTH_PERMISSION_OPEN = "is_headset_bluetooth_permission_open"
    const val REQUEST_HEADSET_BLUETOOTH_PERMISSION = "request_headset_bluetooth_permission"

    // 显示带参数的用户协议.
    const val SHOW_USER_AGREEMENT_WITH_PARAMETERS = "show_user_agreement_with_parameters"

    // 显示合规后带参数的用户协议.
    const val SHOW_USER_AGREEMENT_WITH_PARAMETERS_COMPLIANCE =
        "show_user_agreement_with_parameters_compliance"

    const val IS_TAPTAP_INSTALLED = "is_taptap_installed"

    const val OPEN_TAPTAP_LINK = "open_taptap_link"

    const val GET_DISK_FREE_SPACE = "get_disk_free_space"

    // 打开通知设置，带权限说明参数
    const val OPEN_NOTIFICATION_SETTING_V2 = "open_notification_setting_v2"

    // 允许SDK向JS侧转发安全区域变化的通知
    const val SET_SAFE_AREA_CHANGED_NOTIFY_SWITCH = "set_safe_area_changed_notify_switch"

    // 获取安全区的方法
    const val GET_SAFE_AREA = "get_safe_area"

    // 关闭所有UI
    const val CLOSE_ALL_UI = "close_all_ui"

    const val REQUEST_PERMISSION_V2 = "request_permission_v2"

    // 检查通知权限，和 is_notification_open 的逻辑一致
    const val CHECK_NOTIFICATION_PERMISSION = "check_notification_permission"

    const val VIBRATION_SUPPORTED_TYPE = "vibration_supported_type"

    const val TRIGGER_VIBRATION = "trigger_vibration"

    // 多权限检测与请求
    const val REQUEST_MULTI_PERMISSION = "request_multi_permission"
    const val IS_MULTI_PERMISSION_OPEN = "is_multi_permission_open"

    const val SHOW_CONSENT_BANNER = "show_consent_banner"
    /**
     * Parameter key that carries the level value passed to showConsentBanner.
     */
    const val SHOW_CONSENT_BANNER_PARAM_LEVEL = "level"
}
