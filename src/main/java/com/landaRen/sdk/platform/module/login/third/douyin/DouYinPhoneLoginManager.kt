package com.landaRen.sdk.platform.module.login.third.douyin

import android.app.Activity
import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.DefaultActivityLikeListener
import com.landaren.combo.plugin.ui.ReplaceableUIManager

/**
 * Holds the phone and token from the last explicit open, so the no-argument overload can reopen
 * the same login view later.
 */
object DouYinPhoneLoginManager {
    var currentPhone: String = ""
    var currentToken = ""

    @JvmStatic
    fun openDouYinLoginView() {
        // Both values must be non-empty; until the two-argument overload has run once, this call
        // does nothing.
        if (currentPhone.isNotEmpty() && currentToken.isNotEmpty())
            openDouYinLoginView(currentPhone, currentToken)
    }

    @JvmStatic
    fun openDouYinLoginView(phone: String, token: String) {
        // Saved before any UI is built, so a later no-argument reopen reuses these values even if
        // showing this view fails.
        currentPhone = phone
        currentToken = token
        // One presenter is shared by the UI event, the default lifecycle and every element
        // callback registered below, so they all act on the same login state.
        val lifecyclePresenter = DouYinPhoneLoginPresenter("Login.DouYinLogin")
        val douYinLoginBaseUIEvent = object :
            BaseActivityComboUIEvent<DouYinPhoneLoginPresenter>("Login.DouYinLogin") {
            override fun getLifecyclePresenter() = lifecyclePresenter

            override fun show() {
                // 沿用原生SDK的Activity
                val intent = Intent(
                    MDKConfig.getInstance().activity,
                    SdkActivity::class.java
                )
                // SdkActivity reads this "model" extra to choose which screen class to host, so it
                // must name DouYinPhoneLoginActivity.
                intent.putExtra(
                    "model",
                    DouYinPhoneLoginActivity::class.java.name
                )
                // NEW_TASK is set with CLEAR_TOP when starting from the activity held by
                // MDKConfig; CLEAR_TOP brings an existing SdkActivity back to the top instead of
                // stacking another one.
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                MDKConfig.getInstance().activity.startActivity(intent)
            }

            override fun closeActivity(activity: Activity) {
                activity.finish()
            }
        }
        // 注册默认生命周期
        douYinLoginBaseUIEvent.registerDefaultUILifecycle(lifecyclePresenter)
        // 注册特殊的返回键事件
        douYinLoginBaseUIEvent.registerActivityLikeListener(object : DefaultActivityLikeListener() {
            override fun onBackPressed() {
                // Back is sent to ReplaceableUIManager by interface name, so it closes the same
                // way as any other close of this view.
                ReplaceableUIManager.closeUserInterface("Login.DouYinLogin")
            }
        })

        // The event must be registered before getInterfaceEvent, which looks it up by the same
        // "Login.DouYinLogin" name.
        ReplaceableUIManager.registerDefaultInterfaceImpl(douYinLoginBaseUIEvent)
        val douYinLoginInterface =
            ReplaceableUIManager.getInterfaceEvent("Login.DouYinLogin")
        // The back button to the general login UI is shown only when an account already exists;
        // otherwise it is registered but hidden.
        var isLogged = MDKAccountManager.getFirstAccount(false) != null
        // 注册返回键
        douYinLoginInterface.elementsManager().registerElement(
            ComboElementFactory.baseElement(
                "Login.DouYinLogin.BackButton",
                { _, _ ->
                    LoginManager.getInstance().showLoginUI("Login.DouYinLogin")
                },
                "",
                isLogged,
                null
            )
        )
        // 注册关闭
        douYinLoginInterface.elementsManager().registerElement(
            ComboElementFactory.baseElement(
                "Login.DouYinLogin.CloseButton",
                { _, _ ->
                    lifecyclePresenter.onClose()
                },
                "",
                true,
                null
            )
        )
        // 注册手机号文本
        douYinLoginInterface.elementsManager().registerElement(
            ComboElementFactory.baseElement(
                "Login.DouYinLogin.PhoneText",
                { _, _ -> },
                phone,
                true,
                null
            )
        )
        // 注册勾选框
        douYinLoginInterface.elementsManager().registerElement(
            ComboElementFactory.baseElement(
                "Login.DouYinLogin.UserAgreementCheckBox",
                { args, _ ->
                    douYinLoginInterface.elementsManager()
                        .getElement(
                            "Login.DouYinLogin.UserAgreementCheckBox"
                        ).isChecked =
                        args?.getBoolean("checked") ?: false
                },
                "",
                true,
                null,
                0L
            )
        )
        // 注册友好提示
        douYinLoginInterface.elementsManager().registerElement(
            ComboElementFactory.baseElement(
                "Login.DouYinLogin.UserAgreementTip",
                { _, _ -> },
                MDKTools.getString("user_agreement_notice"),
                true,
                null
            )
        )
        // 注册用户协议链接
        douYinLoginInterface.elementsManager().registerElement(
            ComboElementFactory.baseElement(
                "Login.DouYinLogin.UserAgreement",
                { _, _ -> lifecyclePresenter.onUserAgreementClick() },
                MDKTools.getString("user_agreement_notice_ua"),
                true,
                null
            )
        )
        // 注册隐私链接
        douYinLoginInterface.elementsManager().registerElement(
            ComboElementFactory.baseElement(
                "Login.DouYinLogin.UserPrivacy",
                { _, _ -> lifecyclePresenter.onUserPrivacyClick() },
                MDKTools.getString("user_agreement_notice_privacy"),
                true,
                null
            )
        )

        // 注册登录/注册按钮
        douYinLoginInterface.elementsManager().registerElement(
            ComboElementFactory.baseElement(
                "Login.DouYinLogin.DouYinLoginButton",
                { _, _ -> lifecyclePresenter.login(token) },
                MDKTools.getString("douyin_login"),
                true,
                null
            )
        )
        // 注册替换登录方式入口
        douYinLoginInterface.elementsManager().registerElement(
            ComboElementFactory.baseElement(
                "Login.DouYinLogin.LoginOtherAccountButton",
                { _, _ ->
                    lifecyclePresenter.otherLoginClick()
                },
                MDKTools.getString("login_other"),
                true,
                null
            )
        )
        // Showing comes last, so every element above is registered before the view is displayed.
        ReplaceableUIManager.showUserInterface("Login.DouYinLogin")
    }

}
