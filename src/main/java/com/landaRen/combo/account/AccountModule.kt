package com.landaren.combo.account

import android.app.Application
import android.os.SystemClock
import android.text.TextUtils
import com.torvinor.framework.AbnormalCheck
import com.torvinor.framework.trace.FrameworkTracker
import com.torvinor.module.platform.CommonUIManager
import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.platform.module.fatigue.FatigueRemindManager
import com.torvinor.module.platform.trace.MDKTracker
import com.torvinor.module.platform.utils.PlatformTools
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.SDKInternalTracer
import com.landaren.combo.account.antiaddiction.AntiIndulgenceManager
import com.landaren.combo.account.goods.GoodsPlatform
import com.landaren.combo.account.goods.GoodsPlatformCallBack
import com.landaren.combo.account.goods.entry.RemoteEntryGoods
import com.landaren.combo.account.goods.h5log.GoodsPlatH5Report
import com.landaren.combo.account.price.PriceTierManager
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.LifecycleObservable
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IAccountModule
import com.landaren.combo.interf.IChannelModule
import com.landaren.combo.interf.IGameLifecycle
import com.landaren.combo.tracer.ComboTracker
import com.landaren.combo.tracer.SDKInitEvent
import com.landaren.platform.utilities.LifecycleIdHelper

/**
 * Created once when this file's top-level properties are first used.
 */
val channelImpl = instantiateChannelModule()

// Loads the channel module named by the "jar_name" extension config, falling back to MDKCNModule.
private fun instantiateChannelModule(): BaseChannelAccountModule {
    val className = ConfigCenter.runtimeConfig().extensionValue("jar_name")
    return if (className != null) {

        // The named class must expose a public getInstance whose result is a
        // BaseChannelAccountModule, or the cast throws.
        val clazz = Class.forName(className)
        val getInstance = clazz.getMethod("getInstance")

        return getInstance.invoke(clazz) as BaseChannelAccountModule
    } else {
        MDKCNModule
    }
}

/**
 * 账号模块对外入口实现。
 *
 * 它主要做两件事：
 * 1. 对登录、支付、登出、客服、社区等公共能力做统一出口，并转交给渠道实现
 * 2. 在初始化、登录、进游戏、登出等主链路中接入埋点、性能统计和防沉迷联动
 */
object AccountModule : ICNChannelModule by channelImpl, IChannelModule by channelImpl, IGameLifecycle by channelImpl {

    /**
     * The channel implementation is handed to the login manager when the object is first loaded,
     * before init(context) is called.
     */
    init {
        ComboLoginManager.setAccountModuleImpl(channelImpl)
        // Background stops anti-addiction and pauses fatigue reminders; foreground restarts and
        // resumes them. These pairs should stay symmetric.
        LifecycleObservable.registerApplicationObserver(object : LifecycleObservable.ApplicationLifecycleCallback {
            /**
             * 应用退到后台时，停止防沉迷并暂停疲劳提醒。
             */
            override fun onBackground() {
                AntiIndulgenceManager.getInstance().stop()
                FatigueRemindManager.pause()
            }

            /**
             * 应用回到前台时，重启防沉迷并恢复疲劳提醒。
             */
            override fun onForeground() {
                AntiIndulgenceManager.getInstance().restart()
                // Resume needs a context, so the application context held by ComboApplication is
                // used here.
                FatigueRemindManager.resume(ComboApplication.getContext())
            }
        })
    }

    /**
     * 模块初始化：注册调用拦截器和登出回调，并初始化渠道实现。
     */
    override fun init(context: Application) {
        // Anti-addiction is initialised first, then the interceptor and logout callback are
        // registered, and the channel init runs last.
        AntiIndulgenceManager.getInstance().init()
        ComboInternal.registerInvokeInterceptor(InitInvocationHandler(context))
        ComboLoginManager.setComboLogoutCallback(InitLogoutCallback())
        channelImpl.init(context)
    }

    fun realInitForInvoke(callback: IInvokeCallback) {
        ComboInternal.performanceModule()?.onActionStart("COMBO_INIT", "NET")

        // 1. 先做异常检测
        val code = AbnormalCheck.checkResult
        // Any abnormal-check result other than NORMAL stops init before network work, reporting
        // code -115 with the check's message.
        if (code.code != AbnormalCheck.AbnormalCode.NORMAL) {
            callback.callback(IAccountModule.INIT_ERROR, code.msg)
            return
        }

        // 2. 客户端类型为 8 且非海外配置时直接回调初始化成功
        if (SDKInfo.clientType == SDKInfo.CLIENT_MIHOYO_CLOUD && !ConfigCenter.currentConfig().isOversea) {
            callback.callbackSuccess("init success")
            return
        }

        // 3. 执行初始化流程
        realInit(RealInitForInvokeCallback(callback))

        // Marks the action end right after realInit is started, not when its async callbacks
        // complete.
        ComboInternal.performanceModule()?.onActionEnd("COMBO_INIT")
    }

    /**
     * 对外登录入口，记录性能埋点后转交登录流程。
     */
    fun loginForInvoke(callback: IInvokeCallback) {
        ComboInternal.performanceModule()?.onActionStart("LOGIN", "UI")
        login(LoginForInvokeCallback(callback))
    }

    /**
     * 对外登出入口，记录性能埋点后转交登出流程。
     */
    fun logoutForInvoke(callback: IInvokeCallback) {
        ComboInternal.performanceModule()?.onActionStart("LOGOUT", "UI")
        logout(LogoutForInvokeCallback(callback))
    }

    fun logoutWithoutConfirmForInvoke(callback: IInvokeCallback) {
        logoutWithoutConfirm(LogoutWithoutConfirmForInvokeCallback(callback))
    }

    /**
     * 进游戏成功后轻量回调，性能上按本地动作记录。
     */
    fun enterGameForInvoke(params: String?, callback: IInvokeCallback) {
        ComboInternal.performanceModule()?.onActionStart("ENTER_GAME", "LOCAL")
        // The caller is told of success before enterGameSuccess runs, so anti-addiction and
        // fatigue reminders start after the game already got its answer.
        callback.callbackSuccess("enter_game success")
        enterGameSuccess(params)
        ComboInternal.performanceModule()?.onActionEnd("ENTER_GAME")
    }

    /**
     * 通知渠道进入游戏。
     */
    override fun onGameEnter(userId: String, region: String) {
        channelImpl.onGameEnter(userId, region)
    }

    /**
     * 记录游戏侧初始化开始。
     */
    override fun onGameInitStart() {
        channelImpl.onGameInitStart()
    }

    /**
     * 记录游戏侧初始化成功。
     */
    override fun onGameInitSuccess() {
        channelImpl.onGameInitSuccess()
    }

    /**
     * 通知渠道游戏重连。
     */
    override fun onGameReconnection() {
        channelImpl.onGameReconnection()
    }

    /**
     * 通知即将进入游戏，按本地动作记录性能后补发进游戏状态。
     */
    fun willEnterGameForInvoke(params: String?, callback: IInvokeCallback) {
        ComboInternal.performanceModule()?.onActionStart("WILL_ENTER_GAME", "LOCAL")
        callback.callbackSuccess("will_enter_game success")
        // Runs the same enter-game bookkeeping as enterGameForInvoke, so both calls start
        // anti-addiction and fatigue reminders.
        enterGameSuccess(params)
        ComboInternal.performanceModule()?.onActionEnd("WILL_ENTER_GAME")
    }

    /**
     * 切换角色入口。
     */
    fun switchRoleForInvoke(callback: IInvokeCallback) {
        ComboInternal.performanceModule()?.onActionStart("SWITCH_ROLE", "LOCAL")
        switchRole(SwitchRoleForInvokeCallback(callback))
    }

    /**
     * 游客绑定手机号入口。
     */
    fun guestBindPhoneForInvoke(callback: IInvokeCallback) {
        guestBindPhone(GuestBindPhoneForInvokeCallback(callback))
    }

    /**
     * 创建角色本身是轻量同步上报，不依赖异步结果。
     */
    fun createRoleForInvoke(params: String?) {
        // 角色信息解析
        ComboLoginManager.resolveUserData(params)

        // 渠道创建角色上报
        channelImpl.createRole()
    }

    /**
     * 升级通知入口，公告模块和渠道实现都需要同步等级变化。
     */
    fun levelUpForInvoke(params: String?) {
        // 角色升级信息解析
        ComboLoginManager.resolveUserData(params)

        // 公告模块同步等级
        ComboInternal.noticeInternal()?.levelUp(params)

        // 渠道升级上报
        channelImpl.levelUp()
    }

    /**
     * 游戏侧服信息同步入口。
     */
    fun setServerIdForInvoke(params: String?) {
        // Null or empty ids are ignored, so the cached server id and notice module keep their
        // previous value. The non-null assertion relies on this check.
        if (!TextUtils.isEmpty(params)) {
            val data = SDKData.getInstance().gameData
            data.serverId = params!!

            // 公告模块同步区服信息
            ComboInternal.noticeInternal()?.setServerID(params)
        }
    }

    /**
     * 支付入口会在这里判断是否要走云端支付、支付平台或普通下单。
     */
    fun payForInvoke(
        amount: Int?,
        gameProductId: String,
        currency: String,
        productName: String,
        productDesc: String,
        expend: String,
        orderId: String,
        notifyUrl: String,
        priceTier: String,
        goodsPlat: String,
        bizMeta: String,
        callback: IInvokeCallback
    ) {
        // 统计支付请求事件
        MDKTracker.tracePay(0, 4)

        // Cloud mode takes priority over every other payment route. That route never receives
        // orderId, and the callback goes straight to the cloud sub-channel.
        if (ComboInternal.accountChannelInternal().isRunningCloud()) {
            // 云端支付流程
            (channelImpl as MDKCNModule).getCloudSubChannelImpl()?.cloudPay(
                amount,
                gameProductId,
                currency,
                productName,
                productDesc,
                expend,
                notifyUrl,
                priceTier,
                goodsPlat,
                bizMeta,
                callback
            )
        } else {
            val nativePayModule = ComboInternal.payPlatformInternal()
            // The pay platform is used only when it exists, reports itself in use and the channel
            // id equals 1. All other cases fall through to server-side order creation followed by
            // the channel pay.
            if (nativePayModule?.didUsePayPlatform() == true && SDKInfo.channelId == 1) {
                // 使用支付平台处理支付流程
                nativePayModule.startPay(
                    amount,
                    gameProductId,
                    currency,
                    productName,
                    productDesc,
                    expend,
                    orderId,
                    notifyUrl,
                    priceTier,
                    goodsPlat,
                    bizMeta,
                    callback
                )

            } else {
                // 统一下单流程
                ComboLoginManager.createOrderId(
                    amount,
                    gameProductId,
                    currency,
                    productName,
                    productDesc,
                    orderId,
                    notifyUrl,
                    priceTier,
                    expend,
                    extensionCreateOrderParams(),
                    goodsPlat,
                    bizMeta,
                    PayForInvokeCallback(
                        gameProductId,
                        productName,
                        productDesc,
                        expend,
                        currency,
                        goodsPlat,
                        bizMeta,
                        amount,
                        callback
                    )
                )
            }
        }
    }

    /**
     * 退出游戏入口，要区分普通渠道和云端运行。
     */
    fun exitForInvoke(callback: IInvokeCallback) {
        // In cloud mode the cloud exit is fired without waiting. The caller gets success at once
        // and exit bookkeeping follows, so no confirm dialog is shown here.
        if (ComboInternal.accountChannelInternal().isRunningCloud()) {
            // 云端退出流程
            (channelImpl as MDKCNModule).getCloudSubChannelImpl()?.exitCloud()
            callback.callbackSuccess("")
            ComboLoginManager.exitGameSuccess()
            return
        }

        // Channels with no exit implementation, or with no dialog, get the module's own confirm
        // dialog. Only channels with their own exit flow reach exitGame directly.
        val type = channelImpl.exitType()
        if (type == IChannelModule.ExitType.EXIT_TYPE_NO_IMPLEMENT ||
            type == IChannelModule.ExitType.EXIT_TYPE_NOT_DIALOG) {
            // 渠道不实现自定义弹窗时，由账号模块自行弹出退出确认框
            CommonUIManager.showDefaultConfirm(
                PlatformTools.getString("combo_platform_ensure_exit"),
                PlatformTools.getString("combo_platform_cancel"),
                PlatformTools.getString("combo_platform_ensure"),
                ExitConfirmAction(callback)
            )
            // The return keeps exitGame from running twice. On this path it runs only from the
            // dialog's confirm action.
            return
        }

        // 渠道自带退出流程时直接转交
        exitGame(ExitForInvokeCallback(callback))
    }

    /**
     * 旧价格档查询入口。
     */
    @Deprecated("use GET_PRODUCT_LIST")
    fun getPriceTierForInvoke(params: String?, callback: IInvokeCallback) {
        ComboLoginManager.fetchPriceTier(params, PriceTierForInvokeCallback(callback))
    }

    /**
     * 新商品列表入口，优先走 V2 接口，否则回退到旧商品列表。
     */
    fun getProductListForInvoke(currency: String?, data: String?, callback: IInvokeCallback) {
        // With V2 off the old product-list request is used. Both paths report failure with the
        // same error code.
        if (PriceTierManager.useV2Interface()) {
            PriceTierManager.fetchProductList(currency, data, ProductListForInvokeCallback(callback))
        } else {
            ComboLoginManager.fetchProductList(currency, data, ProductListForInvokeFallbackCallback(callback))
        }
    }

    /**
     * 商品平台商品列表入口。
     */
    fun getListGoodsForInvoke(
        authKey: String?,
        authKeyVersion: String?,
        currency: String?,
        goodsIdList: String?,
        goodsTypeList: String?,
        callback: IInvokeCallback
    ) {
        // Uses the monotonic elapsed clock so the measured duration is not affected by wall-clock
        // changes. Example: a start at 10 000 ms and a callback at 10 350 ms trace
        // elapsed_time=350.
        val startTime = SystemClock.elapsedRealtime()
        MDKTracker.traceGoodsPlatform(1)
        GoodsPlatH5Report.payModuleKibanaReport(
            "pay_get_goods",
            mapOf(
                "msg" to "call function",
                "auth_key" to authKey,
                "auth_version" to authKeyVersion,
                "currency" to currency,
                "goods_id_list" to goodsIdList,
                "goods_type_list" to goodsTypeList
            )
        )
        GoodsPlatform.fetchGoods(
            authKey,
            authKeyVersion,
            currency,
            goodsIdList,
            goodsTypeList,
            ListGoodsForInvokeCallback(callback, startTime)
        )
    }

    /**
     * 是否支持论坛。
     */
    override fun hasForum(): Boolean {
        return channelImpl.hasForum()
    }

    /**
     * 打开论坛。
     */
    override fun openForum() {
        channelImpl.openForum()
    }

    /**
     * 打开个人信息页。
     */
    override fun openPersonalInfo() {
        channelImpl.openPersonalInfo()
    }

    /**
     * 用户中心入口状态由 SDK 初始化数据统一控制。
     */
    override fun hasUserCenter(): Boolean {
        // Unlike the other capability checks, this one reads SDK init data rather than asking the
        // channel.
        return SDKData.getInstance().initData.enableUserCenter
    }

    /**
     * 获取账号名称。
     */
    override fun getAccountName(): String {
        return channelImpl.getAccountName()
    }

    /**
     * 获取脱敏后的展示名称。
     */
    override fun getAsteriskAccountName(): String {
        return channelImpl.getAsteriskAccountName()
    }

    /**
     * 用户中心对外桥接入口，最后由内部再转到底层回调接口。
     */
    fun openUserCenterForInvoke(callback: IInvokeCallback) {
        // 用户中心桥接入口
        openUserCenter(OpenUserCenterForInvokeCallback(callback))
    }

    /**
     * 真正打开用户中心，由渠道层实现。
     */
    override fun openUserCenter(callback: IAccountModule.IUserCenterCallback) {
        channelImpl.openUserCenter(callback)
    }

    /**
     * 关闭用户中心。
     */
    override fun closeUserCenter() {
        channelImpl.closeUserCenter()
    }

    /**
     * 是否支持客服能力。
     */
    override fun hasCustomerService(): Boolean {
        return channelImpl.hasCustomerService()
    }

    /**
     * 打开客服入口。
     */
    override fun openCustomerService() {
        channelImpl.openCustomerService()
    }

    /**
     * 是否支持扫码登录。
     */
    override fun hasScanLogin(): Boolean {
        return channelImpl.hasScanLogin()
    }

    /**
     * 打开扫码登录。
     */
    override fun openScanCode(params: String) {
        channelImpl.openScanCode(params)
    }

    /**
     * 返回当前账号是否已绑定手机号。
     */
    override fun isAccountBindMobile(): Boolean {
        return channelImpl.isAccountBindMobile()
    }

    /**
     * 返回当前账号是否已实名。
     */
    override fun isAccountRealName(): Boolean {
        return channelImpl.isAccountRealName()
    }

    /**
     * 返回绑定状态描述，由具体渠道决定返回维度。
     */
    override fun getBindState(): String? {
        return channelImpl.getBindState()
    }

    /**
     * 绑定手机入口。
     */
    fun bindMobileForInvoke(callback: IInvokeCallback) {
        bindMobile(ResultForInvokeCallback(callback))
    }

    /**
     * 绑定邮箱入口。
     */
    fun bindEmailForInvoke(callback: IInvokeCallback) {
        bindEmail(ResultForInvokeCallback(callback))
    }

    /**
     * 实名认证入口。
     */
    fun bindRealNameForInvoke(callback: IInvokeCallback) {
        bindRealName(ResultForInvokeCallback(callback))
    }

    /**
     * 邮箱验证入口。
     */
    fun verifyEmailForInvoke(callback: IInvokeCallback) {
        verifyEmail(ResultForInvokeCallback(callback))
    }

    /**
     * 带登录态打开网页入口。
     */
    fun openUrlWithLoginStatusForInvoke(url: String, actionType: String) {
        CrossTokenWebHandler.openUrlWithLoginStatus(url, actionType)
    }

    /**
     * 真实初始化入口，检查并初始化云端子渠道后回调结果。
     */
    override fun realInit(callback: IAccountModule.IAccountModuleInitCallback?) {
        // 监听并初始化子渠道，成功后开始游戏初始化并做渠道自身的初始化
        channelImpl.checkAndInitCloudSubChannel(
            RealInitStartAction(callback!!),
            RealInitFailureAction(callback)
        )
        // The init event is logged right after the check is started, not after it succeeds.
        ComboTracker.log(SDKInitEvent(1), "", "", "")
    }

    /**
     * 标准登录入口，负责统一埋点并转交渠道实现。
     */
    override fun login(callback: IAccountModule.ILoginCallback?) {
        // 标记登录开始
        FrameworkTracker.log(FrameworkTracker.GAME_CALL_LOGIN)
        FrameworkTracker.log(FrameworkTracker.USER_CHANNEL_LOGIN)

        // 初始化登录流水号
        LifecycleIdHelper.initLoginLifecycleId(LifecycleIdHelper.AREA.CN, SDKInfo.deviceId())

        // 渠道登录流程
        channelImpl.login(callback)
    }

    /**
     * 切换角色入口。
     */
    override fun switchRole(callback: IAccountModule.ISwitchRoleCallback?) {
        channelImpl.switchRole(SwitchRoleCallback(callback!!))
    }

    /**
     * 真正登出，并在渠道不自行封装确认弹窗时补一层 UI 确认。
     */
    override fun logout(callback: IAccountModule.ILogoutCallback?) {
        // A non-null callback is wrapped so that logout success first updates login state and the
        // notice module, then reaches the caller. A null callback stays null and is passed on as
        // null.
        val wrapperCallback =
            if (callback != null) LogoutWrapperCallback(callback) else callback as LogoutWrapperCallback?
        if (channelImpl.logoutType() == IChannelModule.LogoutType.LOGOUT_TYPE_NOT_DIALOG
            || channelImpl.logoutType() == IChannelModule.LogoutType.LOGOUT_TYPE_NO_IMPLEMENT
        ) {
            // 渠道未自定义弹窗时由账号模块兜底弹出登出确认框
            CommonUIManager.showDefaultConfirm(
                PlatformTools.getString("combo_account_ensure_logout"),
                PlatformTools.getString("combo_platform_cancel"),
                PlatformTools.getString("combo_platform_ensure"),
                LogoutConfirmAction(callback, wrapperCallback)
            )
            return
        }

        // 调用渠道通用登出流程
        channelImpl.logout(wrapperCallback)
    }

    override fun logoutWithoutConfirm(callback: IAccountModule.ILogoutCallback?) {
        channelImpl.logoutWithoutConfirm(callback)
    }

    /**
     * 把外部收到的账号信息缓存到渠道实现侧。
     */
    override fun setAccount(uid: String, token: String, account: String) {
        channelImpl.setAccount(uid, token, account)
    }

    override fun checkAntiAddiction(callback: ICNChannelModule.IAntiAddictionCallback) {
        channelImpl.checkAntiAddiction(callback)
    }

    /**
     * 环境切换入口，先检查并初始化云端子渠道。
     */
    override fun setEnvironment(env: Int) {
        channelImpl.checkAndInitCloudSubChannel(
            SetEnvironmentAction(env),
            SetEnvironmentOnCloudInitFailedAction(env)
        )
    }

    /**
     * 获取当前缓存的角色 ID。
     */
    override fun getRoleId(): String? {
        return SDKData.getInstance().gameData.roleId
    }

    /**
     * 获取当前缓存的服 ID。
     */
    override fun getServerId(): String? {
        return SDKData.getInstance().gameData.serverId
    }

    /**
     * 获取当前缓存的角色等级。
     */
    override fun getRoleLevel(): String? {
        return SDKData.getInstance().gameData.roleLevel
    }

    /**
     * 进游戏成功后的统一收尾逻辑，既覆盖对外接口也覆盖内部状态同步。
     */
    private fun enterGameSuccess(params: String?) {
        // 记录游戏角色信息
        SDKInternalTracer.setGameRoleInfo(params)

        // 上报进游戏，并启动防沉迷和疲劳提醒
        FrameworkTracker.log(FrameworkTracker.GAME_ENTER_GAME)
        // Anti-addiction and fatigue reminders start only once the game reports entering.
        // Background and foreground events then stop and restart them through the observer
        // registered in init.
        ComboLoginManager.enterGameSuccess(params)
        AntiIndulgenceManager.getInstance().start()
        FatigueRemindManager.start(ComboApplication.getContext())
    }

    private class PriceTierForInvokeCallback(private val callback: IInvokeCallback) : ComboLoginManager.IFetchPriceTierCallback {
        override fun onSuccess(result: Any?) {
            callback.callbackSuccess("", result)
        }

        override fun onFailed(code: Int, e: Exception?) {
            callback.callback(IAccountModule.PAY_PRICE_TIER_FAILED, e?.message ?: "")
        }
    }

    private class ProductListForInvokeCallback(private val callback: IInvokeCallback) : ComboLoginManager.IFetchProductListCallback {
        override fun onSuccess(result: List<Any?>?) {
            callback.callbackSuccess("", result)
        }

        override fun onFailed(code: Int, e: Exception?) {
            callback.callback(IAccountModule.PAY_GET_PRODUCT_LIST_FAILED, e?.message ?: "")
        }
    }

    private class ProductListForInvokeFallbackCallback(private val callback: IInvokeCallback) : ComboLoginManager.IFetchProductListCallback {
        override fun onSuccess(result: List<Any?>?) {
            callback.callbackSuccess("", result)
        }

        override fun onFailed(code: Int, e: Exception?) {
            callback.callback(IAccountModule.PAY_GET_PRODUCT_LIST_FAILED, e?.message ?: "")
        }
    }

    private class ListGoodsForInvokeCallback(
        private val callback: IInvokeCallback,
        private val startTime: Long
    ) : GoodsPlatformCallBack {
        override fun onSuccess(goodsList: List<RemoteEntryGoods>) {
            callback.callbackSuccess("", goodsList)

            val elapsedTime = SystemClock.elapsedRealtime() - startTime
            MDKTracker.traceGoodsPlatformRecordSuccess(elapsedTime)
        }

        override fun onFailed(code: Int, message: String, goodsList: List<RemoteEntryGoods>?) {
            // The CDN fallback hands its filtered list over with code 1000, so the list is passed
            // on with the code.
            callback.callback(code, message, goodsList)

            val elapsedTime = SystemClock.elapsedRealtime() - startTime
            MDKTracker.traceGoodsPlatformRecordFailed(elapsedTime)
        }
    }

    private class PayForInvokeCallback(
        private val gameProductId: String?,
        private val productName: String?,
        private val productDesc: String?,
        private val expend: String?,
        private val currency: String?,
        private val goodsPlat: String?,
        private val bizMeta: String?,
        private val amount: Int?,
        private val callback: IInvokeCallback
    ) : ComboLoginManager.ICreateOrderIdCallback {
        override fun onSuccess(realOrderId: String?, realAmount: Int?, foreignSerial: String?, encodeOrder: String?) {
            // The created order replaces the game's order id and amount for the channel pay.
            channelImpl.pay(realAmount, gameProductId, productName, productDesc, expend, realOrderId, currency, foreignSerial, encodeOrder, goodsPlat, bizMeta, PayForInvokePayCallback(callback))
        }

        override fun onFailure(code: Int, message: String) {
            callback.callback(code, message)
        }
    }

    private class PayForInvokePayCallback(private val callback: IInvokeCallback) : IAccountModule.IPayCallback {
        override fun onSuccess(message: String?, orderId: String?, updateUserData: Map<String, Any>?) {
            callback.callbackSuccess(message ?: "", "order_id" to orderId)
        }

        override fun onCancel(message: String?) {
            callback.callback(IAccountModule.PAY_CANCEL, message ?: "")
        }

        override fun onFailure(code: Int, e: Exception) {
            // A failure after the order was created is reported with the pay failure code.
            callback.callback(IAccountModule.PAY_FAILED, e.message ?: "")
        }

        override fun onUnknown(message: String?) {
            callback.callback(IAccountModule.PAY_UNKONWEN, message ?: "")
        }
    }

    private class ExitForInvokeCallback(private val callback: IInvokeCallback) : IAccountModule.IExitCallback {
        override fun onSuccess(message: String) {
            // Exit bookkeeping is recorded before the caller is told of success.
            ComboLoginManager.exitGameSuccess()
            callback.callbackSuccess(message)
        }

        override fun onFailed(code: Int, e: Exception) {
            callback.callback(IAccountModule.EXIT_FAILED, e.message ?: "")
        }
    }

    private class LogoutWithoutConfirmForInvokeCallback(private val callback: IInvokeCallback) : IAccountModule.ILogoutCallback {
        override fun onSuccess(message: String) {
            callback.callbackSuccess(message)
        }

        override fun onFailed(code: Int, e: Exception) {
            callback.callback(IAccountModule.LOGOUT_FAILED, e.message ?: "")
        }

        override fun onCancel() {
            callback.callback(IAccountModule.LOGOUT_CANCEL, "")
        }
    }

    private class LogoutForInvokeCallback(private val callback: IInvokeCallback) : IAccountModule.ILogoutCallback {
        override fun onSuccess(message: String) {
            // The invoke caller is told first, then login state and the notice module are updated.
            // This order is the reverse of LogoutWrapperCallback.
            callback.callbackSuccess(message)
            ComboLoginManager.logoutSuccess()
            ComboInternal.noticeInternal()?.logout()
        }

        override fun onFailed(code: Int, e: Exception) {
            callback.callback(IAccountModule.LOGOUT_FAILED, e.message ?: "")
        }

        override fun onCancel() {
            callback.callback(IAccountModule.LOGOUT_CANCEL, "")
        }
    }

    /**
     * The bind, real-name and email pages hand back one result string; it is passed on as is.
     */
    private class ResultForInvokeCallback(private val callback: IInvokeCallback) : IAccountModule.IResultCallback {
        override fun onResult(result: String?) {
            callback.callbackSuccess(result ?: "")
        }
    }

    private class OpenUserCenterForInvokeCallback(private val callback: IInvokeCallback) : IAccountModule.IUserCenterCallback {
        override fun onSuccess(message: String?) {
            callback.callbackSuccess(message ?: "")
        }

        override fun onFailed(code: Int, message: String?) {
            callback.callback(code, message ?: "")
        }
    }

    private class RealInitForInvokeCallback(private val callback: IInvokeCallback) : IAccountModule.IAccountModuleInitCallback {
        override fun onSuccess(message: String) {
            callback.callbackSuccess("init success")
        }

        override fun onFailed(code: Int, e: Exception) {
            callback.callback(IAccountModule.INIT_FAILED, e.message ?: "")
        }
    }

    private class GuestBindPhoneForInvokeCallback(private val callback: IInvokeCallback) : IAccountModule.IGuestBindCallback {
        override fun onSuccess(message: String) {
            callback.callbackSuccess(message)
        }

        override fun onFailed(code: Int, e: Exception) {
            callback.callback(code, e.message ?: "")
        }
    }

    private class SwitchRoleForInvokeCallback(private val callback: IInvokeCallback) : IAccountModule.ISwitchRoleCallback {
        override fun onSuccess(message: String) {
            // The caller is notified before the notice module and login manager record the role
            // switch.
            callback.callbackSuccess(message)
            ComboInternal.noticeInternal()?.switchRole()
            ComboLoginManager.switchRoleSuccess()
        }

        override fun onFailed(code: Int, e: Exception) {
            callback.callback(code, e.message ?: "")
        }
    }

    private class LoginForInvokeCallback(private val callback: IInvokeCallback) : IAccountModule.ILoginCallback {
        override fun onSuccess(message: String?, entity: IAccountModule.ComboLoginResponseEntity?) {
            // 对外通知登录成功
            callback.callbackSuccess(message ?: "", entity?.toResponseMap())

            // 通知公告模块登录成功
            ComboInternal.noticeInternal()?.login()
        }

        override fun onFailed(code: Int, e: Exception?) {
            callback.callback(IAccountModule.LOGIN_FAILED, e?.message ?: "")
        }

        override fun onCancel() {
            // Cancel is reported with an empty message and a separate code from failure.
            callback.callback(IAccountModule.LOGIN_CANCEL, "")
        }
    }

    /**
     * Passes results straight through to the caller's callback without adding anything.
     */
    private class SwitchRoleCallback(private val callback: IAccountModule.ISwitchRoleCallback) : IAccountModule.ISwitchRoleCallback {
        override fun onSuccess(message: String) {
            callback.onSuccess(message)
        }

        override fun onFailed(code: Int, e: Exception) {
            callback.onFailed(code, e)
        }
    }

    internal class InitLogoutCallback : ComboLoginManager.IComboLogoutCallback {
        override fun onLogout() {
            // After a combo-level logout the module runs realInit again, so the cloud sub-channel
            // is checked and initialised for the next login. Only on success is the notice module
            // re-initialised; a failed re-init leaves the notice module as it was.
            realInit(object : IAccountModule.IAccountModuleInitCallback {
                override fun onSuccess(message: String) {
                    ComboInternal.noticeInternal()?.init()
                }

                override fun onFailed(code: Int, e: Exception) {
                }
            })
        }
    }

    /**
     * The dispatcher the module registry names for "login"; the jobs are listed in
     * AccountModuleDispatcher.
     */
    object Dispatcher : IComboDispatcher by AccountModuleDispatcher
}
