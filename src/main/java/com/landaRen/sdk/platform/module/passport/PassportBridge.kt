package com.landaRen.sdk.platform.module.passport

import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.constants.MdkDomain
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaren.combo.language.MultiLangManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.account.sdk.Porte
import com.landaren.platform.account.sdk.constant.ErrorCode
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.utilities.LifecycleIdHelper
import com.landaRen.sdk.platform.module.realname.RealNameManager

object PassportBridge {
    const val AREA_CODE = "+86"

    @JvmField
    var m__m: RuntimeDirector? = null

    fun onLogin() {
        val m__m = PassportBridge.m__m
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        // Passport setup runs only when passport is open; the lifecycle id is set before the
        // real-name handler is registered.
        if (MDKInternal.isOpenPassport()) {
            Porte.setLifeCycleId(LifecycleIdHelper.getLoginLifecycleId())
            registerRealNameView("", true)
        }
    }

    fun registerRealNameView(notice: String, isLogin: Boolean) {
        val m__m = PassportBridge.m__m
        if (m__m != null && m__m.isRedirect(8)) {
            m__m.invocationDispatch(8, this, notice, isLogin)
            return
        }
        // Registering again replaces the handler, so the latest notice and isLogin values are the
        // ones passed to the real-name manager.
        PorteCustomUIHelper.registerRealNameViewHandler { _, type, listener ->
            RealNameManager.getInstance().passportOpenRealName(type, notice, isLogin, listener)

        }
    }


    fun getAppId(): String {
        val m__m = PassportBridge.m__m
        if (m__m != null && m__m.isRedirect(1)) {
            return m__m.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String
        }
        // Returns an empty string when there is no passport platform or it gives no app id.
        return MDKInternal.passportPlatform()?.passportAppId().orEmpty()
    }

    fun toastMessage(code: Int, msg: String): String {
        val m__m = PassportBridge.m__m
        if (m__m != null && m__m.isRedirect(2)) {
            return m__m.invocationDispatch(2, this, code, msg) as String
        }
        // 429 is checked before the 4xx range so it gets its own message instead of the generic
        // one.
        if (code == 429) {
            return MultiLangManager.getString("status_code_429")
        }
        // HTTP ranges come before the negative codes; the generic text is followed by the code,
        // for example 404 gives the 4xx text plus "(404)".
        if (code in 400..499) {
            return MultiLangManager.getString("status_code_4xx") + "($code)"
        }
        if (code in 500..599) {
            return MultiLangManager.getString("status_code_5xx") + "($code)"
        }
        return when (code) {
            -20018, -20017, -20015 -> {
                MultiLangManager.getString("http_unknow_host")
            }
            -20022 -> {
                // A non-empty message is replaced with the password-change text; an empty one is
                // returned as it is.
                msg.run {
                    if (isNotEmpty()) MDKTools.getString("change_password_success")
                    else msg
                }
            }
            -100 -> MDKTools.getString("token_invalid")
            -20001, -20002, -20003 -> {
                // These codes are reported as internal errors before the user is asked to log in
                // again.
                MDKKibanaReport.report(
                    "passport",
                    "",
                    -2,
                    "porte internal error",
                    hashMapOf("code" to code, "msg" to msg)
                )
                MDKTools.getString("re_login")
            }
            -20010 -> {
                MultiLangManager.getString("http_unknow_host")
            }
            -20016 -> {
                MultiLangManager.getString("http_time_out")
            }
            -22002 -> {
                MDKTools.getString("login_failed")
            }
            -20052 -> {
                MDKTools.getString("login_jiyan_error")
            }
            else -> msg
        }
    }

    fun isGeeTestError(code: Int): Boolean {
        val m__m = PassportBridge.m__m
        if (m__m != null && m__m.isRedirect(5)) {
            return m__m.invocationDispatch(5, this, code) as Boolean
        }
        return code == -20052
    }

    fun isTokenInvalid(code: Int): Boolean {
        val m__m = PassportBridge.m__m
        if (m__m != null && m__m.isRedirect(3)) {
            return m__m.invocationDispatch(3, this, code) as Boolean
        }
        return ErrorCode.isTokenInvalid(code)
    }

    fun isResetPassword(code: Int, msg: String): Boolean {
        val m__m = PassportBridge.m__m
        if (m__m != null && m__m.isRedirect(4)) {
            return m__m.invocationDispatch(4, this, code, msg) as Boolean
        }
        // Matches the -20022 branch of toastMessage, which shows the password-change text only for
        // a non-empty message.
        return code == -20022 && msg.isNotEmpty()
    }

    fun getUserAgreementUrl(): String {
        val m__m = PassportBridge.m__m
        if (m__m != null && m__m.isRedirect(6)) {
            return m__m.invocationDispatch(6, this, *ArrayHelper.EMPTY) as String
        }
        // The passport URL is used only when passport is open; otherwise the domain config
        // supplies it.
        return if (MDKInternal.isOpenPassport()) {
            "https://user.account.example/?hideTitle=true#/agreement?hideBack=true"
        } else {
            MdkDomain.userAgreement
        }
    }

    fun getPrivacyAgreementUrl(): String {

        val m__m = PassportBridge.m__m
        if (m__m != null && m__m.isRedirect(7)) {
            return m__m.invocationDispatch(7, this, *ArrayHelper.EMPTY) as String
        }
        return if (MDKInternal.isOpenPassport()) {
            "https://user.account.example/?hideTitle=true#/privacyAgreement?hideBack=true"
        } else {
            MdkDomain.privacyAgreement
        }
    }
}
