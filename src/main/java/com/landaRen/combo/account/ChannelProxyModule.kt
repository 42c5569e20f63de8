package com.landaren.combo.account

import android.app.Application
import android.text.TextUtils
import com.torvinor.framework.utils.ClassUtils
import com.torvinor.module.platform.CallbackManager
import com.torvinor.module.platform.PlatformTemp
import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.platform.trace.MDKTracker
import com.landaren.combo.framework.ActivityStatus
import com.landaren.combo.framework.LifecycleManager
import com.landaren.combo.framework.LifecycleObservable
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IAccountModule
import com.landaren.combo.interf.IChannelModule
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import java.util.Observer

@Deprecated(message = "逻辑迁移到CNChannelPlatform")
internal class ChannelProxyModule(className: String) : BaseChannelAccountModule() {

    companion object {
        @JvmField
        var runtimeDirector: RuntimeDirector? = null
    }

    @JvmField
    var channelImpl: PlatformTemp

    /**
     * The channel class must expose a getInstance method that can be called with no arguments and
     * returns a PlatformTemp. A missing class, a missing method or a wrong return type throws
     * here, and the module is never built.
     */
    init {
        val channCls = Class.forName(className)
        val instance = channCls.getMethod("getInstance")
        channelImpl = instance.invoke(channCls) as PlatformTemp
    }

    override fun logoutType(): IChannelModule.LogoutType {
        // The companion field is copied into a local so the smart cast holds between isRedirect
        // and invocationDispatch. Each method checks its own index first and skips the body below
        // when redirected. Indices 0 to 52 are each bound to one member and must not be reused.
        val runtimeDirector = runtimeDirector
        return if (runtimeDirector?.isRedirect(0) == true) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as IChannelModule.LogoutType
        } else when (channelImpl.logoutType) {
            100 ->
                IChannelModule.LogoutType.LOGOUT_NOT_LOGIN
            101 ->
                IChannelModule.LogoutType.LOGOUT_OPEN_LOGIN
            102 ->
                IChannelModule.LogoutType.LOGOUT_TYPE_NO_IMPLEMENT
            103 ->
                IChannelModule.LogoutType.LOGOUT_TYPE_NOT_DIALOG
            104 ->
                IChannelModule.LogoutType.LOGOUT_TYPE_OPEN_DIALOG
            else -> IChannelModule.LogoutType.LOGOUT_TYPE_OPEN_DIALOG
        }
    }

    override fun exitType(): IChannelModule.ExitType {
        val runtimeDirector = runtimeDirector
        return if (runtimeDirector?.isRedirect(1) == true) {
            runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY) as IChannelModule.ExitType
        } else when (channelImpl.exitType) {
            200 ->
                IChannelModule.ExitType.EXIT_TYPE_NO_IMPLEMENT
            201 ->
                IChannelModule.ExitType.EXIT_TYPE_NOT_DIALOG
            202 ->
                IChannelModule.ExitType.EXIT_TYPE_OPEN_DIALOG
            else -> IChannelModule.ExitType.EXIT_TYPE_OPEN_DIALOG
        }
    }

    override fun hasForum(): Boolean {
        return if (runtimeDirector?.isRedirect(2) == true) {
            runtimeDirector?.invocationDispatch(2, this, *ArrayHelper.EMPTY) as Boolean
        } else {
            channelImpl.hasForum()
        }
    }

    override fun openForum() {
        runtimeDirector?.let {
            if (it.isRedirect(3)) {
                it.invocationDispatch(3, this, *ArrayHelper.EMPTY)
                return
            }
        }
        channelImpl.openForum()
    }

    override fun hasUserCenter(): Boolean {
        return if (runtimeDirector?.isRedirect(4) == true) {
            runtimeDirector?.invocationDispatch(4, this, *ArrayHelper.EMPTY) as Boolean
        } else {
            channelImpl.hasUserCenter()
        }
    }

    override fun openUserCenter(callback: IAccountModule.IUserCenterCallback) {
        runtimeDirector?.let {
            if (it.isRedirect(5)) {
                it.invocationDispatch(5, this, callback)
                return
            }
        }
        // The callback is not passed to the channel, so it only receives a reply when the call is
        // redirected.
        channelImpl.openUserCenter()
    }

    override fun closeUserCenter() {
        runtimeDirector?.let {
            if (it.isRedirect(6)) {
                it.invocationDispatch(6, this, *ArrayHelper.EMPTY)
                return
            }
        }
    }

    override fun hasCustomerService(): Boolean {
        return if (runtimeDirector?.isRedirect(7) == true) {
            runtimeDirector?.invocationDispatch(7, this, *ArrayHelper.EMPTY) as Boolean
        } else {
            channelImpl.hasCustomerService()
        }
    }

    override fun openCustomerService() {
        runtimeDirector?.let {
            if (it.isRedirect(8)) {
                it.invocationDispatch(8, this, *ArrayHelper.EMPTY)
                return
            }
        }
        channelImpl.openCustomerService()
    }

    override fun hasScanLogin(): Boolean {
        return if (runtimeDirector?.isRedirect(9) == true) {
            runtimeDirector?.invocationDispatch(9, this, *ArrayHelper.EMPTY) as Boolean
        } else {
            // The scan login stays disabled for a guest user on channel id 1, even when QR login
            // is enabled in the init data.
            SDKData.getInstance().initData.qrEnabled &&
                    !(SDKInfo.channelId == 1 &&
                            SDKData.getInstance().userData?.getDataByKey("guest") == true)
        }
    }

    override fun openScanCode(params: String) {
        runtimeDirector?.let {
            if (it.isRedirect(10)) {
                it.invocationDispatch(10, this, params)
                return
            }
        }
        QRManager.getInstance().open(params)
    }

    override fun isAccountBindMobile(): Boolean {
        return if (runtimeDirector?.isRedirect(11) == true) {
            // Without a redirect, the phone is reported as not bound.
            runtimeDirector?.invocationDispatch(11, this, *ArrayHelper.EMPTY) as Boolean
        } else false
    }

    override fun isAccountRealName(): Boolean {
        return if (runtimeDirector?.isRedirect(12) == true) {
            // Without a redirect, real-name verification is reported as done.
            runtimeDirector?.invocationDispatch(12, this, *ArrayHelper.EMPTY) as Boolean
        } else true
    }

    override fun getBindState(): String {
        return if (runtimeDirector?.isRedirect(13) == true) {
            runtimeDirector?.invocationDispatch(13, this, *ArrayHelper.EMPTY) as String
        } else ""
    }

    override fun bindMobile(callback: IAccountModule.IResultCallback) {
        if (runtimeDirector?.isRedirect(14) == true) {
            runtimeDirector?.invocationDispatch(14, this, callback)
            return
        }
    }

    override fun bindEmail(callback: IAccountModule.IResultCallback) {
        if (runtimeDirector?.isRedirect(15) == true) {
            runtimeDirector?.invocationDispatch(15, this, callback)
            return
        }
    }

    override fun bindRealName(callback: IAccountModule.IResultCallback) {
        if (runtimeDirector?.isRedirect(16) == true) {
            runtimeDirector?.invocationDispatch(16, this, callback)
            return
        }
    }

    override fun verifyEmail(callback: IAccountModule.IResultCallback) {
        if (runtimeDirector?.isRedirect(17) == true) {
            runtimeDirector?.invocationDispatch(17, this, callback)
            return
        }
    }

    override fun extensionCreateOrderParams(): Map<String, Any>? {
        return if (runtimeDirector?.isRedirect(18) == true) {
            runtimeDirector?.invocationDispatch(18, this, *ArrayHelper.EMPTY) as Map<String, Any>
        } else {
            channelImpl.createOrderSpecialInfo
        }
    }

    override fun getAccountName(): String {
        return if (runtimeDirector?.isRedirect(19) == true) {
            runtimeDirector?.invocationDispatch(19, this, *ArrayHelper.EMPTY) as String
        } else {
            // A null account name from the channel is returned as "".
            channelImpl.accountName ?: ""
        }
    }

    override fun getAsteriskAccountName(): String {
        return if (runtimeDirector?.isRedirect(20) == true) {
            runtimeDirector?.invocationDispatch(20, this, *ArrayHelper.EMPTY) as String
        } else {
            // The name is treated as a nickname whenever it is non-empty, so this path truncates
            // rather than masks.
            parseAsteriskName(channelName, !TextUtils.isEmpty(channelName))
        }
    }

    override fun registerNotifyCallback(callback: IAccountModule.IMiHoYoSDKNotifyCallback) {
        runtimeDirector?.let {
            if (it.isRedirect(21)) {
                it.invocationDispatch(21, this, callback)
                return
            }
        }
        // The notify callback is stored in both dispatchers, and a later call replaces it.
        ChannelCallBackDispatch.setNotifyCallback(callback)
        CallbackManager.getInstance().setNotifyCallback(callback)
    }

    override fun invalidLoginState() {
        runtimeDirector?.let {
            if (it.isRedirect(22)) {
                it.invocationDispatch(22, this, *ArrayHelper.EMPTY)
                return
            }
        }
    }

    /**
     * The callbacks are stored before gameInit is invoked, so a result the channel reports right
     * away still finds a receiver.
     */
    override fun realInit(callback: IAccountModule.IAccountModuleInitCallback) {
        runtimeDirector?.let {
            if (it.isRedirect(23)) {
                it.invocationDispatch(23, this, callback)
                return
            }
        }
        ChannelCallBackDispatch.setInitCallback(callback)
        CallbackManager.getInstance().setInitCallback(callback)
        // A no-op notify callback is registered here, so any callback set earlier through
        // registerNotifyCallback is replaced.
        registerNotifyCallback(object : IAccountModule.IMiHoYoSDKNotifyCallback {
            override fun onNotify(type: Int, code: Int, message: String?) {
            }
        })
        // gameInit is called by name through reflection, so the PlatformTemp type does not need to
        // declare it.
        ClassUtils.invoke(channelImpl, "gameInit", null)
    }

    override fun cloudGameLogin(callback: IAccountModule.ILoginCallback) {
        runtimeDirector?.let {
            if (it.isRedirect(24)) {
                it.invocationDispatch(24, this, callback)
                return
            }
        }
        TODO("Not yet implemented")
    }

    override fun registerAutoLoginLoadingListener(listener: IAccountModule.IAutoLoginLoadingListener?) {
        runtimeDirector?.let {
            if (it.isRedirect(25)) {
                it.invocationDispatch(25, this, listener)
                return
            }
        }
    }

    override fun registerLoginStageListener(listener: IAccountModule.ILoginStageListener?) {
        runtimeDirector?.let {
            if (it.isRedirect(26)) {
                it.invocationDispatch(26, this, listener)
                return
            }
        }
    }

    override fun login(callback: IAccountModule.ILoginCallback) {
        runtimeDirector?.let {
            if (it.isRedirect(27)) {
                it.invocationDispatch(27, this, callback)
                return
            }
        }

        // Every callback is stored in both dispatchers before the channel call. Each new call
        // replaces the previous callback, so only the latest request gets a reply.
        ChannelCallBackDispatch.setLoginCallback(callback)
        // The login callback goes to CallbackManager inside LoginCallbackWrapper, while
        // ChannelCallBackDispatch keeps the raw callback.
        CallbackManager.getInstance().setLoginCallback(LoginCallbackWrapper(callback))
        channelImpl.login()
    }

    override fun logout(callback: IAccountModule.ILogoutCallback?) {
        runtimeDirector?.let {
            if (it.isRedirect(28)) {
                it.invocationDispatch(28, this, callback)
                return
            }
        }

        ChannelCallBackDispatch.setLogoutCallback(callback)
        CallbackManager.getInstance().setLogoutCallback(callback)
        channelImpl.logout()
    }

    override fun setAccount(uid: String?, token: String?, account: String?) {
        runtimeDirector?.let {
            if (it.isRedirect(29)) {
                it.invocationDispatch(29, this, uid, token, account)
                return
            }
        }
    }

    override fun switchRole(callback: IAccountModule.ISwitchRoleCallback) {
        runtimeDirector?.let {
            if (it.isRedirect(30)) {
                it.invocationDispatch(30, this, callback)
                return
            }
        }
        // 切换角色逻辑
        if (logoutType() != IChannelModule.LogoutType.LOGOUT_TYPE_OPEN_DIALOG) {
            channelImpl.logout()
        }
        // 回调不保存，直接回调成功
        callback.onSuccess("channel switch role success")
    }

    override fun guestBindPhone(callback: IAccountModule.IGuestBindCallback) {
        runtimeDirector?.let {
            if (it.isRedirect(31)) {
                it.invocationDispatch(31, this, callback)
                return
            }
        }
        // 不支持游客绑定
    }

    override fun createRole() {
        runtimeDirector?.let {
            if (it.isRedirect(32)) {
                it.invocationDispatch(32, this, *ArrayHelper.EMPTY)
                return
            }
        }

        // The channel receives the game data as it is at the time of the call, so the role data
        // must be updated first.
        channelImpl.onCreateRole(SDKData.getInstance().gameData)
    }

    override fun levelUp() {
        runtimeDirector?.let {
            if (it.isRedirect(33)) {
                it.invocationDispatch(33, this, *ArrayHelper.EMPTY)
                return
            }
        }

        channelImpl.onLevelUp(SDKData.getInstance().gameData)
    }

    override fun pay(
        amount: Int?,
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
        callback: IAccountModule.IPayCallback
    ) {
        runtimeDirector?.let {
            if (it.isRedirect(34)) {
                it.invocationDispatch(
                    34,
                    this,
                    amount,
                    gameProductId,
                    productName,
                    productDesc,
                    expend,
                    orderId,
                    currency,
                    foreignSerial,
                    encodeOrder,
                    goodsPlat,
                    bizMeta,
                    callback
                )
                return
            }
        }
        ChannelCallBackDispatch.setPayCallback(callback)
        CallbackManager.getInstance().setPayCallback(callback)
        // A pay trace is recorded before the request reaches the channel.
        MDKTracker.tracePay(
            0,
            12
        )
        // The current game data is passed along with the order fields, so the role data should be
        // set before paying.
        channelImpl.pay(
            amount,
            gameProductId,
            productName,
            productDesc,
            expend,
            orderId,
            currency,
            foreignSerial,
            encodeOrder,
            goodsPlat,
            bizMeta,
            SDKData.getInstance().gameData
        )
    }

    override fun exitGame(callback: IAccountModule.IExitCallback) {
        runtimeDirector?.let {
            if (it.isRedirect(35)) {
                it.invocationDispatch(35, this, callback)
                return
            }
        }
        ChannelCallBackDispatch.setExitCallback(callback)
        CallbackManager.getInstance().setExitCallback(callback)
        channelImpl.exit()
    }

    override fun getServerId(): String {
        return if (runtimeDirector?.isRedirect(36) == true) {
            runtimeDirector?.invocationDispatch(36, this, *ArrayHelper.EMPTY) as String
        } else {
            ""
        }
    }

    override fun getRoleId(): String {
        return if (runtimeDirector?.isRedirect(37) == true) {
            runtimeDirector?.invocationDispatch(37, this, *ArrayHelper.EMPTY) as String
        } else {
            ""
        }
    }

    override fun getRoleLevel(): String {
        return if (runtimeDirector?.isRedirect(38) == true) {
            runtimeDirector?.invocationDispatch(38, this, *ArrayHelper.EMPTY) as String
        } else {
            ""
        }
    }

    override fun getAccountId(): String {
        return if (runtimeDirector?.isRedirect(39) == true) {
            runtimeDirector?.invocationDispatch(39, this, *ArrayHelper.EMPTY) as String
        } else {
            ""
        }
    }

    override fun getAccountType(): String {
        return if (runtimeDirector?.isRedirect(40) == true) {
            runtimeDirector?.invocationDispatch(40, this, *ArrayHelper.EMPTY) as String
        } else {
            ""
        }
    }

    override fun getPassportAppId(): String {
        return if (runtimeDirector?.isRedirect(41) == true) {
            runtimeDirector?.invocationDispatch(41, this, *ArrayHelper.EMPTY) as String
        } else {
            ""
        }
    }

    override fun init(context: Application) {
        runtimeDirector?.let {
            if (it.isRedirect(42)) {
                it.invocationDispatch(42, this, context)
                return
            }
        }

        // Activity events are forwarded to the channel. Redirect index 52 is dispatched with a
        // null target, and the module is passed as the first argument.
        LifecycleManager.registerActivityObserver(Observer { observable, arg ->
            runtimeDirector?.let {
                if (it.isRedirect(52)) {
                    it.invocationDispatch(52, null, this, observable, arg)
                    return@Observer
                }
            }

            when (arg) {
                ActivityStatus.ON_RESUME -> {
                    channelImpl.onResume()
                }
                ActivityStatus.ON_PAUSE -> {
                    channelImpl.onPause()
                }
                ActivityStatus.ON_STOP -> {
                    channelImpl.onStop()
                }
                ActivityStatus.ON_DESTROY -> {
                    channelImpl.onDestroy()
                }
                // The result data may be null, and in that case nothing is forwarded.
                ActivityStatus.ON_ACTIVITY_RESULT -> {
                    val data = (arg as ActivityStatus).activityResultData
                    data?.let { channelItem ->
                        channelImpl.onActivityResult(
                            channelItem.requestCode,
                            channelItem.resultCode,
                            channelItem.data
                        )
                    }
                }
            }
        })
        LifecycleObservable.registerApplicationObserver(object : LifecycleObservable.ApplicationLifecycleCallback {
            override fun onForeground() {
                channelImpl.onAppForward()
            }

            override fun onBackground() {
                channelImpl.onAppBackground()
            }
        })
        // appOnCreate runs before init, and both run after the lifecycle observers are registered,
        // so events that occur during channel init are not missed.
        channelImpl.appOnCreate(context)
        channelImpl.init()
    }

    override fun setEnvironment(env: Int) {
        runtimeDirector?.let {
            if (it.isRedirect(43)) {
                it.invocationDispatch(43, this, env)
                return
            }
        }

        // The channel takes the environment as a decimal string, for example 2 becomes "2".
        channelImpl.setEnv(env.toString())
    }

    override fun setLanguage(lang: String) {
        if (runtimeDirector?.isRedirect(44) == true) {
            runtimeDirector?.invocationDispatch(44, this, lang)
            return
        }
    }

    override fun onGameInitStart() {
        runtimeDirector?.let {
            if (it.isRedirect(45)) {
                it.invocationDispatch(45, this, *ArrayHelper.EMPTY)
                return
            }
        }
    }

    override fun onGameInitSuccess() {
        runtimeDirector?.let {
            if (it.isRedirect(46)) {
                it.invocationDispatch(46, this, *ArrayHelper.EMPTY)
                return
            }
        }
    }

    override fun onGameEnter(userId: String, region: String) {
        runtimeDirector?.let {
            if (it.isRedirect(47)) {
                it.invocationDispatch(47, this, userId, region)
                return
            }
        }

        // Only the stored game data reaches the channel. The userId and region parameters are not
        // passed on.
        channelImpl.onEnterGame(SDKData.getInstance().gameData)
    }

    override fun onGameExit() {
        runtimeDirector?.let {
            if (it.isRedirect(48)) {
                it.invocationDispatch(48, this, *ArrayHelper.EMPTY)
                return
            }
        }
    }

    override fun checkAntiAddiction(callback: ICNChannelModule.IAntiAddictionCallback) {
        runtimeDirector?.let {
            if (it.isRedirect(49)) {
                it.invocationDispatch(49, this, callback)
                return
            }
        }

        // The callback is wrapped so the channel's anti-addiction result is turned into the module
        // callback type.
        channelImpl.getAiData(CheckAntiAddictionCallback(callback))
    }

    /**
     * The channel's own account name is preferred. When it is null or empty, the open id from the
     * stored user data is used instead, and "" when there is no user data either. The result is
     * therefore never null.
     */
    private val channelName: String
        get() {
            return if (runtimeDirector?.isRedirect(50) == true) {
                runtimeDirector?.invocationDispatch(50, this, *ArrayHelper.EMPTY) as String
            } else {
                val accountName = channelImpl.accountName
                if (TextUtils.isEmpty(accountName)) {
                    SDKData.getInstance().userData?.openId ?: ""
                } else {
                    accountName ?: ""
                }
            }
        }

    /**
     * Two formats, chosen by isNickName. A nickname keeps its first 6 characters and gains "...",
     * so "abcdefgh" becomes "abcdef..." while "abcdef" is returned unchanged. Otherwise the first
     * and last characters stay, and each middle character becomes "*" up to a cap of four. So
     * "abcde" becomes "a***e" and "abcdefgh" becomes "a****h". Empty input always yields "".
     */
    private fun parseAsteriskName(accountName: String, isNickName: Boolean): String {
        runtimeDirector?.let {
            if (it.isRedirect(51)) {
                return it.invocationDispatch(51, this, accountName, isNickName) as String
            }
        }

        var result = accountName
        if (TextUtils.isEmpty(result)) return ""
        if (isNickName) {
            if (result.length > 6) {
                result = result.substring(0, 6) + "..."
            }
            return result
        }
        // One- or two-character names have no middle to mask and are returned as they are, which
        // also keeps the substring calls below in range.
        if (result.length <= 2) return result
        var startName = result.substring(0, 1)
        val asteriskStart = result.substring(1, result.length - 1)
        val endStart = result.substring(result.length - 1)
        val builder = StringBuilder()
        // The mask is capped at four stars so its length does not reveal the length of a long
        // name.
        if (asteriskStart.length <= 4) {
            for (i in 0 until asteriskStart.length) {
                builder.append("*")
            }
        } else {
            builder.append("****")
        }
        startName += builder.toString() + endStart
        return startName
    }
}
