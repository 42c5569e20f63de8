package com.landaren.combo.interf

/**
 * Extends IAccountModuleInternal, so a channel also carries invalidLoginState and the account
 * calls.
 */
interface IChannelModule : IAccountModuleInternal {

    /** The signed-in account's id, or null when nobody is signed in. */
    fun currentAid(): String?

    /** The signed-in account's mid, or null when nobody is signed in. */
    fun currentMid(): String?

    /** Hands the signed-in account's v2 cookie token to callback; nothing when it can't be had. */
    fun currentCookieToken(callback: (String) -> Unit)

    /**
     * 主要用来判断云手机
     */
    fun isRunningCloud(): Boolean {
        // Default is false, so a channel that never overrides this is always treated as not
        // running on a cloud device.
        return false
    }

    /**
     * 是否已实名
     */
    fun isAccountRealName(): Boolean

    /**
     * 实名认证回调
     */
    fun bindRealName(callback: IAccountModule.IResultCallback)

    /**
     * 验证邮箱认证回调
     */
    fun verifyEmail(callback: IAccountModule.IResultCallback)

    /**
     * 绑定邮箱回调
     */
    fun bindEmail(callback: IAccountModule.IResultCallback)

    /**
     * 是否绑定手机
     */
    fun isAccountBindMobile(): Boolean

    /**
     * 绑定手机回调
     */
    fun bindMobile(callback: IAccountModule.IResultCallback)

    /**
     * 查询用户绑定状态
     */
    fun getBindState(): String?

    /**
     * 开启用户中心
     */
    fun openUserCenter(callback: IAccountModule.IUserCenterCallback)

    /**
     * 关闭用户中心
     */
    fun closeUserCenter()

    /**
     * 打开客服中心
     */
    fun openCustomerService()

    /**
     * 打开论坛
     */
    fun openForum()

    /**
     * 打开个人信息界面
     */
    fun openPersonalInfo()

    /**
     * 打开扫码界面
     */
    fun openScanCode(params:String)

    /**
     * 获取渠道账号名
     */
    fun getAccountName(): String

    /**
     * 获取渠道账号名打*
     */
    fun getAsteriskAccountName(): String

    /**
     * 是否有用户中心
     */
    fun hasUserCenter(): Boolean

    /**
     * 是否有客服中心
     */
    fun hasCustomerService(): Boolean

    /**
     * 是否有社区
     */
    fun hasForum(): Boolean

    /**
     * 是否有扫码
     */
    fun hasScanLogin(): Boolean

    /**
     * 渠道的退出类型
     * 非对外接口，用来判断是否展示切换
     */
    fun exitType(): ExitType

    /**
     * 渠道的登出展示类型
     * 非对外接口，用来处理'账号登出' 入口
     */
    fun logoutType(): LogoutType

    /**
     * 注册通知类型接口
     */
    fun registerNotifyCallback(callback: IAccountModule.IMiHoYoSDKNotifyCallback)

    /**
     * 拓展订单参数
     */
    fun extensionCreateOrderParams(): Map<String, Any?>?

    enum class ExitType {
        /**
         * 0：无退出实现
         */
        EXIT_TYPE_NO_IMPLEMENT,

        /**
         * 1：有退出实现，无切换SDK
         */
        EXIT_TYPE_NOT_DIALOG,

        /**
         * 2：有退出实现，有切换SDK
         */
        EXIT_TYPE_OPEN_DIALOG,
    }

    /**
     * Comments number these from 0, but Kotlin ordinals follow declaration order, so reordering
     * entries changes any ordinal-based mapping.
     */
    enum class LogoutType {
        /**
         * 0: 未登录
         */
        LOGOUT_NOT_LOGIN,

        /**
         * 1: 直接登出， 直接展示账号切换，无二次选择
         */
        LOGOUT_OPEN_LOGIN,

        /**
         * 2: 无登出实现
         */
        LOGOUT_TYPE_NO_IMPLEMENT,

        /**
         * 3: 打开SDK登录界面
         */
        LOGOUT_TYPE_NOT_DIALOG,

        /**
         * 4: 打开SDK系统Dialog
         */
        LOGOUT_TYPE_OPEN_DIALOG,
    }
}
