package com.landaRen.sdk.platform.module.login;

import android.os.Handler;
import android.view.View;

import com.torvinor.module.platform.http.SimpleSubscriber;
import com.landaRen.sdk.platform.callback.BindSafePhoneCallback;
import com.landaRen.sdk.platform.callback.RealNameCallback;
import com.landaRen.sdk.platform.common.mvp.BaseMvpPresenter;
import com.landaRen.sdk.platform.common.utils.DBManager;
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils;
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.entity.Account;
import com.landaRen.sdk.platform.entity.GuestLoginEntity;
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
import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.utils.PreferenceTools;
import com.landaRen.support.utils.StringUtils;
import com.landaren.combo.info.SDKInfo;
import com.landaren.combo.support.ToastUtils;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapLogin;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.RequestBody;

import rx.Subscription;

@Deprecated
public class AutoLoginNoticePresenter extends BaseMvpPresenter<AutoLoginNoticeActivity, AutoLoginNoticeModel> {
    public Handler mTimeHandler;

    public AutoLoginNoticePresenter(AutoLoginNoticeActivity mActivity) {
        super(mActivity, new AutoLoginNoticeModel());
    }

    public void startVerify(String uid, String token, String loginAccount) {
        // All three values must be non-empty to build a temporary account of type 2 from the
        // arguments. If any one is empty, the stored account is used instead.
        if (!StringUtils.isEmpty(uid, token, loginAccount)) {
            Account account = new Account();
            account.setToken(token);
            account.setUid(uid);
            account.setType(2);
            account.setLoginAccount(loginAccount);
            startVerify(account, true);
            return;
        }
        Account account = check();
        if (account == null) {
            return;
        }
        // The stored account is verified from a Runnable posted with zero delay, so the work runs
        // on a later pass of the main looper rather than inside the current call.
        mTimeHandler = new Handler();
        mTimeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startVerify(account, false);
            }
        }, 0);
    }

    /**
     * Loads the first stored account and shows its login name on the notice screen. With no stored
     * account it opens phone login instead and returns null, so the caller must stop.
     */
    private Account check() {
        Account account = DBManager.getInstance().getFirst();
        if (account == null) {
            LoginManager.getInstance().phoneLogin(null);
            return null;
        } else {
            mActivity.setAccount(account.getLoginAccount());
            return account;
        }
    }

    /**
     * Dispatches on the account type. Type 3 goes through guest login, type 4 through TapTap
     * verification, and every other type through uid/token verification. isTemp is true only for
     * an account built from caller-supplied values rather than loaded from the database.
     */
    private void startVerify(Account account, boolean isTemp) {
        if (account.getType() == 3) {
            Map<String, Object> params = new HashMap<>();
            params.put("client", SDKInfo.INSTANCE.getClientType());
            params.put("device", MDKConfig.getInstance().getGameConfig().getDeviceId());
            Map<String, Object> header = new HashMap<>();
            header.put("g_version", SDKInfo.INSTANCE.getCallerInfo().getGameVersion());
            RequestBody body = HttpCompleteUtils.Companion.completeSign(params, header);
            Subscription subscription = mModel.guestLogin(body)
                    .subscribe(new SimpleSubscriber<GuestLoginEntity>() {
                        @Override
                        public void call(GuestLoginEntity guestLoginEntity) {
                            // The notice activity is finished before the guest account is saved
                            // and the login result is reported.
                            mActivity.getSdkActivity().finish();
                            Account account = guestLoginEntity.obtainGuest();
                            MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveGuestAccount(account));
                            LoginManager.getInstance().loginResult(account.getUid(), account.getToken(), true);
                            LoginSuccessTipsManager.getInstance().showOld();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Every failure path in this method sets "login_status" to true before
                            // sending the user to a login screen.
                            PreferenceTools.saveBoolean(mActivity.getSdkActivity(), "login_status", true);
                            LoginManager.getInstance().showLoginUI(null);
                        }
                    });
            compositeSubscription.add(subscription);
        } else if (account.getType() == 4) {
            // A missing TapTap access token means the stored type-4 row cannot be verified, so
            // that row is deleted here.
            AccessToken accessToken = TapTapLogin.getCurrentTapAccount().getAccessToken();
            if (accessToken == null) {
                LogUtils.d("access token is null");
                DBManager.getInstance().deleteById(account.getId());
                // The fallback depends on what is left after the delete. With no non-TapTap
                // account remaining, the user goes straight to account or phone login, chosen by
                // the init config. Otherwise the general login UI is shown.
                if (DBManager.getInstance().getFirstNotTapTap() == null) {
                    if (MDKConfig.getInstance().getInitConfig().isAccount()) {
                        LoginManager.getInstance().accountLogin(null);
                    } else {
                        LoginManager.getInstance().phoneLogin(null);
                    }
                } else {
                    LoginManager.getInstance().showLoginUI(null);
                }
                return;
            }
            // An access token without a mac key or kid gets the same handling as a missing token,
            // plus a re-login toast.
            if (StringUtils.isEmpty(accessToken.getMacKey(), accessToken.getKid())) {
                PreferenceTools.saveBoolean(MDKConfig.getInstance().getActivity(), "login_status", true);
                ToastUtils.show(MDKTools.getString("re_login"));
                DBManager.getInstance().deleteById(account.getId());
                if (DBManager.getInstance().getFirstNotTapTap() == null) {
                    if (MDKConfig.getInstance().getInitConfig().isAccount()) {
                        LoginManager.getInstance().accountLogin(null);
                    } else {
                        LoginManager.getInstance().phoneLogin(null);
                    }
                } else {
                    LoginManager.getInstance().showLoginUI(null);
                }
                return;
            }
            Subscription subscription = TapTapManager.Companion.getInstance().compileNoProgressPresenterVerify(mActivity.getSdkActivity(), mModel,
                    accessToken.getMacKey(), accessToken.getKid(), new Function1<PhoneLoginEntity, Unit>() {
                        @Override
                        public Unit invoke(PhoneLoginEntity loginEntity) {
                            // The reactivation and device-grant checks return before anything is
                            // saved, so the TapTap account is not written to the database in those
                            // cases.
                            if (loginEntity.isReactiveRequired()) {
                                MDKConfig.getInstance().setLoggingAccount(account);
                                ReactivateManager.INSTANCE.navigate();
                                return null;
                            } else if (loginEntity.isDeviceGrantRequired()) {
                                PreferenceTools.saveBoolean(MDKConfig.getInstance().getActivity(), "login_status", true);
                                if (MDKConfig.getInstance().getInitConfig().isAccount()) {
                                    LoginManager.getInstance().accountLogin(null);
                                } else {
                                    LoginManager.getInstance().phoneLogin(null);
                                }
                                ToastUtils.show(MDKTools.getString("re_login"));
                                return null;
                            }
                            // The server account is stored as type 4 and keeps the login name of
                            // the account that started verification.
                            Account back = loginEntity.getAccount().toTapTapAccount();
                            back.setLoginAccount(account.getLoginAccount());
                            back.setType(4);
                            MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveOrUpdate(back));
                            if (loginEntity.isSafeMobileRequired()) {
                                // The notice window is hidden while the safe-phone binding runs.
                                // It is shown again on success or back. It is not shown again on
                                // close, because close only finishes the activity.
                                mActivity.getSdkActivity().getWindow().getDecorView().setVisibility(View.GONE);
                                BindManager.Companion.getInstance().bindSafePhone(new BindSafePhoneCallback() {
                                    @Override
                                    public void onSuccess() {
                                        goRealNameOrSuccess(loginEntity, back);
                                        mActivity.getSdkActivity().getWindow().getDecorView().setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onBack() {
                                        mActivity.getSdkActivity().finish();
                                        LoginManager.getInstance().showLoginUI(null);
                                        mActivity.getSdkActivity().getWindow().getDecorView().setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onClose() {
                                        mActivity.getSdkActivity().finish();
                                    }
                                }, back.getUid(), back.getToken(), back.getEmail());
                            } else {
                                goRealNameOrSuccess(loginEntity, back);
                            }
                            return null;
                        }
                    }, new Function1<Throwable, Unit>() {
                        @Override
                        public Unit invoke(Throwable throwable) {
                            if (throwable instanceof APIException) {
                                APIException apiException = (APIException) throwable;
                                // Only API error code -288 deletes the stored TapTap account.
                                // Other errors leave it stored and still fall back to login.
                                if (apiException.getCode() == -288) {
                                    DBManager.getInstance().deleteById(account.getId());
                                }
                            }
                            PreferenceTools.saveBoolean(MDKConfig.getInstance().getActivity(), "login_status", true);
                            if (MDKConfig.getInstance().getInitConfig().isAccount()) {
                                LoginManager.getInstance().accountLogin(null);
                            } else {
                                LoginManager.getInstance().phoneLogin(null);
                            }
                            return null;
                        }
                    });
            // A null subscription means verification was not started. It gets the same handling as
            // a missing token, and nothing is added to compositeSubscription.
            if (subscription == null) {
                PreferenceTools.saveBoolean(MDKConfig.getInstance().getActivity(), "login_status", true);
                ToastUtils.show(MDKTools.getString("re_login"));
                DBManager.getInstance().deleteById(account.getId());
                if (DBManager.getInstance().getFirstNotTapTap() == null) {
                    if (MDKConfig.getInstance().getInitConfig().isAccount()) {
                        LoginManager.getInstance().accountLogin(null);
                    } else {
                        LoginManager.getInstance().phoneLogin(null);
                    }
                } else {
                    LoginManager.getInstance().showLoginUI(null);
                }
            } else {
                compositeSubscription.add(subscription);
            }
        } else {
            MDKInternalTracker.traceLogin(LoginEvent.TYPE_AUTO, LoginEvent.STAGE_LOGIN);
            Subscription subscription = mModel.verifyToken(account.getUid(), account.getToken())
                    .subscribe(new SimpleSubscriber<PhoneLoginEntity>() {

                        @Override
                        public void call(PhoneLoginEntity loginEntity) {
                            MDKInternalTracker.traceLogin(LoginEvent.TYPE_AUTO, LoginEvent.STAGE_LOGIN_SUCCESS);
                            // For a temporary account, the old auto-login data is cleared whether
                            // verification succeeds or fails.
                            if (isTemp) {
                                PreferenceTools.removeString(mActivity.getSdkActivity().getApplicationContext(), "mdk_old_auto_login");
                                LoginManager.getInstance().clearOldAutoLogin();
                            }
                            if (loginEntity.isReactiveRequired()) {
                                MDKConfig.getInstance().setLoggingAccount(account);
                                ReactivateManager.INSTANCE.navigate();
                                return;
                            }

                            if (loginEntity.isDeviceGrantRequired()) {
                                PreferenceTools.saveBoolean(MDKConfig.getInstance().getActivity(), "login_status", true);
                                // For device grant, a type-1 account goes to phone login and every
                                // other type goes to account login. The error path below chooses
                                // by init config instead.
                                if (account.getType() == 1) {
                                    LoginManager.getInstance().phoneLogin(null);
                                } else {
                                    LoginManager.getInstance().accountLogin(null);
                                }
                                ToastUtils.show(MDKTools.getString("re_login"));
                                return;
                            }
                            com.landaRen.sdk.platform.entity.Account backAccount = loginEntity.getAccount().toAccount();
                            // The account type is taken from getType(isTemp), so the saved type
                            // can depend on whether the account was temporary.
                            backAccount.setType(account.getType(isTemp));
                            backAccount.setLoginAccount(account.getLoginAccount());
                            if (loginEntity.isSafeMobileRequired()) {
                                mActivity.getSdkActivity().getWindow().getDecorView().setVisibility(View.GONE);
                                BindManager.Companion.getInstance().bindSafePhone(new BindSafePhoneCallback() {
                                    @Override
                                    public void onSuccess() {
                                        goRealNameOrSuccess(loginEntity, backAccount);
                                        mActivity.getSdkActivity().getWindow().getDecorView().setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onBack() {
                                        mActivity.getSdkActivity().finish();
                                        LoginManager.getInstance().showLoginUI(null);
                                        mActivity.getSdkActivity().getWindow().getDecorView().setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onClose() {
                                        mActivity.getSdkActivity().finish();
                                    }
                                }, backAccount.getUid(), backAccount.getToken(), backAccount.getEmail());
                            } else {
                                goRealNameOrSuccess(loginEntity, backAccount);
                            }
                        }

                        @Override
                        public String getAPIExceptionShow() {
                            return MDKTools.getString("token_invalid");
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            MDKInternalTracker.traceLogin(LoginEvent.TYPE_AUTO, LoginEvent.STAGE_LOGIN_FAILED);
                            if (isTemp) {
                                PreferenceTools.removeString(mActivity.getSdkActivity().getApplicationContext(), "mdk_old_auto_login");
                                LoginManager.getInstance().clearOldAutoLogin();
                            }
                            // A stored account is deleted only when the error is an APIException
                            // reporting an invalid token. Temporary accounts are never deleted,
                            // since they were not loaded from the database.
                            if ((e instanceof APIException) && ((APIException) e).isTokenInvalid() && !isTemp) {
                                DBManager.getInstance().deleteById(account.getId());
                            }
                            PreferenceTools.saveBoolean(MDKConfig.getInstance().getActivity(), "login_status", true);
                            if (MDKConfig.getInstance().getInitConfig().isAccount()) {
                                LoginManager.getInstance().accountLogin(null);
                            } else {
                                LoginManager.getInstance().phoneLogin(null);
                            }
                        }
                    });
            compositeSubscription.add(subscription);
        }
    }

    /**
     * Saves the account as current and finishes the activity before any real-name step. At most
     * one of bind real name, modify real name or real-person check runs, in that order of
     * priority. Only when none is needed is the login result reported here.
     */
    public void goRealNameOrSuccess(PhoneLoginEntity loginEntity, Account backAccount) {
        // Saving again here is why the TapTap path can reach this method after it has already
        // saved the account.
        MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveOrUpdate(backAccount));
        mActivity.getSdkActivity().finish();
        if (loginEntity.needBindRealName()) {
            // The callback is left empty, so this class does nothing after the real-name result.
            // The 1 is passed unchanged to RealNameManager.open.
            RealNameManager.getInstance().open(new RealNameCallback() {

                @Override
                public void onFailed() {

                }

                @Override
                public void onSuccess() {

                }
            }, 1);
        } else if (loginEntity.needModifyRealName()) {
            ModifyRealNameManager.INSTANCE.open(loginEntity);
        } else if (loginEntity.needRealPerson()) {
            RealPersonManager.open(loginEntity, null);
        } else {
            LoginManager.getInstance().loginResult(backAccount.getUid(), backAccount.getToken(), false);
            LoginSuccessTipsManager.getInstance().showOld();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the handler reference on destroy. A Runnable already posted is not removed and
        // can still run.
        mTimeHandler = null;
    }
}
