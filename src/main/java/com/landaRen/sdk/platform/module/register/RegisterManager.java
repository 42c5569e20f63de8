package com.landaRen.sdk.platform.module.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torvinor.openapi.ComboApplication;
import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.constants.MdkDomain;
import com.landaRen.sdk.platform.module.login.LoginManager;
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker;
import com.landaRen.sdk.platform.module.web.WebManager;
import com.landaren.combo.plugin.ui.AbstractComboUIEvent;
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent;
import com.landaren.combo.plugin.ui.ComboElement;
import com.landaren.combo.plugin.ui.ComboElementFactory;
import com.landaren.combo.plugin.ui.IActivityLikeListener;
import com.landaren.combo.plugin.ui.IElementsManager;
import com.landaren.combo.plugin.ui.IUILifecycle;
import com.landaren.combo.plugin.ui.ReplaceableUIManager;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RegisterManager {

    /**
     * When this is set and isRedirect reports true for a method's index, the call goes to
     * invocationDispatch and the body below it is skipped; each method uses its own fixed index.
     */
    public static RuntimeDirector m__m;

    private RegisterManager() {
    }

    public static RegisterManager getInstance() {
        RuntimeDirector r = m__m;
        if (r != null && r.isRedirect(0)) {
            return (RegisterManager) r.invocationDispatch(0, null, ArrayHelper.EMPTY);
        }
        return RegisterHolder.INSTANCE;
    }

    public void phoneRegister(Context context) {
        RuntimeDirector r = m__m;
        if (r != null && r.isRedirect(1)) {
            r.invocationDispatch(1, this, context);
            return;
        }
        // A call without a flag always opens the register screen as root.
        phoneRegister(context, true);
    }

    public void phoneRegister(Context context, boolean isRoot) {
        RuntimeDirector r = m__m;
        if (r != null && r.isRedirect(2)) {
            r.invocationDispatch(2, this, context, isRoot);
            return;
        }

        // The same key "Login.PhoneRegister" names the presenter, the event and every
        // closeUserInterface, showUserInterface and getInterfaceEvent call below; they must all
        // match or lookups reach another interface or none.
        NewPhoneRegisterPresenter presenter = new NewPhoneRegisterPresenter("Login.PhoneRegister");

        BaseActivityComboUIEvent event = new BaseActivityComboUIEvent<NewPhoneRegisterPresenter>("Login.PhoneRegister") {
            public static RuntimeDirector m__m;

            @Override
            public NewPhoneRegisterPresenter getLifecyclePresenter() {
                RuntimeDirector r = m__m;
                if (r != null && r.isRedirect(0)) {
                    return (NewPhoneRegisterPresenter) r.invocationDispatch(0, this, ArrayHelper.EMPTY);
                }
                return presenter;
            }

            @Override
            public void show() {
                RuntimeDirector r = m__m;
                if (r != null && r.isRedirect(1)) {
                    r.invocationDispatch(1, this, ArrayHelper.EMPTY);
                    return;
                }
                // The current activity is both the intent's context and its launcher; if none is
                // current the call throws.
                Intent intent = new Intent(ComboApplication.getCurrentActivity(), SdkActivity.class);
                intent.putExtra("model", "com.landaRen.sdk.platform.module.register.NewPhoneRegisterActivity");
                // The caller's isRoot travels to the hosted screen as the "root" extra.
                intent.putExtra("root", isRoot);
                // NEW_TASK lets a non-activity context start it; CLEAR_TOP finishes anything above
                // an existing SdkActivity instead of stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ComboApplication.getCurrentActivity().startActivity(intent);
            }

            @Override
            public void closeActivity(Activity activity) {
                RuntimeDirector r = m__m;
                if (r != null && r.isRedirect(2)) {
                    r.invocationDispatch(2, this, activity);
                    return;
                }
                activity.finish();
            }
        };

        // The presenter is registered as the default lifecycle before the event is handed to
        // ReplaceableUIManager, so it is already attached when the interface is shown.
        event.registerDefaultUILifecycle(event.getLifecyclePresenter());
        event.registerActivityLikeListener(new IActivityLikeListener() {
            public static RuntimeDirector m__m;

            @Override
            public void onBackPressed() {
                RuntimeDirector r = m__m;
                if (r != null && r.isRedirect(2)) {
                    r.invocationDispatch(2, this, ArrayHelper.EMPTY);
                    return;
                }
                // Back reopens account login before closing this screen, so the user lands on
                // login instead of on the game.
                LoginManager.getInstance().accountLogin(null);
                ReplaceableUIManager.INSTANCE.closeUserInterface("Login.PhoneRegister");
            }

            @Override
            public void onDestroyed() {
                RuntimeDirector r = m__m;
                if (r != null && r.isRedirect(1)) {
                    // Without a redirect this callback does nothing.
                    r.invocationDispatch(1, this, ArrayHelper.EMPTY);
                }
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                RuntimeDirector r = m__m;
                // Without a redirect results are ignored.
                if (r != null && r.isRedirect(0)) {
                    r.invocationDispatch(0, this, requestCode, resultCode, data);
                }
            }
        });

        // Every element below goes onto the manager returned here, and their handlers capture it
        // and the event; showing the interface comes only after all of them are registered.
        IElementsManager om = ReplaceableUIManager.INSTANCE.registerDefaultInterfaceImpl(event);

        // 关闭按钮
        om.registerElement(ComboElementFactory.INSTANCE.baseElement("Login.PhoneRegister.CloseButton", (object, callback) -> {
            // Closing tears down the register screen, any protocol re-confirm screen and the login
            // UI together, so nothing of the login flow remains open.
            ReplaceableUIManager.INSTANCE.closeUserInterface("Login.PhoneRegister");
            ReplaceableUIManager.INSTANCE.closeUserInterface("Login.ProtocolReConfirm");
            LoginManager.getInstance().closeLoginUI();
            return null;
        }, "", true, null));

        // 返回按钮
        om.registerElement(ComboElementFactory.INSTANCE.baseElement("Login.PhoneRegister.BackButton", (object, callback) -> {
            event.onBackPressed();
            return null;
        }, "", true, null));

        // 区号
        ComboElement zonetip = ComboElementFactory.INSTANCE.baseElement("Login.PhoneRegister.ZoneTip", (object, callback) -> {
            // The zone prefix is fixed at "+86" and pressing it does nothing.
            return null;
        }, "+86", true, null);
        om.registerElement(zonetip);

        // 手机号输入框
        ComboElement phoneNumber = ComboElementFactory.INSTANCE.baseElement("Login.PhoneRegister.PhoneNumberInput", (object, callback) -> {
            return null;
        }, "", true, MDKTools.getString("passport_input_phone_number"));
        om.registerElement(phoneNumber);

        // 验证码输入框
        ComboElement captcha = ComboElementFactory.INSTANCE.baseElement("Login.PhoneRegister.CaptchaInput", (object, callback) -> {
            return null;
        }, "", true, MDKTools.getString("passport_input_code_number"));
        om.registerElement(captcha);

        // 获取验证码
        ComboElement getCaptcha = ComboElementFactory.INSTANCE.baseElement("Login.PhoneRegister.GetCaptchaButton", (object, normalCallback) -> {
            String phone = object.optString("phone");
            // The checkbox is looked up only when the button is pressed, by which time it has been
            // registered below; the lookup has no null check, so renaming or dropping that element
            // breaks this handler.
            boolean agreement = ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.PhoneRegister")
                    .elementsManager()
                    .getElement("Login.PhoneRegister.UserAgreementCheckBox")
                    .isChecked();
            NewPhoneRegisterPresenter lifecyclePresenter = (NewPhoneRegisterPresenter) event.getLifecyclePresenter();
            lifecyclePresenter.getCaptcha(phone, agreement, new NewPhoneRegisterPresenter.IPhoneCaptchaCallback() {
                public static RuntimeDirector m__m;

                @Override
                public void onSuccess() {
                    RuntimeDirector r = m__m;
                    if (r != null && r.isRedirect(0)) {
                        r.invocationDispatch(0, this, ArrayHelper.EMPTY);
                        return;
                    }
                    // The caller's callback is answered first, then only the captcha button is
                    // relabelled and pushed through updateUI as a one-element list.
                    normalCallback.onSuccess("");
                    AbstractComboUIEvent<? extends IUILifecycle> interfaceEvent = ReplaceableUIManager.INSTANCE
                            .getInterfaceEvent("Login.PhoneRegister");
                    ComboElement getCaptchaButton = interfaceEvent.elementsManager()
                            .getElement("Login.PhoneRegister.GetCaptchaButton");
                    getCaptchaButton.setText(MDKTools.getString("input_re_get_code"));
                    List<ComboElement> list = new ArrayList<>();
                    list.add(getCaptchaButton);
                    interfaceEvent.updateUI(list);

                }

                @Override
                public void onFailed() {
                    RuntimeDirector r = m__m;
                    if (r != null && r.isRedirect(1)) {
                        r.invocationDispatch(1, this, ArrayHelper.EMPTY);
                        return;
                    }
                    // Failures carry no detail: the code is always -1 with an empty Exception.
                    normalCallback.onFailed(-1, new Exception());
                }
            });
            return null;
        }, MDKTools.getString("input_get_code"), true, "");
        om.registerElement(getCaptcha);

        // 用户协议复选框
        ComboElement checkBox = ComboElementFactory.INSTANCE.baseElement("Login.PhoneRegister.UserAgreementCheckBox", (object, callback) -> {
            try {
                // getBoolean throws when "checked" is missing or not a boolean; the exception is
                // swallowed and the stored checkbox state stays as it was.
                boolean checked = object.getBoolean("checked");
                ComboElement rawELement = om.getElement("Login.PhoneRegister.UserAgreementCheckBox");
                rawELement.setChecked(checked);
            } catch (JSONException e) {
            }
            return null;
        }, "", true, null, 0L);
        om.registerElement(checkBox);

        // 用户协议 -- 提示
        ComboElement uaTip = ComboElementFactory.INSTANCE.baseElement("Login.PhoneRegister.UserAgreementTip", (object, callback) -> {
            return null;
        }, MDKTools.getString("user_agreement_notice"), true, null);
        om.registerElement(uaTip);

        // 用户协议 -- Web
        ComboElement ua = ComboElementFactory.INSTANCE.baseElement("Login.PhoneRegister.UserAgreement", (object, callback) -> {
            WebManager.getInstance().load(MdkDomain.userAgreement, "", null, 2, MDKTools.getString("user_agreement"), false);
            return null;
        }, MDKTools.getString("user_agreement_notice_ua"), true, null);
        om.registerElement(ua);

        // 隐私 -- Web
        ComboElement pp = ComboElementFactory.INSTANCE.baseElement("Login.PhoneRegister.UserPrivacy", (object, callback) -> {
            WebManager.getInstance().load(MdkDomain.privacyAgreement, "", null, 2, MDKTools.getString("privacy"), false);
            return null;
        }, MDKTools.getString("user_agreement_notice_privacy"), true, null);
        om.registerElement(pp);

        // 注册按钮
        ComboElement register = ComboElementFactory.INSTANCE.baseElement("Login.PhoneRegister.RegisterAndLoginButton", (object, callback) -> {
            ComboElement element = om.getElement("Login.PhoneRegister.UserAgreementCheckBox");
            boolean agreed = element.isChecked();
            // optString yields "" for a missing key, so an empty phone or captcha reaches the
            // presenter rather than failing here.
            String phone = object.optString("phone");
            String captia = object.optString("captcha");

            NewPhoneRegisterPresenter lifecyclePresenter = (NewPhoneRegisterPresenter) event.getLifecyclePresenter();
            lifecyclePresenter.login(phone, captia, true, agreed);
            return null;
        }, MDKTools.getString("register_login"), true, null);
        om.registerElement(register);

        // Register is shown first, then its reveal is traced, then the login UI is closed, so two
        // UIs are briefly open rather than none.
        ReplaceableUIManager.INSTANCE.showUserInterface("Login.PhoneRegister");
        MDKInternalTracker.trace(MDKInternalTracker.REGISTER_REVEAL);
        LoginManager.getInstance().closeLoginUI();
    }

    public void emailRegister(Context context, boolean isRoot) {
        RuntimeDirector r = m__m;

        if (r != null && r.isRedirect(3)) {
            r.invocationDispatch(3, this, context, isRoot);
            return;
        }
        // The intent is built from the configured activity but started through the context
        // argument, so that context must not be null.
        Intent intent = new Intent(MDKConfig.getInstance().getActivity(), SdkActivity.class);
        intent.putExtra("model", "com.landaRen.sdk.platform.module.register.EmailRegisterActivity");
        intent.putExtra("root", isRoot);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void emailRegisterSendCode(Context context, String email, String password, boolean isRoot) {
        RuntimeDirector r = m__m;

        if (r != null && r.isRedirect(4)) {
            r.invocationDispatch(4, this, context, email, password, isRoot);
            return;
        }

        Intent intent = new Intent(MDKConfig.getInstance().getActivity(), SdkActivity.class);
        intent.putExtra("model", "com.landaRen.sdk.platform.module.register.EmailSendActivity");
        intent.putExtra("root", isRoot);
        intent.putExtra("register_email", email);
        // The email and password pass to EmailSendActivity as plain intent extras.
        intent.putExtra("password", password);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The holder is initialised on the first getInstance call, and JVM class initialisation makes
     * that creation happen once across threads.
     */
    private static class RegisterHolder {
        public static final RegisterManager INSTANCE = new RegisterManager();
    }
}
