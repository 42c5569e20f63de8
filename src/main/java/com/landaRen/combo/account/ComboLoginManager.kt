package com.landaren.combo.account

import android.Manifest
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.torvinor.framework.toIntSafely
import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.trace.FrameworkTracker
import com.torvinor.framework.utils.ComboLog
import com.torvinor.framework.view.ProgressViewUtils
import com.torvinor.module.platform.CommonUIManager
import com.torvinor.module.platform.PlatformApiServer.LoginVerifyEntity
import com.torvinor.module.platform.data.GameData
import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.platform.trace.MDKTracker
import com.torvinor.openapi.ComboApplication
import com.torvinor.support.base.BaseInfo
import com.torvinor.support.base.utils.SPUtils
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.Tools
import com.landaren.combo.PermissionWithTips
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.devicefingerprint.DeviceFPProxy
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.ModulesManager
import com.landaren.combo.framework.extern.ExternModulesManager
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IAccountModule
import com.landaren.combo.interf.IChannelModule
import com.landaren.combo.interf.IGameLifecycle
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.trace.H5LogProxy
import com.landaren.combo.views.PermissionTipsLayout
import com.landaren.platform.sdk.devicefp.ConfigBuilder
import com.landaren.platform.sdk.devicefp.Env
import com.landaren.platform.utilities.LifecycleIdHelper
import com.landaren.platform.utilities.LogRetentionHelper
import com.landaren.platform.utilities.permissions.IRequestPermissionResultCallback
import com.landaren.platform.utilities.permissions.IRequestPermissionV2ResultCallback
import com.landaren.platform.utilities.permissions.PermissionV2ShowInfo
import com.landaren.platform.utilities.permissions.XPermissionV2Utils
import org.json.JSONArray
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/**
 * Combo登录校验相关处理类
 **/

object ComboLoginManager {

    private val mainHandler = Handler(Looper.getMainLooper())

    // 登录校验结果
    internal var loginVerifyEntity: LoginVerifyEntity? = null
    internal var accountModule: IChannelModule? = null

    // 自动登录过程中Loading的回调
    private var autoLoginLoadingListener: IAccountModule.IAutoLoginLoadingListener? = null

    // 登录过程中登录流程的回调如显示登录页面
    private var loginStageListener: IAccountModule.ILoginStageListener? = null

    // 登录接口是否已经调用
    private var loginCalled: Boolean = false

    /**
     * Tracks the auto login loading so stop only takes effect after start.
     */
    private var autoLoginState: AutoLoginState = AutoLoginState.NONE

    /**
     * Shared preferences file holding one-time operation flags such as the notification check.
     */
    const val OPERATION_CACHE_SP_NAME = "sdkOperationCache"
    const val KEY_NOTIFICATION = "hasCheckNotification"

    fun getLoginVerifyEntity(): LoginVerifyEntity? {
        return loginVerifyEntity
    }

    fun setAccountModuleImpl(accountModule: IChannelModule) {
        ComboLoginManager.accountModule = accountModule
    }
    /**
     * Invoked from quitGameSuccess, on both logout and role switch.
     */
    private var comboLogoutCallback: IComboLogoutCallback? = null

    fun setComboLogoutCallback(logoutCallback: IComboLogoutCallback) {
        comboLogoutCallback = logoutCallback
    }

    // 注册自动登录Loading的回调
    fun registerAutoLoginLoadingListener(listener: IAccountModule.IAutoLoginLoadingListener?) {
        ComboLoginManager.autoLoginLoadingListener = listener
    }

    // 注册登录流程的回调
    fun registerLoginStageListener(listener: IAccountModule.ILoginStageListener?) {
        ComboLoginManager.loginStageListener = listener
    }

    // 判断自动登录Loading的回调是否已被注册
    fun hasRegisterAutoLoginLoadingListener(): Boolean {
        return autoLoginLoadingListener != null
    }

    // 自动登录的loading开始过程中回调
    fun onAutoLoginLoadingStart() {
        autoLoginState = AutoLoginState.LOADING_START
        autoLoginLoadingListener?.onLoadingStart()
        H5LogProxy.recordEvent(
            hashMapOf(
                "module" to "login",
                "function" to "onAutoLoginLoadingStart")
        )
    }

    // 自动登录的loading结束过程中回调
    fun onAutoLoginLoadingStop() {
        // Stop is ignored unless a start is pending, so repeated or early stop calls do not notify
        // the listener twice.
        if (autoLoginState != AutoLoginState.LOADING_START) return
        autoLoginState = AutoLoginState.LOADING_STOP
        autoLoginLoadingListener?.onLoadingStop()
        H5LogProxy.recordEvent(
            hashMapOf(
                "module" to "login",
                "function" to "onAutoLoginLoadingStop"
            )
        )
    }

    // 需要显示登录页面回调
    fun onShowLoginView() {
        loginStageListener?.onShowLoginView()
        H5LogProxy.recordEvent(
            hashMapOf(
                "module" to "login",
                "function" to "onShowLoginView"
            )
        )
    }

    /**
     * 登录校验，在主线程执行
     */
    fun comboLoginVerify(extensionParams: JSONObject, result: IComboLoginCallback) =
        runOnUiThread(ComboLoginVerifyAction(extensionParams, result))

    /**
     * 用于在游戏登录其他渠道后，获取combo账号信息的接口
     */
    fun loginVerify(
        extensionParams: JSONObject,
        callback: IComboLoginVerifyCallback
    ) {
        val body = hashMapOf<String, Any?>()
        body["app_id"] = SDKInfo.envInfo.appId
        body["channel_id"] = SDKInfo.channelId
        body["device"] = SDKInfo.deviceId()
        // Extension params are sent as a JSON string, not a nested object, so the signed value
        // matches exactly what goes on the wire.
        body["data"] = extensionParams.toString()
        // The signature covers app_id, channel_id, device and the serialized extension data; it is
        // added last so it is not part of its own input.
        val sign = Tools.signNew(body, SDKInfo.envInfo.appKey)
        body["sign"] = sign

        ComboNetClient.default().requestWithUrlId("comboLogin")
            .withRequestConfig(LoginVerifyRequestInit(body))
            .enqueue(LoginVerifyCallback(callback, extensionParams))
    }


    /**
     * 联运获取游戏订单号
     */
    fun createOrderId(
        amount: Int?,
        productId: String?,
        currency: String?,
        productName: String?,
        productDesc: String?,
        gameOrderId: String?,
        notifyUrl: String?,
        priceTier: String?,
        expend: String?,
        special: Map<String, Any?>?,
        goodsPlat:String?,
        bizMeta:String?,
        createOrderIdCallback: ICreateOrderIdCallback
    ) {
        // Combo官渠不需要创建订单
        if (SDKInfo.channelId == 1) {
            ComboLog.i("mdk does not create order in combo sdk!")
            createOrderIdCallback.onSuccess(
                gameOrderId,
                amount,
                priceTier,
                notifyUrl
            )
            return
        }
        // openId.toString() on a null user yields the text "null" rather than omitting the field,
        // while token stays a real null.
        val who = hashMapOf<String, Any?>(
            "channel_id" to SDKInfo.channelId,
            "account" to SDKData.getInstance().userData?.openId.toString(),
            "token" to SDKData.getInstance().userData?.token
        )
        // The order carries channel_id, account and device alongside `who`, and is the map that
        // gets signed, so every field added here before signing becomes part of the signature
        // input.
        val order = hashMapOf<String, Any?>(
            "app_id" to SDKInfo.envInfo.appId,
            "channel_id" to SDKInfo.channelId,
            "account" to SDKData.getInstance().userData?.openId.toString(),
            "country" to SDKInfo.countryCode(),
            "currency" to currency,
            "amount" to amount,
            "region" to SDKData.getInstance().gameData.serverId,
            "uid" to SDKData.getInstance().gameData.roleId,
            "goods_num" to 1,
            "goods_id" to productId,
            "goods_title" to productName,
            "goods_extra" to productDesc,
            "client_type" to SDKInfo.clientType,
            "device" to SDKInfo.deviceId(),
            "note" to expend,
            "delivery_url" to notifyUrl,
            "price_tier" to priceTier
        )
        val request = hashMapOf<String, Any?>(
            "who" to who,
            "order" to order
        )
        special?.let { data -> request["special_info"] = GsonUtils.toString(data) }

        // The signature is computed over `order` before goods_plat and biz_meta are added below,
        // so those two fields are sent but not covered by the signature; moving the sign after
        // them would change what the server verifies.
        request["sign"] = Tools.sign(order, SDKInfo.envInfo.appKey)
        if (!goodsPlat.isNullOrEmpty()) {
            order["goods_plat"] = goodsPlat
        }
        if (!bizMeta.isNullOrEmpty()) {
            order["biz_meta"] = bizMeta
        }
        // The progress view is shown before the request; the response callback is expected to hide
        // it on both success and failure.
        ProgressViewUtils.show(SDKConfig.getInstance().activity)
        MDKTracker.tracePay(0, 11)
        ComboNetClient.default().requestWithUrlId("comboCreateOrder")
            .withRequestConfig(CreateOrderIdBuilderAction(request))
            .enqueue(CreateOrderIdResponseCallback(createOrderIdCallback, productId))

    }


    /**
     * 开始进入游戏前回调
     */
    fun startWillEnterGame(willEnterGameCallback: IWillEnterGameCallback) {
        val customParam = hashMapOf<String, Any?>()
        customParam["app_id"] = SDKInfo.envInfo.appId
        customParam["channel_id"] = SDKInfo.channelId
        customParam["open_id"] = SDKData.getInstance().userData?.openId
        customParam["combo_token"] = SDKData.getInstance().userData?.token
        val role = hashMapOf<String, Any?>()
        role["region"] = SDKData.getInstance().gameData.serverId
        role["uid"] = SDKData.getInstance().gameData.roleId
        customParam["role"] = role

        ComboNetClient.default().requestWithUrlId("beforeVerify")
            .withRequestConfig(WillEnterGameRequestInit(customParam))
            .enqueue(WillEnterGameResponseCallback(willEnterGameCallback))
    }

    /**
     * 开始游戏初始化
     * 接入方生命周期
     */
    fun gameInitStart() {
        // Device id is initialised here so later requests that read SDKInfo.deviceId() have a
        // value.
        BaseInfo.getInstance().gameInit()
        SDKInfo.initDeviceId(ComboApplication.getContext())
        CommonUIManager.registerCommonUIEvents()
        // Resets the lifecycle id before modules receive onGameInitStart.
        LifecycleIdHelper.reset()
        ModulesManager.comboModules().forEach {
            if (it is IGameLifecycle) {
                it.onGameInitStart()
            }
        }
        ExternModulesManager.comboModules().forEach { module ->
            module.onGameInitStart()
        }
        FrameworkTracker.log(FrameworkTracker.COMBO_INIT)
    }

    /**
     * 开始游戏初始化完成
     * 接入方生命周期
     */
    fun gameInitSuccess() {
        // Registered again after init success as well as at init start.
        CommonUIManager.registerCommonUIEvents()
        initDeviceFP()
        ModulesManager.comboModules().forEach {
            if (it is IGameLifecycle) {
                it.onGameInitSuccess()
            }
        }
        ExternModulesManager.comboModules().forEach { module ->
            module.onGameInitSuccess()
        }
    }

    /**
     * 游戏主动调用重连
     */
    fun gameReconnection() {
        ModulesManager.comboModules().forEach {
            if (it is IGameLifecycle) {
                it.onGameReconnection()
            }
        }
        ExternModulesManager.comboModules().forEach { module ->
            module.onGameReconnection()
        }
    }


    /**
     * 初始化一些东西
     */
    private fun initDeviceFP() {
        // Maps the numeric env from envInfo to a device fingerprint environment; unknown values
        // fall back to Env.DEV.
        val comboStatus = hashMapOf(
            0 to Env.RELEASE,
            9 to Env.RELEASE,
            4 to Env.PRE,
            10 to Env.PRE,
            8 to Env.PTS,
            1 to Env.DEV,
            6 to Env.DEV,
            7 to Env.DEV_OS,
            3 to Env.DEV_OS,
            12 to Env.PTS_OS,
            5 to Env.PRE_OS,
            11 to Env.RELEASE_OS,
            2 to Env.RELEASE_OS
        )
        //set logger
        DeviceFPProxy.getInstance()?.setLogger(DeviceFpLogger())
        DeviceFPProxy.getInstance()?.generateWithConfig(
            ConfigBuilder(SDKInfo.gameBiz())
                .deviceId(SDKInfo.deviceId())
                .platform(SDKInfo.clientType.toString())
                .env(comboStatus[SDKInfo.envInfo.env] ?: Env.DEV)
                .sdkVersion(SDKInfo.comboVersion)
                .initOAID(false)
                .build()
        )
    }

    // <editor-fold desc="SDK通知权限请求相关代码">

    /**
     * 尝试检测判断是否需要请求通知权限
     */
    fun checkNotification(callback: () -> Unit) {
        // hasTry is set only after a request was actually launched; in every early return or
        // exception the finally block runs the callback directly, so the callback fires exactly
        // once, either here or from the permission result.
        var hasTry = false
        try {
            val application = ComboApplication.getContext()
            // Android 13 以下不需要请求通知权限
            val needCheckOnAndroid13 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            // POST_NOTIFICATIONS is a runtime permission only from API 33, and only for apps
            // targeting 33 or higher.
            if (!needCheckOnAndroid13) return
            // 查看是否开发者选择了targetSdk33
            if (application.applicationInfo.targetSdkVersion < Build.VERSION_CODES.TIRAMISU) return
            // 发起请求是否由外部控制
            if (SDKData.getInstance().initData.notificationEnable != true) return
            // 已经拥有权限也不需要请求权限
            if (PermissionWithTips.checkSelfPermission(
                    ComboApplication.getCurrentActivity(),
                    Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                return
            }
            // 已经请求过且保存CACHE也不需要请求权限
            val hasCheck = SPUtils.getInstance(application, OPERATION_CACHE_SP_NAME)
                .getBoolean(KEY_NOTIFICATION, false)
            if (hasCheck) {
                return
            }
            if (ConfigCenter.currentConfig().isOversea) {
                // 1200 is the request code passed through to the permission helper for the
                // overseas flow.
                requestNotificationForOS(1200, callback)
            } else {
                requestNotificationForCN(callback)
            }
            hasTry = true
            // The cache flag is written right after launching the request, not on its result, so
            // the prompt is attempted at most once per install even if the user leaves it
            // unanswered.
            SPUtils.getInstance(application, OPERATION_CACHE_SP_NAME).put(KEY_NOTIFICATION, true)
        } catch (e: Throwable) {
            LogUtils.e("checkNotification exception:" + e.message)
        } finally {
            if (!hasTry) callback()
        }
    }

    // 如果Android 版本为 Android 13，且 targetsdkVersion 大于等于 33 ，需要主动请求通知权限
    private fun requestNotificationForCN(compensateAction: () -> Unit) {
        val cancelText = MultiLangManager.getString("permission_go_setting_cancel")
        val confirmText = MultiLangManager.getString("permission_go_setting_confirm")
        val message = XPermissionV2Utils.getPermissionRequestDescriptionKey(
            Manifest.permission.POST_NOTIFICATIONS
        )
        val reason = MultiLangManager.getString(message)
        val rejectKey = XPermissionV2Utils.getPermissionRejectDescriptionKey(
            Manifest.permission.POST_NOTIFICATIONS
        )
        val rejectResult = MultiLangManager.getString(rejectKey)
        val permissionShowInfo = PermissionV2ShowInfo(
            false,
            reason, "",
            rejectResult,
            cancelText,
            confirmText,
            CnNotificationTipsFactory
        )

        XPermissionV2Utils.requestPermission(
            ComboApplication.getCurrentActivity(),
            Manifest.permission.POST_NOTIFICATIONS,
            permissionShowInfo,
            // Runs once the permission outcome is settled, whatever the result, completing the
            // callback deferred in checkNotification.
            CnNotificationPermissionCallback(compensateAction)
        )
    }

    // 如果Android 版本为 Android 13，且 targetsdkVersion 大于等于 33 ，需要主动请求通知权限
    private fun requestNotificationForOS(
        notificationRequestCode: Int,
        compensateAction: () -> Unit
    ) {
        val gotoSettingsParam = PermissionWithTips.NewGotoSettingUIParam(
            MultiLangManager.getString("go_to_setting_notification_tips")
        )

        val showTipsParam = PermissionWithTips.NewTipsUIParam(
            MultiLangManager.getString("reason_for_open_notification")
        )

        val requestPermissionParam = PermissionWithTips.NewRequestPermissionParam(
            notificationRequestCode,
            Manifest.permission.POST_NOTIFICATIONS,
            // Called whether or not the permission was granted.
            OsNotificationPermissionCallback(compensateAction),
            showTipsParam,
            gotoSettingsParam
        )

        PermissionWithTips.requestPermission(
            ComboApplication.getCurrentActivity(),
            requestPermissionParam
        )
    }

    // </editor-fold>

    /**
     * 进入游戏成功
     */
    fun enterGameSuccess(params: String?) {
        resolveUserData(params)
        getRedPoint(SDKData.getInstance().gameData)
        ModulesManager.comboModules().forEach {
            if (it is IGameLifecycle) {
                it.onGameEnter(
                    SDKData.getInstance().gameData.roleId,
                    SDKData.getInstance().gameData.serverId
                )
            }
        }
        ExternModulesManager.comboModules().forEach { module ->
            module.onGameEnter(
                SDKData.getInstance().gameData.roleId,
                SDKData.getInstance().gameData.serverId
            )
        }
    }

    /**
     * 游戏内退出
     * 接入方生命周期
     */
    fun exitGameSuccess() {
        ModulesManager.comboModules().forEach {
            if (it is IGameLifecycle) {
                it.onGameExit()
            }
        }
        ExternModulesManager.comboModules().forEach { module ->
            module.onGameExit()
        }
    }

    /**
     * 退出登录操作
     */
    fun logoutSuccess() {
        // Shared cleanup runs first, then logout-only steps; clearing userData last keeps the user
        // available to the logout callback.
        quitGameSuccess()
        if (ConfigCenter.currentConfig().isOversea) {
            LogRetentionHelper.resetLrsag()
        }
        //清理用户登录态
        SDKData.getInstance().userData = null
    }

    /**
     * 切换角色成功
     */
    fun switchRoleSuccess() {
        quitGameSuccess()
    }

    /**
     * 切换角色或退出登录成功执行公共退出
     */
    private fun quitGameSuccess() {
        comboLogoutCallback?.onLogout()
        ComboInternal.uaInternal()?.hide()
        ComboInternal.noticeInternal()?.logout()
        SDKData.getInstance().gameData.clear()
        // The account id is reset to an empty string rather than null.
        SDKInfo.callerInfo.accountId = ""
    }

    /**
     * 设置login是否已经调用
     */
    fun setLoginCalled(called: Boolean) {
        this.loginCalled = called
    }

    /**
     * 获取login是否已经调用
     */
    fun getLoginCalled() = this.loginCalled

    fun loadConfigWhenSetEnvironment(){
        ComboNetClient.default().requestWithUrlId("comboConfig")
            .withRequestConfig(ComboConfigRequestInit())
            .enqueue(ComboConfigResponseCallback())
    }

    /** 获取价格梯度信息 */
    fun fetchPriceTier(currency: String?, callback: IFetchPriceTierCallback) {
        // Returns immediately; the callback is never invoked.
        return
    }

    /** 获取商品信息 */
    fun fetchProductList(currency: String?, data: String?, callback: IFetchProductListCallback) {
        try {
            val productIdList = JSONArray(data)
            // An empty or null currency defaults to CNY, and the same value is passed to the
            // response handler.
            val useCurrency = if (TextUtils.isEmpty(currency)) {
                "CNY"
            } else {
                currency
            }

            // An empty id list fails with -118 before any request or pay trace is sent.
            if (productIdList.length() == 0) {
                callback.onFailed(IAccountModule.PAY_GET_PRODUCT_LIST_FAILED, RuntimeException("getProductList failed: param data is empty"))
                return
            }

            MDKTracker.tracePay(0, 1)

            val body = hashMapOf<String, String>("currency" to useCurrency!!)
            ComboNetClient.default().requestWithUrlId("listPriceTier")
                .withRequestConfig(FetchProductListBuilderAction(body))
                .enqueue(FetchProductListResponseCallback(callback, productIdList, Ref.ObjectRef<String>().apply { element = useCurrency }))
        } catch (e: Exception) {
            callback.onFailed(IAccountModule.PAY_GET_PRODUCT_LIST_FAILED, RuntimeException("getProductList failed: param productId_list does not exists"))
            MDKTracker.tracePay(0, 3)
            ComboLog.w("getProductList failed: param productId_list does not exists", e)
        }
    }


    /**
     * 进入游戏成功，开始获取客户端所需要的游戏信息，例如红点数据等
     */
    private fun getRedPoint(gameData: GameData) {
        val params = hashMapOf<String, Any?>(
            "game_biz" to SDKInfo.gameBiz(),
            "player_level" to gameData.roleLevel.toIntSafely(),
            "region" to gameData.serverId,
            "uid" to gameData.roleId.toIntSafely()
        )

        ComboNetClient.default().requestWithUrlId("getRedPoint")
            .withRequestConfig(RedPointRequestInit(params))
            .enqueue(RedPointResponseCallback())
    }

    //解析用户数据，这里直接以扩展字段携带
    fun resolveUserData(params: String?) {
        // A null string leaves the current game data untouched; a non-JSON string throws from the
        // JSONObject constructor.
        if (params == null) {
            return
        }
        // jsonToMap stores every value with getString, so nested objects and numbers arrive as
        // their string form and the cast to String below holds.
        val map = jsonToMap(JSONObject(params))
        val data = SDKData.getInstance().gameData
        map["server_id"]?.let {
            data.serverId = it.toString()
            // Known role fields are removed after copying so only the remaining keys end up in
            // extData.
            map.remove("server_id")
        }
        map["server_name"]?.let {
            data.serverName = it.toString()
            map.remove("server_name")
        }
        map["role_id"]?.let {
            data.roleId = it.toString()
            map.remove("role_id")
        }
        map["role_name"]?.let {
            data.roleName = it.toString()
            map.remove("role_name")
        }
        map["role_level"]?.let {
            data.roleLevel = it.toString()
            map.remove("role_level")
        }

        // account_id is not removed, so it is also stored in extData before being applied as the
        // caller's account id.
        for ((key, value) in map) {
            data.extData[key] = value as String
        }
        val accountId = map["account_id"] as String?
        if (!accountId.isNullOrEmpty()) {
            SDKInfo.callerInfo.accountId = accountId
        } else {
            ComboLog.w("resolveUserData but account id is isNullOrEmpty:$accountId")
        }
    }

    /**
     * Values are always strings; a key whose value is JSON null becomes the text "null".
     */
    private fun jsonToMap(jsonObject: JSONObject): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        val iterator = jsonObject.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            map[key] = jsonObject.getString(key)
        }
        return map
    }

    /**
     * Posts even when already on the main thread, so the task always runs later, never inline with
     * the caller.
     */
    private fun runOnUiThread(callback: () -> Unit) {
        mainHandler.post {
            callback.invoke()
        }
    }

    // 云游戏且已注册自动登录Loading回调时，不显示默认loading
    internal fun comboLoginLoadingStart() {
        // The default spinner is skipped only when both conditions hold: cloud game and a
        // registered auto login loading listener.
        if (!SDKInfo.isCloudGame() || !hasRegisterAutoLoginLoadingListener()) {
            ProgressViewUtils.show(SDKConfig.getInstance().activity)
        }
    }

    // 云游戏且已注册自动登录Loading回调时，交由回调结束loading
    internal fun comboLoginLoadingStop() {
        // Mirrors the start logic so the same party that showed the loading also ends it.
        if (SDKInfo.isCloudGame() && hasRegisterAutoLoginLoadingListener()) {
            onAutoLoginLoadingStop()
        } else {
            ProgressViewUtils.hide(SDKConfig.getInstance().activity)
        }
    }

    //<editor-fold desc="登录校验回调接口">
    /**
     * 登录校验回调接口
     */
    interface IComboLoginCallback : IComboLoginVerifyCallback {
        fun onCanceled()
    }

    /**
     * 抽出登录和验证的共性
     */
    interface IComboLoginVerifyCallback {
        fun onSuccess(verifyEntity: LoginVerifyEntity)

        fun onFailed(code: Int, message: String)
    }

    /**
     * 获取商品信息的回调（价格梯度信息）
     */
    interface IFetchPriceTierCallback {
        fun onSuccess(result: Any?)
        fun onFailed(code: Int, e: Exception?)
    }

    /**
     * 获取商品信息的回调
     */
    interface IFetchProductListCallback {
        fun onSuccess(result: List<Any?>?)
        fun onFailed(code: Int, e: Exception?)
    }

    /**
     * 创建订单ID的回调
     */
    interface ICreateOrderIdCallback {
        fun onSuccess(realOrderId: String?, realAmount: Int?, foreignSerial: String?, encodeOrder:String?)
        fun onFailure(code: Int, message: String)
    }

    /**
     * 游戏进入前的回调
     */
    interface IWillEnterGameCallback {
        fun onSuccess()
        fun needRealName()
        fun needGuardian()
        fun needAntiIndulgence(msg: String?)
    }

    interface IComboLogoutCallback {
        fun onLogout()
    }

    enum class AutoLoginState {
        NONE, LOADING_START, LOADING_STOP
    }
    //</editor-fold>
}
