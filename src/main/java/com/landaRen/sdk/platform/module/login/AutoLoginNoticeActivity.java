package com.landaRen.sdk.platform.module.login;

import android.content.Intent;

import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity;
import com.landaRen.sdk.platform.module.login.view.AutoLoginNoticeNewLayout;
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker;
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.LoginEvent;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

@Deprecated()
public class AutoLoginNoticeActivity extends BaseMvpActivity<AutoLoginNoticePresenter> {
    public AutoLoginNoticeNewLayout mLayout;

    /**
     * Everything happens in the constructor: layout is set, intent extras are read, then
     * verification starts at once.
     */
    public AutoLoginNoticeActivity(SdkActivity activity, Intent intent) {
        super(activity);
        // Records the login trace before any UI work so the event fires even if later steps fail.
        MDKInternalTracker.traceLogin(LoginEvent.TYPE_AUTO, LoginEvent.STAGE_REVEAL);

        mLayout  = new AutoLoginNoticeNewLayout(activity);
        activity.setContentView(mLayout);
        // Missing extras leave these fields null, and they are passed to the presenter unchanged.
        token = intent.getStringExtra("token");
        uid = intent.getStringExtra("uid");
        username = intent.getStringExtra("username");
        // Uses the presenter after the fields are filled, since startVerify receives their values.
        mPresenter.startVerify(uid, token, username);
    }

    public String token, uid, username;

    @Override
    public AutoLoginNoticePresenter getPresenter() {
        if (m__m != null && m__m.isRedirect(1)) {
            return (AutoLoginNoticePresenter) m__m.invocationDispatch(1, this, ArrayHelper.EMPTY);
        }
        return new AutoLoginNoticePresenter(this);
    }

    /**
     * Without an active redirect this method does nothing.
     */
    public void setAccount(String userName){
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0,this,userName);
            return ;
        }
    }

    public static RuntimeDirector m__m;

    @Override
    public boolean interceptBackPressed() {
        if (m__m != null && m__m.isRedirect(2)) {
            return (boolean) m__m.invocationDispatch(2,this, ArrayHelper.EMPTY);
        }
        // Returning true consumes the back press, so the user cannot leave while verification
        // runs.
        return true;
    }

    @Override
    public void onExitAnim() {
        if(m__m != null && m__m.isRedirect(3)){
            m__m.invocationDispatch(3, this, ArrayHelper.EMPTY);
            return;
        }

        // No enter animation, and the screen fades out on exit.
        getSdkActivity().overridePendingTransition(0, android.R.anim.fade_out);
    }
}
