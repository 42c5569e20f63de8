package com.landaRen.sdk.platform.module.login.auth

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.login.localphone.LocalPhoneLoginManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.LoginEvent
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.account.LoginFlowTracker
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.DefaultActivityLikeListener
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.trace.H5LogProxy
import com.landaren.combo.utils.APKHelper
import com.landaren.platform.utilities.APKUtils
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object AuthLoginManager{
    /**
     * Broadcast action the auth receiver listens on; the sender of the authorisation result must
     * use this exact string.
     */
    val AUTH_BROADCAST_ACTION = "mdk.auth.broadcast.action"
    private var receiver: BroadcastReceiver? = null
    /**
     * Entry and view visibility are each reported at most once per process, however often the
     * checks run.
     */
    private var showEntryReported = false
    private var showViewReported = false
    /**
     * The entry is offered for sub-channels 1 and 2, but the full view only for 2 (next line), so
     * sub-channel 1 can pass hasAuthLoginEntry yet fail hasAuthLoginView.
     */
    private val showMYSEntryChannelSet = setOf(1, 2)
    private val showMYSViewChannelSet = setOf(2)

    @JvmStatic
    fun hasAuthLoginEntry(): Boolean {
        // Checks run in a fixed order and only the first failure is kept as the reported code;
        // later checks are skipped once one fails.
        var code = FailType.Succeed
        var msg = ""

        val authConfig = MDKConfig.getInstance().gameConfig?.bbsAuthKey

        // 检测 auth key
        if (authConfig.isNullOrEmpty()) {
            code = FailType.AuthKey
        }
        // 检测渠道
        else if (!showMYSEntryChannelSet.contains(SDKInfo.subChannelId())) {
            code = FailType.ChannelId
            msg = SDKInfo.subChannelId().toString()
        }
        // 检测服务器配置
        else if (!MDKConfig.getInstance().initConfig.isAuthLoginEnable) {
            code = FailType.ServerConfig
        }

        // Reporting happens before returning, so the first call's code is the only one ever
        // reported, even if config changes later.
        if (!showEntryReported) {
            MDKKibanaReport.report(
                "mys_auth",
                "is_show_entry", 0, null,
                hashMapOf("code" to code.value, "msg" to msg)
            )
            showEntryReported = true
        }

        return code == FailType.Succeed
    }

    @JvmStatic
    fun hasAuthLoginView(): Boolean {
        var code = FailType.Succeed
        var msg = ""

        // 检测未登录
        val user = MDKAccountManager.getFirstAccount(true)
        if (user != null) {
            code = FailType.AlreadyLogin
        } else {
            val authConfig = MDKConfig.getInstance().gameConfig?.bbsAuthKey

            // 检测 auth key
            if (authConfig.isNullOrEmpty()) {
                code = FailType.AuthKey
            }
            // 检测渠道
            else if (!showMYSViewChannelSet.contains(SDKInfo.subChannelId())) {
                code = FailType.ChannelId
                msg = SDKInfo.subChannelId().toString()
            }
            // 检测服务器配置
            else if (!MDKConfig.getInstance().initConfig.isAuthLoginEnable) {
                code = FailType.ServerConfig
            }
            // 检测 mys 支持版本 + 已安装
            else if (!APKHelper.isMYSSupported(ComboApplication.getContext())) {
                code = FailType.MYSSupport
                msg = (APKHelper.cachedMYSVersion)
            }
        }

        if (!showViewReported) {
            MDKKibanaReport.report(
                "mys_auth",
                "is_show_view", 0, null,
                hashMapOf("code" to code.value, "msg" to msg)
            )
            showViewReported = true
        }

        return code == FailType.Succeed
    }

    /**
     * 打开米游社登录 view
     */
    @JvmStatic fun openAuthLoginView() {
        // One presenter is shared by the UI event and every element handler below, so they all act
        // on the same login state.
        val presenter = AuthLoginPresenter("Login.MiYouSheLogin")

        val uiEvent = object : BaseActivityComboUIEvent<AuthLoginPresenter>("Login.MiYouSheLogin") {
            override fun getLifecyclePresenter(): AuthLoginPresenter {
                return presenter
            }

            override fun show() {
                val context = MDKConfig.getInstance().activity
                val intent = Intent(context, SdkActivity::class.java)
                intent.putExtra("model", "com.landaRen.sdk.platform.module.login.auth.AuthLoginActivity")

                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

                MDKConfig.getInstance().activity.startActivity(intent)
            }

            override fun closeActivity(activity: Activity) {
                activity.finish()
            }
        }

        uiEvent.registerDefaultUILifecycle(uiEvent.getLifecyclePresenter())
        uiEvent.registerActivityLikeListener(object : DefaultActivityLikeListener() {
            override fun onBackPressed() {
                ReplaceableUIManager.closeUserInterface("Login.MiYouSheLogin")
            }
        })

        // The default implementation must be registered before getInterfaceEvent, and every
        // element below must be registered before showUserInterface so the view finds them when it
        // is built.
        ReplaceableUIManager.registerDefaultInterfaceImpl(uiEvent)
        val interfaceEvent = ReplaceableUIManager.getInterfaceEvent("Login.MiYouSheLogin")

        // 返回按钮事件监听
        val loginBackBtn = object : Function2<JSONObject?, INormalCallback?, Unit> {
            override fun invoke(p1: JSONObject?, p2: INormalCallback?) {
                // The back button returns to the general login UI, whereas the system back press
                // above closes this view.
                LoginManager.getInstance().showLoginUI("Login.MiYouSheLogin")
            }
        }
        val loginBackBtnEle = ComboElementFactory.baseElement(
            "Login.MiYouSheLogin.BackButton",
            loginBackBtn, "", false, null
        )
        interfaceEvent.elementsManager().registerElement(loginBackBtnEle)

        // 关闭按钮事件监听
        val loginCloseBtn = object : Function2<JSONObject?, INormalCallback?, Unit> {
            override fun invoke(p1: JSONObject?, p2: INormalCallback?) {
                presenter.onClose()
            }
        }
        val loginCloseBtnEle = ComboElementFactory.baseElement(
            "Login.MiYouSheLogin.CloseButton",
            loginCloseBtn, "", true, null
        )
        interfaceEvent.elementsManager().registerElement(loginCloseBtnEle)

        // 用户协议勾选事件监听
        val userAgreementCheckBox = object : Function2<JSONObject?, INormalCallback?, Unit> {
            override fun invoke(p1: JSONObject?, p2: INormalCallback?) {
                // A missing payload counts as unchecked.
                interfaceEvent.elementsManager().getElement("Login.MiYouSheLogin.UserAgreementCheckBox")
                    .isChecked = p1?.getBoolean("checked") ?: false
            }
        }
        val userAgreementCheckBoxEle = ComboElementFactory.baseElement(
            "Login.MiYouSheLogin.UserAgreementCheckBox",
            userAgreementCheckBox, "", true, null, 0L
        )
        interfaceEvent.elementsManager().registerElement(userAgreementCheckBoxEle)

        // 是否查看用户协议事件提醒
        val userAgreementTip = AuthLoginManagerUserAgreementTip
        val userAgreementTipEle = ComboElementFactory.baseElement(
            "Login.MiYouSheLogin.UserAgreementTip",
            userAgreementTip, MDKTools.getString("user_agreement_notice"), true, null
        )
        interfaceEvent.elementsManager().registerElement(userAgreementTipEle)

        // 用户协议事件监听
        val userAgreement = object : Function2<JSONObject?, INormalCallback?, Unit> {
            override fun invoke(p1: JSONObject?, p2: INormalCallback?) {
                presenter.onUserAgreementClick()
            }
        }
        val userAgreementEle = ComboElementFactory.baseElement(
            "Login.MiYouSheLogin.UserAgreement",
            userAgreement, MDKTools.getString("user_agreement_notice_ua"), true, null
        )
        interfaceEvent.elementsManager().registerElement(userAgreementEle)

        // 隐私政策事件监听
        val userPrivacy = object : Function2<JSONObject?, INormalCallback?, Unit> {
            override fun invoke(p1: JSONObject?, p2: INormalCallback?) {
                presenter.onUserPrivacyClick()
            }
        }
        val userPrivacyEle = ComboElementFactory.baseElement(
            "Login.MiYouSheLogin.UserPrivacy",
            userPrivacy, MDKTools.getString("user_agreement_notice_privacy"), true, null
        )
        interfaceEvent.elementsManager().registerElement(userPrivacyEle)

        // 登录按钮事件监听
        val miyousheLoginBtn = object : Function2<JSONObject?, INormalCallback?, Unit> {
            override fun invoke(p1: JSONObject?, p2: INormalCallback?) {
                presenter.authLogin()
            }
        }
        val miyousheLoginBtnEle = ComboElementFactory.baseElement(
            "Login.MiYouSheLogin.MiYouSheLoginButton",
            miyousheLoginBtn, MDKTools.getString("login_mys_auth"), true, null
        )
        interfaceEvent.elementsManager().registerElement(miyousheLoginBtnEle)

        // 切换其他登录按钮事件监听
        val loginOtherAccountBtn = object : Function2<JSONObject?, INormalCallback?, Unit> {
            override fun invoke(p1: JSONObject?, p2: INormalCallback?) {
                presenter.otherLoginClick()
            }
        }
        val loginOtherAccountBtnEle = ComboElementFactory.baseElement(
            "Login.MiYouSheLogin.LoginOtherAccountButton",
            loginOtherAccountBtn, MDKTools.getString("login_other"), true, null
        )
        interfaceEvent.elementsManager().registerElement(loginOtherAccountBtnEle)

        // 显示 UI
        ReplaceableUIManager.showUserInterface("Login.MiYouSheLogin")
        MDKInternalTracker.traceLogin(LoginEvent.TYPE_MYS_AUTH, LoginEvent.STAGE_REVEAL)

        // 触发获取手机号
        LocalPhoneLoginManager.silenceGetPhone()
    }

    /**
     * @param [activity], 外界传入的 Activity
     * @param [sourceViewID], 触发米游社登录的来源 viewID
     * @param [authInvoke], 收到授权登录结果回调事件
     */
    fun openMYSAuth(activity: Activity, sourceViewID: String, authInvoke: (String, String) -> Unit) {
        // Maps the view ID to a tracking source; any other ID tracks with an empty source.
        val source = when (sourceViewID) {
            "Login.MiYouSheLogin" -> AuthTracker.SOURCE_VIEW_AUTH
            "Login.PhoneLogin" -> AuthTracker.SOURCE_VIEW_CAPTCHA
            "Login.AccountLogin" -> AuthTracker.SOURCE_VIEW_ACCOUNT
            else -> ""
        }

        // The receiver is registered before the app is launched, so a result broadcast cannot
        // arrive before anyone listens.
        startMYSAuthReceiver(sourceViewID, source, authInvoke)
        if (MDKInternal.isOpenPassport()) {
            passportOpenMYSAuth(activity, source)
        } else {
            mdkOpenMYSAuth(activity, source)
        }
    }

    private fun passportOpenMYSAuth(activity: Activity, source: String) {
        val passport = MDKInternal.passportPlatform()
        // If no passport platform exists, ret is null and neither branch below runs, so no toast
        // or failure is tracked.
        val ret = passport?.openMYSAuth(
            activity,
            MDKConfig.getInstance().gameConfig.bbsAuthKey,
            activity.packageName,
            APKUtils.getSignature(activity) ?: "",
            APKHelper.MYS_PACKAGE_NAME,
            APKHelper.getMYSSupportVersion()
        )

        // 未安装
        if (ret == -20071) {
            // 弹出未安装提示
            ReplaceableUIManager.showToast(MDKTools.getString("login_mys_uninstall"))
            AuthTracker.loginFailed("", source, AuthTracker.FAIL_REASON_NOT_INSTALL)
            LoginFlowTracker.openMysError(ret, "mys not installed")
        }
        // 打开失败
        if (ret == -20072) {
            ReplaceableUIManager.showToast(MDKTools.getString("login_mys_open_fail"))
            AuthTracker.loginFailed("", source, AuthTracker.FAIL_REASON_PULL)
            LoginFlowTracker.openMysError(ret, "open mys failed")
        }
    }

    private fun mdkOpenMYSAuth(activity: Activity, source: String) {
        // Checks install and minimum version up front, so an outdated install is reported as not
        // installed instead of opening an app that cannot handle the link.
        if (!APKHelper.isMYSSupported(ComboApplication.getContext())) {
            // 弹出未安装提示
            ReplaceableUIManager.showToast(MDKTools.getString("login_mys_uninstall"))
            MDKKibanaReport.report(
                "mys_auth",
                "open_mys",
                0, null, hashMapOf("msg" to APKHelper.cachedMYSVersion)
            )
            AuthTracker.loginFailed("", source, AuthTracker.FAIL_REASON_NOT_INSTALL)
            return
        }

        val appInfo = activity.applicationInfo
        val appName = activity.packageManager.getApplicationLabel(appInfo)

        val authConfig = MDKConfig.getInstance().gameConfig
        val schema = "mihoyobbs://auth?" +
                "auth_key=${authConfig.bbsAuthKey}&" +
                "app_name=${appName}&" +
                "pkg_name=${activity.packageName}&" +
                "app_sign=${APKUtils.getSignature(activity)}"
        val uri = Uri.parse(schema)
        val intent = Intent("android.intent.action.VIEW", uri)

        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtils.e("mys not found", e)
            // 弹出未安装提示
            ReplaceableUIManager.showToast(MDKTools.getString("login_mys_uninstall"))
            MDKKibanaReport.report(
                "mys_auth",
                "open_mys",
                -1, null, hashMapOf("code" to -1, "msg" to e.message)
            )
            AuthTracker.loginFailed("", source, AuthTracker.FAIL_REASON_NOT_INSTALL)
        } catch (e: Exception) {
            LogUtils.e("mys open failed", e)
            ReplaceableUIManager.showToast(MDKTools.getString("login_mys_open_fail"))
            MDKKibanaReport.report(
                "mys_auth",
                "open_mys",
                -1, null, hashMapOf("code" to -2, "msg" to e.message)
            )
            AuthTracker.loginFailed("", source, AuthTracker.FAIL_REASON_PULL)
        }
    }

    /**
     * 判断 Intent 数据的 uri 是否为授权登录 uri
     */
    fun isValidAuthLink(uri: Uri?): Boolean {
        // Only the host is compared; scheme and query are not checked, and a null uri gives false.
        return uri?.host == "auth"
    }

    private fun startMYSAuthReceiver(sourceViewID: String, source: String, authInvoke: (String, String) -> Unit) {
        // Any earlier receiver is unregistered first so only one is active and results reach only
        // the latest callback and source.
        receiver?.let {
            LocalBroadcastManager.getInstance(ComboApplication.getContext()).unregisterReceiver(it)
        }

        val filter = IntentFilter(AUTH_BROADCAST_ACTION)
        receiver = MysAuthReceiver(sourceViewID, source, authInvoke)
        LocalBroadcastManager.getInstance(ComboApplication.getContext()).registerReceiver(receiver!!, filter)
    }

    fun stopMYSAuthReceiver() {
        // Unregisters the receiver if one was registered.
        receiver?.let {
            LocalBroadcastManager.getInstance(ComboApplication.getContext()).unregisterReceiver(it)
        }
    }

    /**
     * 处理授权结果
     */
    fun mdkReceiveAuthResult(intent: Intent, source: String, authInvoke: (String, String) -> Unit) {
        // The result is read from string extras; "nick_name" is passed onward as the second
        // callback value.
        val code = intent.getStringExtra("result_code")
        val ticket = intent.getStringExtra("ticket")
        val uid = intent.getStringExtra("nick_name")

        H5LogProxy.recordEvent(hashMapOf(
            "module" to "auth_login",
            "function" to "receive_intent",
            "msg" to code
        ))

        // Only the exact string "0" counts as success; a null or any other code is treated as
        // cancel.
        if (code == "0") {
            // 授权成功，通知登录页面登录
            authInvoke(ticket ?: "", uid ?: "")
        }
        // 通知页面登录取消
        else {
            ReplaceableUIManager.showToast(MDKTools.getString("login_cancel"))
            // On cancel the callback is not invoked, so the caller gets no result and only a toast
            // and failure track.
            AuthTracker.loginFailed(ticket, source, AuthTracker.FAIL_REASON_CANCEL)
        }
    }

    fun passportReceiveAuthResult(intent: Intent, sourceViewID: String, source: String) {
        val code = intent.getStringExtra("result_code")
        val ticket = intent.getStringExtra("ticket")
        val uid = intent.getStringExtra("nick_name")

        H5LogProxy.recordEvent(hashMapOf(
            "module" to "auth_login",
            "function" to "receive_intent",
            "msg" to code
        ))

        // 授权成功，通知登录页面登录
        if (MDKInternal.passportPlatform()?.isAuthConfirmed(code) == true) {
            MDKInternal.passportPlatform()?.loginByAuthTicket(
                ComboApplication.getCurrentActivity(),
                ticket,
                uid,
                PassportAuthLoginCallback(sourceViewID, ticket, source)
            )
        }
        // 通知页面登录取消
        else {
            ReplaceableUIManager.showToast(MDKTools.getString("login_cancel"))
            AuthTracker.loginFailed(ticket, source, AuthTracker.FAIL_REASON_CANCEL)
        }
    }

    /**
     * 登录错误类型
     */
    enum class FailType(val value: Int) {
        Succeed(0),
        AuthKey(-1),
        ChannelId(-2),
        ServerConfig(-3),
        MYSSupport(-4),
        AlreadyLogin(-5)
    }

}
