package com.landaren.combo.interf

import org.json.JSONObject

interface IAccountModule : IComboModuleInterfaceRoot {
    /**
     * Holds the combined result after a channel login. extensionParams supplies extra entries for
     * the response map.
     */
    data class ComboLoginResponseEntity(
        val channel: ChannelLoginResponseEntity,
        val openId: String,
        val comboToken: String,
        val deviceId: String,
        val channelId: Int,
        val appId: Int,
        val accountType: Int,
        val extensionParams: JSONObject
    ) {
        /**
         * Builds a new map on every call. Values keep their Kotlin types (Int, Boolean, String),
         * and channel_token may be null because channelToken is nullable.
         */
        fun toResponseMap(): HashMap<String, Any?> {
            val response = HashMap<String, Any?>()
            response["app_id"] = appId
            response["channel_id"] = channelId
            response["channel_token"] = channel.channelToken
            response["account_type"] = accountType
            response["open_id"] = openId
            response["combo_token"] = comboToken
            response["device_id"] = deviceId
            response["guest"] = channel.isGuest
            response["is_new_register"] = channel.isNewAccount
            // "login_method" is added only when the channel supplied one, so callers must treat a
            // missing key as no login method rather than as null.
            if (channel.loginMethod != null) {
                response["login_method"] = channel.loginMethod
            }
            // sdk data
            for (key in extensionParams.keys()) {
                // Extension keys are copied last, so a key that matches a fixed field such as
                // "open_id" or "guest" replaces the value set above.
                response[key] = extensionParams.get(key)
            }
            return response
        }
    }

    /**
     * channelToken and loginMethod may be null. The other fields are always present.
     */
    data class ChannelLoginResponseEntity(
        val channelToken: String?,
        val uuid: String,
        val isGuest:Boolean,
        val isNewAccount:Boolean,
        val loginMethod: String? = null
    )

    interface ILoginCallback {
        /**
         * entity is nullable, so a success callback may come without login data.
         */
        fun onSuccess(message: String?, entity: ComboLoginResponseEntity?)
        fun onCancel()
        fun onFailed(code: Int, e: Exception?)
    }

    interface ILoginStageListener {
        fun onShowLoginView()
    }

    interface IAutoLoginLoadingListener {
        fun onLoadingStart()
        fun onLoadingStop()
    }

    /**
     * isNewAccount is nullable, unlike ChannelLoginResponseEntity.isNewAccount, so unknown must be
     * handled separately from false.
     */
    data class LoginData(
        val comboId: Long,
        val openId: String,
        val token: String,
        val heartBeat: Boolean,
        val guest: Boolean,
        val isNewAccount: Boolean?,
        val accountType: Int,
        val channelToken: String,
        val data: String // data json
    )

    interface ILogoutCallback : INormalCallback {
        fun onCancel()
    }

    interface IGuestBindCallback : INormalCallback

    interface IPayCallback {
        /**
         * orderId and updateUserData may be null even on success.
         */
        fun onSuccess(message: String?, orderId: String?, updateUserData: Map<String, Any>?)
        fun onCancel(message: String?)
        /**
         * A failure always carries an exception here, unlike ILoginCallback.onFailed, which takes
         * a nullable one.
         */
        fun onFailure(code: Int, e: Exception)
        fun onUnknown(message: String?)
    }

    interface IExitCallback : INormalCallback

    interface ISwitchRoleCallback : INormalCallback

    interface IUserCenterCallback {
        fun onSuccess(message: String?)
        fun onFailed(code: Int, message: String?)
    }

    interface IResultCallback {
        fun onResult(result: String?)
    }

    interface IAccountModuleInitCallback : INormalCallback

    /**
     * These strings are command names for the module's calls. Changing a value changes the name
     * callers must send.
     */
    object InvokeName {
        const val PAY = "pay"
        const val LOGOUT_WITHOUT_CONFIRM = "logout_without_confirm"
        const val LOGIN = "login"
        const val LOGOUT = "logout"
        const val BIND = "bind"
        const val INIT = "init"
        const val EXIT = "exit"
        const val LEVEL_UP = "level_up"
        const val ENTER_GAME = "enter_game"
        const val OPEN_USER_CENTER = "open_user_center"
        const val CLOSE_USER_CENTER = "close_user_center"
        const val HAS_USER_CENTER = "has_user_center"
        const val CREATE_ROLE = "create_role"
        const val IS_ACCOUNT_BIND_MOBILE = "is_account_bind_mobile"
        const val IS_ACCOUNT_REAL_NAME = "is_account_real_name"
        const val SWITCH_ROLE = "switch_role"
        const val WILL_ENTER_GAME = "will_enter_game"
        const val GET_ACCOUNT_NAME = "get_account_name"
        const val GET_ASTERISK_NAME = "get_asterisk_name"
        const val VERIFY_EMAIL = "verify_email"
        const val BIND_MOBILE = "bind_mobile"
        const val BIND_EMAIL = "bind_email"
        const val BIND_REAL_NAME = "bind_real_name"
        const val OPEN_PERSONAL_INFO = "open_personal_info" // 打开用户中心个人信息
        const val OPEN_CUSTOMER_SERVICE = "open_customer_service" // 打开客服页面
        const val HAS_CUSTOMER_SERVICE = "has_customer_service" // 判断客服页面是否开启
        const val OPEN_FORUM = "open_forum" // 打开论坛
        const val HAS_FORUM = "has_forum" // 判断论坛是否开启
        const val LIST_GOODS = "list_goods" // 获取商品列表
        const val SCAN_CODE = "scan_code" // 扫描二维码登录
        const val HAS_SCAN_FUNC = "has_scan_func" // 判断扫描二维码登录是否开启
        const val GET_BIND_STATE = "get_bind_state" // iOS 获取用户所绑定的平台状态
        const val GET_PRODUCT_LIST = "get_product_list" // iOS 获取商品列表
        const val SET_PRODUCTS = "set_products" // iOS 传一些商品信息到iOS sdk
        const val GET_PRICE_TIER = "get_price_tier" // iOS 获取商品价格档位
        const val SHOW_PROMOTIONAL_MESSAGE = "show_promotional_message" // iOS 推广消息展示
        const val SET_ACCOUNT = "set_account" // 设置账户信息
        const val GAME_RECONNECTION = "game_reconnection" // 游戏重链
        const val SET_SERVER_ID = "set_server_id" // 设置服务器ID
        const val OPEN_URL_WITH_LOGIN_STATUS = "open_url_with_login_status" // 打开用户中心url
    }

    /**
     * Event names sent to listeners. Changing a value breaks receivers that match on the string.
     */
    object NotifyEvent {
        const val LOGOUT = "logout"
        const val NOTIFY_ANTI_INDULGENCE = "anti_addiction" //防沉迷通知
        const val NOTIFY_FATIGUE_REMINDER = "fatigue_reminder" // 防疲劳提示
        const val NOTIFY_RED_POINT = "info_red_point" // 消息中心是否有未读消息
        const val DOWNLOAD_STATE_CHANGE = "download_state_change"
        const val DOWNLOAD_ALL_PROGRESS = "download_all_progress"
        const val DOWNLOAD_OVER = "download_over"
        const val BIND_MOBILE_ACCOUNT = "bind_mobile_account"
        const val REAL_NAME_ACCOUNT = "real_name_account"
        const val GUEST_BIND_UID = "guest_bind_uid" // 绑定字段
        const val ERROR = "error"
    }

    interface IMiHoYoSDKNotifyCallback {
        fun onBindUserCenterNotify(guestId: String?, aid: String?, token: String?) // 游客绑定到账号
        fun onAccountSwitch() // 账号切换
        fun onBindPhoneNotify(uid: String?) // 绑定手机
        fun onRealNameNotify(uid: String?) // 绑定实名
        fun onOpenBind() // 提交绑定信息
    }

    companion object {
        /**
         * All login, logout, pay, exit and init error codes are offsets below this base, so they
         * stay negative and distinct from the positive server error codes.
         */
        const val LOGIN_BASE = -100
        const val LOGIN_FAILED = LOGIN_BASE - 1 // 登录失败
        const val LOGIN_CANCEL = LOGIN_BASE - 2 //登录取消
        const val LOGIN_ERROR = LOGIN_BASE - 3 //登录异常
        const val LOGOUT_FAILED = LOGIN_BASE - 4 // 注销失败
        const val LOGOUT_CANCEL = LOGIN_BASE - 5 // 注销取消
        const val LOGOUT_ERROR = LOGIN_BASE - 6 // 注销异常
        const val PAY_FAILED = LOGIN_BASE - 7 // 支付失败
        /**
         * PAY_ERROR is LOGIN_BASE - 9 while PAY_CANCEL is LOGIN_BASE - 8, so the codes are not in
         * declaration order. Compare against the named constants, not positions.
         */
        const val PAY_ERROR = LOGIN_BASE - 9 //支付异常
        const val PAY_CANCEL = LOGIN_BASE - 8 //支付取消
        const val EXIT_FAILED = LOGIN_BASE - 10 // 退出失败
        const val EXIT_NO_DIALOG = LOGIN_BASE - 11 // 未弹出退出界面
        const val EXIT_CANCEL = LOGIN_BASE - 12 //退出取消
        const val EXIT_ERROR = LOGIN_BASE - 13 //退出异常
        const val INIT_FAILED = LOGIN_BASE - 14 //初始化失败
        const val INIT_ERROR = LOGIN_BASE - 15 //初始化异常
        /**
         * Codes run from -101 down to -115, then -116 to -118, then -120. New codes derived from
         * LOGIN_BASE must pick an offset not already used here.
         */
        const val PAY_LAUNCH = LOGIN_BASE - 20 //拉取支付界面

        /**
         * These three reuse the gap between INIT_ERROR (-115) and PAY_LAUNCH (-120): -118, -117
         * and -116.
         */
        const val PAY_GET_PRODUCT_LIST_FAILED = LOGIN_BASE - 18 // 获取商品列表
        const val PAY_PRICE_TIER_FAILED = LOGIN_BASE - 17 // 获取价格档次列表
        const val PAY_UNKONWEN = LOGIN_BASE - 16 // 支付结果未知
        /**
         * Positive codes such as this one and 115, 122, 135 and 141 below are outside the negative
         * LOGIN_BASE range, so they cannot clash with those codes.
         */
        const val PAY_GET_GOODS_SERVER_RESPONSE_ERROR = 103 // iOS有商品获取信息但是服务器未找到对应商品 errcode

        /**
         * The promotional-message results, PAY_SET_PRODUCTS_FAILED and PAY_GET_GOODS_COMMON_ERROR
         * share -1, and the navigate result is 0. A code alone is only meaningful together with
         * the call that produced it.
         */
        const val PAY_SHOW_PROMOTIONAL_MESSAGE_FAILED = -1 // iOS 推广信息展示异常
        const val PAY_SHOW_PROMOTIONAL_MESSAGE_NO_ACTION_NEEDED = 1 // iOS 未获得任何相应Action
        const val PAY_SHOW_PROMOTIONAL_MESSAGE_NAVIGATE_TO_STORE = 0 // iOS 界面跳转到应用商店

        const val PAY_SET_PRODUCTS_FAILED = -1 // iOS 传一些商品信息到iOS sdk 失败

        const val PAY_GET_GOODS_COMMON_ERROR = -1 // 其他错误

        const val ERROR_H5_INVALID_PAY_PLATS = 5200 // H5支付渠道解析失败
        const val ERROR_NATIVE_GET_PAY_LIST_EMPTY = 7000 // 支付列表空

        const val PAY_ERROR_CAUSE_RISK = 135 // 支付发生风控的情况

        const val PAY_ERROR_CAUSE_LOGIN_TOKEN_INVALID = 115 // 登录态失效

        const val PAY_ERROR_CAUSE_GOODS_PLATFORM = 141 // 支付链路获取到无效的goods_platform的情况

        const val PAY_ERROR_CAUSE_AI = 122 // 疑似代练风险被拦截


        /**
         * -999 is far below the LOGIN_BASE range, so it cannot clash with any code derived from
         * it.
         */
        const val PAY_ERROR_COMMON = -999
    }

    /**
     * 安全版本的初始化, 默认未实现
     */
    fun safeInit(callback: IAccountModuleInitCallback) {
        // The default fails at once through the callback and never calls realInit. Implementations
        // that support safeInit must override it.
        callback.onFailed(PAY_ERROR_COMMON, RuntimeException("safeInit no implementation"))
    }

    /**
     * 真实的初始化方法
     */
    fun realInit(callback: IAccountModuleInitCallback?)

    /**
     * 登录
     */
    fun login(callback: ILoginCallback?)

    /**
     * 退出登录
     */
    fun logout(callback: ILogoutCallback?)

    /**
     * 退出登录
     */
    fun logoutWithoutConfirm(callback: ILogoutCallback?)

    /**
     * 获取应用Id
     */
    fun getPassportAppId(): String?

    /**
     * 充值
     */
    fun pay(amount: Int?,
            gameProductId: String?,
            productName: String?,
            productDesc: String?,
            expend: String?,
            orderId: String?,
            currency: String?,
            foreignSerial: String?,
            encodeOrder: String?,
            goodsPlat: String?,
            bizMeta: String?,
            callback: IPayCallback?)

    /**
     * 设置账号
     */
    fun setAccount(uid: String, token: String, account: String)

    /**
     * 退出
     */
    fun exitGame(callback: IExitCallback?)


    /**
     * 是否可以自动登录(是否为静默登录)
     */
    fun canAutoLogin(): Boolean {
        // The default reports no silent login. Only implementations that override it enable
        // auto-login.
        return false
    }

    /**
     * 注册登录界面展示监听
     */
    fun registerLoginStageListener(listener:ILoginStageListener?)

    /**
     * 注册自动登录动画展示和停止
     */
    fun registerAutoLoginLoadingListener(listener:IAutoLoginLoadingListener?)

    /**
     * 等级提升
     */
    fun levelUp()

    /**
     * 游戏重链
     */
    fun gameReconnection()


    /**
     * 创建角色
     */
    fun createRole()

    /**
     * 切换角色
     */
    fun switchRole(callback: ISwitchRoleCallback?)

    /**
     * 获取账号Id
     */
    fun getAccountId(): String?

    /**
     * 获取用户账号登录方式
     */
    fun getAccountType(): String?

    /**
     * 获取当前服务器ID
     */
    fun getServerId(): String?

    /**
     * 获取当前角色id
     */
    fun getRoleId(): String?

    /**
     * 获取当前角色等级
     */
    fun getRoleLevel(): String?

    /**
     * 游客绑定到引用账号
     */
    fun guestBindPhone(callback: IGuestBindCallback?)

    /**
     * Whether the account module has finished its init and takes calls.
     */
    fun isAvailable(): Boolean

    /**
     * Returns null when there is no login data.
     */
    fun getLoginData(): LoginData?

    /**
     * 云游戏登录
     */
    fun cloudGameLogin(callback: ILoginCallback?)
}
