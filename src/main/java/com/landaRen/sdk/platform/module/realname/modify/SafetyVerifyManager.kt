package com.landaRen.sdk.platform.module.realname.modify

import android.app.Activity
import android.content.Intent
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.constants.MdkDomain
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.RealNameEvent
import com.landaRen.sdk.platform.module.web.WebManager
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.AbstractComboUIEvent
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import java.io.Serializable
import org.json.JSONObject

object SafetyVerifyManager {

    const val MESSAGE_KEY = "verify_other_msg";

    @JvmField
    var m__m: RuntimeDirector? = null

    /**
     * @param config   verifyConfig
     */
    @JvmStatic
    fun openPhoneVerify(
        config: VerifyConfig,
        verifyCallback: SafetyVerifyManager.ISafetyVerifyListener,
        isClearTop: Boolean = false,
    ) {
        // When the redirect check for index 0 returns true, the call and all three arguments go to
        // invocationDispatch, and nothing below runs.
        if (m__m?.isRedirect(0) == true) {

            m__m?.invocationDispatch(
                0, null,
                config,
                verifyCallback, isClearTop
            );
            return;

        }
        // A new presenter and UI event are built on every call. The lambdas below close over this
        // config and verifyCallback, so each screen acts for the call that opened it.
        val presenter =
            ModifyRealNamePhoneVerifyPresenter("Login.ModifyRealNamePhoneVerify");

        val uiEvent = object :
            BaseActivityComboUIEvent<ModifyRealNamePhoneVerifyPresenter>("Login.ModifyRealNamePhoneVerify") {
            override fun getLifecyclePresenter(): ModifyRealNamePhoneVerifyPresenter {
                return presenter;

            }

            override fun show() {
                val intent = Intent(
                    ComboApplication.getCurrentActivity(), SdkActivity::class.java
                ).apply {
                    putExtra(
                        "model",
                        "com.landaRen.sdk.platform.module.realname.modify.ModifyRealNamePhoneVerifyActivity"
                    )
                    // The config is passed as a Serializable extra, so VerifyConfig has to stay
                    // serializable or this cast fails at runtime.
                    putExtra("entity", config as Serializable)
                    if (isClearTop) {
                        // NEW_TASK is always set because startActivity is called through
                        // ComboApplication's current activity. CLEAR_TOP is added only when
                        // switching from the sibling verify screen.
                        this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK;
                    } else {
                        this.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                    }
                }
                // This uses the current activity at show time, not at registration time.
                ComboApplication.getCurrentActivity().startActivity(intent);
            }

            override fun closeActivity(activity: Activity) {
                activity.finish();
            }
        }
        // Elements must be registered on this default implementation before showUserInterface
        // below, or the screen will not contain them.
        val defaultInterfaceImpl =
            ReplaceableUIManager.registerDefaultInterfaceImpl(uiEvent as AbstractComboUIEvent<ModifyRealNamePhoneVerifyPresenter>);


        // The boolean after the text is passed per element. Only CloseButton passes false, while
        // the verify-switch and other-verify buttons pass computed values.
        defaultInterfaceImpl.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealNamePhoneVerify.CloseButton",
                ::openPhoneVerifyCloseBtnElement,
                "", false, null
            )
        );


        defaultInterfaceImpl.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealNamePhoneVerify.BackButton",
                ::openPhoneVerifyBackBtnElement,
                "", true, null
            )
        );

        defaultInterfaceImpl.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealNamePhoneVerify.EmailVerifyButton",
                { jsonObject, callback ->
                    openEmailVerify(config, verifyCallback, true);
                    // The email screen is opened before the phone screen is closed. The email
                    // screen's own PhoneVerifyButton reopens this one, so users can switch back
                    // and forth, and isClearTop true keeps the activity stack from growing on each
                    // switch.
                    ReplaceableUIManager.closeUserInterface("Login.ModifyRealNamePhoneVerify");
                },
                MDKTools.getString("verify_email"), !config.entity.account.email.isNullOrEmpty(), null
            )
        );

        defaultInterfaceImpl.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealNamePhoneVerify.OtherVerifyButton",
                { jsonObject, callback ->
                    openVerifyOtherWeb(
                        config.ticket,
                        openPhoneVerifyOtherWayCallback(verifyCallback)
                    )
                },
                MDKTools.getString("verify_other"), MDKTools.hasModifyRealNameOtherVerify(), null
            )
        );

        defaultInterfaceImpl.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealNamePhoneVerify.Notice",
                ::openPhoneVerifyNoticeElement,
                MDKTools.getString("second_real_name_verify_hint"), true, null
            )
        )

        defaultInterfaceImpl.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealNamePhoneVerify.VerifyTip",
                ::openPhoneVerifyPhoneTipElement,
                MDKTools.getString("tips_prefix_verify_mobile") + config.entity.account.mobile, true, null
            )
        )

        // Empty text; the localized string is the input hint
        defaultInterfaceImpl.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealNamePhoneVerify.CaptchaInput",
                ::openPhoneVerifyCaptchaInputElement,
                "", true,
                MDKTools.getString("passport_input_code_number")
            )
        );


        defaultInterfaceImpl.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealNamePhoneVerify.GetCaptchaButton",
                { jsonObject, callback ->
                    uiEvent.getLifecyclePresenter().phoneCaptcha(
                        config.ticket,
                        config.entity.account.mobile,
                        config.entity.account.name,
                        openPhoneVerifyCaptchaCallback(callback, verifyCallback),

                        );
                },
                MDKTools.getString("input_get_code"), true, null
            )
        )

        defaultInterfaceImpl.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealNamePhoneVerify.VerifyButton",
                { buttonElement: JSONObject, elementCallBack: INormalCallback? ->
                    val captcha = buttonElement.optString("captcha");
                    uiEvent.getLifecyclePresenter().verifyMobileCaptcha(
                        config.ticket,
                        captcha,
                        openPhoneVerifyEnterCallback(verifyCallback)
                    )
                },
                MDKTools.getString("ensure"), true, null
            )
        )

        // Showing must come after every registerElement call above.
        ReplaceableUIManager.showUserInterface("Login.ModifyRealNamePhoneVerify")


        // Tracked with (2, 2) for the phone screen; the email screen uses (2, 9).
        MDKInternalTracker.traceRealName(RealNameEvent.TYPE_MODIFY_REALNAME, RealNameEvent.STAGE_PHONE_VERIFY_REVEAL);

    }


    @JvmStatic
    fun openEmailVerify(
        config: VerifyConfig,
        verifyCallback: SafetyVerifyManager.ISafetyVerifyListener,
        isClearTop: Boolean = false,
    ) {

        // Same redirect gate as openPhoneVerify, using index 1.
        if (m__m?.isRedirect(1) == true) {

            m__m?.invocationDispatch(
                1, null,
                config,
                verifyCallback, isClearTop
            );
            return;

        }

        val presenter =
            ModifyRealNameEmailVerifyPresenter("Login.ModifyRealNameEmailVerify");

        val uiEvent = object :
            BaseActivityComboUIEvent<ModifyRealNameEmailVerifyPresenter>("Login.ModifyRealNameEmailVerify") {
            override fun getLifecyclePresenter(): ModifyRealNameEmailVerifyPresenter {
                return presenter;
            }

            override fun show() {
                val intent = Intent(
                    ComboApplication.getCurrentActivity(), SdkActivity::class.java
                ).apply {
                    putExtra(
                        "model",
                        "com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameEmailVerifyActivity"
                    )
                    putExtra("entity", config as Serializable)
                    if (isClearTop) {
                        this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK;
                    } else {
                        this.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                    }
                }
                ComboApplication.getCurrentActivity().startActivity(intent);
            }

            override fun closeActivity(activity: Activity) {
                activity.finish();
            }
        }
        val defaultInterfaceImpl =
            ReplaceableUIManager.registerDefaultInterfaceImpl(uiEvent as AbstractComboUIEvent<ModifyRealNameEmailVerifyPresenter>);


        defaultInterfaceImpl.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealNameEmailVerify.CloseButton",
                ::openEmailVerifyCloseBtnElement,
                "", false, null
            )
        );


        defaultInterfaceImpl.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealNameEmailVerify.BackButton",
                ::openEmailVerifyBackBtnElement,
                "", true, null
            )
        );

        defaultInterfaceImpl.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealNameEmailVerify.PhoneVerifyButton",
                { jsonObject, callback ->
                    openPhoneVerify(config, verifyCallback, true);
                    // This mirrors the phone screen: the phone screen opens first with clear-top,
                    // then this screen closes.
                    ReplaceableUIManager.closeUserInterface("Login.ModifyRealNameEmailVerify");
                },
                MDKTools.getString("verify_phone"), !config.entity.account.mobile.isNullOrEmpty(), null
            )
        );

        defaultInterfaceImpl.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealNameEmailVerify.OtherVerifyButton",
                { jsonObject, callback ->
                    openVerifyOtherWeb(
                        config.ticket,
                        openEmailVerifyOtherWayCallback(verifyCallback)
                    )
                },
                MDKTools.getString("verify_other"), MDKTools.hasModifyRealNameOtherVerify(), null
            )
        );

        defaultInterfaceImpl.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealNameEmailVerify.Notice",
                ::openEmailVerifyNoticeElement,
                MDKTools.getString("second_real_name_verify_hint"), true, null
            )
        )

        defaultInterfaceImpl.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealNameEmailVerify.VerifyTip",
                ::openEmailVerifyEmailTipElement,
                MDKTools.getString("tips_prefix_verify_email") + config.entity.account.email, true, null
            )
        )

        // Empty text; the localized string is the input hint
        defaultInterfaceImpl.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealNameEmailVerify.CaptchaInput",
                ::openEmailVerifyCaptchaInputElement,
                "", true,
                MDKTools.getString("input_mail_code")
            )
        );


        defaultInterfaceImpl.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealNameEmailVerify.GetCaptchaButton",
                { jsonObject, callback ->
                    uiEvent.getLifecyclePresenter().emailCaptcha(
                        config.ticket,
                        config.entity.account.email,
                        config.entity.account.name,
                        openEmailVerifyCaptchaCallback(callback, verifyCallback),

                        );
                },
                MDKTools.getString("input_get_code"), true, null
            )
        )

        defaultInterfaceImpl.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealNameEmailVerify.VerifyButton",
                { buttonElement: JSONObject, elementCallBack: INormalCallback? ->
                    val captcha = buttonElement.optString("captcha");
                    uiEvent.getLifecyclePresenter().verifyEmailCaptcha(
                        config.ticket,
                        captcha,
                        openEmailVerifyEnterCallback(verifyCallback),

                        );

                },
                MDKTools.getString("ensure"), true, null
            )
        )


        // Showing must come after every registration above.
        ReplaceableUIManager.showUserInterface("Login.ModifyRealNameEmailVerify");


        MDKInternalTracker.traceRealName(RealNameEvent.TYPE_MODIFY_REALNAME, RealNameEvent.STAGE_EMAIL_VERIFY_REVEAL);
    }

    /**
     * @param ticket   填入网页 url 的 ticket
     */
    @JvmStatic
    fun openVerifyOtherWeb(ticket: String, callback: VerifyOtherCallback) {

        // Same redirect gate, using index 2; the stored handler is not updated on that path.
        if (m__m?.isRedirect(2) == true) {
            m__m?.invocationDispatch(
                2, null,
                ticket,
                callback
            );
            return;
        }
        // Only one handler is held at a time, so a second openVerifyOtherWeb call replaces the
        // first. The handler is never cleared here, so a later verifyOtherSuccess or
        // verifyOtherTicketInvalid goes to whichever page opened the web flow last.
        this.verifyOtherCallback = callback;

        // The ticket is formatted into the web verify URL template, so the page can tie its result
        // back to this session.
        val webUrl = StringUtils.safeFormat(MdkDomain.webVerifyOther, ticket);
        WebManager.getInstance().load(webUrl, null, null, 7, "", false)
    }

    /**
     * 其他 验证 成功后，告知 验证成功的 结果
     */
    @JvmStatic
    fun verifyOtherSuccess() {


        // Same redirect gate, using index 3, with no arguments.
        if (m__m?.isRedirect(3) == true) {
            m__m?.invocationDispatch(3, null, *ArrayHelper.EMPTY);
            return;
        }

        // Does nothing when no web flow has been opened, because the handler is still null.
        this.verifyOtherCallback?.onSuccess()
    }


    /**
     * 其他验证 ticket 失效
     */
    @JvmStatic
    fun verifyOtherTicketInvalid(message: String?) {

        // Same redirect gate, using index 4.
        if (m__m?.isRedirect(4) == true) {
            m__m?.invocationDispatch(4, null, message);
            return;
        }

        // The message may be null and is passed on unchanged; a null handler makes this a no-op.
        this.verifyOtherCallback?.onTicketInvalid(message);

    }


    /**
     * This is shared state on the singleton object; it is set only by openVerifyOtherWeb.
     */
    @JvmField
    var verifyOtherCallback: VerifyOtherCallback? = null


    /**
     * This is the result listener supplied by the caller of the phone and email flows. The method
     * name onSucess is part of the interface and must match in implementers.
     */
    interface ISafetyVerifyListener {
        fun onSucess();

        fun onTicketExpired();

        fun onVerifyOtherInvalid(message: String);

    }

    /**
     * This handler receives the outcome of the web flow through verifyOtherSuccess and
     * verifyOtherTicketInvalid.
     */
    interface VerifyOtherCallback {
        /**
         * 其他验证方式成功
         */
        fun onSuccess();

        /**
         * 其他验证方式 ticket 过期
         */
        fun onTicketInvalid(message: String?);
    }


}
