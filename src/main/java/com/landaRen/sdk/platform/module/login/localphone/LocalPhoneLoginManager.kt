package com.landaRen.sdk.platform.module.login.localphone

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.UIManager
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.OneKeyLoginEvent
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.bean.OneKeyLoginInfo
import com.landaren.platform.account.sdk.callback.IOneKeyLoginGetPhoneCallback
import com.landaren.platform.account.sdk.config.PorteBoxConfigManager
import com.landaren.platform.account.sdk.login.shanyan.ShanyanUtils

import kotlin.jvm.JvmStatic

object LocalPhoneLoginManager {
    // 默认取号超时
    const val LOCAL_PHONE_LOGIN_TIMEOUT = 4

    @JvmField
    var m__m: RuntimeDirector? = null

    @JvmField
    var isSpecialDevice = false

    @JvmField
    var specialDeviceTimeout = 0

    // 当前的手机号信息
    @JvmField
    var localPhoneInfo: OneKeyLoginInfo? = null

    // 开关上报
    @JvmField
    var hasOpenReported = false

    // region 配置项
    enum class CheckResult(@JvmField val value : Int) {

        /**
         * Codes are reported as-is in the "is_enable" event. hasOpen produces only SUCCEED,
         * PASSPORT_CLOSE and SERVER_CONFIG_CLOSE.
         */
        SUCCEED(0),

        PASSPORT_CLOSE(-1),

        DOWN_GRADE(-2),

        ALREADY_LOGIN(-3),

        SERVER_CONFIG_CLOSE(-4);

        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }

        fun getValue(): Int {
            val runtime = m__m
            if (runtime != null && runtime.isRedirect(0)) {
                return runtime.invocationDispatch(0, this, *ArrayHelper.EMPTY) as Int
            }
            return this.value
        }
    }

    /**
     * Runs once, on first access to the object. The blacklist result is fixed for the process, so
     * later changes to the passport switch are not picked up here. The check is reported even when
     * the result is null.
     */
    init {
        if (MDKInternal.isOpenPassport()) {
            val result = PorteBoxConfigManager.checkManufacturer()
            if (result != null && result.inBlackList) {
                isSpecialDevice = true
                specialDeviceTimeout = result.timeout
            }
            MDKKibanaReport.report("onekey", "check_black_list", 0, null, hashMapOf(
                "stage" to "result", "msg" to result?.toString()
            ))
        }
    }
    // endregion

    // region 功能性API
    @JvmStatic
    fun hasOpen(): Boolean {
        val runtime = m__m
        if (runtime != null && runtime.isRedirect(2)) {
            return runtime.invocationDispatch(2, null, *ArrayHelper.EMPTY) as Boolean
        }
        val result = when {
            // 未打开通行证
            !MDKInternal.isOpenPassport() -> CheckResult.PASSPORT_CLOSE
            // 配置中心未打开
            !MDKConfig.getInstance().initConfig.isLocalPhoneLoginOpen -> CheckResult.SERVER_CONFIG_CLOSE
            else -> CheckResult.SUCCEED
        }
        // Only the first call in the process is reported, so later calls with a different result
        // send nothing.
        if (!hasOpenReported) {
            MDKKibanaReport.report("onekey", "is_enable", 0, null, hashMapOf(
                "code" to result.getValue()
            ))
            hasOpenReported = true
        }
        return result == CheckResult.SUCCEED
    }

    @JvmStatic
    val isLocalPhoneEntryShow: Boolean
    get() {
        val runtime = m__m
        if (runtime != null && runtime.isRedirect(3)) {
            return runtime.invocationDispatch(3, null, *ArrayHelper.EMPTY) as Boolean
        }
        // 未打开
        if (!MDKInternal.isOpenPassport()) {
            return false
        }
        if (!MDKConfig.getInstance().initConfig.isLocalPhoneLoginOpen) {
            return false
        }
        // 已经有phoneInfo直接显示，所以是在非wifi状态下判断特殊手机型号
        return when {
            LocalPhoneLoginManager.isGetPhoneSucceed() -> {
                true
            }
            // Wi-Fi or unknown network types hide the entry for blacklisted devices without a
            // cached number.
            isSpecialDevice && this.getNetworkType() == NetworkType.MOBILE -> {
                MDKKibanaReport.report("onekey", "is_local_entry_show", 0, null, hashMapOf("code" to "true", "msg" to "special_device"))
                true
            }
            else -> {
                MDKKibanaReport.report("onekey", "is_local_entry_show", 0, null, hashMapOf("code" to "false", "msg" to "no_phone_info"))
                false
            }
        }
    }


    @JvmStatic
    fun isGetPhoneSucceed(): Boolean {
        val runtime = m__m
        if (runtime != null && runtime.isRedirect(7)) {
            return runtime.invocationDispatch(7, null, *ArrayHelper.EMPTY) as Boolean
        }
        if (!MDKInternal.isOpenPassport()) {
            return false
        }
        val info = PorteInfo.obtainOneKeyLoginInfo()
        return info != null
    }

    @JvmStatic
    fun getPhoneAndOneKeyLogin(fromLocalPhoneEntry: Boolean) {
        val runtime = m__m
        if (runtime != null && runtime.isRedirect(8)) {
            runtime.invocationDispatch(8, null, fromLocalPhoneEntry)
            return
        }
        // 已经获取到手机号，直接打开闪验界面
        val phoneInfo = PorteInfo.obtainOneKeyLoginInfo()
        if (phoneInfo != null) {
            openLocalPhoneLoginView(phoneInfo, fromLocalPhoneEntry)
            return
        }
        // 获取超时时间
        val timeout = getLocalPhoneTimeout()
        MDKKibanaReport.report("onekey", "show_pre_loading", 0, null, hashMapOf("msg" to timeout))
        // The loading dialog must be closed in both callbacks. onFailed closes it before
        // navigating so the dialog does not cover the next login page.
        UIManager.showPreLoading()
        // 获取手机号
        MDKInternal.passportPlatform()?.oneKeyLoginGetPhone(object : IOneKeyLoginGetPhoneCallback {
            var m__m: RuntimeDirector? = null

            override fun onSuccess(phoneInfo: OneKeyLoginInfo) {
                val runtime = m__m
                if (runtime != null && runtime.isRedirect(1)) {
                    runtime.invocationDispatch(1, this, phoneInfo)
                    return
                }
                UIManager.closePreLoading()
                openLocalPhoneLoginView(phoneInfo, fromLocalPhoneEntry)
            }

            override fun onFailed(code: Int, msg: String) {
                val runtime = m__m
                if (runtime != null && runtime.isRedirect(0)) {
                    runtime.invocationDispatch(0, this, code, msg)
                    return
                }
                MDKKibanaReport.report("onekey", "close_pre_loading")
                UIManager.closePreLoading()
                // 降级为邮箱/手机号登录
                downGrade(code, msg)
                // 闪验登录入口需要额外提示报错
                if (fromLocalPhoneEntry) {
                    LoginManager.getInstance().closeLoginUI()
                    // 提示错误
                    ReplaceableUIManager.showToast(MDKTools.getString("auth_login_shanyan_error"))
                }
                // 跳转到账号登录页
                if (MDKConfig.getInstance().initConfig.isNormal) {
                    LoginManager.getInstance().phoneLogin(null)
                } else {
                    LoginManager.getInstance().accountLogin(null)
                }
                // 上报
                val source = if (fromLocalPhoneEntry && isSpecialDevice) {
                    LocalPhoneConstants.BLACK_LIST
                } else {
                    LocalPhoneConstants.NO_LIST
                }
                MDKInternalTracker.traceOneKeyLogin(
                    OneKeyLoginEvent.STAGE_CALL, hashMapOf(
                        "op" to LocalPhoneLoginManager.getLocalPhoneTimeout(),
                        "source" to source,
                        "reason" to StringUtils.safeFormat("code:%s msg:%s", code, msg),
                        "result" to "fail"
                    )
                )
            }
        }, timeout)
    }

    @JvmStatic
    fun openOneKeyLogin() {
        val runtime = m__m
        if (runtime != null && runtime.isRedirect(9)) {
            runtime.invocationDispatch(9, null, *ArrayHelper.EMPTY)
            return
        }
        // 已经获取到手机号，直接打开闪验界面
        val phoneInfo = PorteInfo.obtainOneKeyLoginInfo()
        // Unlike getPhoneAndOneKeyLogin, this never requests a number. Without a cached one it
        // only reports -1 and shows nothing.
        if (phoneInfo != null) {
            openLocalPhoneLoginView(phoneInfo, false)
        } else {
            // 上报异常情况
            MDKKibanaReport.report("onekey", "open_onekey_login", -1, "phoneInfo is null")
        }
    }

    fun downGrade(code : Int, msg: String) {
        val runtime = m__m
        if (runtime != null && runtime.isRedirect(10)) {
            runtime.invocationDispatch(10, this, code, msg)
            return
        }
        PorteInfo.resetOneKeyLoginInfo()
        // -20065 is reported with code 0 as an operator downgrade. Every other code is reported as
        // -1 with its code and message.
        if (code == -20065) {
            MDKKibanaReport.report("onekey", "down_grade", 0, "operator downgrade")
        } else {
            MDKKibanaReport.report("onekey", "down_grade", -1, null, hashMapOf(
                "code" to code,
                "msg" to msg
            ))
        }
    }
    // endregion

    // 打开完整的闪验界面
    private fun openLocalPhoneLoginView(phoneInfo: OneKeyLoginInfo, fromLocalPhoneEntry: Boolean) {
        val runtime = m__m
        if (runtime != null && runtime.isRedirect(11)) {
            runtime.invocationDispatch(11, this, phoneInfo, fromLocalPhoneEntry)
            return
        }
        val source = if (fromLocalPhoneEntry) {
            if (isSpecialDevice) {
                LocalPhoneConstants.BUTTON_BLACK
            } else {
                LocalPhoneConstants.BUTTON
            }
        } else {
            LocalPhoneConstants.OTHER
        }
        // Stored before the view is built, because the slogan, number and protocol elements below
        // read localPhoneInfo.
        localPhoneInfo = phoneInfo
        val presenter = LocolPhoneLoginPresenter("Login.FlashLogin")
        presenter.setSource(source) // 上报的时候使用
        val interfaceImpl = LocalPhoneLoginEvent("Login.FlashLogin", presenter)
        interfaceImpl.registerDefaultUILifecycle(interfaceImpl.getLifecyclePresenter())
        interfaceImpl.registerActivityLikeListener(BackPressListener("Login.FlashLogin"))
        // The default implementation must be registered before getInterfaceEvent looks up
        // "Login.FlashLogin" by the same key.
        ReplaceableUIManager.registerDefaultInterfaceImpl(interfaceImpl)
        val userInterface = ReplaceableUIManager.getInterfaceEvent("Login.FlashLogin")
        val hasAccount = MDKAccountManager.getFirstAccount(false) != null
        // 添加元素
        val backButton = ComboElementFactory.baseElement("Login.FlashLogin.BackButton", BackButtonHandler("Login.FlashLogin"), "", hasAccount, null)
        userInterface.elementsManager().registerElement(backButton)
        val closeButton = ComboElementFactory.baseElement("Login.FlashLogin.CloseButton", CloseButtonHandler(presenter), "", true, null)
        userInterface.elementsManager().registerElement(closeButton)
        // 闪验氛围文字标语
        var slogan = ""
        val sloganText = MDKTools.getString("auth_login_slogan")
        when(localPhoneInfo?.telecom) {
            "CMCC" -> slogan = StringUtils.safeFormat(sloganText, MDKTools.getString("auth_login_cmcc"))
            "CTCC" -> slogan = StringUtils.safeFormat(sloganText, MDKTools.getString("auth_login_ctcc"))
            "CUCC" -> slogan = StringUtils.safeFormat(sloganText, MDKTools.getString("auth_login_cucc"))
        }
        val sloganTextElement = ComboElementFactory.baseElement("Login.FlashLogin.SloganText", SloganElementHandler, slogan, true, null)
        userInterface.elementsManager().registerElement(sloganTextElement)
        // A null number becomes an empty string rather than null text.
        val phoneText = localPhoneInfo?.number ?: ""
        val phoneTextElement = ComboElementFactory.baseElement("Login.FlashLogin.PhoneText", PhoneTextElementHandler, phoneText, true, null)
        userInterface.elementsManager().registerElement(phoneTextElement)
        val checkboxElement = ComboElementFactory.baseElement("Login.FlashLogin.UserAgreementCheckBox", UserAgreementCheckBoxHandler(userInterface), "", true, null, 0L)
        userInterface.elementsManager().registerElement(checkboxElement)
        val uaElement = ComboElementFactory.baseElement("Login.FlashLogin.UserAgreementTip", UserAgreementTipHandler, MDKTools.getString("auth_login_ua"), true, null)
        userInterface.elementsManager().registerElement(uaElement)
        val uaNoticeElement = ComboElementFactory.baseElement("Login.FlashLogin.UserAgreement", UserAgreementHandler(presenter), MDKTools.getString("user_agreement_notice_ua"), true, null)
        userInterface.elementsManager().registerElement(uaNoticeElement)
        val privacyNoticeElement = ComboElementFactory.baseElement("Login.FlashLogin.UserPrivacy", UserPrivacyHandler(presenter), MDKTools.getString("user_agreement_notice_privacy"), true, null)
        userInterface.elementsManager().registerElement(privacyNoticeElement)
        val telecomProtocolElement = ComboElementFactory.baseElement("Login.FlashLogin.TelecomProtocol", TelecomProtocolHandler(presenter),
            StringUtils.safeFormat(MDKTools.getString("auth_login_protocol"), localPhoneInfo?.protocolName ?: ""), true, null)
        userInterface.elementsManager().registerElement(telecomProtocolElement)
        val loginButtonElement =  ComboElementFactory.baseElement("Login.FlashLogin.FlashLoginButton", LoginButtonHandler(presenter), MDKTools.getString("auth_login"), true, null)
        userInterface.elementsManager().registerElement(loginButtonElement)
        val otherLoginElement = ComboElementFactory.baseElement("Login.FlashLogin.LoginOtherAccountButton", LoginOtherButtonHandler(presenter), MDKTools.getString("login_other"), true, null)
        userInterface.elementsManager().registerElement(otherLoginElement)
        // All elements are registered before the interface is shown.
        ReplaceableUIManager.showUserInterface("Login.FlashLogin")
        // 上报闪验页面显示
        MDKInternalTracker.traceOneKeyLogin(OneKeyLoginEvent.STAGE_REVEAL, hashMapOf("source" to source))
    }

    // region 静默取号
    // 尚未取到手机号时静默取号
    fun silenceGetPhone() {
        val runtime = m__m
        if (runtime != null && runtime.isRedirect(6)) {
            runtime.invocationDispatch(6, this, *ArrayHelper.EMPTY)
            return
        }
        // Skipped when a number is already cached. The null callback means the result is only kept
        // by the passport layer and nothing here is notified.
        if (MDKInternal.isOpenPassport() && MDKConfig.getInstance().initConfig.isLocalPhoneLoginOpen && PorteInfo.obtainOneKeyLoginInfo() == null) {
            MDKInternal.passportPlatform()?.oneKeyLoginGetPhone(null, getLocalPhoneTimeout())
        }
    }
    // endregion

    // region 状态查询
    fun getSimCount(): Int {
        val runtime = m__m
        if (runtime != null && runtime.isRedirect(1)) {
            return runtime.invocationDispatch(1, this, *ArrayHelper.EMPTY) as Int
        }
        // -1 means the passport is off, not that the device has no SIM.
        return if (MDKInternal.isOpenPassport()) ShanyanUtils.getSimCount() else -1
    }

    fun getLocalPhoneInfo(): OneKeyLoginInfo? {
        val runtime = m__m
        if (runtime != null && runtime.isRedirect(0)) {
            return runtime.invocationDispatch(0, this, *ArrayHelper.EMPTY) as OneKeyLoginInfo?
        }
        // Returns the number last passed to openLocalPhoneLoginView, not the passport cache. It is
        // not cleared by downGrade.
        return localPhoneInfo
    }

    fun isSpecialDevice(): Boolean {
        val runtime = m__m
        if (runtime != null && runtime.isRedirect(4)) {
            return runtime.invocationDispatch(4, this, *ArrayHelper.EMPTY) as Boolean
        }
        return isSpecialDevice
    }
    // endregion

    // region 超时与网络
    fun getLocalPhoneTimeout(): Int {
        val runtime = m__m
        if (runtime != null && runtime.isRedirect(5)) {
            return runtime.invocationDispatch(5, this, *ArrayHelper.EMPTY) as Int
        }
        // Blacklisted devices always use the timeout from the manufacturer check, even when it is
        // zero, and skip both the config center value and the default.
        if (isSpecialDevice()) {
            return specialDeviceTimeout
        }
        // 优先使用配置中心的值
        val configTimeout = ConfigCenter.prodConfig().config["get_local_phone_timeout"].toString().toIntOrNull()
        if (configTimeout != null && configTimeout > 0) return configTimeout
        // 默认超时
        return LOCAL_PHONE_LOGIN_TIMEOUT
    }

    private fun getNetworkType(): NetworkType {
        val runtime = m__m
        if (runtime != null && runtime.isRedirect(12)) {
            return runtime.invocationDispatch(12, this, *ArrayHelper.EMPTY) as NetworkType
        }
        try {
            val manager = ComboApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            manager?.activeNetwork?.apply {
                // A network that reports no capabilities, or has no internet capability, counts as
                // UNKNOWN.
                val capabilities = manager.getNetworkCapabilities(this) ?: return NetworkType.UNKNOWN
                if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return NetworkType.UNKNOWN
                return when {
                    // Cellular is checked first, so a network reporting both transports is MOBILE.
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.MOBILE
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
                    else -> NetworkType.UNKNOWN
                }
            }
        } catch (e: Exception) {}
        // Also reached when there is no ConnectivityManager or no active network, and after any
        // exception.
        return NetworkType.UNKNOWN
    }
    // endregion
}
