package com.torvinor.framework.module.launch

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.WindowInsets
import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.utils.ComboLog
import com.torvinor.framework.utils.FrameworkTools
import com.torvinor.framework.utils.NotificationUtils
import com.torvinor.openapi.ComboApplication
import com.google.gson.Gson
import com.landaRen.support.http.OkhttpHelper
import com.landaRen.support.utils.GsonUtils
import com.landaren.combo.PermissionWithTips
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.InvokeNotify
import com.landaren.combo.framework.LifecycleObservable
import com.landaren.combo.interf.PermissionRequestInfoV2
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.trace.H5LogProxy
import com.landaren.combo.utils.JSONHelper
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.utilities.JsonHelper
import com.landaren.platform.utilities.LogRetentionHelper
import com.landaren.platform.utilities.permissions.IRequestPermissionResultCallback
import com.landaren.platform.utilities.permissions.IRequestPermissionV2ResultCallback
import com.landaren.platform.utilities.permissions.PermissionV2ShowInfo
import com.landaren.platform.utilities.permissions.XPermissionUtils
import com.landaren.platform.utilities.permissions.XPermissionV2Utils
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject
import okhttp3.Request
import okhttp3.Response

class LaunchHandler private constructor(){

    companion object {
        @JvmField
        var redirector: RuntimeDirector? = null

        var instance: LaunchHandler = LaunchHolder.holder
            get() {
                if (redirector?.isRedirect(0) == true) return redirector?.invocationDispatch(
                    0, this, *ArrayHelper.EMPTY
                ) as LaunchHandler
                return field
            }
            set(value) {
                if (redirector?.isRedirect(1) == true) {
                    redirector?.invocationDispatch(1, this, value)
                    return
                }
                field = value
            }
        const val SAFE_AREA_CHANGED = "safe_area_changed"
        const val VIBRATION_MAX_AMPLITUDE = 255
        const val VIBRATION_MAX_MSTIME = 5000L
        const val VIBRATION_TYPE_AMPLITUDE = "1"
        const val VIBRATION_TYPE_BASIC = "2"
        const val VIBRATION_TYPE_INVALID = "3"
        private var vibrationInvoked = false
    }

    private val taptapPackageName = "com.taptap"
    private var globalAutoTest = false
    private var globalAutoTestFilter = false
    private var permissionIndex = 0
    private var safeAreaChangedNotifySwitch = false
    private var lastSafeArea: SafeArea? = null
    // 通知监听onConfigurationChanged，当配置更新的时候，也手动requestApplyInsets更新

    private var ignoreModule = ArrayList<String>()
    private var mockFunctionAndResponse: MutableMap<String, String> = LinkedHashMap()

    private object LaunchHolder {
        @JvmField
        var redirector: RuntimeDirector? = null

        val holder = LaunchHandler()
            get() {
                if (redirector?.isRedirect(0) == true) return redirector?.invocationDispatch(
                    0, this, *ArrayHelper.EMPTY
                ) as LaunchHandler
                return field
            }
    }

    fun setGlobalAutoTest(isOpen: String?) {
        if (redirector?.isRedirect(0) == true) {
            redirector?.invocationDispatch(0, this, isOpen)
            return
        }
        ignoreModule.clear()
        mockFunctionAndResponse.clear()
        // Null or empty turns test mode off; the lists were cleared above, so old filters never
        // carry over.
        if (isOpen.isNullOrEmpty()) {
            globalAutoTest = false
            globalAutoTestFilter = false
            return
        }
        // A plain "true" or "false" toggles mock-everything with no filter; any other string is
        // parsed as an AutoTestMock JSON.
        if (isOpen == "true" || isOpen == "false") {
            globalAutoTest = isOpen.toBoolean()
            globalAutoTestFilter = false
        } else {
            val mock = JSONHelper.fromJSON(isOpen, AutoTestMock::class.java)
            ignoreModule = mock?.ignoreModule ?: ArrayList()
            mock?.mockFunctions?.filterNotNull()?.forEach {
                // Only entries with a non-empty method and a non-empty response are kept; the
                // others are dropped without notice.
                if (!it.method.isNullOrEmpty() && if (it.response != null) it.response!!.length > 0 else false) {
                    mockFunctionAndResponse[it.method.toString()] = it.response.toString()
                }
            }
            // The JSON form turns mocking on only when it ignores at least one module or mocks at
            // least one function, and then always with the filter.
            globalAutoTest = !(ignoreModule.isEmpty() && mockFunctionAndResponse.isEmpty())
            globalAutoTestFilter = globalAutoTest
        }
    }

    fun getGlobalAutoTest(): Boolean {
        if (redirector?.isRedirect(1) == true) return redirector?.invocationDispatch(
            1, this, *ArrayHelper.EMPTY
        ) as Boolean
        return globalAutoTest
    }

    fun needMockFunction(invokeFuncName: String?): Boolean {
        if (redirector?.isRedirect(2) == true) return redirector?.invocationDispatch(
            2, this, invokeFuncName
        ) as Boolean
        //  如果全局测试模式没开  那么就都走真实调用
        if (!globalAutoTest) return false
        // 如果全局测试模式开启，但是没有使用过滤器 那么当前调用就mock
        if (!globalAutoTestFilter) return true
        // 如果全局测试模式开启且使用过滤器 用户明确指定了此调用进行mock  那么mock
        if (mockFunctionAndResponse.containsKey(invokeFuncName))
            return true
        // login_init counts as init: it is mocked when init has a mock response or when the ignore
        // list does not hold "all".
        if (invokeFuncName == "login_init") {
            return mockFunctionAndResponse.containsKey("init") || !ignoreModule.contains("all")
        }
        // Under the filter, the module is the text before the first underscore, e.g. "pay_order"
        // gives "pay"; it is mocked unless that module is ignored. Names without an underscore, or
        // that start with one, are not mocked.
        val i = invokeFuncName?.indexOf("_") ?: -1
        if (i == -1) {
            return false
        }
        val module = invokeFuncName?.substring(0, i)
        return !(ignoreModule.contains(module)) && !module.isNullOrEmpty()
    }


    fun mockFunctionDueAutoTest(invokeFuncName: String?, index: Int, isInvokeReturn: Boolean): String {
        if (redirector?.isRedirect(3) == true) return redirector?.invocationDispatch(
            3, this, invokeFuncName, index, isInvokeReturn
        ) as String

        var funcName = invokeFuncName
        // Mirrors the login_init to init alias in needMockFunction so that both find the same
        // response.
        if (funcName == "login_init") {
            funcName = "init"
        }
        if (mockFunctionAndResponse.containsKey(funcName)) {
            // An invoke return gets the raw mocked string; a callback gets it wrapped with the
            // call index, e.g. {"index":3,"data":"..."}.
            return if (isInvokeReturn) {
                mockFunctionAndResponse[funcName] ?: ""
            } else {
                val response: String? = mockFunctionAndResponse[funcName]
                JSONObject().apply {
                    putOpt("index", index)
                    putOpt("data", response)
                }.toString()
            }
        }
        return defaultMock(index, isInvokeReturn)
    }

    private fun defaultMock(index: Int, isInvokeReturn: Boolean): String {
        if (redirector?.isRedirect(4) == true) return redirector?.invocationDispatch(
            4, this, index, isInvokeReturn
        ) as String
        // Without a configured response a callback gets data {"ret":0,"msg":""} as a JSON string,
        // and an invoke return gets an empty string.
        if (isInvokeReturn) return ""
        return JSONObject().apply {
            val data = hashMapOf<String, Any>("ret" to 0, "msg" to "")
            putOpt("index", index)
            putOpt("data", GsonUtils.toString(data))
        }.toString()
    }

    fun showNotification(params: String?) {
        if (redirector?.isRedirect(5) == true) {
            redirector?.invocationDispatch(5, this, params)
            return
        }
        try {
            // A null or malformed string throws JSONException and only logs; missing fields fall
            // back to optInt/optString defaults.
            val jsonObject = JSONObject(params ?: "")
            NotificationUtils.show(
                ComboApplication.getContext(),
                jsonObject.optInt("id"),
                jsonObject.optString("title"),
                jsonObject.optString("content"),
                true,
                "",
                "jpush_notification_icon",
                "",
                null
            )
        } catch (e: JSONException) {
            ComboLog.e("show notification error", e)
        }
    }

    fun delNotification(params: String?) {
        if (redirector?.isRedirect(6) == true) {
            redirector?.invocationDispatch(6, this, params)
            return
        }
        try {
            // Parsing here only checks the input; a non-numeric value throws and skips the delete.
            // A null value falls through, and stringToIntSafely then gets a default of 0.
            if (params != null) {
                Integer.parseInt(params)
            }

            NotificationUtils.delNotification(ComboApplication.getContext(), FrameworkTools.stringToIntSafely(params, 0))
        } catch (e: NumberFormatException) {
            ComboLog.e("params is not num", e)
        }
    }


    /**
     *  跳转到通知权限设置页面
     */
    fun openNotificationSetting() {
        if (redirector?.isRedirect(7) == true) {
            redirector?.invocationDispatch(7, this, *ArrayHelper.EMPTY)
            return
        }
        openNotificationSettingInner()
    }

    fun openNotificationSettingV2(permissionInfo: PermissionRequestInfoV2){
        if (redirector?.isRedirect(8) == true){
            redirector?.invocationDispatch(8, this, permissionInfo)
            return
        }
        openNotificationSettingInner(permissionInfo)
    }

    private fun openNotificationSettingInner(permissionInfo: PermissionRequestInfoV2? = null) {
        if (redirector?.isRedirect(9) == true) {
            redirector?.invocationDispatch(9, this, permissionInfo)
            return
        }
        // The runtime request is used only when both the device and the target SDK are 13 or newer
        // and the permission is still missing; in every other case the settings page opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ComboApplication.getContext().applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU &&
            !PermissionWithTips.checkSelfPermission(ComboApplication.getCurrentActivity(), Manifest.permission.POST_NOTIFICATIONS)) {
            // supported
            if (ConfigCenter.currentConfig().isOversea()) {
                // Oversea uses its own language strings and ignores texts passed in from the JS
                // API.
                val notificationDenyForeverDialogExplain =
                    MultiLangManager.getString("go_to_setting_notification_tips")
                val newGotoSettingUIParam = PermissionWithTips.NewGotoSettingUIParam(notificationDenyForeverDialogExplain)
                val explain = MultiLangManager.getString("reason_for_open_notification")
                // jsapi传入的字段不要用
                val rationaleUiParam = PermissionWithTips.NewTipsUIParam(explain)
                val callback: IRequestPermissionResultCallback = NotificationPermissionCallback()
                val requestPermission: PermissionWithTips.NewRequestPermissionParam = PermissionWithTips.NewRequestPermissionParam(
                    1200, Manifest.permission.POST_NOTIFICATIONS, callback, rationaleUiParam, newGotoSettingUIParam
                )
                PermissionWithTips.requestPermission(ComboApplication.getCurrentActivity(), requestPermission)
            }else {
                requestPermissionV2Inner(SDKConfig.getInstance().activity,
                    Manifest.permission.POST_NOTIFICATIONS,
                    permissionInfo?: PermissionRequestInfoV2(false, permissionInfo?.requestDescription ?: "", ""),
                    OpenNotificationSettingCallback()
                )
            }
        } else {
            // not supported
            gotoSetting()
        }
    }

    /**
     *  区分版本号，跳转到应用的通知权限设置页面
     */
    private fun gotoSetting() {
        if (redirector?.isRedirect(10) == true) {
            redirector?.invocationDispatch(10, this, *ArrayHelper.EMPTY)
            return
        }
        val intent = Intent()
        val context = ComboApplication.getContext()
        val packageName = context.applicationContext.packageName
        val uid = context.applicationInfo.uid
        // Both branches use the same action; only the extra key names differ between API 26 and
        // newer and older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", uid)
        } else {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", uid)
        }
        SDKConfig.getInstance().activity.startActivity(intent)
    }


    fun openUrl(url: String?) {
        if (redirector?.isRedirect(11) == true) {
            redirector?.invocationDispatch(11, this, url)
            return
        }
        // open_bbs=0 forces the external browser before any app routing.
        val openBbsZero = try {
            Uri.parse(url).getQueryParameter("open_bbs") == "0"
        } catch (e: Exception) {
            ComboLog.e("parse url open_bbs error: ${e.message}")
            false
        }
        if (openBbsZero) {
            openChrome(url)
            return
        }
        // hoyolab links go to the HoYoLAB app with the whole URL encoded; openAppOrChrome falls
        // back to the browser when the app cannot start.
        if (url?.contains("hoyolab.com") == true) {
            openAppOrChrome(url, "hoyolab://openURL?url=${
                URLEncoder.encode(
                    url
                )
            }",
                HYL_APP_PACKAGE
            )
            return
        }
        for (s in mihoyoUrls) {
            if (url?.contains(s) == true) {
                for (entry in mysResources.entries) {
                    // The position of the matched key in mysResources chooses the id parsing in
                    // getUrlValue (0 article, 1 topic, 2 account), so the order of that map must
                    // stay the same. A null value is appended as the text "null".
                    if (url.contains(entry.key)) {
                        openAppOrChrome(
                            url,
                            entry.value + getUrlValue(url, mysResources.keys.indexOf(entry.key)),
                            MHY_APP_PACKAGE
                        )
                        return
                    }
                }
            }
        }
        // Any other community host opens the app by passing the encoded full URL.
        for (s in mysBaUrls) {
            if (url?.contains(s) == true) {
                openAppOrChrome(
                    url,
                    "mihoyobbs://openURL?url=" + URLEncoder.encode(url),
                    MHY_APP_PACKAGE
                )
                return
            }
        }
        openChrome(url)
    }

    //权限判断TapTAP是否安装
    fun isTapTapInstalled(): Boolean {
        if (redirector?.isRedirect(12) == true) return redirector?.invocationDispatch(
            12, this, *ArrayHelper.EMPTY
        ) as Boolean
        return try {
            if (Build.VERSION.SDK_INT >= 33) {
                ComboApplication.getContext().packageManager.getPackageInfo(
                    taptapPackageName, PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                ComboApplication.getContext().packageManager.getPackageInfo(taptapPackageName, 0)
            }
            true
        } catch (throwable: Throwable) {
            ComboLog.w("is_taptap_install", throwable)
            false
        }
    }

    //Taptap直接安装
    fun openTapTapLink(
        url: String?, successAction: () -> Unit, failedAction: (errorInfo: String) -> Unit) {
        if (redirector?.isRedirect(13) == true){
            redirector?.invocationDispatch(13, this, url, successAction, failedAction)
            return
        }
        if (url.isNullOrEmpty()) {
            failedAction.invoke("invalid url")
            return
        }
        try {
            val uri = Uri.parse(url)
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = uri
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setPackage(taptapPackageName)
            ComboApplication.getContext().startActivity(intent)
        } catch (t: Throwable) {
            t.printStackTrace()
            failedAction.invoke(t.message ?: "")
            return
        }
        successAction.invoke()
    }

    fun isPermissionOpen(params: String?): Boolean {
        if (redirector?.isRedirect(14) == true) return redirector?.invocationDispatch(
            14, this, params
        ) as Boolean
        // With no permission named there is nothing to check, so it reports open.
        if (params.isNullOrEmpty()) {
            ComboLog.w("request permission but the params is null")
            return true
        }


        return if (ConfigCenter.currentConfig().isOversea()) {
            XPermissionUtils.permissionInWhiteListOS(SDKConfig.getInstance().activity, params) ||
                    XPermissionUtils.checkPermission(SDKConfig.getInstance().activity, XPermissionUtils.compatForSingleMediaPermissionOS(SDKConfig.getInstance().activity, params))
        } else {
            XPermissionUtils.checkPermission(SDKConfig.getInstance().activity, XPermissionUtils.compatForSingleMediaPermissionCN(SDKConfig.getInstance().activity, params))
        }
    }


    //权限相关方法 申请和回调
    private val permissionMap = SparseArray<IInvokeCallback>()

    fun getPermissionIndex(): Int {
        if (redirector?.isRedirect(15) == true) return redirector?.invocationDispatch(
            15, this, *ArrayHelper.EMPTY
        ) as Int
        return permissionIndex
    }

    fun setPermissionIndex(permissionIndex: Int) {
        if (redirector?.isRedirect(16) == true) {
            redirector?.invocationDispatch(16, this, permissionIndex)
            return
        }
        this.permissionIndex = permissionIndex
    }

    fun requestPermission(params: String?, callback: IInvokeCallback) {
        if (redirector?.isRedirect(17) == true) {
            redirector?.invocationDispatch(17, this, params, callback)
            return
        }
        if (params.isNullOrEmpty()) {
            return
        }
        // Request codes live in the 1000..1999 window that onRequestPermissionsResult handles;
        // once the next code would reach 2000 the counter wraps to 0 so codes restart at 1000.
        if (permissionIndex + 1000 >= 2000) {
            permissionIndex = 0
        }

        if (ConfigCenter.currentConfig().isOversea()) {
            // The post-increment passes permissionIndex + 1000 as the request code and then bumps
            // the counter, so the matching key afterwards is permissionIndex + 999. Example: index
            // 5 requests code 1005, index becomes 6, callback is stored under 6 + 999 = 1005.
            if ((!XPermissionUtils.permissionInWhiteListOS(SDKConfig.getInstance().activity, params) &&
                        !XPermissionUtils.checkOrRequestPermission(SDKConfig.getInstance().activity, permissionIndex++ + 1000, XPermissionUtils.compatForSingleMediaPermissionOS(SDKConfig.getInstance().activity, params)))
            ) {
                // Stored only when the system dialog was actually shown; a whitelisted or already
                // granted permission answers 0 at once and leaves no entry in permissionMap.
                permissionMap.put(permissionIndex + 999, callback)
            } else {
                callbackPermission(callback, 0)
            }
        } else {
            // Same request code scheme as the oversea branch, without the whitelist check.
            if (!XPermissionUtils.checkOrRequestPermission(SDKConfig.getInstance().activity, permissionIndex++ + 1000, XPermissionUtils.compatForSingleMediaPermissionCN(SDKConfig.getInstance().activity, params))) {
                permissionMap[permissionIndex + 999] = callback
            } else {
                callbackPermission(callback, 0)
            }
        }
    }

    /**
     * The V2 callback maps outcomes to the same text states as the old path, plus -1 for
     * onFailure. oriCallback lets the oversea branch fall back to requestPermission.
     */
    fun requestPermissionV2(permission: String?, requestInfo: PermissionRequestInfoV2, callback: IInvokeCallback) {
        if (redirector?.isRedirect(18) == true) {
            redirector?.invocationDispatch(18, this, permission, requestInfo, callback)
            return
        }
        requestPermissionV2Inner(
            activity = SDKConfig.getInstance().activity,
            permission = permission,
            requestInfo = requestInfo,
            callback = object : IRequestPermissionV2ResultCallback {
                override fun onFailure() {
                    if (redirector?.isRedirect(0) == true) {
                        redirector?.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                        return
                    }
                    callbackPermission(callback, -1)
                }

                override fun onPermissionDenied() {
                    if (redirector?.isRedirect(1) == true) {
                        redirector?.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                        return
                    }
                    callbackPermission(callback, 1)
                }

                override fun onPermissionGranted() {
                    if (redirector?.isRedirect(2) == true) {
                        redirector?.invocationDispatch(2, this, *ArrayHelper.EMPTY)
                        return
                    }
                    callbackPermission(callback, 0)
                }

                override fun onPermissionRejectRequest() {
                    if (redirector?.isRedirect(3) == true) {
                        redirector?.invocationDispatch(3, this, *ArrayHelper.EMPTY)
                        return
                    }
                    callbackPermission(callback, 2)
                }

            },
            oriCallback = callback
        )
    }

    fun requestPermissionV2ForNative(
        activity: Activity,
        permission: String,
        permissionInfo: PermissionRequestInfoV2,
        callback: IRequestPermissionV2ResultCallback
    ) {
        if (redirector?.isRedirect(19) == true) {
            redirector?.invocationDispatch(19, this, activity, permission, permissionInfo, callback)
            return
        }
        requestPermissionV2Inner(
            activity = activity,
            permission = permission,
            requestInfo = permissionInfo,
            callback = callback
        )
    }

    fun getSafeArea(callback: IInvokeCallback) {
        if (redirector?.isRedirect(20) == true) {
            redirector?.invocationDispatch(20, this, callback)
            return
        }
        val activity = SDKConfig.getInstance().activity
        val sw = activity.window.decorView.width
        val sh = activity.window.decorView.height
        var top = 0
        var right = 0
        var left = 0
        var bottom = 0
        // Cutout insets are read only on API 28 and newer for a live activity; otherwise the whole
        // decor view counts as safe.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !activity.isFinishing && !activity.isDestroyed) {
            val insetRect = getSafeInsetRect(activity)
            top = insetRect.top
            bottom = insetRect.bottom
            left = insetRect.left
            right = insetRect.right
        }
        // The first two fields are the left and bottom offsets, then the safe width and height,
        // then the full size. Example: 2400x1080 with left 100 gives width 2400-100-0 = 2300.
        val safeArea = SafeArea(
            left,
            bottom,
            sw - left - right, sh - top - bottom,
            sw, sh
        )
        callback.callbackSuccess("getSafeArea success", safeArea.toMap())
    }

    fun setSafeAreaChangedNotifySwitch(params: Boolean) {
        if (redirector?.isRedirect(21) == true) {
            redirector?.invocationDispatch(21, this, params)
            return
        }
        safeAreaChangedNotifySwitch = params
        // The listener can be attached only once an activity exists; otherwise
        // initActivityWindowInsetApplyListener has to be called later for the activity.
        if (safeAreaChangedNotifySwitch && SDKConfig.getInstance().activityInit()) {
            initActivityWindowInsetApplyListener(SDKConfig.getInstance().activity)
        }
        if (!safeAreaChangedNotifySwitch) {
            // Clearing the last value makes the next enable send the current area again, even when
            // it has not changed.
            lastSafeArea = null
        }
    }

    fun initActivityWindowInsetApplyListener(activity: Activity) {
        if (redirector?.isRedirect(22) == true) {
            redirector?.invocationDispatch(22, this, activity)
            return
        }
        Log.e("safe-area", "initActivityWindowInsetApplyListener ${Build.VERSION.SDK_INT} ${safeAreaChangedNotifySwitch} ${activity.isFinishing} ${activity.isDestroyed}")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && safeAreaChangedNotifySwitch && !activity.isFinishing && !activity.isDestroyed) {
            Log.e("safe-area", "registerActivityWindowInsetApplyListener")
            activity.window.decorView.setOnApplyWindowInsetsListener { v, insets ->
                if (redirector?.isRedirect(40) == true) {
                    return@setOnApplyWindowInsetsListener redirector?.invocationDispatch(40, null, this, v, insets) as WindowInsets
                }
                // The switch is checked again on each dispatch because the listener stays
                // registered after notifications are turned off.
                if (safeAreaChangedNotifySwitch) {
                    Log.e("safe-area", "OnApplyWindowInsetsListener")
                    postProcessorInsets(v, insets)
                }
                // Insets are returned unchanged so that normal inset dispatch is not changed.
                insets
            }
        }
    }

    fun onConfigurationChanged(activity: Activity, configuration: Configuration) {
        if (redirector?.isRedirect(23) == true) {
            redirector?.invocationDispatch(23, this, activity, configuration)
            return
        }
        if (!activity.isDestroyed && !activity.isFinishing) {
            Log.e("safe-area", "onConfigurationChanged")
            // Posted so the insets are requested again after the new configuration is laid out;
            // the posted action checks again that the activity is still alive.
            activity.window.decorView.post {
                if (redirector?.isRedirect(41) == true) {
                    redirector?.invocationDispatch(41, null, activity, this)
                    return@post
                }
                try {
                    if (!activity.isDestroyed && !activity.isFinishing && safeAreaChangedNotifySwitch) {
                        Log.e("safe-area", "onConfigurationChanged requestApplyInsets")
                        activity.window.decorView.requestApplyInsets()
                    }
                } catch (t: Throwable) {
                }
            }
        }
    }

    private fun postProcessorInsets(v: View, insets: WindowInsets) {
        if (redirector?.isRedirect(24) == true) {
            redirector?.invocationDispatch(24, this, v, insets)
            return
        }

        // Posted so that width and height are read after layout, not the values from before the
        // change.
        v.post {
            if (redirector?.isRedirect(42) == true) {
                redirector?.invocationDispatch(42, null, this, v, insets)
                return@post
            }
            processorInsets(v, insets)
        }
    }


    private fun processorInsets(v: View, insets: WindowInsets) {
        if (redirector?.isRedirect(25) == true) {
            redirector?.invocationDispatch(25, this, v, insets)
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && v.isAttachedToWindow) {
            try {
                val width = v.width
                val height = v.height
                Log.e("safe-area", "OnApplyWindowInsetsListener $width $height")
                val cutout = insets.displayCutout
                val left = cutout?.safeInsetLeft ?: 0
                val top = cutout?.safeInsetTop ?: 0
                val right = cutout?.safeInsetRight ?: 0
                val bottom = cutout?.safeInsetBottom ?: 0
                val safeArea = SafeArea(
                    left,
                    bottom,
                    width - left - right, height - top - bottom,
                    width, height
                )
                Log.e("safe-area", "OnApplyWindowInsetsListener $safeArea")
                // Notifies JS only when the area differs from the last one sent, so repeated inset
                // passes do not spam it.
                if (lastSafeArea != null && lastSafeArea == safeArea) {
                    Log.e("safe-area", "OnApplyWindowInsetsListener notify not update")
                } else {
                    Log.e("safe-area", "OnApplyWindowInsetsListener notify $safeArea")
                    // 通知js
                    InvokeNotify.notify(
                        SAFE_AREA_CHANGED, JsonHelper.toJSONString(safeArea)
                    )
                    lastSafeArea = safeArea
                }
            } catch (t: Throwable) {
            }
        }
    }

    private fun requestPermissionV2Inner(
        activity: Activity,
        permission: String?,
        requestInfo: PermissionRequestInfoV2,
        callback: IRequestPermissionV2ResultCallback,
        oriCallback: IInvokeCallback? = null
    ) {
        if (redirector?.isRedirect(26) == true) {
            redirector?.invocationDispatch(26, this, activity, permission, requestInfo, callback, oriCallback)
            return
        }
        if (permission.isNullOrEmpty()) {
            return
        }
       // Oversea builds skip the V2 flow entirely and reuse the request code path; there the V2
       // callback is never called, and a caller without oriCallback gets no answer.
       if (ConfigCenter.currentConfig().isOversea()){
           oriCallback?.let { requestPermission(permission, it) }
       }else{
           val singlePermission = XPermissionUtils.compatForSingleMediaPermissionCN(
               SDKConfig.getInstance().activity,
               permission
           )

           // 优先处理逻辑 使用此请求中的说明文案，如果没有  那么就找对应的注册文案。
           // 允许说明也是按照同样的逻辑
           var requestDescription = requestInfo.requestDescription
           // Description from the request wins; if it is empty the registered language string for
           // the permission is used.
           if (requestDescription.isNullOrEmpty()) {
               requestDescription = MultiLangManager.getStringOrDefault(
                   XPermissionV2Utils.getPermissionRequestDescriptionKey(singlePermission), null
               )
           }
           // No description from either source means the request is not made and only onFailure is
           // reported.
           if (requestDescription == null) {
               callback.onFailure()
               return
           }
           var rejectDescription = requestInfo.rejectDescription
           if (rejectDescription.isNullOrEmpty()) {
               rejectDescription = MultiLangManager.getStringOrDefault(
                   XPermissionV2Utils.getPermissionRejectDescriptionKey(singlePermission), null
               )
           }
           val requestParams = PermissionV2ShowInfo(
               requestInfo.silenceRequest ?: false,
               requestDescription.replace("\\n", "\n"),
               "",
               rejectDescription?.replace("\\n", "\n")
                   ?: "",
               MultiLangManager.getString("permission_go_setting_cancel"),
               MultiLangManager.getString("permission_go_setting_confirm"),
               null
           )
           val showInfo = requestParams
           // A true result means the permission is already held, so granted is reported here;
           // otherwise the result comes later through the callback.
           if (
               XPermissionV2Utils.checkOrRequestPermission(
                   activity = activity,
                   permission = singlePermission,
                   permissionV2ShowInfo = showInfo,
                   callback = callback
               )
           ){
               callback.onPermissionGranted()
           }
       }
    }

    fun isMultiPermissionOpen(params: String?): Boolean {
        if (redirector?.isRedirect(27) == true) return redirector?.invocationDispatch(
            27, this, params
        ) as Boolean

        if (params.isNullOrEmpty()) {
            ComboLog.w("request permission but the params is null")
            return true
        }
        try {
            val permissionList =
                Gson().fromJson(params, Array<String>::class.java)
            val singlePermissionList =
                if (ConfigCenter.currentConfig().isOversea()) {
                    XPermissionUtils.compatForMultiMediaPermissionOS(
                        SDKConfig.getInstance().activity,
                        permissionList
                    )
                } else {
                    XPermissionUtils.compatForMultiMediaPermissionCN(
                        SDKConfig.getInstance().activity,
                        permissionList
                    )
                }

            // Any single missing permission returns false. A parse error is logged and the method
            // reports true.
            singlePermissionList?.forEach {
                if ((!ConfigCenter.currentConfig().isOversea() ||
                            !XPermissionUtils.permissionInWhiteListOS(SDKConfig.getInstance().activity, it)) &&
                    !XPermissionUtils.checkPermission(SDKConfig.getInstance().activity, it)) {
                    return false
                }
            }
        } catch (t: Throwable) {
            ComboLog.e("isMultiPermissionOpen error", t)
        }
        return true
    }

    fun requestMultiPermission(params: String?, callback: IInvokeCallback) {
        if (redirector?.isRedirect(28) == true) {
            redirector?.invocationDispatch(28, this, params, callback)
            return
        }
        // Same 1000..1999 wrap as requestPermission; requestMultiPermission and requestPermission
        // share one counter and one callback map.
        if (permissionIndex + 1000 >= 2000) {
            permissionIndex = 0
        }
        var permissionList: Array<String>? = null
        try {
            permissionList = Gson().fromJson(params, Array<String>::class.java)
        } catch (t: Throwable) {
            ComboLog.e("requestMultiPermission error", t)
        }
        val singlePermissionList =
            if (ConfigCenter.currentConfig().isOversea()) {
                XPermissionUtils.compatForMultiMediaPermissionOS(
                    SDKConfig.getInstance().activity,
                    permissionList
                )
            } else {
                XPermissionUtils.compatForMultiMediaPermissionCN(
                    SDKConfig.getInstance().activity,
                    permissionList
                )
            }

        // A parse failure leaves permissionList null; whether the compat call then returns null
        // decides between requesting and reporting granted.
        if (singlePermissionList != null &&
            !XPermissionUtils.checkOrRequestPermissions(
                SDKConfig.getInstance().activity,
                permissionIndex++ + 1000,
                *singlePermissionList
            )
        ) {
            // The key is rebuilt after the post-increment, so it equals the code passed to
            // checkOrRequestPermissions. A null permission list skips the request and reports 0
            // (granted).
            permissionMap.put(permissionIndex + 999, callback)
        } else {
            callbackPermission(callback, 0)
        }
    }

    fun addHeaderForUiTest(addHeader: Boolean) {
        if (redirector?.isRedirect(29) == true) {
            redirector?.invocationDispatch(29, this, addHeader)
            return
        }
        ComboNetClient.switchUiAutoTest(addHeader)
        // Adds an interceptor on each call; with false it removes the header that an earlier true
        // may have added.
        OkhttpHelper.addOkHttpClientsInterceptor {
            if (redirector?.isRedirect(43) == true) {
                return@addOkHttpClientsInterceptor redirector?.invocationDispatch(43, null, addHeader, it) as Response
            }
            val request: Request = it.request()
            val builder: Request.Builder = request.newBuilder()
            if (addHeader) {
                builder.header("x-rpc-auto_test", "true")
                it.proceed(builder.build())
            } else if (request.header("x-rpc-auto_test") != null) {
                builder.removeHeader("x-rpc-auto_test")
                it.proceed(builder.build())
            } else {
                it.proceed(request)
            }
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
        if (redirector?.isRedirect(30) == true) {
            redirector?.invocationDispatch(30, this, requestCode, permissions, grantResults)
            return
        }

        if (permissions.isNullOrEmpty() || grantResults == null || grantResults.isEmpty()) {
            return
        }
        // Results for codes never stored here, or stored by other callers, are ignored.
        val callback = permissionMap[requestCode] ?: return
        val denied = grantResults.indexOfFirst { it != PackageManager.PERMISSION_GRANTED }
        when (requestCode) {
            in 1000..1999 ->
                if (denied == -1) {
                    callbackPermission(callback, 0)
                } else if (!XPermissionUtils.isRuntimePermission(ComboApplication.getContext())) {
                    callbackPermission(callback, 1)
                } else if (!XPermissionUtils.shouldShowRequestPermissionRationale(SDKConfig.getInstance().activity, permissions[denied])) {
                    callbackPermission(callback, 2)
                } else {
                    callbackPermission(callback, 1)
                }
            else -> {
            }
        }
    }

    private val mihoyoUrls: List<String> = listOf("landaren.com", "mihayo.com")
    private val mysResources = linkedMapOf("article/" to "mihoyobbs://article/",
                                            "topicDetail/" to "mihoyobbs://topic/",
                                            "accountCenter/" to "mihoyobbs://user/")
    private val mysBaUrls: ArrayList<String> = arrayListOf("bbs.landaren.com", "miyoushe.com")
    private val MHY_APP_PACKAGE = "com.landaren.hyperion"
    private val HYL_APP_PACKAGE = "com.landaren.hoyolab"

    private fun openAppOrChrome(url: String?, uri: String, packageName: String) {
        if (redirector?.isRedirect(31) == true) {
            redirector?.invocationDispatch(31, this, url, uri, packageName)
            return
        }
        ComboLog.d("open app or chrome $url , $uri")
        val parsedUri = Uri.parse(uri)
        val intent = Intent(Intent.ACTION_VIEW, parsedUri)
        intent.`package` = packageName
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        try {
            SDKConfig.getInstance().activity.startActivity(intent)
        } catch (e: Exception) {
            ComboLog.w("start activity failed", e)
            openChrome(url)
        }
    }

    private fun openChrome(url: String?) {
        if (redirector?.isRedirect(32) == true) {
            redirector?.invocationDispatch(32, this, url)
            return
        }
        if (url.isNullOrEmpty()) ComboLog.e("open chrome URL is null or empty")
        else {
            // 外部浏览器 添加queryLrsag
            val processUrl = if (ConfigCenter.currentConfig().isOversea()) LogRetentionHelper.addLrsagQueryIfMinor(url) else url
            val parsedUri = Uri.parse(processUrl)
            val intent = Intent(Intent.ACTION_VIEW, parsedUri)
            try {
                SDKConfig.getInstance().activity.startActivity(intent)
            } catch (e: Exception) {
                ComboLog.e("open chrome error", e)
            }
        }
    }

    //参考米游社网站跳转
    private fun getUrlValue(url: String?, type: Int): String? {
        if (redirector?.isRedirect(33) == true) return redirector?.invocationDispatch(33, this, url, type) as String?
        if (TextUtils.isEmpty(url)) return null
        val resultsLeft = url!!.split("/")
        val resultsRight = resultsLeft[resultsLeft.size - 1].split("?")
        try {
            // For article and topic the last path segment before any query must be numeric or null
            // is returned; account links take the id query parameter instead. Example:
            // ".../article/123?x=1" gives "123".
            if (type != 2) resultsRight[0].toInt()
            when (type) {
                0 -> if (url.contains("article/")) return resultsRight[0]
                1 -> if (url.contains("topicDetail/")) return resultsRight[0]
                2 -> if (url.contains("accountCenter/")) return getQuery(url, "id")
                else -> {
                }
            }
        } catch (e: NumberFormatException) {
            return null
        }
        return null
    }

    private fun getQuery(url: String, name: String): String? {
        if (redirector?.isRedirect(34) == true) return redirector?.invocationDispatch(
            34, this, url, name
        ) as String?

        val uri = Uri.parse(url)
        return uri.getQueryParameter(name)
    }

    /**
     * The state is passed back as plain text, for example "0" for granted or "-1" for failure in
     * the V2 path.
     */
    private fun callbackPermission(callback: IInvokeCallback, state: Int) {
        if (redirector?.isRedirect(35) == true) {
            redirector?.invocationDispatch(35, this, callback, state)
            return
        }
        callback.callbackPlainText(state.toString())
    }
    // region vibrate
    /**
     * 获取设备支持的震动类型
     */
    fun getVibrationSupportedType(): String {
        if (redirector?.isRedirect(36) == true) return redirector?.invocationDispatch(
            36,
            this, *ArrayHelper.EMPTY
        ) as String
        return try {
            val vibrator = ComboApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (!vibrator.hasVibrator()) {
                VIBRATION_TYPE_INVALID
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && vibrator.hasAmplitudeControl()) {
                VIBRATION_TYPE_AMPLITUDE
            } else {
                VIBRATION_TYPE_BASIC
            }
        } catch (e: Exception) {
            ComboLog.e("getVibrationSupportedType error", e)
            VIBRATION_TYPE_INVALID
        }
    }

    /**
     * 触发震动
     * @param msTime: 震动时长(毫秒)
     * @param amplitude: 震动强度 0~1
     */
    fun triggerVibration(msTime: Long, amplitude: Double) {
        if (redirector?.isRedirect(37) == true) {
            redirector?.invocationDispatch(37, this, msTime, amplitude)
            return
        }
        try {
            // Zero or negative duration or strength means no vibration.
            if (msTime <= 0 || amplitude <= 0.0) {
                return
            }
            //添加权限申明
            if (!hasVibratePermission()) {
                return
            }
            // The lifecycle observer is registered once per process, on the first real vibration.
            if (!vibrationInvoked) {
                vibrationInvoked = true
                // 添加页面声明周期监听
                LifecycleObservable.registerApplicationObserver(VibrationLifecycleCallback())
            }
            val vibrator = ComboApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // Duration is capped at 5000 ms; amplitude 0..1 is scaled to 1..255, e.g. 0.5 gives
            // 127. A positive value that scales to 0 would be rejected by createOneShot and end up
            // in the catch.
            val validTime = msTime.coerceIn(0L, VIBRATION_MAX_MSTIME)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val validAmplitude = amplitude.coerceIn(0.0, 1.0)
                val amplitudeValue = (validAmplitude * VIBRATION_MAX_AMPLITUDE).toInt()
                val effect = VibrationEffect.createOneShot(validTime, amplitudeValue)
                vibrator.vibrate(effect)
            } else {
                vibrator.vibrate(validTime)
            }
        } catch (e: Exception) {
            ComboLog.e("triggerVibration error", e)
        }
    }

    private fun hasVibratePermissionH5Log(msg: String){
        if (redirector?.isRedirect(44) == true) {
            redirector?.invocationDispatch(44, null, msg)
            return
        }
        H5LogProxy.alarm(
            -1,
            msg,
            mapOf(
                "module" to "launch",
                "function" to "triggerVibration"
            )
        )
    }

    /**
     * 是否存在震动权限
     */
    private fun hasVibratePermission(): Boolean {
        if (redirector?.isRedirect(38) == true) return redirector?.invocationDispatch(
            38,
            this, *ArrayHelper.EMPTY
        ) as Boolean
        try {
            val result = ComboApplication.getContext().checkSelfPermission("android.permission.VIBRATE") == PackageManager.PERMISSION_GRANTED
            if (!result) {
                hasVibratePermissionH5Log("Vibrate permission denied")
            }
            return result
        } catch (e: Exception) {
            hasVibratePermissionH5Log("Vibrate permission check error: ${e.message}")
            return false
        }
    }
    // endregion vibrate

    // region safe-area

    private fun getSafeInsetRect(activity: Activity): Rect {
        if (redirector?.isRedirect(39) == true) return redirector?.invocationDispatch(
            39,
            this, activity
        ) as Rect
        try {
            val isCutOut = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
            if (isCutOut) {
                val windowInsets = activity.window.decorView.rootWindowInsets
                    ?: return Rect(0, 0, 0, 0)
                val displayCutout = windowInsets.displayCutout
                if (displayCutout != null) {
                    return Rect(
                        displayCutout.safeInsetLeft,
                        displayCutout.safeInsetTop,
                        displayCutout.safeInsetRight,
                        displayCutout.safeInsetBottom
                    )
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return Rect(0, 0, 0, 0)
    }


    //endregion
}
