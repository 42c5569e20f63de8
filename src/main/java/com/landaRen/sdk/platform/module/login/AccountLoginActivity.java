package com.landaRen.sdk.platform.module.login;

import android.content.Intent;
import android.text.TextUtils;

import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity;
import com.landaRen.sdk.platform.common.utils.DBManager;
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.constants.MdkDomain;
import com.landaRen.sdk.platform.module.login.view.AccountLoginLayout;
import com.landaRen.sdk.platform.module.register.RegisterManager;
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker;
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.LoginEvent;
import com.landaRen.sdk.platform.module.web.WebManager;
import com.landaren.combo.support.ToastUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Login screen for username and password accounts. It is not a platform activity: it is built
 * around a host SdkActivity and fills that activity's content view.
 */
@Deprecated
public class AccountLoginActivity extends BaseMvpActivity<AccountLoginPresenter> implements AccountLoginLayout.OnClickListener {
    /**
     * When set, and its isRedirect(n) is true for a method's index, that method hands its
     * arguments to invocationDispatch and skips its own body. Each method here uses its own fixed
     * index from 0 to 11.
     */
    public static RuntimeDirector m__m;
    public AccountLoginLayout mLayout;

    /**
     * The intent may carry "username", "password" and "check_agreement_status" extras. Any of them
     * may be missing.
     */
    public AccountLoginActivity(SdkActivity activity, Intent intent) {
        super(activity);
        // Tracking runs before the layout is built, so it is recorded even if layout setup throws.
        reportOpen();
        MDKInternalTracker.traceLogin(LoginEvent.TYPE_ACCOUNT, LoginEvent.STAGE_REVEAL);
        // The one-argument layout is used when the init config is normal, or when a stored account
        // of any type exists. Otherwise the two-argument form is built with false.
        if (MDKConfig.getInstance().getInitConfig().isNormal()
                || MDKConfig.getInstance().getInitConfig().isAccount()
                || DBManager.getInstance().getFirstByType(2) != null) {
            if (MDKConfig.getInstance().getInitConfig().isNormal()) {
                mLayout = new AccountLoginLayout(activity);
            } else if (DBManager.getInstance().getFirst() != null) {
                mLayout = new AccountLoginLayout(activity);
            } else {
                mLayout = new AccountLoginLayout(activity, false);
            }
        } else {
            // Neither normal nor account mode, and no type-2 account is stored.
            mLayout = new AccountLoginLayout(activity, false);
        }
        activity.setContentView(mLayout);
        // The listener is set after setContentView, so clicks route back to this class's
        // callbacks.
        mLayout.setClickListener(this);
        String username = intent.getStringExtra("username");
        String password = intent.getStringExtra("password");
        // A missing extra defaults to true, so the agreement box is only cleared when the caller
        // passes false explicitly.
        boolean agreementCheckStatus = intent.getBooleanExtra("check_agreement_status", true);
        if (!agreementCheckStatus) {
            mLayout.setAgreementCheck(false);
        }
        // Prefill happens when either field is non-empty. A null partner value is passed through
        // to setUserInfo as is.
        if (!TextUtils.isEmpty(username) || !TextUtils.isEmpty(password)) {
            mLayout.setUserInfo(username, password);
        }
    }

    private void reportOpen() {
        RuntimeDirector m__m = AccountLoginActivity.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, ArrayHelper.EMPTY );
            return;
        }
        if (!MDKConfig.getInstance().getInitConfig().isTemple()) {
            MDKConfig.getInstance().getInitConfig().isUser();
        }
    }

    @Override
    public AccountLoginPresenter getPresenter() {
        RuntimeDirector m__m = AccountLoginActivity.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            return (AccountLoginPresenter)
                    m__m.invocationDispatch(1, this, ArrayHelper.EMPTY);
        }
        return new AccountLoginPresenter(this);
    }

    /**
     * Names the screen to return to on back. The order matters: normal mode always wins. Account
     * mode needs some stored account, while a stored type-2 account qualifies in any mode.
     * Otherwise this returns an empty string.
     */
    @Override
    public String getBackModel() {
        RuntimeDirector m__m = AccountLoginActivity.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            return (String) m__m.invocationDispatch(2, this, ArrayHelper.EMPTY );
        }
        if (MDKConfig.getInstance().getInitConfig().isNormal()) {
            return "com.landaRen.sdk.platform.module.login.NewPhoneLoginActivity";
        } else if (MDKConfig.getInstance().getInitConfig().isAccount() && DBManager.getInstance().getFirst() != null) {
            return "com.landaRen.sdk.platform.module.login.SelectUiActivity";
        } else if (DBManager.getInstance().getFirstByType(2) != null) {
            return "com.landaRen.sdk.platform.module.login.SelectUiActivity";
        }
        return "";
    }

    @Override
    public void register() {
        RuntimeDirector m__m = AccountLoginActivity.m__m;
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, ArrayHelper.EMPTY);
            return;
        }
        // Uses the host activity, not this wrapper, as the context for phone registration.
        RegisterManager.getInstance().phoneRegister(mSdkActivity);
    }

    @Override
    public void forgetPwd() {
        RuntimeDirector m__m = AccountLoginActivity.m__m;
        if (m__m != null && m__m.isRedirect(4)) {
            m__m.invocationDispatch(4, this, ArrayHelper.EMPTY);
            return;
        }
        LoginManager.getInstance().showWeb(MdkDomain.webForgetPwd);
    }

    /**
     * The agreement state is read from the layout at click time and passed on, so the presenter
     * does its own check.
     */
    @Override
    public void enterGame(String username, String password) {
        RuntimeDirector m__m = AccountLoginActivity.m__m;
        if (m__m != null && m__m.isRedirect(5)) {
            m__m.invocationDispatch(5, this, username
                    , password);
            return;
        }
        mPresenter.login(username, password,
                mLayout.isUserAgreementChecked());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RuntimeDirector m__m = AccountLoginActivity.m__m;
        if (m__m != null && m__m.isRedirect(6)) {
            m__m.invocationDispatch(6, this, requestCode
                    , resultCode
                    , data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGuest() {
        RuntimeDirector m__m = AccountLoginActivity.m__m;
        if (m__m != null && m__m.isRedirect(7)) {
            m__m.invocationDispatch(7, this, ArrayHelper.EMPTY);
            return;
        }
        // Guest login is blocked until the agreement box is ticked. Then a toast is shown and the
        // presenter is not called.
        if (!mLayout.isUserAgreementChecked()) {
            ToastUtils.show(MDKTools.getString("read_user_agreement_first"));
        } else {
            mPresenter.guestLogin();
        }

    }

    @Override
    public void onPhone() {
        RuntimeDirector m__m = AccountLoginActivity.m__m;
        if (m__m != null && m__m.isRedirect(8)) {
            m__m.invocationDispatch(8, this, ArrayHelper.EMPTY);
            return;
        }
        // A null argument is passed straight to phoneLogin.
        LoginManager.getInstance().phoneLogin(null);
    }

    @Override
    public void onUserAgreementClick() {
        RuntimeDirector m__m = AccountLoginActivity.m__m;
        if (m__m != null && m__m.isRedirect(9)) {
            m__m.invocationDispatch(9, this, ArrayHelper.EMPTY);
            return;
        }
        // Opens the user agreement page with the title string "user_agreement". The literal
        // arguments match those in onUserPrivacyClick.
        WebManager.getInstance().load(MdkDomain.userAgreement,
                "", null,
                2,
                MDKTools.getString("user_agreement"),
                false);
    }

    @Override
    public void onUserPrivacyClick() {
        RuntimeDirector m__m = AccountLoginActivity.m__m;
        if (m__m != null && m__m.isRedirect(10)) {
            m__m.invocationDispatch(10, this, ArrayHelper.EMPTY);
            return;
        }
        WebManager.getInstance().load(MdkDomain.privacyAgreement,
                "", null,
                2,
                MDKTools.getString("privacy"), false);
    }

    @Override
    public void onDestroy() {
        RuntimeDirector m__m = AccountLoginActivity.m__m;
        if (m__m != null && m__m.isRedirect(11)) {
            m__m.invocationDispatch(11, this, ArrayHelper.EMPTY);
            return;
        }
        // Tips are torn down before the base class destroy, while this screen is still alive.
        LoginManager.getInstance().destroyBindAccountTips();
        super.onDestroy();
    }
}
