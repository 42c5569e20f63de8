package com.landaren.combo.account

import android.app.Activity
import android.app.Application

import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.platform.module.fatigue.FatigueRemindManager
import com.landaRen.sdk.platform.MiHoYoSDKProxy
import com.landaRen.sdk.platform.config.GameConfig
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.passport.PassportBridge
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.account.antiaddiction.AntiIndulgenceManager
import com.landaren.combo.account.subchannel.DouYinCloudSubChannel
import com.landaren.combo.account.subchannel.ICloudSubChannelModule
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.config.EnvConfig
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IAccountModule
import com.landaren.combo.interf.IChannelModule
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.utilities.LifecycleIdHelper

import org.json.JSONException
import org.json.JSONObject

/**
 * Account module for the CN channel. Every method first asks m__m whether its slot index is
 * redirected; if so, the call and its result go wholly to invocationDispatch and the local body is
 * skipped. Slot numbers must stay unique per method, since the same index selects the replacement.
 */
object MDKCNModule: BaseChannelAccountModule() {

    @JvmField
    var isInited: Boolean = false

    /**
     * The module takes calls once the channel SDK's init has succeeded.
     */
    override fun isAvailable(): Boolean = isInited
    /**
     * When null, no redirect happens and every method runs its own body. When set, each method
     * checks isRedirect with its own index on every call, so redirection can change between calls.
     */
    @JvmField
    var m__m: RuntimeDirector? = null
    /**
     * Built on first use and then reused, so every registration in realInit hands LoginManager the
     * same callback instance rather than a new one per init.
     */
    private val miHoYoSDKNotifyCallbackLazy: Lazy<IAccountModule.IMiHoYoSDKNotifyCallback> = lazy {
        MDKCNModuleNotifyCallbackFactory()
    }

    private fun getMiHoYoSDKNotifyCallback(): IAccountModule.IMiHoYoSDKNotifyCallback {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        // A redirected slot 0 returns a fresh object from the dispatcher each time, bypassing the
        // lazy cache, so the single-instance guarantee only holds without redirection.
        return if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(
                0, this,
                *ArrayHelper.EMPTY
            ) as com.landaren.combo.interf.IAccountModule.IMiHoYoSDKNotifyCallback
        } else {
            miHoYoSDKNotifyCallbackLazy.value
        }
    }

    override fun cloudGameLogin(callback: IAccountModule.ILoginCallback?) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                1
            )
        ) {
            runtimeDirector.invocationDispatch(1, this, callback)
        } else {
            // The login lifecycle id is set up for the CN area before login starts, so events
            // raised during this login carry that id.
            LifecycleIdHelper.initLoginLifecycleId(
                LifecycleIdHelper.AREA.CN,
                SDKInfo.deviceId()
            )
            MiHoYoSDKProxy.getInstance().login(MDKCNModuleCloudGameLoginCallback(callback!!))
        }
    }

    override fun canAutoLogin(): Boolean {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                2
            )
        ) {
            runtimeDirector.invocationDispatch(
                2,
                this, *ArrayHelper.EMPTY
            ) as Boolean
        } else MiHoYoSDKProxy.getInstance().canAutoLogin()
    }

    override fun registerAutoLoginLoadingListener(listener: IAccountModule.IAutoLoginLoadingListener?) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                3
            )
        ) {
            runtimeDirector.invocationDispatch(3, this, listener)
        } else {
            ComboLoginManager.registerAutoLoginLoadingListener(listener)
        }
    }

    override fun registerLoginStageListener(listener: IAccountModule.ILoginStageListener?) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                4
            )
        ) {
            runtimeDirector.invocationDispatch(4, this, listener)
        } else {
            ComboLoginManager.registerLoginStageListener(listener)
        }
    }

    override fun login(callback: IAccountModule.ILoginCallback?) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                5
            )
        ) {
            runtimeDirector.invocationDispatch(5, this, callback)
        } else {
            // Cloud runs go through the sub-channel instead of MiHoYoSDKProxy. If
            // getCloudSubChannelImpl returns null here, nothing is called and the callback never
            // fires.
            if (isRunningCloud()) {
                getCloudSubChannelImpl()?.cloudLogin(MDKCNModuleLoginCallback(callback!!))
            } else {
                MiHoYoSDKProxy.getInstance().login(MDKCNModuleLoginCallback(callback!!))
            }
        }
    }

    /**
     * Internal bridge that the login paths use to build the combo-level callback. Redirect slot 6
     * can replace the whole result.
     */
    internal fun comboLoginCallback(
        channelToken: String?,
        uuid: String,
        isGuest: Boolean,
        isNew: Boolean,
        callback: IAccountModule.ILoginCallback
    ): ComboLoginManager.IComboLoginCallback {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(6)) runtimeDirector.invocationDispatch(
            6,
            this,
            channelToken,
            uuid,
            isGuest,
            isNew,
            callback
        ) as com.landaren.combo.account.ComboLoginManager.IComboLoginCallback else MDKCNModuleComboLoginCallback(
            channelToken,
            uuid,
            isGuest,
            isNew,
            callback
        )
    }

    internal fun addOpenTokenToUserData(token: String?) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            runtimeDirector.invocationDispatch(7, this, token)
        } else if (SDKData.getInstance().userData != null) {
            try {
                JSONObject.NULL
                // The stored data is parsed, given the open_token key, and written back as a new
                // string. If that data is not valid JSON, the exception is only printed and the
                // user data stays as it was.
                val jsonObject: JSONObject =
                    JSONObject(SDKData.getInstance().userData!!.data)
                // A null token stores nothing under open_token: JSONObject.put with a null value
                // removes the key.
                jsonObject.put("open_token", token)
                SDKData.getInstance().userData!!.data = jsonObject.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    override fun logout(callback: IAccountModule.ILogoutCallback?) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                8
            )
        ) {
            runtimeDirector.invocationDispatch(8, this, callback)
        } else {
            MiHoYoSDKProxy.getInstance().logout(MDKCNModuleLogoutCallback(callback))
        }
    }

    override fun setAccount(uid: String, token: String, account: String) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                9
            )
        ) {
            runtimeDirector.invocationDispatch(9, this, uid, token, account)
        } else if (!StringUtils.isEmpty(uid, token, account)) {
            MiHoYoSDKProxy.getInstance().setAutoLoginTokenAndUid(uid, token, account)
        }
    }

    override fun openUserCenter(callback: IAccountModule.IUserCenterCallback) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                10
            )
        ) {
            runtimeDirector.invocationDispatch(10, this, callback)
        } else {
            MiHoYoSDKProxy.getInstance().openUserCenter(callback)
        }
    }

    override fun openPersonalInfo() {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                11
            )
        ) {
            runtimeDirector.invocationDispatch(
                11, this,
                *ArrayHelper.EMPTY
            )
        } else {
            MiHoYoSDKProxy.getInstance().openPersonalInfo()
        }
    }

    /**
     * Without a redirect this is a no-op. The same holds for openCustomerService, createRole,
     * levelUp, onGameInitStart, onGameInitSuccess, openForum and setLanguage.
     */
    override fun closeUserCenter() {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                12
            )
        ) {
            runtimeDirector.invocationDispatch(
                12, this,
                *ArrayHelper.EMPTY
            )
        }
    }

    override fun hasCustomerService(): Boolean {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                13
            )
        ) {
            runtimeDirector.invocationDispatch(
                13, this,
                *ArrayHelper.EMPTY
            ) as Boolean
        } else false
    }

    override fun hasScanLogin(): Boolean {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        // Note this uses slot 15 and openCustomerService uses 14, so the slot order does not
        // follow method order.
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                15
            )
        ) {
            runtimeDirector.invocationDispatch(
                15, this,
                *ArrayHelper.EMPTY
            ) as Boolean
        } else if (SDKInfo.isCloudSubChannel()) {
            false
        } else if (!SDKData.getInstance().initData.qrEnabled) {
            false
        } else if (SDKInfo.channelId == 1) {
            /* 访客账号不显示扫码登录 */
            val user = SDKData.getInstance().userData
            // If there is no user data, or the guest flag is anything but true, scan login is
            // shown.
            user?.getDataByKey("guest") != true
        } else true
    }

    override fun openCustomerService() {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                14
            )
        ) {
            runtimeDirector.invocationDispatch(14, this, *ArrayHelper.EMPTY)
        }
    }

    override fun openScanCode(params: String) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                16
            )
        ) {
            runtimeDirector.invocationDispatch(16, this, params)
        } else {
            QRManager.getInstance().open(params)
        }
    }

    override fun isAccountBindMobile(): Boolean {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                17
            )
        ) {
            runtimeDirector.invocationDispatch(
                17, this,
                *ArrayHelper.EMPTY
            ) as Boolean
        } else MiHoYoSDKProxy.getInstance().isCurrentAccountBindMobile()
    }

    override fun isAccountRealName(): Boolean {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                18
            )
        ) {
            runtimeDirector.invocationDispatch(
                18, this,
                *ArrayHelper.EMPTY
            ) as Boolean
        } else MiHoYoSDKProxy.getInstance().isCurrentAccountRealName()
    }

    override fun getBindState(): String {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                19
            )
        ) {
            runtimeDirector.invocationDispatch(
                19, this,
                *ArrayHelper.EMPTY
            ) as String
        } else MiHoYoSDKProxy.getInstance().userState
    }

    override fun bindMobile(callback: IAccountModule.IResultCallback) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                20
            )
        ) {
            runtimeDirector.invocationDispatch(20, this, callback)
        } else {
            // The bind, email and real-name web callbacks each carry their own redirect slot (60
            // to 63), checked when the result arrives rather than when the page opens. They are
            // dispatched with a null receiver and the callback passed as the first argument.
            MiHoYoSDKProxy.getInstance().openBindMobileWeb { s ->
                val lambdaDirector = com.landaren.combo.account.MDKCNModule.m__m
                if (lambdaDirector != null && lambdaDirector.isRedirect(60)) {
                    lambdaDirector.invocationDispatch(60, null, callback, s)
                } else {
                    callback.onResult(s)
                }
            }
        }
    }

    override fun bindEmail(callback: IAccountModule.IResultCallback) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                21
            )
        ) {
            runtimeDirector.invocationDispatch(21, this, callback)
        } else {
            MiHoYoSDKProxy.getInstance().openBindEmailWeb { s ->
                val lambdaDirector = com.landaren.combo.account.MDKCNModule.m__m
                if (lambdaDirector != null && lambdaDirector.isRedirect(61)) {
                    lambdaDirector.invocationDispatch(61, null, callback, s)
                } else {
                    callback.onResult(s)
                }
            }
        }
    }

    override fun bindRealName(callback: IAccountModule.IResultCallback) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                22
            )
        ) {
            runtimeDirector.invocationDispatch(22, this, callback)
        } else {
            MiHoYoSDKProxy.getInstance().openRealNameWeb { s ->
                val lambdaDirector = com.landaren.combo.account.MDKCNModule.m__m
                if (lambdaDirector != null && lambdaDirector.isRedirect(62)) {
                    lambdaDirector.invocationDispatch(62, null, callback, s)
                } else {
                    callback.onResult(s)
                }
            }
        }
    }

    override fun verifyEmail(callback: IAccountModule.IResultCallback) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                23
            )
        ) {
            runtimeDirector.invocationDispatch(23, this, callback)
        } else {
            MiHoYoSDKProxy.getInstance().openVerifyEmailWeb { s ->
                val lambdaDirector = com.landaren.combo.account.MDKCNModule.m__m
                if (lambdaDirector != null && lambdaDirector.isRedirect(63)) {
                    lambdaDirector.invocationDispatch(63, null, callback, s)
                } else {
                    callback.onResult(s)
                }
            }
        }
    }

    override fun switchRole(callback: IAccountModule.ISwitchRoleCallback?) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                24
            )
        ) {
            runtimeDirector.invocationDispatch(24, this, callback)
        } else {
            MiHoYoSDKProxy.getInstance().switchRole(MDKCNModuleSwitchRoleCallback(callback!!))
        }
    }

    override fun guestBindPhone(callback: IAccountModule.IGuestBindCallback?) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                25
            )
        ) {
            runtimeDirector.invocationDispatch(25, this, callback)
        } else {
            MiHoYoSDKProxy.getInstance().bind(MDKCNModuleGuestBindCallback(callback!!))
        }
    }

    override fun createRole() {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                26
            )
        ) {
            runtimeDirector.invocationDispatch(
                26, this,
                *ArrayHelper.EMPTY
            )
        }
    }

    override fun levelUp() {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                27
            )
        ) {
            runtimeDirector.invocationDispatch(
                27, this,
                *ArrayHelper.EMPTY
            )
        }
    }

    /**
     * Note the argument order differs from IAccountModule: productName comes before gameProductId,
     * and orderId, encodeOrder and foreignSerial are reordered for MiHoYoSDKProxy.pay. Keep these
     * positions in step with that signature.
     */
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
        callback: IAccountModule.IPayCallback?
    ) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                28
            )
        ) {
            runtimeDirector.invocationDispatch(
                28, this, amount, gameProductId, productName, productDesc, expend, orderId,
                currency, foreignSerial, encodeOrder, goodsPlat, bizMeta, callback
            )
        } else {
            val instance = MiHoYoSDKProxy.getInstance()
            // A null amount throws NullPointerException here before any payment starts, and the
            // callback is not invoked.
            instance.pay(
                amount!!, productName, gameProductId, productDesc, orderId, encodeOrder, foreignSerial,
                expend, goodsPlat, bizMeta, MDKCNModulePayCallback(amount, gameProductId, callback!!)
            )
        }
    }

    override fun exitGame(callback: IAccountModule.IExitCallback?) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                29
            )
        ) {
            runtimeDirector.invocationDispatch(29, this, callback)
        } else {
            // No exit dialog is shown (see exitType), so exiting reports success at once.
            callback?.onSuccess("exit success.")
        }
    }

    override fun logoutType(): IChannelModule.LogoutType {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                30
            )
        ) {
            runtimeDirector.invocationDispatch(
                30, this,
                *ArrayHelper.EMPTY
            ) as IChannelModule.LogoutType
        } else IChannelModule.LogoutType.LOGOUT_TYPE_NOT_DIALOG
    }

    override fun exitType(): IChannelModule.ExitType {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                31
            )
        ) {
            runtimeDirector.invocationDispatch(
                31, this,
                *ArrayHelper.EMPTY
            ) as IChannelModule.ExitType
        } else IChannelModule.ExitType.EXIT_TYPE_NOT_DIALOG
    }

    override fun hasForum(): Boolean {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                32
            )
        ) {
            runtimeDirector.invocationDispatch(
                32, this,
                *ArrayHelper.EMPTY
            ) as Boolean
        } else false
    }

    override fun openForum() {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                33
            )
        ) {
            runtimeDirector.invocationDispatch(
                33, this,
                *ArrayHelper.EMPTY
            )
        }
    }

    override fun hasUserCenter(): Boolean {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                34
            )
        ) {
            runtimeDirector.invocationDispatch(
                34, this,
                *ArrayHelper.EMPTY
            ) as Boolean
        } else true
    }

    override fun extensionCreateOrderParams(): Map<String, Any>? {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                35
            )
        ) {
            runtimeDirector.invocationDispatch(
                35, this,
                *ArrayHelper.EMPTY
            ) as Map<String, Any>?
        } else null
    }

    override fun getAccountName(): String {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                36
            )
        ) {
            runtimeDirector.invocationDispatch(
                36, this,
                *ArrayHelper.EMPTY
            ) as String
        } else MiHoYoSDKProxy.getInstance().getAccountName()
    }

    override fun getAsteriskAccountName(): String {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                37
            )
        ) {
            runtimeDirector.invocationDispatch(
                37, this,
                *ArrayHelper.EMPTY
            ) as String
        } else MiHoYoSDKProxy.getInstance().getDesenAccountName()
    }

    /**
     * Pushes the current activity and a GameConfig into MiHoYoSDKProxy, then registers the notify
     * callback. The callback is registered right after init is called, without waiting for
     * initCallback to report.
     */
    override fun realInit(callback: IAccountModule.IAccountModuleInitCallback?) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                38
            )
        ) {
            runtimeDirector.invocationDispatch(38, this, callback)
        } else {
            MiHoYoSDKProxy.getInstance().setActivity(activity())
            val channelParams: EnvConfig =
                SDKData.getInstance().channelParams
            val config = GameConfig()
            config.gameKey = channelParams.gameBiz
            config.appKey = channelParams.cpAppKey
            // optString returns an empty string for a missing key, so an absent taptap or bbs
            // setting reaches the config as "" rather than null.
            config.taptapClientId = ConfigCenter.packageConfig().accountConfig()
                .optString("taptap_client_id")
            config.taptapClientToken = ConfigCenter.packageConfig().accountConfig()
                .optString("taptap_client_token")
            config.bbsAuthKey = ConfigCenter.packageConfig().accountConfig()
                .optString("bbs_auth_key")
            config.gameResourceName = SDKInfo.game()
            // The app id is turned into a string, for example 1001 becomes "1001".
            config.comboId = SDKInfo.getEnvInfo().appId.toString() + ""
            config.deviceId = SDKInfo.deviceId()
            MiHoYoSDKProxy.getInstance().init(activity(), config, MDKCNModuleRealInitCallback(callback!!))
            registerNotifyCallback(getMiHoYoSDKNotifyCallback())
        }
    }

    /**
     * isInited is never set in this file, so it is assumed to be set elsewhere, for example by the
     * init callback. While it is false, every call repeats a full realInit.
     */
    override fun safeInit(callback: IAccountModule.IAccountModuleInitCallback) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                39
            )
        ) {
            runtimeDirector.invocationDispatch(39, this, callback)
        } else {
            if (isInited) {
                ComboLog.i("safeInit callback onSuccess")
                callback.onSuccess("miHoYo sdk init success.")
            } else {
                ComboLog.i("safeInit call realInit")
                realInit(callback)
            }
        }
    }

    override fun getServerId(): String {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                40
            )
        ) {
            runtimeDirector.invocationDispatch(
                40, this,
                *ArrayHelper.EMPTY
            ) as String
        } else ""
    }

    override fun getRoleId(): String {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                41
            )
        ) {
            runtimeDirector.invocationDispatch(
                41, this,
                *ArrayHelper.EMPTY
            ) as String
        } else ""
    }

    override fun getRoleLevel(): String {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                42
            )
        ) {
            runtimeDirector.invocationDispatch(
                42, this,
                *ArrayHelper.EMPTY
            ) as String
        } else ""
    }

    override fun currentAid(): String? = MDKAccountManager.getCurrentAccount()?.uid

    override fun currentMid(): String? = MDKAccountManager.getCurrentAccount()?.mid

    override fun currentCookieToken(callback: (String) -> Unit) {
        val account = MDKAccountManager.getCurrentAccount() ?: return
        com.landaRen.sdk.platform.MDKInternal.passportPlatform()?.exchangeToken(
            com.landaren.platform.account.sdk.constant.TokenType.TOKEN_TYPE_COOKIE_TOKEN.type,
            account.mid ?: "",
            account.token,
            com.landaren.platform.account.sdk.constant.TokenType.TOKEN_TYPE_STOKEN.type,
            object : com.landaren.platform.account.sdk.callback.IExchangeTokenCallback {
                override fun onFailed(code: Int, msg: String) {
                }

                override fun onSuccess(account: com.landaren.platform.account.sdk.bean.Account?) {
                    account?.tokenStr?.let(callback)
                }
            }
        )
    }

    override fun getAccountId(): String {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                43
            )
        ) {
            runtimeDirector.invocationDispatch(
                43, this,
                *ArrayHelper.EMPTY
            ) as String
        } else MDKConfig.getInstance().accountId ?: (MDKAccountManager.getCurrentAccount()
            ?.uid
            ?: "")
    }

    override fun getAccountType(): String {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                44
            )
        ) {
            runtimeDirector.invocationDispatch(
                44, this,
                *ArrayHelper.EMPTY
            ) as String
        } else MDKConfig.getInstance().accountType ?: (MDKAccountManager.getCurrentAccount()
            ?.type?.toString()
            ?: "")
    }

    override fun getPassportAppId(): String {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                45
            )
        ) {
            runtimeDirector.invocationDispatch(
                45, this,
                *ArrayHelper.EMPTY
            ) as String
        } else PassportBridge.getAppId()
    }

    override fun onGameInitStart() {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                46
            )
        ) {
            runtimeDirector.invocationDispatch(
                46, this, *ArrayHelper.EMPTY
            )
        }
    }

    override fun onGameInitSuccess() {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                47
            )
        ) {
            runtimeDirector.invocationDispatch(
                47, this,
                *ArrayHelper.EMPTY
            )
        }
    }

    override fun onGameEnter(userId: String, region: String) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                48
            )
        ) {
            runtimeDirector.invocationDispatch(48, this, userId, region)
        } else {
            // Note the argument order: region comes before userId in onEnterGame.
            MiHoYoSDKProxy.getInstance().onEnterGame(region, userId)
        }
    }

    override fun onGameExit() {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                49
            )
        ) {
            runtimeDirector.invocationDispatch(
                49, this,
                *ArrayHelper.EMPTY
            )
        } else {
            // Leaving the game stops both the anti-indulgence and fatigue reminder timers, so they
            // do not keep running with no role in play.
            AntiIndulgenceManager.getInstance().stop()
            FatigueRemindManager.stop()
        }
    }

    override fun init(context: Application) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                50
            )
        ) {
            runtimeDirector.invocationDispatch(50, this, context)
        } else {
            // Only the cloud sub-channel needs to hook Application creation; other channels do
            // nothing here.
            if (SDKInfo.isCloudSubChannel()) {
                getCloudSubChannelImpl()?.onApplicationCreate(context)
            }
        }
    }

    override fun setEnvironment(env: Int) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                51
            )
        ) {
            runtimeDirector.invocationDispatch(51, this, env)
        } else {
            // The env argument is not forwarded; MiHoYoSDKProxy picks its own environment.
            MiHoYoSDKProxy.getInstance().setEnv()
        }
    }

    override fun setLanguage(lang: String) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                52
            )
        ) {
            runtimeDirector.invocationDispatch(52, this, lang)
            return
        }
    }

    override fun registerNotifyCallback(callback: IAccountModule.IMiHoYoSDKNotifyCallback): Unit {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                53
            )
        ) {
            runtimeDirector.invocationDispatch(53, this, callback)
            Unit
        } else {
            LoginManager.getInstance().registerMiHoYoNotifyCallback(callback)
            Unit
        }
    }

    override fun invalidLoginState(): Unit {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                54
            )
        ) {
            runtimeDirector.invocationDispatch(
                54, this,
                *ArrayHelper.EMPTY
            )
            Unit
        } else {
            // The stored account is cleared before listeners run, so any onAccountSwitch handler
            // that reads the current account sees none.
            MDKConfig.getInstance().clearCurrentAccount()
            val notifyCallbacks =
                LoginManager.getInstance().notifyCallbacks
            for (notifyCallback in notifyCallbacks) {
                notifyCallback.onAccountSwitch()
            }
        }
    }

    private fun activity(): Activity? {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                55
            )
        ) {
            runtimeDirector.invocationDispatch(
                55, this,
                *ArrayHelper.EMPTY
            ) as Activity?
        } else SDKConfig.getInstance().activity
    }

    override fun checkAntiAddiction(callback: ICNChannelModule.IAntiAddictionCallback) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                56
            )
        ) {
            runtimeDirector.invocationDispatch(56, this, callback)
        } else {
            // CN anti-addiction checks are not done here; they always report success with an empty
            // JSON object.
            callback.onSuccess(JSONObject())
        }
    }

    override fun isRunningCloud(): Boolean {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                57
            )
        ) {
            runtimeDirector.invocationDispatch(
                57, this,
                *ArrayHelper.EMPTY
            ) as Boolean
        } else if (!SDKInfo.isCloudSubChannel()) {
            false
        } else getCloudSubChannelImpl()?.isRunningCloud() ?: false
    }

    override fun checkAndInitCloudSubChannel(successAction: () -> Unit,
                                             failedAction: () -> Unit
    ) {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                58
            )
        ) {
            runtimeDirector.invocationDispatch(
                58, this, successAction,
                failedAction
            )
        } else {
            if (SDKInfo.isCloudSubChannel()) {
                // If the sub-channel has no implementation, this falls back to successAction, so
                // the caller always gets one outcome. failedAction is only reached through
                // cloudInitCallback.
                getCloudSubChannelImpl()?.cloudInit(
                    MDKCNModuleCloudInitCallback(successAction, failedAction)
                ) ?: successAction()
            } else {
                successAction()
            }
        }
    }

    fun getCloudSubChannelImpl(): ICloudSubChannelModule? {
        val runtimeDirector = com.landaren.combo.account.MDKCNModule.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                59
            )
        ) {
            runtimeDirector.invocationDispatch(
                59, this,
                *ArrayHelper.EMPTY
            ) as ICloudSubChannelModule?
        } else {
            // Only the pair of channel 1 and sub-channel 9 maps to a cloud implementation; every
            // other combination yields null, and callers treat that as not cloud.
            if (SDKInfo.channelId == 1 &&
                SDKInfo.subChannelId() == 9
            ) {
                DouYinCloudSubChannel
            } else {
                null
            }
        }
    }
}
