package com.landaRen.sdk.platform.module.login;

import android.content.Intent;
import android.text.TextUtils;

import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity;
import com.landaRen.sdk.platform.common.utils.DBManager;
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.constants.MdkDomain;
import com.landaRen.sdk.platform.module.login.view.PhoneLoginLayout;
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker;
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.LoginEvent;
import com.landaRen.sdk.platform.module.web.WebManager;
import com.landaren.combo.support.ToastUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * 手机号登录，输入手机号和验证码界面
 */
@Deprecated
public class PhoneLoginActivity extends BaseMvpActivity<PhoneLoginPresenter> implements PhoneLoginLayout.ActionListener {
    public static RuntimeDirector m__m;

    public PhoneLoginLayout mLayout;
    public boolean back = false;

    /**
     * Builds the screen in the constructor; back decides whether a back target exists and must be
     * set before the layout is created, since the layout takes it as an argument.
     */
    public PhoneLoginActivity(SdkActivity ctx, Intent intent) {
        super(ctx);
        MDKInternalTracker.traceLogin(LoginEvent.TYPE_CAPTCHA,LoginEvent.STAGE_REVEAL);
        // With account mode off, back is only true when a stored account that is not a TapTap
        // account exists; with account mode on it is always true.
        if(!MDKConfig.getInstance().getInitConfig().isAccount()){
            back = DBManager.getInstance().getFirstNotTapTap() != null;
        }else {
            back = true;
        }
        // The layout is assigned to mLayout inside the call, so mLayout is non-null before the
        // listener is set and before the extras below are applied.
        ctx.setContentView(mLayout = new PhoneLoginLayout(ctx, back));
        mLayout.setListener(this);

        String username = intent.getStringExtra("username");
        // The agreement box is only ever cleared here, never forced on; a missing extra defaults
        // to true and leaves the layout's own initial state.
        boolean checkAgreementStatus = intent.getBooleanExtra("check_agreement_status", true);
        if (!checkAgreementStatus) {
            mLayout.setAgreementCheck(false);
        }
        // A null or empty username leaves the phone field as the layout built it.
        if (!TextUtils.isEmpty(username)) {
            mLayout.setPhone(username);
        }
    }

    @Override
    public PhoneLoginPresenter getPresenter() {
        RuntimeDirector m__runtimeDirector = PhoneLoginActivity.m__m;
        // Every method starts with this check: when a runtime director is installed and redirects
        // this method index, the call is handed to it and the body below is skipped.
        if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(0)) {
            return (PhoneLoginPresenter) m__runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
        return new PhoneLoginPresenter(this);
    }

    @Override
    public void onEnterGame(String phone, String captcha) {
        RuntimeDirector m__runtimeDirector = PhoneLoginActivity.m__m;
        if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(1)) {
            m__runtimeDirector.invocationDispatch(1, this, phone, captcha);
            return;
        }
        // Tracking steps for this flow are 1 on open, 2 to 4 for captcha request, success and
        // failure, and 5 to 7 for login attempt, success and failure.
        MDKInternalTracker.traceLogin(LoginEvent.TYPE_CAPTCHA,LoginEvent.STAGE_LOGIN);
        // The third argument is passed as false and the agreement state is read at tap time, so
        // the presenter decides what to do when it is unchecked.
        mPresenter.login(phone, captcha, false, mLayout.isUserAgreementChecked(), new BasePhoneLoginPresenter.IPhoneLoginCallback() {

            public static RuntimeDirector m__m;

            @Override
            public void onSuccess() {
                RuntimeDirector m__runtimeDirector = m__m;
                if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(0)) {
                    m__runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    return;
                }
                MDKInternalTracker.traceLogin(LoginEvent.TYPE_CAPTCHA,LoginEvent.STAGE_LOGIN_SUCCESS);
            }

            @Override
            public void onFailed() {
                RuntimeDirector m__runtimeDirector = m__m;
                if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(1)) {
                    m__runtimeDirector.invocationDispatch(1, this, ArrayHelper.EMPTY);
                    return;
                }
                MDKInternalTracker.traceLogin(LoginEvent.TYPE_CAPTCHA,LoginEvent.STAGE_LOGIN_FAILED);
            }
        });
    }

    @Override
    public void onCaptcha(String phone) {
        RuntimeDirector m__runtimeDirector = PhoneLoginActivity.m__m;
        if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(2)) {
            m__runtimeDirector.invocationDispatch(2, this, phone);
            return;
        }
        MDKInternalTracker.traceLogin(LoginEvent.TYPE_CAPTCHA,LoginEvent.STAGE_CAPTCHA);
        mPresenter.getCaptcha(phone, new BasePhoneLoginPresenter.IPhoneCaptchaCallback() {
            public static RuntimeDirector m__m;

            @Override
            public void onSuccess() {
                RuntimeDirector m__runtimeDirector = m__m;
                if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(0)) {
                    m__runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    return;
                }
                MDKInternalTracker.traceLogin(LoginEvent.TYPE_CAPTCHA,LoginEvent.STAGE_CAPTCHA_SUCCESS);
            }

            @Override
            public void onFailed() {
                RuntimeDirector m__runtimeDirector = m__m;
                if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(1)) {
                    m__runtimeDirector.invocationDispatch(1, this, ArrayHelper.EMPTY);
                    return;
                }
                MDKInternalTracker.traceLogin(LoginEvent.TYPE_CAPTCHA,LoginEvent.STAGE_CAPTCHA_FAILED);
            }
        });
    }

    @Override
    public void onGuest() {

        RuntimeDirector m__runtimeDirector = PhoneLoginActivity.m__m;
        if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(3)) {
            m__runtimeDirector.invocationDispatch(3, this, ArrayHelper.EMPTY);
            return;
        }
        // Guest login is refused with a toast until the user agreement box is checked.
        if (!mLayout.isUserAgreementChecked()) {
            ToastUtils.show(MDKTools.getString("read_user_agreement_first"));
            return;
        }
        mPresenter.guestLogin();

    }

    @Override
    public void onEmail() {

        RuntimeDirector m__runtimeDirector = PhoneLoginActivity.m__m;
        if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(4)) {
            m__runtimeDirector.invocationDispatch(4, this, ArrayHelper.EMPTY);
            return;
        }
        // Passes null to the account login entry point, so no prefilled value is carried over from
        // this screen.
        LoginManager.getInstance().accountLogin(null);
    }

    @Override
    public void onUserAgreementClick() {
        RuntimeDirector m__runtimeDirector = PhoneLoginActivity.m__m;
        if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(5)) {
            m__runtimeDirector.invocationDispatch(5, this, ArrayHelper.EMPTY);
            return;
        }
        // Opens the agreement page with an empty second argument, mode 2 and the localized title;
        // privacy below uses the same call shape.
        WebManager.getInstance().load(MdkDomain.userAgreement, "", null, 2, MDKTools.getString("user_agreement"),false);
    }

    @Override
    public void onUserPrivacyClick() {
        RuntimeDirector m__runtimeDirector = PhoneLoginActivity.m__m;
        if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(6)) {
            m__runtimeDirector.invocationDispatch(6, this, ArrayHelper.EMPTY);
            return;
        }
        WebManager.getInstance().load(MdkDomain.privacyAgreement, "", null, 2, MDKTools.getString("privacy"),false);
    }

    /**
     * Called by the presenter once the captcha was sent; starts the resend countdown on the
     * layout.
     */
    public void getCaptchaSuccess() {
        RuntimeDirector m__runtimeDirector = PhoneLoginActivity.m__m;
        if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(7)) {
            m__runtimeDirector.invocationDispatch(7, this, ArrayHelper.EMPTY);
            return;
        }
        mLayout.startTiming();
    }


    @Override
    public String getBackModel() {
        RuntimeDirector m__runtimeDirector = PhoneLoginActivity.m__m;

        if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(8)) {
            return (String) m__runtimeDirector.invocationDispatch(8, this, ArrayHelper.EMPTY);
        }
        // Account mode takes precedence over back; the plain default from the base class is used
        // only when neither applies.
        if (MDKConfig.getInstance().getInitConfig().isAccount())
            return "com.landaRen.sdk.platform.module.login.NewAccountLoginActivity";
        if (back) return "com.landaRen.sdk.platform.module.login.SelectUiActivity";
        return super.getBackModel();
    }

    @Override
    public void onDestroy() {
        RuntimeDirector m__runtimeDirector = PhoneLoginActivity.m__m;
        if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(9)) {
            m__runtimeDirector.invocationDispatch(9, this, ArrayHelper.EMPTY);
            return;
        }
        // Removes any bind-account tip shown by guest login before the base teardown runs.
        LoginManager.getInstance().destroyBindAccountTips();
        super.onDestroy();
    }
}
