package com.landaRen.sdk.platform.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torvinor.framework.trace.FrameworkTracker;
import com.torvinor.framework.utils.ComboLog;
import com.torvinor.module.platform.CommonUIManager;
import com.torvinor.module.platform.http.SimpleSubscriber;
import com.landaRen.sdk.platform.MDKInternal;
import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.sdk.platform.callback.LoginCallback;
import com.landaRen.sdk.platform.common.http.AccountService;
import com.landaRen.sdk.platform.common.utils.AgreeAlertManager;
import com.landaRen.sdk.platform.common.utils.DBManager;
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils;
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.constants.MdkDomain;
import com.landaRen.sdk.platform.entity.Account;
import com.landaRen.sdk.platform.entity.LoginEntity;
import com.landaRen.sdk.platform.entity.PhoneLoginEntity;
import com.landaRen.sdk.platform.module.init.InitManager;
import com.landaRen.sdk.platform.module.login.auth.AuthLoginManager;
import com.landaRen.sdk.platform.module.login.localphone.LocalPhoneLoginManager;
import com.landaRen.sdk.platform.module.login.third.douyin.DouYinPhoneLoginManager;
import com.landaRen.sdk.platform.module.login.third.douyin.DouYinTracker;
import com.landaRen.sdk.platform.module.login.view.BackViewStack;
import com.landaRen.sdk.platform.module.other.GuestBindTipsManager;
import com.landaRen.sdk.platform.module.other.LoginSuccessTipsManager;
import com.landaRen.sdk.platform.module.other.NewAccountVerifyPresenter;
import com.landaRen.sdk.platform.module.passport.MDKAccountManager;
import com.landaRen.sdk.platform.module.passport.PassportBridge;
import com.landaRen.sdk.platform.module.realname.RealNameManager;
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager;
import com.landaRen.sdk.platform.module.register.RegisterManager;
import com.landaRen.sdk.platform.module.shiren.RealPersonManager;
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker;
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.OneKeyLoginEvent;
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.LoginEvent;
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.VerifyEvent;
import com.landaRen.sdk.platform.module.user.UserManager;
import com.landaRen.sdk.platform.module.web.WebManager;
import com.landaRen.support.http.APIException;
import com.landaRen.support.utils.GsonUtils;
import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.utils.PreferenceTools;
import com.landaRen.support.utils.RSAUtils;
import com.landaRen.support.utils.StringUtils;
import com.landaren.combo.account.ComboLoginManager;
import com.landaren.combo.common.ComboNetClient;
import com.landaren.combo.info.SDKInfo;
import com.landaren.combo.interf.IAccountModule;
import com.landaren.combo.interf.INormalCallback;
import com.landaren.combo.plugin.ui.AbstractComboUIEvent;
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent;
import com.landaren.combo.plugin.ui.ComboElement;
import com.landaren.combo.plugin.ui.ComboElementFactory;
import com.landaren.combo.plugin.ui.DefaultElementsManager;
import com.landaren.combo.plugin.ui.IActivityLikeListener;
import com.landaren.combo.plugin.ui.IComboUIEvent;
import com.landaren.combo.plugin.ui.IElementsManager;
import com.landaren.combo.plugin.ui.IUILifecycle;
import com.landaren.combo.plugin.ui.ReplaceableUIManager;
import com.landaren.combo.plugin.ui.UIStack;
import com.landaren.combo.support.ToastUtils;
import com.landaren.combo.trace.H5LogProxy;
import com.landaren.platform.utilities.JsonHelper;
import com.landaren.platform.utilities.LifecycleIdHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {


    public static boolean isAutoLoging;

    public Handler mMainHandler = new Handler(Looper.getMainLooper());

    public boolean isActivityRebuilding = false;

    public LoginCallback mCallback;

    public volatile String autoUsername;
    public volatile String autoPassword;

    public boolean logining;


    // 免登录的值
    public String oldAutoToken;
    public String oldAutoUid;
    public String oldAutoAccount;


    public boolean flagVerifyAccount = false;

    public List<IAccountModule.IMiHoYoSDKNotifyCallback> mNotifyCallbacks;

    /**
     * Duplicates are skipped; a null callback can be added once.
     */
    public void registerMiHoYoNotifyCallback(@Nullable IAccountModule.IMiHoYoSDKNotifyCallback callback) {
        if (!mNotifyCallbacks.contains(callback)) {
            mNotifyCallbacks.add(callback);
        }

    }

    public void unregisterMiHoYoNotifyCallback(@Nullable IAccountModule.IMiHoYoSDKNotifyCallback callback) {
        mNotifyCallbacks.remove(callback);
    }

    private LoginManager() {
        mNotifyCallbacks = new ArrayList<>();
    }

    private static class Inner {
        public static final LoginManager INSTANCE = new LoginManager();
    }

    @NotNull
    public static LoginManager getInstance() {
        return Inner.INSTANCE;
    }


    public void loginWithCloudGame() {
        flagVerifyAccount = true;
    }

    public void logoutWithCloudGame() {
        flagVerifyAccount = false;
    }

    /**
     * Any exception from the account store means auto login is not possible.
     */
    public boolean canAutoLogin() {
        try {
            return MDKAccountManager.INSTANCE.getLoginStatus() && MDKAccountManager.INSTANCE.getFirstAccount(true) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 登录
     *
     * @param callback
     */
    public void login(LoginCallback callback) {
        // These three calls run before the null-callback and init checks, so they happen even when
        // the login then fails or returns early.
        ComboLoginManager.INSTANCE.setLoginCalled(true);
        ComboNetClient.Companion.setLifecycleId(LifecycleIdHelper.INSTANCE.getLoginLifecycleId());
        PassportBridge.INSTANCE.onLogin();
        isActivityRebuilding = false;
        if (callback == null) {
            LogUtils.w("Game calls login but the callback is null." +
                    "Game should check please!");
            return;
        }
        // Failures before mCallback is assigned go straight to the passed callback with
        // Integer.MAX_VALUE as the code.
        if (!InitManager.INSTANCE.isInit()) {
            callback.onFailed(Integer.MAX_VALUE, "please init first");
            return;
        }
        if (MDKTools.isActivityEmpty()) {
            callback.onFailed(Integer.MAX_VALUE, "please init first");
            return;
        }

        if (MDKInternal.isOpenPassport()) {
            MDKAccountManager.INSTANCE.accountListTransfer();
        }

        // Later results (loginResult, loginFailed, loginCancel) go to this callback; any earlier
        // callback is replaced.
        mCallback = callback;

        // In cloud-game mode (set by loginWithCloudGame) no login UI is shown: the current account
        // is reported directly, or the call fails with -100.
        if (flagVerifyAccount) {
            Account account = MDKAccountManager.getCurrentAccount();
            if (account == null) {
                Map<String, Object> param = new HashMap<>();
                try {
                    param.put("error_type", "current account == null");
                    Account tempAccount = MDKConfig.getInstance().getTempAccount();
                    param.put("temp_account", tempAccount == null ? "null" : tempAccount.toString());
                    param.put("logging_account", MDKConfig.getInstance().getLoggingAccount() == null ? "null" : MDKConfig.getInstance().getLoggingAccount().toString());
                } catch (Exception e) {

                }

                H5LogProxy.INSTANCE.recordEvent(param);
                ReplaceableUIManager.INSTANCE.showToast("登陆状态异常，请重新登录");
                loginFailed(-100, "云游戏非预期登陆出现");
            } else {
                String token = account.getToken();

                loginResult(account.getUid(),
                        token,
                        TextUtils.isEmpty(token));
            }

            return;
        }

        // Credentials set in autoUsername and autoPassword take priority over stored accounts and
        // the login UI; both must be non-empty.
        if (!TextUtils.isEmpty(autoUsername) && !TextUtils.isEmpty(autoPassword)) {
            loginByAccount(autoUsername, autoPassword);
            return;
        }


        // Decision order: a stored account with a valid login status logs in silently; a stored
        // account without that status shows the login UI or one-key login; with no stored account,
        // legacy token data or the first-time login screens are used.
        Account a = MDKAccountManager.INSTANCE.getFirstAccount(true);
        logining = true;
        boolean status = MDKAccountManager.INSTANCE.getLoginStatus();
        if (a != null) {
            if (status) {
                autoLogin();
            } else {
                // One-key phone login is preferred only when getFirstAccount(false) also finds no
                // account and the local-phone feature is open.
                if (MDKAccountManager.INSTANCE.getFirstAccount(false) == null && LocalPhoneLoginManager.hasOpen()) {
                    LocalPhoneLoginManager.getPhoneAndOneKeyLogin(false);
                } else {
                    showLoginUI(null);
                }
            }
        } else {

            // Legacy credentials are loaded from preferences only when the in-memory copy is
            // empty, so values set through setOldAutoLogin during this process take precedence.
            if (StringUtils.isEmpty(oldAutoToken, oldAutoUid, oldAutoAccount) && !MDKTools.isActivityEmpty()) {
                String token = PreferenceTools.getString(MDKConfig.getInstance().getActivity(), "mdk_old_auto_login");
                if (!TextUtils.isEmpty(token)) {
                    try {
                        // The stored JSON holds the keys "token", "uid" and "username"; a missing
                        // key becomes an empty string through optString, and then the values are
                        // not adopted.
                        String[] array = new String[]{new JSONObject(token).optString("token"),
                                new JSONObject(token).optString("uid"),
                                new JSONObject(token).optString("username")};

                        // All three values must be non-empty; a partial record is ignored and the
                        // normal login UI is shown.
                        if (!StringUtils.isEmpty(array)) {
                            oldAutoToken = array[0];
                            oldAutoUid = array[1];
                            oldAutoAccount = array[2];
                        }

                    } catch (JSONException e) {
                        LogUtils.w(e);
                    }

                }
            }
            // Auto login with legacy data needs uid, token and account name all non-empty.
            boolean isAutoLogin = !StringUtils.isEmpty(oldAutoUid, oldAutoToken, oldAutoAccount);

            if (isAutoLogin) {
                autoLogin(oldAutoToken, oldAutoUid, oldAutoAccount);
            } else {
                // flagVerifyAccount is always false here, because the cloud-game branch above has
                // already returned, so this check never passes as written.
                if (flagVerifyAccount && SDKInfo.INSTANCE.getClientType() == 8) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("error_type", "unexpected");
                    param.put("flag_verify", flagVerifyAccount);
                    param.put("login_status", status);
                    H5LogProxy.INSTANCE.recordEvent(param);
                    ReplaceableUIManager.INSTANCE.showToast("登陆状态异常，请退出到主界面重试");
                    loginFailed(-100, "云游戏非预期登陆出现");
                } else {
                    if (AuthLoginManager.hasAuthLoginView()) {
                        AuthLoginManager.openAuthLoginView();
                    } else if (LocalPhoneLoginManager.hasOpen()) {
                        LocalPhoneLoginManager.getPhoneAndOneKeyLogin(false);
                    } else {
                        // An init config that is not "normal" uses account and password login as
                        // the home screen; otherwise phone captcha login is used.
                        if (!MDKConfig.getInstance().getInitConfig().isNormal()) {
                            accountLogin(null);
                        } else {
                            phoneLogin(callback);
                        }

                    }

                }


            }
        }


    }


    /**
     * 抖音登陆
     *
     * @param callback
     */
    public void douyinLogin(String openId, String token, LoginCallback callback) {
        ComboLoginManager.INSTANCE.setLoginCalled(true);
        ComboNetClient.Companion.setLifecycleId(LifecycleIdHelper.INSTANCE.getLoginLifecycleId());
        PassportBridge.INSTANCE.onLogin();
        isActivityRebuilding = false;
        if (callback == null) {
            LogUtils.w("Game calls login but the callback is null." +
                    "Game should check please!");
            return;
        }
        if (!InitManager.INSTANCE.isInit()) {
            callback.onFailed(Integer.MAX_VALUE, "please init first");
            return;
        }
        if (MDKTools.isActivityEmpty()) {
            callback.onFailed(Integer.MAX_VALUE, "please init first");
            return;
        }
        mCallback = callback;
        // Same gates as login(); a stored account wins over the DouYin openId, and the DouYin view
        // opens only when openId is non-empty and the init config enables DouYin login.
        DouYinTracker.INSTANCE.traceReveal();
        Account a = MDKAccountManager.INSTANCE.getFirstAccount(true);
        logining = true;
        boolean status = MDKAccountManager.INSTANCE.getLoginStatus();
        if (a != null) {
            if (status) {
                autoLogin();
            } else {
                showLoginUI(null);
            }
        } else {
            if (!TextUtils.isEmpty(openId)
                    && MDKConfig.getInstance().getInitConfig().isDouYinLoginOpen()) {
                DouYinPhoneLoginManager.openDouYinLoginView(openId, token);
            } else {
                if (!MDKConfig.getInstance().getInitConfig().isNormal()) {
                    accountLogin(null);
                } else {
                    phoneLogin(callback);
                }

            }


        }

    }

    /**
     * A null callback keeps the existing mCallback, so UI screens can call this internally without
     * losing the game's callback.
     */
    public void phoneLogin(LoginCallback callback) { //普通登陆
        if (callback != null) {
            mCallback = callback;
        }

        // Read before setBackStackView(null) at the end, so back navigation can return to the
        // screen that opened this one.
        String lastViewEventId = BackViewStack.INSTANCE.getBackStackView();
        LinkedList<IComboUIEvent> uiStacks = UIStack.INSTANCE.getUiStacks();
        // If phone login is already the top of the UI stack, nothing is rebuilt or shown again.
        if (uiStacks.size() > 0 &&
                uiStacks.getLast() != null &&
                ("Login.PhoneLogin").equals(uiStacks.getLast().eventId())) {
            ComboLog.d("phoneLogin duplicate call");
            return;
        }


        NewPhoneLoginPresenter phoneLoginPresenter = new NewPhoneLoginPresenter("Login.PhoneLogin");
        BaseActivityComboUIEvent<NewPhoneLoginPresenter> phoneLoginEvent = new BaseActivityComboUIEvent<NewPhoneLoginPresenter>("Login.PhoneLogin") {
            @NotNull
            @Override
            public NewPhoneLoginPresenter getLifecyclePresenter() {
                return phoneLoginPresenter;
            }

            @Override
            public void show() {

                Intent intent = new Intent(MDKConfig.getInstance().getActivity(), SdkActivity.class);
                intent.putExtra("model", "com.landaRen.sdk.platform.module.login.NewPhoneLoginActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(MDKConfig.getInstance().getActivity(), intent);
            }

            @Override
            public void closeActivity(@NotNull Activity activity) {
                activity.finish();
            }
        };
        // Every call builds new presenter and event objects and registers them again for the same
        // event id before the elements are added.
        phoneLoginEvent.registerDefaultUILifecycle(phoneLoginEvent.getLifecyclePresenter());
        phoneLoginEvent.registerActivityLikeListener(new IActivityLikeListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {

            }

            @Override
            public void onBackPressed() {
                backSelectView(lastViewEventId);
                ReplaceableUIManager.INSTANCE.closeUserInterface("Login.PhoneLogin");
            }

            @Override
            public void onDestroyed() {
                // Leaving the screen unchecks the agreement box, so the user has to agree again
                // the next time the screen opens.
                phoneLoginEvent.elementsManager().
                        getElement("Login.PhoneLogin.UserAgreementCheckBox").setChecked(false);
            }
        });

        ReplaceableUIManager.INSTANCE.registerDefaultInterfaceImpl(phoneLoginEvent);


        AbstractComboUIEvent interfaceEvent = ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.PhoneLogin");

        ComboElement backButtonElement = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.BackButton",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        interfaceEvent.onBackPressed();
                        return null;
                    }
                }, "", MDKAccountManager.INSTANCE.getFirstAccount(false) != null || !TextUtils.isEmpty(lastViewEventId), null);
        interfaceEvent.elementsManager().registerElement(backButtonElement);

        ComboElement closeButtonElement = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.CloseButton",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        ReplaceableUIManager.INSTANCE.closeUserInterface("Login.PhoneLogin");
                        ReplaceableUIManager.INSTANCE.closeUserInterface("Login.ProtocolReConfirm");
                        return null;
                    }
                }, "", true, null);
        interfaceEvent.elementsManager().registerElement(closeButtonElement);

        ComboElement phoneZoneTipElement = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.ZoneTip",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        return null;
                    }
                }, "+86", true, null);
        interfaceEvent.elementsManager().registerElement(phoneZoneTipElement);

        ComboElement phoneInputElement = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.PhoneNumberInput",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {

                        return null;
                    }
                }, "", true, MDKTools.getString("passport_input_phone_number"));
        interfaceEvent.elementsManager().registerElement(phoneInputElement);

        ComboElement captchaInputElement = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.CaptchaInput",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        return null;
                    }
                }, "", true, MDKTools.getString("passport_input_code_number"));
        interfaceEvent.elementsManager().registerElement(captchaInputElement);

        // 获取验证码
        ComboElement getCaptchaButtonElement = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.GetCaptchaButton",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        // The agreement state is read from the registered interface at click time,
                        // so a replaced UI implementation supplies its own checkbox state.
                        boolean noticeState = ReplaceableUIManager.INSTANCE
                                .getInterfaceEvent("Login.PhoneLogin")
                                .elementsManager()
                                .getElement("Login.PhoneLogin.UserAgreementCheckBox")
                                .isChecked();
                        phoneLoginPresenter.getCaptcha(jsonObject, noticeState, new NewPhoneLoginPresenter.IPhoneCaptchaCallback() {
                            @Override
                            public void onSuccess(int countdown) {
                                // Tracker codes (1,3) and (1,4) are captcha success and failure on
                                // the phone screen; the countdown is returned to the UI as JSON.
                                MDKInternalTracker.traceLogin(LoginEvent.TYPE_CAPTCHA, LoginEvent.STAGE_CAPTCHA_SUCCESS);
                                Map<String, Object> params = new HashMap<>();
                                params.put("countdown", countdown);
                                iNormalCallback.onSuccess(JsonHelper.INSTANCE.toJSONString(params));
                                AbstractComboUIEvent interfaceEvent = ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.PhoneLogin");
                                ComboElement element = interfaceEvent.elementsManager().getElement("Login.PhoneLogin.GetCaptchaButton");
                                element.setText(MDKTools.getString("input_re_get_code"));

                                List<ComboElement> elements = new ArrayList<>();
                                elements.add(element);

                                interfaceEvent.updateUI(elements);
                            }

                            @Override
                            public void onFailed(@NotNull NewPhoneLoginPresenter.CaptchaFailReason reason) {
                                iNormalCallback.onFailed(-1, new Exception());
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("reason", reason.getValue());
                                MDKInternalTracker.traceLogin(LoginEvent.TYPE_CAPTCHA, LoginEvent.STAGE_CAPTCHA_FAILED, params);
                            }
                        });
                        return null;
                    }
                }, MDKTools.getString("input_get_code"), true, "");
        interfaceEvent.elementsManager().registerElement(getCaptchaButtonElement);

        ComboElement agreementCheckBoxElement = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.UserAgreementCheckBox",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(final JSONObject jsonObject, INormalCallback iNormalCallback) {
                        try {
                            boolean agreementState = jsonObject.getBoolean("checked");
                            interfaceEvent.elementsManager().getElement("Login.PhoneLogin.UserAgreementCheckBox").setChecked(agreementState);
                        } catch (JSONException ignored) {
                        }
                        return null;
                    }
                }, "", true, null, 0L);
        interfaceEvent.elementsManager().registerElement(agreementCheckBoxElement);

        // 用户协议提示
        ComboElement userAgreementNoticeElement = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.UserAgreementTip",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(final JSONObject jsonObject, INormalCallback iNormalCallback) {
                        return null;
                    }
                }, MDKTools.getString("user_agreement_notice"), true, null);
        interfaceEvent.elementsManager().registerElement(userAgreementNoticeElement);

        // 用户协议
        ComboElement userAgreementElement = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.UserAgreement",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(final JSONObject jsonObject, INormalCallback iNormalCallback) {
                        WebManager.getInstance().load(PassportBridge.INSTANCE.getUserAgreementUrl(), "", null, 2, MDKTools.getString("user_agreement"), false);
                        return null;
                    }
                }, MDKTools.getString("user_agreement_notice_ua"), true, null);
        interfaceEvent.elementsManager().registerElement(userAgreementElement);

        // 隐私协议
        ComboElement userPrivacyElement = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.UserPrivacy",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(final JSONObject jsonObject, INormalCallback iNormalCallback) {
                        WebManager.getInstance().load(PassportBridge.INSTANCE.getPrivacyAgreementUrl(), "", null, 2, MDKTools.getString("privacy"), false);
                        return null;
                    }
                }, MDKTools.getString("user_agreement_notice_privacy"), true, null);
        interfaceEvent.elementsManager().registerElement(userPrivacyElement);

        ComboElement guestLoginButtonElement = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.GuestLoginButton",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {

                        boolean noticeState = interfaceEvent.elementsManager().getElement("Login.PhoneLogin.UserAgreementCheckBox").isChecked();
                        // Guest and TapTap login need agreement: without it an alert is shown, and
                        // its confirm action ticks the box before continuing.
                        if (!noticeState) {
                            AgreeAlertManager.showDefaultAgreeAlert(MDKTools.getString("user_agreement_alert_content"),
                                    new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            phoneLoginPresenter.updateCheck(true);
                                            LoginManager.getInstance().showBindAccountTips(true);
                                            return null;
                                        }
                                    });
                            return null;
                        }


                        LoginManager.getInstance().showBindAccountTips(true);
                        return null;
                    }
                }, MDKTools.getString("fast_game"),
                MDKConfig.getInstance().getInitConfig().hasGuest(),
                null);

        interfaceEvent.elementsManager().registerElement(guestLoginButtonElement);
        ComboElement phoneLoginButton = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.AccountLoginButton",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        LoginManager.this.accountLogin(null);
                        ReplaceableUIManager.INSTANCE.closeUserInterface("Login.PhoneLogin");
                        return null;
                    }
                }, MDKTools.getString("account_login"), true, null);
        interfaceEvent.elementsManager().registerElement(phoneLoginButton);

        ComboElement tapTapButton = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.TapTapLoginButton",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        boolean noticeState = interfaceEvent.elementsManager().getElement("Login.PhoneLogin.UserAgreementCheckBox").isChecked();
                        if (!noticeState) {
                            AgreeAlertManager.showDefaultAgreeAlert(MDKTools.getString("user_agreement_alert_content"),
                                    new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            phoneLoginPresenter.updateCheck(true);
                                            phoneLoginPresenter.tapTapLogin();
                                            return null;
                                        }
                                    });

                            return null;
                        }


                        phoneLoginPresenter.tapTapLogin();
                        return null;
                    }
                }, MDKTools.getString("tap_tap"),
                MDKConfig.getInstance().getInitConfig().hasTapTap(),
                null);
        interfaceEvent.elementsManager().registerElement(tapTapButton);

        // 米游社登陆
        ComboElement miyousheLoginButton = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.MiYouSheLoginButton",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        boolean noticeState = interfaceEvent.elementsManager().getElement("Login.PhoneLogin.UserAgreementCheckBox").isChecked();
                        // MiYouShe login passes the agreement state to the presenter instead of
                        // checking it here.
                        phoneLoginPresenter.authLogin(noticeState);

                        return null;

                    }
                }, MDKTools.getString("login_mys"),
                AuthLoginManager.hasAuthLoginEntry(),
                null);
        interfaceEvent.elementsManager().registerElement(miyousheLoginButton);

        boolean flashLoginShow = LocalPhoneLoginManager.isLocalPhoneEntryShow();
        ComboElement flashLoginButton = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.FlashLoginButton",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        LocalPhoneLoginManager.getPhoneAndOneKeyLogin(true);
                        ReplaceableUIManager.INSTANCE.closeUserInterface("Login.PhoneLogin");
                        return null;

                    }
                }, MDKTools.getString("auth_login_local_mobile"),
                flashLoginShow,
                null);
        interfaceEvent.elementsManager().registerElement(flashLoginButton);

        // 进入游戏 会登陆
        ComboElement enterGameButtonElement = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.EnterGameButton",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        MDKInternalTracker.traceLogin(LoginEvent.TYPE_CAPTCHA, LoginEvent.STAGE_LOGIN);
                        phoneLoginPresenter.login(jsonObject, false, new NewPhoneLoginPresenter.IPhoneLoginCallback() {
                            @Override
                            public void onSuccess() {
                                MDKInternalTracker.traceLogin(LoginEvent.TYPE_CAPTCHA, LoginEvent.STAGE_LOGIN_SUCCESS);
                            }

                            @Override
                            public void onFailed() {
                                MDKInternalTracker.traceLogin(LoginEvent.TYPE_CAPTCHA, LoginEvent.STAGE_LOGIN_FAILED);
                            }
                        });
                        return null;

                    }
                }, MDKTools.getString("enter_game"), true, null);
        interfaceEvent.elementsManager().registerElement(enterGameButtonElement);


        ReplaceableUIManager.INSTANCE.showUserInterface("Login.PhoneLogin");
        // Clears the back target once the screen is shown, so a later screen does not inherit this
        // back target.
        BackViewStack.INSTANCE.setBackStackView(null);

        MDKInternalTracker.traceLogin(LoginEvent.TYPE_CAPTCHA, LoginEvent.STAGE_REVEAL);
        // The one-key entry exposure is traced only on devices that isSpecialDevice does not flag.
        if (flashLoginShow) {
            if (!LocalPhoneLoginManager.INSTANCE.isSpecialDevice()) {
                MDKInternalTracker.traceOneKeyLogin(OneKeyLoginEvent.STAGE_ONEKEY_BUTTON_REVEAL);
            }
        }
        // The phone number is prefetched silently so one-key login can be ready later.
        LocalPhoneLoginManager.INSTANCE.silenceGetPhone();
    }

    /**
     * 账号登录
     *
     * @param callback
     */
    public void accountLogin(LoginCallback callback) { //普通登陆
        if (callback != null) {
            mCallback = callback;
        }

        LinkedList<IComboUIEvent> uiStacks = UIStack.INSTANCE.getUiStacks();
        if (uiStacks.size() > 0 &&
                uiStacks.getLast() != null &&
                ("Login.AccountLogin").equals(uiStacks.getLast().eventId())) {
            ComboLog.d("accountLogin duplicate call");
            return;
        }
        // The account screen is registered only after the duplicate check, so a repeated call
        // keeps the existing presenter.
        registerPluginUI();
        ReplaceableUIManager.INSTANCE.showUserInterface("Login.AccountLogin");
        BackViewStack.INSTANCE.setBackStackView(null);
        MDKInternalTracker.traceLogin(LoginEvent.TYPE_ACCOUNT, LoginEvent.STAGE_REVEAL);
        LocalPhoneLoginManager.INSTANCE.silenceGetPhone();
    }

    public void registerPluginUI() {
        String lastViewEventId = BackViewStack.INSTANCE.getBackStackView();

        NewAccountLoginPresenter accountLoginPresenter = new NewAccountLoginPresenter("Login.AccountLogin");
        BaseActivityComboUIEvent<NewAccountLoginPresenter> accountLoginEvent = new BaseActivityComboUIEvent<NewAccountLoginPresenter>("Login.AccountLogin") {
            @NotNull
            @Override
            public NewAccountLoginPresenter getLifecyclePresenter() {
                return accountLoginPresenter;
            }

            @Override
            public void show() {
                Intent intent = new Intent(MDKConfig.getInstance().getActivity(), SdkActivity.class);
                intent.putExtra("model", NewAccountLoginActivity.class.getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(MDKConfig.getInstance().getActivity(), intent);
            }

            @Override
            public void closeActivity(@NotNull Activity activity) {
                activity.finish();
            }
        };
        accountLoginEvent.registerDefaultUILifecycle(accountLoginEvent.getLifecyclePresenter());
        accountLoginEvent.registerActivityLikeListener(new IActivityLikeListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {

            }

            @Override
            public void onBackPressed() {
                // In normal mode back always returns to phone login; otherwise it returns to the
                // remembered previous screen.
                if (MDKConfig.getInstance().getInitConfig().isNormal()) {
                    LoginManager.getInstance().phoneLogin(null);
                } else {
                    backSelectView(lastViewEventId);
                }

                ReplaceableUIManager.INSTANCE.closeUserInterface("Login.AccountLogin");
            }

            @Override
            public void onDestroyed() {
                accountLoginEvent.elementsManager().
                        getElement("Login.AccountLogin.UserAgreementCheckBox").setChecked(false);
            }
        });

        ReplaceableUIManager.INSTANCE.registerDefaultInterfaceImpl(accountLoginEvent);


        AbstractComboUIEvent interfaceEvent = ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.AccountLogin");

        // Back is hidden when the config is neither normal nor account and no stored account
        // exists; otherwise it shows when normal, when an account is stored, or when there is a
        // previous screen.
        boolean showBackBtn = (!MDKConfig.getInstance().getInitConfig().isNormal() &&
                !MDKConfig.getInstance().getInitConfig().isAccount() &&
                MDKAccountManager.INSTANCE.getFirstAccount(false) == null)
                ? false
                : (MDKConfig.getInstance().getInitConfig().isNormal() ||
                (MDKAccountManager.INSTANCE.getFirstAccount(false) != null) ||
                (!TextUtils.isEmpty(lastViewEventId)));

        ComboElement backButtonElement = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.BackButton",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        interfaceEvent.onBackPressed();
                        return null;
                    }
                }, "", showBackBtn, null);
        interfaceEvent.elementsManager().registerElement(backButtonElement);

        ComboElement closeButtonElement = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.CloseButton",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        ReplaceableUIManager.INSTANCE.closeUserInterface("Login.AccountLogin");
                        ReplaceableUIManager.INSTANCE.closeUserInterface("Login.ProtocolReConfirm");
                        return null;
                    }
                }, "", true, null);
        interfaceEvent.elementsManager().registerElement(closeButtonElement);

        ComboElement accountInputElement = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.AccountInput",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {

                        return null;
                    }
                }, "", true, MDKTools.getString("input_account"));
        interfaceEvent.elementsManager().registerElement(accountInputElement);

        ComboElement passwordInputElement = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.PasswordInput",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        return null;
                    }
                }, "", true, MDKTools.getString("input_password"));
        interfaceEvent.elementsManager().registerElement(passwordInputElement);

        // 用户协议 checkBox
        ComboElement agreementCheckBoxElement = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.UserAgreementCheckBox",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(final JSONObject jsonObject, INormalCallback iNormalCallback) {
                        try {
                            boolean agreementState = jsonObject.getBoolean("checked");

                            interfaceEvent.elementsManager().getElement("Login.AccountLogin.UserAgreementCheckBox").setChecked(agreementState);
                        } catch (JSONException ignored) {
                        }
                        return null;
                    }
                }, "", true, null, 0L);
        interfaceEvent.elementsManager().registerElement(agreementCheckBoxElement);

        // 用户协议提示
        ComboElement userAgreementNoticeElement = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.UserAgreementTip",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(final JSONObject jsonObject, INormalCallback iNormalCallback) {
                        return null;
                    }
                }, MDKTools.getString("user_agreement_notice"), true, null);
        interfaceEvent.elementsManager().registerElement(userAgreementNoticeElement);

        // 用户协议
        ComboElement userAgreementElement = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.UserAgreement",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(final JSONObject jsonObject, INormalCallback iNormalCallback) {
                        // This screen loads the agreement links from MdkDomain, while phone login
                        // gets them from PassportBridge.
                        WebManager.getInstance().load(MdkDomain.userAgreement, "", null, 2, MDKTools.getString("user_agreement"), false);
                        return null;
                    }
                }, MDKTools.getString("user_agreement_notice_ua"), true, null);
        interfaceEvent.elementsManager().registerElement(userAgreementElement);

        // 隐私协议
        ComboElement userPrivacyElement = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.UserPrivacy",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(final JSONObject jsonObject, INormalCallback iNormalCallback) {
                        WebManager.getInstance().load(MdkDomain.privacyAgreement, "", null, 2, MDKTools.getString("privacy"), false);
                        return null;
                    }
                }, MDKTools.getString("user_agreement_notice_privacy"), true, null);
        interfaceEvent.elementsManager().registerElement(userPrivacyElement);

        // 立即注册
        ComboElement registerButtonElement = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.RegisterButton",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        RegisterManager.getInstance().phoneRegister(MDKConfig.getInstance().getActivity());
                        return null;
                    }
                }, MDKTools.getString("register_now"), !MDKInternal.isOpenPassport(), null);
        interfaceEvent.elementsManager().registerElement(registerButtonElement);

        ComboElement forgetPasswordButtonElement = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.ForgetPasswordButton",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        UserManager.openForgetPassword();
                        return null;
                    }
                }, MDKTools.getString("forget_pwd"), true, null);
        interfaceEvent.elementsManager().registerElement(forgetPasswordButtonElement);

        boolean showPhoneLogin;
        boolean showGuestLogin;
        boolean showTapTapLogin;
        boolean showMiYouSheLogin;
        // A temple config, or any config without account support, hides all other login methods
        // and leaves only username and password.
        if (MDKConfig.getInstance().getInitConfig().isTemple() ||
                !MDKConfig.getInstance().getInitConfig().isAccount()) {
            showGuestLogin = false;
            showPhoneLogin = false;
            showTapTapLogin = false;
            showMiYouSheLogin = false;
        } else {
            showPhoneLogin = true;
            showGuestLogin = MDKConfig.getInstance().getInitConfig().hasGuest();
            showTapTapLogin = MDKConfig.getInstance().getInitConfig().hasTapTap();
            showMiYouSheLogin = AuthLoginManager.hasAuthLoginEntry();
        }

        ComboElement guestLoginButtonElement = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.GuestLoginButton",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {

                        boolean noticeState = interfaceEvent.elementsManager().getElement("Login.AccountLogin.UserAgreementCheckBox").isChecked();
                        if (!noticeState) {
                            AgreeAlertManager.showDefaultAgreeAlert(MDKTools.getString("user_agreement_alert_content"),
                                    new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            accountLoginPresenter.updateCheck(true);
                                            LoginManager.getInstance().showBindAccountTips(true);
                                            return null;
                                        }
                                    });
                            return null;
                        }


                        LoginManager.getInstance().showBindAccountTips(true);
                        return null;
                    }
                }, MDKTools.getString("fast_game"), showGuestLogin, null);
        interfaceEvent.elementsManager().registerElement(guestLoginButtonElement);

        ComboElement phoneLoginButton = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.PhoneLoginButton",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        LoginManager.this.phoneLogin(null);
                        ReplaceableUIManager.INSTANCE.closeUserInterface("Login.AccountLogin");
                        return null;
                    }
                }, MDKTools.getString("phone_login"), showPhoneLogin, null);
        interfaceEvent.elementsManager().registerElement(phoneLoginButton);

        ComboElement tapTapLoginButton = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.TapTapLoginButton",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        boolean noticeState = interfaceEvent.elementsManager().getElement("Login.AccountLogin.UserAgreementCheckBox").isChecked();
                        if (!noticeState) {
                            AgreeAlertManager.showDefaultAgreeAlert(MDKTools.getString("user_agreement_alert_content"),
                                    new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            accountLoginPresenter.updateCheck(true);
                                            accountLoginPresenter.tapTapLogin();
                                            return null;

                                        }
                                    });

                            return null;
                        }


                        accountLoginPresenter.tapTapLogin();
                        return null;
                    }
                }, MDKTools.getString("tap_tap"), showTapTapLogin, null);
        interfaceEvent.elementsManager().registerElement(tapTapLoginButton);

        ComboElement miyousheLoginButton = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.MiYouSheLoginButton",
                (object, callback) -> {
                    boolean noticeState = interfaceEvent.elementsManager().getElement("Login.AccountLogin.UserAgreementCheckBox").isChecked();
                    accountLoginPresenter.authLogin(noticeState);
                    return null;
                }, MDKTools.getString("login_mys"), showMiYouSheLogin, null);
        interfaceEvent.elementsManager().registerElement(miyousheLoginButton);

        // 进入游戏 会登陆
        ComboElement enterGameButtonElement = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.EnterGameButton",
                new Function2<JSONObject, INormalCallback, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        // The interface is looked up again at click time so a replaced
                        // implementation's checkbox is used.
                        AbstractComboUIEvent interfaceEvent = ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.AccountLogin");
                        boolean noticeState = interfaceEvent.elementsManager().getElement("Login.AccountLogin.UserAgreementCheckBox").isChecked();
                        accountLoginPresenter.login(jsonObject, noticeState);
                        return null;

                    }
                }, MDKTools.getString("enter_game"), true, null);
        interfaceEvent.elementsManager().registerElement(enterGameButtonElement);


    }


    /**
     * Prefills the account field and clears the password; an empty username leaves the form
     * unchanged.
     */
    public void accountLoginWithUsername(String username) {
        if (TextUtils.isEmpty(username)) {
            return;
        }
        AbstractComboUIEvent interfaceEvent = ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.AccountLogin");
        ComboElement comboElement = interfaceEvent.elementsManager().getElement("Login.AccountLogin.AccountInput");
        comboElement.setText(username);

        ComboElement passwordElement = interfaceEvent.elementsManager().getElement("Login.AccountLogin.PasswordInput");
        passwordElement.setText("");

        List<ComboElement> comboElementList = new ArrayList<>();
        comboElementList.add(comboElement);
        comboElementList.add(passwordElement);
        interfaceEvent.updateUI(comboElementList);
    }

    /**
     * Clears only the captcha field on the phone login screen.
     */
    public void resetCaptcha() {
        AbstractComboUIEvent interfaceEvent = ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.PhoneLogin");

        ComboElement comboElement = interfaceEvent.elementsManager().getElement("Login.PhoneLogin.CaptchaInput");
        comboElement.setText("");

        List<ComboElement> comboElementList = new ArrayList<>();
        comboElementList.add(comboElement);

        interfaceEvent.updateUI(comboElementList);
    }


    /**
     * Returns to the remembered screen, or to the account list when there is no remembered screen
     * and an account exists; otherwise nothing opens.
     */
    private void backSelectView(String lastView) {
        Account account = MDKAccountManager.INSTANCE.getFirstAccount(false);
        if (!TextUtils.isEmpty(lastView)) {
            if (lastView.equals("Login.MiYouSheLogin")) {
                AuthLoginManager.openAuthLoginView();
            } else if (lastView.equals("Login.FlashLogin")
                    && LocalPhoneLoginManager.isGetPhoneSucceed()) {
                LocalPhoneLoginManager.openOneKeyLogin();
            } else if (lastView.equals("Login.AccountListLogin") && account != null) {
                openAccountListView(account);
            } else if (lastView.equals("Login.DouYinLogin")) {
                DouYinPhoneLoginManager.openDouYinLoginView();
            }
        } else {
            if (account != null) {
                openAccountListView(account);
            }
        }
    }


    /**
     * Account list screen is ordered by login time; `a` is the account passed to the presenter
     * with the list.
     */
    private void openAccountListView(Account a) {
        //get account list
        List<Account> accounts = MDKAccountManager.INSTANCE.getAllByLoginTime(false);

        //open account list view
        AccountListLoginPresenter presenter = new AccountListLoginPresenter("Login.AccountListLogin");
        BaseActivityComboUIEvent<AccountListLoginPresenter> event = new BaseActivityComboUIEvent<AccountListLoginPresenter>("Login.AccountListLogin") {
            @NotNull
            @Override
            public AccountListLoginPresenter getLifecyclePresenter() {
                return presenter;
            }

            @Override
            public void show() {
                Intent intent = new Intent(MDKConfig.getInstance().getActivity(), SdkActivity.class);
                intent.putExtra("model", "com.landaRen.sdk.platform.module.login.AccountListLoginActivity");
                // CLEAR_TOP reuses an existing account-list activity instead of stacking another
                // one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MDKConfig.getInstance().getActivity().startActivity(intent);
            }

            @Override
            public void closeActivity(@NotNull Activity activity) {
                activity.finish();
            }
        };
        event.registerActivityLikeListener(new IActivityLikeListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {

            }

            @Override
            public void onBackPressed() {
                ReplaceableUIManager.INSTANCE.closeUserInterface("Login.AccountListLogin");
            }

            @Override
            public void onDestroyed() {

            }
        });
        ReplaceableUIManager.INSTANCE.registerDefaultInterfaceImpl(event);
        event.getLifecyclePresenter().registerElements(a, accounts);
        event.getLifecyclePresenter().show();

    }

    public void autoLogin() {
        autoLogin(null, null, null);
    }

    /**
     * With all three arguments null the presenter works from the stored account list; otherwise it
     * verifies the given legacy token, uid and account name.
     */
    public void autoLogin(String token, String uid, String account) {
        // Registers a toast handler for "Common.Toast" that the loading flow can show; close does
        // nothing because a system toast dismisses itself.
        ReplaceableUIManager.INSTANCE.registerDefaultInterfaceImpl(new AbstractComboUIEvent<IUILifecycle>("Common.Toast", new DefaultElementsManager("Common.Toast")) {
            @NotNull
            @Override
            public IUILifecycle getLifecyclePresenter() {
                return IUILifecycle.NONE.INSTANCE;
            }

            @Override
            public void show() {
                ToastUtils.show(findElementById("Common.Toast.Notice").getText());
            }

            @Override
            public void close() {
            }
        });
        NewAutoLoginPresenter autoLoginPresenter = new NewAutoLoginPresenter("Common.Loading", uid, token, account);
        BaseActivityComboUIEvent<NewAutoLoginPresenter> loadingEvent = new BaseActivityComboUIEvent<NewAutoLoginPresenter>("Common.Loading") {
            @NotNull
            @Override
            public NewAutoLoginPresenter getLifecyclePresenter() {
                return autoLoginPresenter;
            }

            @Override
            public void show() {
                // Guards against a second loading screen while one is already open; the duplicate
                // request is only recorded, and the presenter's verification already started in
                // autoLogin still runs.
                if (isAutoLoging) {
                    Map<String, Object> params = new HashMap<>();
                    try {
                        params.put("error_type", "repeated auto login");
                        params.put("logging_account", MDKConfig.getInstance().getLoggingAccount() == null ? "null" : MDKConfig.getInstance().getLoggingAccount().toString());
                    } catch (Exception e) {

                    }

                    H5LogProxy.INSTANCE.recordEvent(params);
                    return;

                }
                // Set before starting the activity and cleared only in closeActivity, so if that
                // activity never closes through this event every later auto login is dropped as a
                // repeat.
                isAutoLoging = true;
                Intent intent = new Intent(MDKConfig.getInstance().getActivity(), SdkActivity.class);
                intent.putExtra("model", "com.landaRen.sdk.platform.module.login.NewAutoLoginActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MDKConfig.getInstance().getActivity().startActivity(intent);
            }

            @Override
            public void closeActivity(@NotNull Activity activity) {
                activity.finish();
                // Reset after finishing so the next autoLogin can show the loading screen again.
                isAutoLoging = false;
            }
        };

        // The loading event must be registered before startVerify, since verification may show or
        // close "Common.Loading" as soon as it starts.
        ReplaceableUIManager.INSTANCE.registerDefaultInterfaceImpl(loadingEvent);
        MDKInternalTracker.traceLogin(LoginEvent.TYPE_AUTO, LoginEvent.STAGE_REVEAL);
        autoLoginPresenter.startVerify();
    }

    /**
     * Direct login with stored credentials: the password is RSA-encrypted with the embedded public
     * key and is_crypto tells the server so.
     */
    public void loginByAccount(String username, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("account", username);
        map.put("password", RSAUtils.encryptByPublicKey(password,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDvekdPMHN3AYhm/vktJT+YJr7cI5DcsNKqdsx5DZX0gDuWFuIjzdwButrIYPNmRJ1G8ybDIF7oDW2eEpm5sMbL9zs\n9ExXCdvqrn51qELbqj0XxtMTIpaCHFSI50PfPpTFV9Xt/hmyVwokoOXFlAEgCn+Q\nCgGs52bFoYMtyi+xEQIDAQAB\n"));
        map.put("is_crypto", true);
        AccountService.INSTANCE.login(null, HttpCompleteUtils.Companion.completeNotSign(map)).subscribe(new SimpleSubscriber<PhoneLoginEntity>() {

            @Override
            public void call(PhoneLoginEntity phoneLoginEntity) {
                LoginEntity loginEntity = phoneLoginEntity.getAccount();
                Account account = loginEntity.toAccount();
                account.setLoginAccount(username);
                account.setType(2);

                // The saved or updated record replaces the local instance, so the current account
                // matches what is stored.
                account = DBManager.getInstance().saveOrUpdate(account);

                MDKConfig.getInstance().setCurrentAccount(account);

                // Real-name binding, real-name change and real-person checks each take over the
                // flow; the game's success callback comes from those flows, not from here.
                if (phoneLoginEntity.needBindRealName()) {
                    RealNameManager.getInstance().open(1);
                    return;
                }

                if (phoneLoginEntity.needModifyRealName()) {
                    ModifyRealNameManager.INSTANCE.open(phoneLoginEntity);
                    return;
                }

                if (phoneLoginEntity.needRealPerson()) {
                    RealPersonManager.open(phoneLoginEntity, null);
                    return;
                }

                LoginManager.this.loginResult(loginEntity.getUid(), loginEntity.getToken(), false);
                LoginSuccessTipsManager.getInstance().showOld();
            }

            @Override
            public void onError(Throwable e) {
                // APIException passes its code and description to the game; other errors are
                // reported with code -1.
                logining = false;
                if (e instanceof APIException) {
                    APIException exception = (APIException) e;
                    LoginManager.this.loginFailed(exception.getCode(), exception.getDescribe());
                } else {
                    LoginManager.this.loginFailed(-1, String.valueOf(e.getMessage()));
                }
            }

        });
    }

    public List<IAccountModule.IMiHoYoSDKNotifyCallback> getNotifyCallbacks() {
        return mNotifyCallbacks;
    }

    public LoginCallback getCallback() {
        return mCallback;
    }

    public void setCallback(LoginCallback callback) {
        mCallback = callback;
    }


    public void loginResult(String uid, String token, boolean isGusetLogin) {
        // The in-progress flag is cleared even when no callback is registered, so a later login is
        // not treated as still running.
        logining = false;
        if (null != mCallback) {
            final Account account = MDKAccountManager.getCurrentAccount();
            // Bind and real-name callbacks fire only when the current account carries a mobile
            // number or identity card; an account with neither triggers only onSuccess.
            if (account != null) {
                if (!TextUtils.isEmpty(account.getMobile())) {
                    InitManager.INSTANCE.callBindCallback(uid);
                }
                if (!TextUtils.isEmpty(account.getIdentityCard())) {
                    InitManager.INSTANCE.callRealNameCallback(uid);
                }
            }
            // The game is notified 500 ms after the result, on the main looper; bind and real-name
            // callbacks above fire first and synchronously, so the game sees them before
            // onSuccess.
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // mCallback is read again when the delayed task runs, not captured at post
                    // time, so a login started within the 500 ms window receives this result on
                    // its own callback; uid, token and account are the values captured when the
                    // result arrived.
                    mCallback.onSuccess(uid, token, isGusetLogin, account != null && account.isNewAccount(true), flagVerifyAccount);
                }
            }, 500);
        }
    }

    public void loginFailed(int code, String message) {
        if (null != mCallback) {
            Map<String, String> map = new HashMap<>();
            map.put("ret", code + "");
            map.put("msg", message);
            // The message is sent as JSON with "ret" and "msg" keys, not as the raw text.
            mCallback.onFailed(code, GsonUtils.toString(map));
        }
    }

    public void loginCancel() {
        if (null == mCallback) {
            return;
        }
        mCallback.onCancel();
        FrameworkTracker.log(FrameworkTracker.INSTANCE.getCOMBO_LOGIN_CANCEL());
    }


    public void clearAccount() {
    }


    public void showRegisterTips(@NotNull Activity activity) {

        CommonUIManager.INSTANCE.showDefaultConfirm(
                MDKTools.getString("phone_register_tips"),
                MDKTools.getString("re_register"),
                MDKTools.getString("go_register"),
                new CommonUIManager.IConfirmAction() {
                    @Override
                    public void onBackPressed() {
                        ReplaceableUIManager.INSTANCE.closeUserInterface("Common.Confirm");
                    }

                    @Override
                    public void onLeftButtonClick(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        ReplaceableUIManager.INSTANCE.closeUserInterface("Common.Confirm");
                    }

                    @Override
                    public void onRightButtonClick(JSONObject jsonObject, INormalCallback iNormalCallback) {
                        RegisterManager.getInstance().phoneRegister(activity);
                        ReplaceableUIManager.INSTANCE.closeUserInterface("Common.Confirm");
                    }
                }
        );
    }


    public void showBindAccountTips(boolean regist) {
        showBindAccountTips(regist, "");
    }

    public void showBindAccountTips(boolean regist, String des) {
        GuestBindTipsManager.Companion.getInstance().show(regist, des);
    }

    public void destroyBindAccountTips() {
        GuestBindTipsManager.Companion.getInstance().destroy();
    }


    /**
     * type 1 verifies through the bound phone and any other value through the safety phone; this
     * selects the tip text and the captcha channel.
     */
    public void startLoginVerify(Activity activity,
                                 String phone, int type, boolean bind, boolean safety,
                                 PhoneLoginEntity entity, String lastViewEventId) {
        NewAccountVerifyPresenter accountVerifyPresenter = new NewAccountVerifyPresenter("Login.NewDeviceVerify", entity);
        BaseActivityComboUIEvent<NewAccountVerifyPresenter> event = new BaseActivityComboUIEvent<NewAccountVerifyPresenter>("Login.NewDeviceVerify") {

            @NotNull
            @Override
            public NewAccountVerifyPresenter getLifecyclePresenter() {
                return accountVerifyPresenter;
            }

            @Override
            public void show() {
                Intent intent = new Intent(activity, SdkActivity.class);
                intent.putExtra("model", "com.landaRen.sdk.platform.module.other.NewAccountVerifyActivity");
                intent.putExtra("account_verify_type", type);
                intent.putExtra("bind", bind);
                intent.putExtra("phone", phone);
                intent.putExtra("safety", safety);
                intent.putExtra("KEY_ENTITY", entity);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }

            @Override
            public void closeActivity(@NotNull Activity activity) {
                activity.finish();
            }
        };
        event.registerDefaultUILifecycle(event.getLifecyclePresenter());
        event.registerActivityLikeListener(new IActivityLikeListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {

            }

            @Override
            public void onBackPressed() {
                // Back goes to the given previous screen, or with none to the default login entry.
                if (TextUtils.isEmpty(lastViewEventId)) {
                    LoginManager.getInstance().reShowLoginUI(null);
                } else {
                    ReplaceableUIManager.INSTANCE.showUserInterface(lastViewEventId);
                }
                ReplaceableUIManager.INSTANCE.closeUserInterface("Login.NewDeviceVerify");
            }

            @Override
            public void onDestroyed() {

            }
        });


        IElementsManager eventManager = ReplaceableUIManager.INSTANCE.registerDefaultInterfaceImpl(event);
        //关闭按钮
        eventManager.registerElement(ComboElementFactory.INSTANCE.baseElement("Login.NewDeviceVerify.CloseButton",
                (object, callback) -> {
                    ReplaceableUIManager.INSTANCE.closeUserInterface("Login.NewDeviceVerify");
                    return null;
                }, "", true, null));
        //返回按钮
        eventManager.registerElement(ComboElementFactory.INSTANCE.baseElement("Login.NewDeviceVerify.BackButton",
                (object, callback) -> {
                    event.onBackPressed();
                    return null;
                }, "", true, null));
        // 遇到问题
        eventManager.registerElement(ComboElementFactory.INSTANCE.baseElement("Login.NewDeviceVerify.EncounterProblemButton",
                (object, callback) -> {
                    WebManager.getInstance().load(MdkDomain.webVerifyProblem, "", null, 1, MDKTools.getString("meet_problem"), false);
                    return null;
                }, MDKTools.getString("meet_problem"), true, null));

        eventManager.registerElement(ComboElementFactory.INSTANCE.baseElement("Login.NewDeviceVerify.Notice",
                (object, callback) -> null, MDKTools.getString("login_verify_notice"), true, null));
        //提示语
        String tip;
        if (type == 1) {
            tip = StringUtils.safeFormat(MDKTools.getString("login_verify_by_bind_phone"), phone);
        } else {
            tip = StringUtils.safeFormat(MDKTools.getString("login_verify_by_safety_phone"), phone);
        }
        eventManager.registerElement(ComboElementFactory.INSTANCE.baseElement("Login.NewDeviceVerify.VerifyTip",
                (object, callback) -> null, tip, true, null));


        eventManager.registerElement(ComboElementFactory.INSTANCE.baseElement("Login.NewDeviceVerify.CaptchaInput",
                (object, callback) -> null, "", true, MDKTools.getString("passport_input_code_number")));

        eventManager.registerElement(ComboElementFactory.INSTANCE.baseElement("Login.NewDeviceVerify.GetCaptchaButton",
                (object, normalCallback) -> {
                    String check = type == 1 ? "Way_BindMobile" : "Way_SafeMobile";
                    accountVerifyPresenter.getCode(phone, check, new NewAccountVerifyPresenter.IGetCaptchaCallback() {
                        @Override
                        public void onSuccess() {
                            normalCallback.onSuccess("");
                            AbstractComboUIEvent interfaceEvent = ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.NewDeviceVerify");
                            ComboElement element = interfaceEvent.elementsManager().getElement("Login.NewDeviceVerify.GetCaptchaButton");
                            element.setText(MDKTools.getString("input_re_get_code"));

                            List<ComboElement> elements = new ArrayList<>();
                            elements.add(element);

                            interfaceEvent.updateUI(elements);
                        }

                        @Override
                        public void onFailed() {
                            normalCallback.onFailed(-1, new Exception());
                        }
                    });
                    return null;
                }, MDKTools.getString("input_get_code"), true, null));

        //验证按钮
        eventManager.registerElement(ComboElementFactory.INSTANCE.baseElement("Login.NewDeviceVerify.VerifyButton",
                (object, callback) -> {
                    String captcha = object.optString("captcha");
                    accountVerifyPresenter.grant(captcha);
                    return null;
                }, MDKTools.getString("enter_game"), true, null));

        ReplaceableUIManager.INSTANCE.showUserInterface("Login.NewDeviceVerify");
        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_NEW_DEVICE, VerifyEvent.STAGE_PHONE_REVEAL, null);

    }


    /**
     * With no stored account this opens the home login screen for the config; otherwise the
     * account list. targetClose is closed after the new screen is opened.
     */
    public void showLoginUI(final String targetClose) {
        Account a = MDKAccountManager.INSTANCE.getFirstAccount(false);
        if (a == null) {
            if (!MDKConfig.getInstance().getInitConfig().isNormal()) {
                accountLogin(null);
            } else {
                phoneLogin(null);
            }

            if (!TextUtils.isEmpty(targetClose)) {
                ReplaceableUIManager.INSTANCE.closeUserInterface(targetClose);
            }
        } else {
            openAccountListView(a);
            if (!TextUtils.isEmpty(targetClose)) {
                ReplaceableUIManager.INSTANCE.closeUserInterface(targetClose);
            }
        }
    }


    /**
     * Like showLoginUI, but with no stored account it prefers MiYouShe login, then one-key login
     * when a phone number is already obtained.
     */
    public void reShowLoginUI(String targetClose) {
        Account a = MDKAccountManager.INSTANCE.getFirstAccount(false);
        if (a == null) {
            if (AuthLoginManager.hasAuthLoginView()) {
                AuthLoginManager.openAuthLoginView();
            } else if (LocalPhoneLoginManager.hasOpen() && LocalPhoneLoginManager.isGetPhoneSucceed()) {
                LocalPhoneLoginManager.openOneKeyLogin();
            } else {
                if (MDKConfig.getInstance().getInitConfig().isNormal()) {
                    LoginManager.getInstance().phoneLogin(null);
                } else {
                    LoginManager.getInstance().accountLogin(null);
                }

            }

            if (!TextUtils.isEmpty(targetClose)) {
                ReplaceableUIManager.INSTANCE.closeUserInterface(targetClose);
            }
        } else {
            openAccountListView(a);
            if (!TextUtils.isEmpty(targetClose)) {
                ReplaceableUIManager.INSTANCE.closeUserInterface(targetClose);
            }
        }
    }

    public void showLoginHomePage(String targetClose) {
        if (!MDKConfig.getInstance().getInitConfig().isNormal()) {
            accountLogin(null);
        } else {
            phoneLogin(null);
        }

        if (!TextUtils.isEmpty(targetClose)) {
            ReplaceableUIManager.INSTANCE.closeUserInterface(targetClose);
        }
    }

    public void closeLoginUI() {
        if (UIStack.INSTANCE.contains("Login.PhoneLogin")) {
            ReplaceableUIManager.INSTANCE.closeUserInterface("Login.PhoneLogin");
        }
        if (UIStack.INSTANCE.contains("Login.AccountLogin")) {
            ReplaceableUIManager.INSTANCE.closeUserInterface("Login.AccountLogin");
        }
    }

    public void showWeb(String url){
        WebManager.getInstance().load(url,null,null,1, MDKTools.getString("forget_pwd"),false);
    }


    /**
     * All three values must be non-empty; they are kept in memory even when no activity is
     * available to write them to preferences.
     */
    public void setOldAutoLogin(String username, String token, String uid) {
        if (StringUtils.isEmpty(username, token, uid)) {
            LogUtils.w("token , uid or account is empty");
            return;
        }

        this.oldAutoToken = token;
        this.oldAutoUid = uid;
        this.oldAutoAccount = username;

        if (MDKTools.isActivityEmpty()) {
            LogUtils.w("setOldAutoLogin activity is null");
            return;
        }

        JSONObject object = new JSONObject();
        try {
            object.putOpt("token", token);
            object.putOpt("uid", uid);
            object.putOpt("username", username);
        } catch (JSONException e) {
            LogUtils.w(e);
        }
        PreferenceTools.saveString(MDKConfig.getInstance().getActivity(), "mdk_old_auto_login", object.toString());

    }

    /**
     * Clears only the in-memory values; the copy in preferences stays and is read back by login()
     * when these fields are empty.
     */
    public void clearOldAutoLogin() {
        oldAutoUid = "";
        oldAutoToken = "";
        oldAutoAccount = "";
    }

}
