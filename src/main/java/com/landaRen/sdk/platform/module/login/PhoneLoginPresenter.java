package com.landaRen.sdk.platform.module.login;

import android.view.View;

import com.landaRen.sdk.platform.callback.BindSafePhoneCallback;
import com.landaRen.sdk.platform.callback.RealNameCallback;
import com.landaRen.sdk.platform.common.utils.DBManager;
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.entity.Account;
import com.landaRen.sdk.platform.entity.PhoneLoginEntity;
import com.landaRen.sdk.platform.module.bind.BindManager;
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager;
import com.landaRen.sdk.platform.module.login.third.TapTapManager;
import com.landaRen.sdk.platform.module.realname.RealNameManager;
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager;
import com.landaRen.sdk.platform.module.shiren.RealPersonManager;
import com.landaRen.support.http.APIException;
import com.landaren.combo.support.ToastUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Subscription;

@Deprecated
public class PhoneLoginPresenter extends BasePhoneLoginPresenter<PhoneLoginActivity, PhoneLoginModel> {

    public static RuntimeDirector m__m;
    /**
     * Each presenter owns a new model instance.
     */
    public PhoneLoginPresenter(PhoneLoginActivity mActivity) {
        super(mActivity, new PhoneLoginModel());
    }

    public void guestLogin() {


        RuntimeDirector m__runtimeDirector = PhoneLoginPresenter.m__m;
        if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(0)) {
            m__runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
            return;
        }
        // Guest login here only shows the bind-account tip with true; no request is sent from this
        // presenter.
        LoginManager.getInstance().showBindAccountTips(true);

    }

    public void taptapVerify(String macKey, String kid, String actionType) {

        RuntimeDirector m__runtimeDirector = PhoneLoginPresenter.m__m;
        if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(1)) {
            m__runtimeDirector.invocationDispatch(1, this, new Object[]{macKey, kid, actionType});
            return;
        }
        // The manager may return null instead of a subscription; that case is reported below as a
        // failed login.
        Subscription subscription = TapTapManager.Companion.getInstance().compilePresenterVerify(mActivity.getSdkActivity(), mModel, macKey, kid, new Function1<PhoneLoginEntity, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(PhoneLoginEntity phoneLoginEntity) {
                RuntimeDirector m__runtimeDirector = m__m;
                if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(0)) {
                    return (Unit) m__runtimeDirector.invocationDispatch(0, this, phoneLoginEntity);
                }
                // The TapTap account uses its nickname as the login name and type 4 before any
                // branch stores it.
                Account tapTapAccount = phoneLoginEntity.getAccount().toTapTapAccount();
                tapTapAccount.setLoginAccount(tapTapAccount.getNickName());
                tapTapAccount.setType(4);
                // Reactivation wins over every later step: the account is only kept as the logging
                // account and nothing is saved.
                if (phoneLoginEntity.isReactiveRequired()) {
                    MDKConfig.getInstance().setLoggingAccount(tapTapAccount);
                    ReactivateManager.INSTANCE.navigate("com.landaRen.sdk.platform.module.login.NewPhoneLoginActivity");
                    return null;

                }
                if (phoneLoginEntity.isSafeMobileRequired()) {
                    // Hides this screen while the bind-phone flow is shown; every path that stays
                    // on this screen makes it visible again, while close finishes it.
                    mActivity.getSdkActivity().getWindow().getDecorView().setVisibility(View.GONE);
                    BindManager.Companion.getInstance().bindSafePhone(new BindSafePhoneCallback() {
                        public static RuntimeDirector m__m;

                        @Override
                        public void onSuccess() {

                            RuntimeDirector m__runtimeDirector = m__m;
                            if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(0)) {
                                m__runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                                return;
                            }
                            goRealNameOrBack(phoneLoginEntity, tapTapAccount, true);
                            mActivity.getSdkActivity().getWindow().getDecorView().setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onBack() {


                            RuntimeDirector m__runtimeDirector = m__m;
                            if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(1)) {
                                m__runtimeDirector.invocationDispatch(1, this, ArrayHelper.EMPTY);
                                return;
                            }
                            // Backing out of phone binding drops the current account so the
                            // half-done login does not stay active.
                            MDKConfig.getInstance().clearCurrentAccount();
                            mActivity.getSdkActivity().getWindow().getDecorView().setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onClose() {

                            RuntimeDirector m__runtimeDirector = m__m;
                            if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(2)) {
                                m__runtimeDirector.invocationDispatch(2, this, ArrayHelper.EMPTY);
                                return;
                            }
                            mActivity.getSdkActivity().finish();
                        }
                    }, phoneLoginEntity.getAccount().getUid(), phoneLoginEntity.getAccount().getToken(), phoneLoginEntity.getAccount().getEmail());
                    return null;
                }
                goRealNameOrBack(phoneLoginEntity, tapTapAccount, true);
                return null;
            }
        }, new Function1<Throwable, Unit>() {

            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(Throwable throwable) {

                RuntimeDirector m__runtimeDirector = m__m;
                if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(0)) {
                    return (Unit) m__runtimeDirector.invocationDispatch(0, this, throwable);
                }
                // Errors that are not APIException are ignored without a message.
                if (throwable instanceof APIException) {
                    APIException apiException = (APIException) throwable;
                    // A TapTap account that is not yet registered is sent to bind by phone with
                    // the same keys and action type.
                    if (apiException.isTaptapNoReg()) {
                        BindManager.Companion.getInstance().bindTaptapbyPhone(macKey, kid, actionType, null);
                    } else {
                        ToastUtils.show(apiException.getDescribe());
                    }
                }
                return  null;
            }
        });
        // Registering the subscription lets the base presenter cancel it together with its other
        // requests.
        if (subscription == null) {
            ToastUtils.show(MDKTools.getString("login_failed"));
            return;
        }
        compositeSubscription.add(subscription);
    }

    /**
     * Stores the account, closes this screen, then runs at most one follow-up: real-name entry,
     * real-name change, real-person check, or, only if none are needed, the login result.
     */
    private void goRealNameOrBack(PhoneLoginEntity phoneLoginEntity, Account account, boolean isTapTap) {


        RuntimeDirector m__runtimeDirector = PhoneLoginPresenter.m__m;
        if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(2)) {
            m__runtimeDirector.invocationDispatch(2, this, new Object[]{phoneLoginEntity, account, isTapTap});
            return;
        }
        if (isTapTap) {
            // TapTap and regular accounts are saved through different DB calls; the saved copy
            // becomes the current account.
            MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveTapTapAccount(account));
        } else {
            MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveOrUpdate(account));
        }
        // The screen is finished before any follow-up opens, so none of them return here.
        mActivity.getSdkActivity().finish();
        if (phoneLoginEntity.needBindRealName()) {
            // real-name entry type: 1 for a regular login, 5 for a TapTap login
            int type = 1;
            if (isTapTap) type = 5;
            RealNameManager.getInstance().open(new RealNameCallback() {

                public static RuntimeDirector m__m;

                @Override
                public void onFailed() {

                    RuntimeDirector m__runtimeDirector = m__m;
                    if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(1)) {
                        m__runtimeDirector.invocationDispatch(1, this, ArrayHelper.EMPTY);
                        return;
                    }

                }

                @Override
                public void onSuccess() {

                    RuntimeDirector m__runtimeDirector = m__m;
                    if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(0)) {
                        m__runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                        return;
                    }

                }
            }, type);
        } else if (phoneLoginEntity.needModifyRealName()) {
            ModifyRealNameManager.INSTANCE.open(phoneLoginEntity);
        } else if (phoneLoginEntity.needRealPerson()) {
            RealPersonManager.open(phoneLoginEntity, null);
        } else {
            // The login result is reported only on this branch; the other branches leave it to the
            // flow they open.
            LoginManager.getInstance().loginResult(phoneLoginEntity.getAccount().getUid(), phoneLoginEntity.getAccount().getToken(), false);
            loginSuccess();
        }
    }

    @Override
    public void getCaptchaSuccess(String data) {
        RuntimeDirector m__runtimeDirector = PhoneLoginPresenter.m__m;
        if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(3)) {
            m__runtimeDirector.invocationDispatch(3, this, data);
            return;
        }
        // Data from the captcha response is not used; only the countdown starts.
        mActivity.getCaptchaSuccess();
    }

    @Override
    public void loginSuccess() {
        RuntimeDirector m__runtimeDirector = PhoneLoginPresenter.m__m;
        if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(4)) {
            m__runtimeDirector.invocationDispatch(4, this, ArrayHelper.EMPTY);
            return;
        }
    }

}
