package com.landaRen.sdk.platform.module.login;

import android.text.TextUtils;
import android.view.View;

import com.landaRen.sdk.platform.callback.BindSafePhoneCallback;
import com.landaRen.sdk.platform.callback.PhoneLoginEntityProgressSubscriber;
import com.landaRen.sdk.platform.callback.RealNameCallback;
import com.landaRen.sdk.platform.common.mvp.BaseMvpPresenter;
import com.landaRen.sdk.platform.common.utils.DBManager;
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.config.ManMachineVerify;
import com.landaRen.sdk.platform.entity.Account;
import com.landaRen.sdk.platform.entity.LoginEntity;
import com.landaRen.sdk.platform.entity.PhoneLoginEntity;
import com.landaRen.sdk.platform.module.bind.BindManager;
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager;
import com.landaRen.sdk.platform.module.login.third.TapTapManager;
import com.landaRen.sdk.platform.module.other.LoginSuccessTipsManager;
import com.landaRen.sdk.platform.module.realname.RealNameManager;
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager;
import com.landaRen.sdk.platform.module.shiren.RealPersonManager;
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker;
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.LoginEvent;
import com.landaRen.support.http.APIException;
import com.landaren.combo.support.ToastUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Subscription;

/**
 * Presenter for the username and password login screen. It runs the verify, request and post-login
 * routing for account logins, and also for TapTap logins started from here.
 */
@Deprecated
public class AccountLoginPresenter extends BaseMvpPresenter<AccountLoginActivity, AccountModel> {

    /**
     * Same redirect hook as the activity. This class uses indices 0 to 6, and each anonymous
     * callback has its own hook and indices.
     */
    public static RuntimeDirector m__m;

    public AccountLoginPresenter(AccountLoginActivity activity) {
        super(activity,new AccountModel());
    }

    /**
     * Guest login does not call the model. It only shows the bind-account tips with true.
     */
    public void guestLogin() {
        RuntimeDirector m__m = AccountLoginPresenter.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
            return;
        }
        LoginManager.getInstance().showBindAccountTips(true);
    }

    /**
     * The checks run in a fixed order, and each failure shows one toast and returns: empty
     * username, then empty password, then the unticked agreement. So only the first problem is
     * reported.
     */
    public void login(final String username, final String password, boolean isAgreementChecked) {
        RuntimeDirector m__m = AccountLoginPresenter.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, username
                    , password
                    , isAgreementChecked);
            return;
        }
        // Recorded before validation, so attempts rejected locally are tracked too.
        MDKInternalTracker.traceLogin(LoginEvent.TYPE_ACCOUNT, LoginEvent.STAGE_LOGIN);
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(MDKTools.getString("username_empty"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(MDKTools.getString("password_empty"));
            return;
        }
        if (!isAgreementChecked) {
            ToastUtils.show(MDKTools.getString("read_user_agreement_first"));
            return;
        }
        // A human-machine check on "/shield/api/login" runs before the real request, keyed by the
        // username. Only the passed callback is handled here, so nothing is sent unless the check
        // passes.
        ManMachineVerify.verify(
                mActivity.getSdkActivity(),
                "/shield/api/login",
                "login",
                null,
                null,
                username,
                new ManMachineVerify.MMVerifyCallback() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void passed(String token) {
                        RuntimeDirector director = m__m;
                        if (director != null && director.isRedirect(0)) {
                            director.invocationDispatch(0, this, token);
                            return;
                        }
                        // The token from the check is forwarded with the credentials to the login
                        // request.
                        realLogin(username, password, token);
                    }
                }
        );
    }

    /**
     * Sends the login request and routes on the response flags. Precedence: reactivation, then
     * device grant, then safe-phone binding, then real-name or finish.
     */
    private void realLogin(final String username, String password, String token) {
        RuntimeDirector m__m = AccountLoginPresenter.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, username
                    , password
                    , token);
            return;
        }
        // The subscription is added to compositeSubscription, so it follows the presenter's
        // lifecycle.
        Subscription subscription =
                mModel.login(username, password, token)
                        .subscribe(new PhoneLoginEntityProgressSubscriber(mActivity.getSdkActivity()) {
                            public static RuntimeDirector m__m;

                            @Override
                            public boolean isApiExceptionShow() {
                                RuntimeDirector director = m__m;
                                if (director != null && director.isRedirect(1)) {
                                    return (Boolean) director.invocationDispatch(1, this, ArrayHelper.EMPTY);
                                }
                                // Returning false means the base subscriber does not show API
                                // errors itself. onError below shows them instead.
                                return false;
                            }

                            @Override
                            public String getNoticeText() {
                                RuntimeDirector director = m__m;
                                if (director != null && director.isRedirect(3)) {
                                    return (String) director.invocationDispatch(3, this, ArrayHelper.EMPTY);
                                }
                                return MDKTools.getString("login_request");
                            }

                            @Override
                            public void onLoggedIn(final PhoneLoginEntity parentEntity) {
                                RuntimeDirector director = m__m;
                                if (director != null && director.isRedirect(0)) {
                                    director.invocationDispatch(0, this, parentEntity);
                                    return;
                                }
                                MDKInternalTracker.traceLogin(LoginEvent.TYPE_ACCOUNT, LoginEvent.STAGE_LOGIN_SUCCESS);
                                LoginEntity account = parentEntity.getAccount();
                                // The stored account keeps the name the user typed, not a server
                                // value, and is marked type 2. The activity's getFirstByType(2)
                                // check relies on this type.
                                final Account currentAccount = account.toAccount();
                                currentAccount.setLoginAccount(username);
                                currentAccount.setType(2);
                                // Reactivation only records the account as logging in, and it is
                                // not saved. The navigate target is the screen to return to
                                // afterwards.
                                if (parentEntity.isReactiveRequired()) {
                                    MDKConfig.getInstance().setLoggingAccount(currentAccount);
                                    ReactivateManager.INSTANCE.navigate("com.landaRen.sdk.platform.module.login.NewAccountLoginActivity");
                                } else if (parentEntity.isDeviceGrantRequired()) {
                                    // With a device grant, the account is saved and made current
                                    // first, and the host is finished right after verification
                                    // starts.
                                    MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveOrUpdate(currentAccount));
                                    LoginManager.getInstance().startLoginVerify(
                                            mActivity.getSdkActivity(),
                                            account.getVerifyMobile(),
                                            account.getVerifyType(),
                                            !TextUtils.isEmpty(account.getMobile()),
                                            !TextUtils.isEmpty(account.getSafeMobile()),
                                            parentEntity,
                                            null
                                    );
                                    mActivity.getSdkActivity().finish();
                                } else if (parentEntity.isSafeMobileRequired()) {
                                    // The host's window is hidden, not finished, while the
                                    // bind-phone flow is shown. Every callback path must either
                                    // restore visibility or finish the host.
                                    mActivity.getSdkActivity().getWindow().getDecorView().setVisibility(View.GONE);
                                    BindManager.Companion.getInstance().bindSafePhone(
                                            new BindSafePhoneCallback() {
                                                public static RuntimeDirector m__m;

                                                @Override
                                                public void onSuccess() {
                                                    RuntimeDirector director = m__m;
                                                    if (director != null && director.isRedirect(0)) {
                                                        director.invocationDispatch(0, this, ArrayHelper.EMPTY);
                                                        return;
                                                    }
                                                    // Login continues first, then the window is made
                                                    // visible again. goRealNameOrBack finishes the host,
                                                    // so this only un-hides a finishing window.
                                                    goRealNameOrBack(parentEntity, currentAccount);
                                                    mActivity.getSdkActivity().getWindow().getDecorView()
                                                            .setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onBack() {
                                                    RuntimeDirector director = m__m;
                                                    if (director != null && director.isRedirect(1)) {
                                                        director.invocationDispatch(1, this, ArrayHelper.EMPTY);
                                                        return;
                                                    }
                                                    // Backing out of the binding drops the current
                                                    // account and shows the login form again. The saved
                                                    // record is not touched.
                                                    MDKConfig.getInstance().clearCurrentAccount();
                                                    mActivity.getSdkActivity().getWindow().getDecorView()
                                                            .setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onClose() {
                                                    RuntimeDirector director = m__m;
                                                    if (director != null && director.isRedirect(2)) {
                                                        director.invocationDispatch(2, this, ArrayHelper.EMPTY);
                                                        return;
                                                    }
                                                    // Closing the binding ends the host while it is
                                                    // still hidden.
                                                    mActivity.getSdkActivity().finish();
                                                }
                                            }, currentAccount.getUid(),
                                            currentAccount.getToken(),
                                            currentAccount.getEmail()
                                    );
                                } else {
                                    goRealNameOrBack(parentEntity, currentAccount);
                                }
                            }

                            @Override
                            public void onError(final Throwable e) {
                                RuntimeDirector director = m__m;
                                if (director != null && director.isRedirect(2)) {
                                    director.invocationDispatch(2, this, e);
                                    return;
                                }
                                // The base handling and tracking run on the calling thread. The
                                // toasts and dialogs are posted to the UI thread.
                                super.onError(e);
                                MDKInternalTracker.traceLogin(LoginEvent.TYPE_ACCOUNT, LoginEvent.STAGE_LOGIN_FAILED);
                                mActivity.getSdkActivity().runOnUiThread(new Runnable() {
                                    public static RuntimeDirector m__m;

                                    @Override
                                    public void run() {
                                        RuntimeDirector director = m__m;
                                        if (director != null && director.isRedirect(0)) {
                                            director.invocationDispatch(0, this, ArrayHelper.EMPTY);
                                            return;
                                        }
                                        // Errors that are not API errors show nothing here,
                                        // because isApiExceptionShow is false.
                                        if (e instanceof APIException) {
                                            // An unregistered phone shows the register prompt
                                            // instead of the error text.
                                            if (((APIException) e).isPhoneNoReg()) {
                                                LoginManager.getInstance().showRegisterTips(mActivity.getSdkActivity());
                                            } else if (((APIException) e).isEmailNoReg() && MDKTools.hasEmailRegister()) {
                                                ToastUtils.show(e.getMessage());
                                            } else {
                                                ToastUtils.show(e.getMessage());
                                            }
                                        }
                                    }
                                });

                            }
                        });
        compositeSubscription.add(subscription);
    }

    /**
     * Entry point for non-TapTap logins: saves via saveOrUpdate and passes 1 to the real-name
     * manager.
     */
    private void goRealNameOrBack(PhoneLoginEntity entity, Account account) {

        RuntimeDirector m__m = AccountLoginPresenter.m__m;
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, entity
                    , account);
            return;
        }
        goRealNameOrBack(entity, account, false);
    }

    /**
     * Saves the account as current, finishes the host, then runs at most one follow-up: real-name
     * binding, real-name modify, real-person check, or plain success.
     */
    private void goRealNameOrBack(PhoneLoginEntity entity, Account account, boolean isTapTap) {
        RuntimeDirector m__m = AccountLoginPresenter.m__m;
        if (m__m != null && m__m.isRedirect(4)) {
            m__m.invocationDispatch(4, this, entity
                    , account
                    , isTapTap);
            return;
        }
        // TapTap accounts go through a separate save path. In both cases the returned record
        // becomes the current account.
        if (isTapTap) {
            MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveTapTapAccount(account));
        } else {
            MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveOrUpdate(account));
        }
        // The host finishes before any follow-up UI opens, so follow-up screens never return to
        // this form.
        mActivity.getSdkActivity().finish();

        // The real-name, modify and real-person branches do not call loginResult here. Only the
        // final branch reports the login result directly.
        if (entity.needBindRealName()) {
            RealNameManager.getInstance().open(
                    new RealNameCallback() {
                        public static RuntimeDirector m__m;

                        @Override
                        public void onSuccess() {
                            RuntimeDirector director = m__m;
                            if (director != null && director.isRedirect(0)) {
                                director.invocationDispatch(0, this, ArrayHelper.EMPTY);
                                return;
                            }
                            reportLoginSuccess();
                        }

                        @Override
                        public void onFailed() {
                            RuntimeDirector director = m__m;
                            if (director != null && director.isRedirect(1)) {
                                director.invocationDispatch(1, this, ArrayHelper.EMPTY);
                                return;
                            }
                        }
                    },
                    isTapTap ? 5 : 1
            );
        } else if (entity.needModifyRealName()) {
            ModifyRealNameManager.INSTANCE.open(entity);
        } else if (entity.needRealPerson()) {
            RealPersonManager.open(entity, null);
        } else {
            // The false flag is passed as is. This is the only branch that shows the old-style
            // success tips.
            LoginManager.getInstance().loginResult(account.getUid(), account.getToken(), false);
            LoginSuccessTipsManager.getInstance().showOld();
            reportLoginSuccess();
        }
    }

    private void reportLoginSuccess() {
        RuntimeDirector m__m = AccountLoginPresenter.m__m;
        if (m__m != null && m__m.isRedirect(5)) {
            m__m.invocationDispatch(5, this, ArrayHelper.EMPTY);
            return;
        }
        if (!MDKConfig.getInstance().getInitConfig().isTemple()) {
            MDKConfig.getInstance().getInitConfig().isUser();
        }
    }

    /**
     * TapTap login. macKey and kid are sent for verification and kept for binding by phone if the
     * TapTap account is unregistered. backModel is only used on that path.
     */
    public void taptapVerify(final String macKey, final String kid, final String backModel) {
        RuntimeDirector m__m = AccountLoginPresenter.m__m;
        if (m__m != null && m__m.isRedirect(6)) {
            m__m.invocationDispatch(6, this, macKey
                    , kid
                    , backModel);
            return;
        }
        Subscription subscription = TapTapManager.Companion.getInstance().compilePresenterVerify(
                mActivity.getSdkActivity(),
                mModel,
                macKey,
                kid,
                new Function1<PhoneLoginEntity, Unit>() {
                    public static RuntimeDirector m__m;

                    @Override
                    public Unit invoke(final PhoneLoginEntity parentEntity) {
                        RuntimeDirector director = m__m;
                        if (director != null && director.isRedirect(0)) {
                            return (Unit) director.invocationDispatch(0, this, parentEntity);
                        }
                        // The nickname becomes the login account name, and the type is 4. Device
                        // grant is not checked on this path, unlike account login.
                        final Account account = parentEntity.getAccount().toTapTapAccount();
                        account.setLoginAccount(account.getNickName());
                        account.setType(4);
                        if (parentEntity.isReactiveRequired()) {
                            MDKConfig.getInstance().setLoggingAccount(account);
                            ReactivateManager.INSTANCE.navigate("com.landaRen.sdk.platform.module.login.NewAccountLoginActivity");
                        } else if (parentEntity.isSafeMobileRequired()) {
                            mActivity.getSdkActivity().getWindow().getDecorView().setVisibility(View.GONE);
                            BindManager.Companion.getInstance().bindSafePhone(
                                    new BindSafePhoneCallback() {
                                        public static RuntimeDirector m__m;

                                        @Override
                                        public void onSuccess() {
                                            RuntimeDirector director = m__m;
                                            if (director != null && director.isRedirect(0)) {
                                                director.invocationDispatch(0, this, ArrayHelper.EMPTY);
                                                return;
                                            }
                                            // Same hide, restore and finish handling as in account
                                            // login, but the account is saved with
                                            // saveTapTapAccount.
                                            goRealNameOrBack(parentEntity, account, true);
                                            mActivity.getSdkActivity().getWindow().getDecorView().setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onBack() {
                                            RuntimeDirector director = m__m;
                                            if (director != null && director.isRedirect(1)) {
                                                director.invocationDispatch(1, this, ArrayHelper.EMPTY);
                                                return;
                                            }
                                            MDKConfig.getInstance().clearCurrentAccount();
                                            mActivity.getSdkActivity().getWindow().getDecorView().setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onClose() {
                                            RuntimeDirector director = m__m;
                                            if (director != null && director.isRedirect(2)) {
                                                director.invocationDispatch(2, this, ArrayHelper.EMPTY);
                                                return;
                                            }
                                            mActivity.getSdkActivity().finish();
                                        }
                                    },
                                    account.getUid(),
                                    account.getToken(),
                                    account.getEmail()
                            );
                        } else {
                            goRealNameOrBack(parentEntity, account, true);
                        }
                        // Kotlin Function1 needs a Unit return. Null is returned and ignored by
                        // the caller.
                        return null;
                    }
                },
                new Function1<Throwable, Unit>() {
                    public static RuntimeDirector m__m;

                    @Override
                    public Unit invoke(Throwable it) {
                        RuntimeDirector director = m__m;
                        if (director != null && director.isRedirect(0)) {
                            return (Unit) director.invocationDispatch(0, this, it);
                        }
                        if (it instanceof APIException) {
                            // An unregistered TapTap account moves into phone binding with the
                            // same keys and back target, instead of showing an error.
                            if (((APIException) it).isTaptapNoReg()) {
                                BindManager.Companion.getInstance().bindTaptapbyPhone(macKey, kid, backModel, null);
                            } else {
                                ToastUtils.show(((APIException) it).getDescribe());
                            }
                        }
                        return null;
                    }
                }
        );
        // A null subscription means verification never started. A failure toast is shown and
        // nothing is tracked.
        if (subscription == null) {
            ToastUtils.show(MDKTools.getString("login_failed"));
            return;
        }
        compositeSubscription.add(subscription);
    }
}
