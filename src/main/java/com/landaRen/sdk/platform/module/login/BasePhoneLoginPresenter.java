package com.landaRen.sdk.platform.module.login;

import android.text.TextUtils;

import com.torvinor.module.platform.http.ProgressSubscriber;
import com.landaRen.sdk.platform.callback.RealNameCallback;
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity;
import com.landaRen.sdk.platform.common.mvp.BaseMvpPresenter;
import com.landaRen.sdk.platform.common.utils.DBManager;
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.config.ManMachineVerify;
import com.landaRen.sdk.platform.entity.Account;
import com.landaRen.sdk.platform.entity.LoginOrRegistCaptchaResp;
import com.landaRen.sdk.platform.entity.PhoneLoginEntity;
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager;
import com.landaRen.sdk.platform.module.other.LoginSuccessTipsManager;
import com.landaRen.sdk.platform.module.realname.RealNameManager;
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager;
import com.landaRen.sdk.platform.module.shiren.RealPersonManager;
import com.landaRen.support.utils.Tools;
import com.landaren.combo.support.ToastUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import rx.Subscription;

/**
 * Presenter for phone-plus-captcha login. Subclasses supply getCaptchaSuccess and loginSuccess;
 * every public step first yields to the hot-patch dispatcher when it redirects that index.
 */
@Deprecated
public abstract class BasePhoneLoginPresenter<T extends BaseMvpActivity, M extends PhoneLoginModel>
        extends BaseMvpPresenter<T, M> {
    public static RuntimeDirector m__m;
    /**
     * Action returned by the captcha request; empty means no captcha has succeeded yet, and login
     * refuses to run until it is set.
     */
    public String actionType = "";

    public BasePhoneLoginPresenter(T mActivity, M mModel) {
        super(mActivity, mModel);
    }

    /**
     * Checks the phone locally, then runs the man-machine check, and only on a pass asks the
     * server for a captcha. An empty or malformed phone shows a toast and sends no request.
     */
    public void getCaptcha(final String phone, final IPhoneCaptchaCallback callback) {
        RuntimeDirector hotPatch = m__m;
        if (hotPatch != null && hotPatch.isRedirect(0)) {
            hotPatch.invocationDispatch(0, this, phone, callback);
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(MDKTools.getString("phone_empty"));
            return;
        }
        if (!Tools.isPhone(phone)) {
            ToastUtils.show(MDKTools.getString("invaild_phone"));
            return;
        }

        // 人机验证，账号可能就是手机号
        ManMachineVerify.verify(
                mActivity.getSdkActivity(),
                "/shield/api/loginCaptcha",
                "login",
                null,
                phone,
                null, new ManMachineVerify.MMVerifyCallback() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void passed(String resultData) {
                        RuntimeDirector hotPatch = m__m;
                        if (hotPatch != null && hotPatch.isRedirect(0)) {
                            hotPatch.invocationDispatch(0, this, resultData);
                            return;
                        }

                        // resultData from the verification is forwarded so the captcha request
                        // carries the check result.
                        realGetCaptcha(phone, resultData, callback);
                    }
                });
    }

    /**
     * Sends the captcha request and records the server's action for the later login call.
     */
    private void realGetCaptcha(final String phone, String resultData, final IPhoneCaptchaCallback callback) {
        RuntimeDirector hotPatch = m__m;
        if (hotPatch != null && hotPatch.isRedirect(1)) {
            hotPatch.invocationDispatch(1, this, phone, resultData, callback);
            return;
        }

        Subscription s = mModel.sendCapcha(phone, resultData)
                .subscribe(new ProgressSubscriber<LoginOrRegistCaptchaResp>() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void call(LoginOrRegistCaptchaResp resp) {
                        RuntimeDirector hotPatch = m__m;
                        if (hotPatch != null && hotPatch.isRedirect(0)) {
                            hotPatch.invocationDispatch(0, this, resp);
                            return;
                        }

                        ToastUtils.show(MDKTools.getString("captcha_success"));
                        // Stored before getCaptchaSuccess so the subclass and any later login see
                        // the new action.
                        actionType = resp.getAction();
                        getCaptchaSuccess(actionType);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public String getNoticeText() {
                        RuntimeDirector hotPatch = m__m;
                        if (hotPatch != null && hotPatch.isRedirect(1)) {
                            return (String) hotPatch.invocationDispatch(1, this, ArrayHelper.EMPTY);
                        }

                        return MDKTools.getString("phone_message_request");
                    }

                    @Override
                    public void onError(Throwable e) {
                        RuntimeDirector hotPatch = m__m;
                        if (hotPatch != null && hotPatch.isRedirect(2)) {
                            hotPatch.invocationDispatch(2, this, e);
                            return;
                        }

                        // Cleared on failure so a stale action from an earlier captcha cannot be
                        // reused by login.
                        super.onError(e);
                        actionType = "";
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                });
        // Added to the presenter's composite so the request can be unsubscribed together with the
        // others.
        compositeSubscription.add(s);
    }

    public abstract void getCaptchaSuccess(String action);

    /**
     * Plain login path: treated as login rather than register, with no callback.
     */
    public void login(String phone, String captcha, boolean agreedAgreement) {
        RuntimeDirector hotPatch = m__m;
        if (hotPatch != null && hotPatch.isRedirect(2)) {
            hotPatch.invocationDispatch(2, this, phone, captcha, agreedAgreement);
            return;
        }
        login(phone, captcha, false, agreedAgreement);
    }

    public void login(String phone, String captcha, boolean isRegister, boolean agreedAgreement) {
        RuntimeDirector hotPatch = m__m;
        if (hotPatch != null && hotPatch.isRedirect(3)) {
            hotPatch.invocationDispatch(3, this, phone, captcha, isRegister, agreedAgreement);
            return;
        }
        login(phone, captcha, isRegister, agreedAgreement, null);
    }

    /**
     * Validation order decides which toast the user sees: phone empty, phone format, captcha
     * empty, captcha length (exactly 6), captcha not yet requested, agreement not accepted. Any
     * failure returns without a request.
     */
    public void login(final String phone, String captcha, final boolean isRegister, boolean agreedAgreement,
                      final IPhoneLoginCallback callback) {
        RuntimeDirector hotPatch = m__m;
        if (hotPatch != null && hotPatch.isRedirect(4)) {
            hotPatch.invocationDispatch(4, this, phone, captcha, isRegister, agreedAgreement, callback);
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(MDKTools.getString("phone_empty"));
            return;
        }
        if (!Tools.isPhone(phone)) {
            ToastUtils.show(MDKTools.getString("invaild_phone"));
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.show(MDKTools.getString("captcha_empty"));
            return;
        }
        if (captcha.length() != 6) {
            ToastUtils.show(MDKTools.getString("invaild_captcha"));
            return;
        }
        if (TextUtils.isEmpty(actionType)) {
            ToastUtils.show(MDKTools.getString("no_captcha"));
            return;
        }
        if (!agreedAgreement) {
            ToastUtils.show(MDKTools.getString("read_user_agreement_first"));
            return;
        }

        Subscription s = mModel.phoneLogin(phone, captcha, actionType)
                .subscribe(new ProgressSubscriber<PhoneLoginEntity>() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void call(PhoneLoginEntity phoneLoginEntity) {
                        RuntimeDirector hotPatch = m__m;
                        if (hotPatch != null && hotPatch.isRedirect(0)) {
                            hotPatch.invocationDispatch(0, this, phoneLoginEntity);
                            return;
                        }

                        // The callback is told of success before any account handling or follow-up
                        // screen runs.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        //登录成功
                        Account account = phoneLoginEntity.getAccount().toAccount();
                        // Only the "Regist" action marks the account as new; any other action
                        // keeps it as an existing account.
                        if ("Regist".equals(actionType)) {
                            account.setNewAccount();
                        }
                        account.setLoginAccount(phone);
                        account.setType(1);
                        // The current account is the one returned by saveOrUpdate, not the local
                        // object.
                        MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveOrUpdate(account));

                        // The login screen is closed before any follow-up flow opens.
                        mActivity.getSdkActivity().finish();
                        // Follow-ups are exclusive and checked in this order: reactivation,
                        // real-name binding, real-name modification, real-person check. Only when
                        // none applies are the login result and success tips delivered here.
                        if (phoneLoginEntity.isReactiveRequired()) {
                            MDKConfig.getInstance().setLoggingAccount(account);
                            ReactivateManager.INSTANCE.navigate("com.landaRen.sdk.platform.module.login.NewPhoneLoginActivity");
                        } else if (phoneLoginEntity.needBindRealName()) {
                            // 2: 注册, 1: 登录
                            int type = isRegister ? 2 : 1;

                            // Both callbacks do nothing unless hot-patched; the flow continues
                            // elsewhere.
                            RealNameManager.getInstance().open(new RealNameCallback() {
                                public static RuntimeDirector m__m;

                                @Override
                                public void onSuccess() {
                                    RuntimeDirector hotPatch = m__m;
                                    if (hotPatch != null && hotPatch.isRedirect(0)) {
                                        hotPatch.invocationDispatch(0, this, ArrayHelper.EMPTY);
                                        return;
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    RuntimeDirector hotPatch = m__m;
                                    if (hotPatch != null && hotPatch.isRedirect(1)) {
                                        hotPatch.invocationDispatch(1, this, ArrayHelper.EMPTY);
                                    }
                                }
                            }, type);
                        } else if (phoneLoginEntity.needModifyRealName()) {
                            ModifyRealNameManager.INSTANCE.open(phoneLoginEntity);
                        } else if (phoneLoginEntity.needRealPerson()) {
                            RealPersonManager.open(phoneLoginEntity, null);
                        } else {
                            LoginManager.getInstance().loginResult(phoneLoginEntity.getAccount().getUid(),
                                    phoneLoginEntity.getAccount().getToken(), false);
                            LoginSuccessTipsManager.getInstance().showOld();
                            loginSuccess();
                        }

                    }

                    @Override
                    public void onNext(PhoneLoginEntity phoneLoginEntity) {
                        RuntimeDirector hotPatch = m__m;
                        if (hotPatch != null && hotPatch.isRedirect(2)) {
                            hotPatch.invocationDispatch(2, this, phoneLoginEntity);
                            return;
                        }

                        super.onNext(phoneLoginEntity);
                    }

                    @Override
                    public String getNoticeText() {
                        RuntimeDirector hotPatch = m__m;
                        if (hotPatch != null && hotPatch.isRedirect(1)) {
                            return (String) hotPatch.invocationDispatch(1, this, ArrayHelper.EMPTY);
                        }

                        return MDKTools.getString("login_request");
                    }

                    @Override
                    public void onError(Throwable e) {
                        RuntimeDirector hotPatch = m__m;
                        if (hotPatch != null && hotPatch.isRedirect(3)) {
                            hotPatch.invocationDispatch(3, this, e);
                            return;
                        }

                        // The callback is told after the base error handling runs.
                        super.onError(e);
                        if (callback != null) {
                            callback.onFailed();
                        }

                    }
                });
        compositeSubscription.add(s);
    }

    public abstract void loginSuccess();

    public interface IPhoneCaptchaCallback {
        public void onSuccess();
        public void onFailed();
    }

    public interface IPhoneLoginCallback {
        public void onSuccess();
        public void onFailed();
    }
}
