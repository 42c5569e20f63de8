package com.landaRen.sdk.platform.module.realname;

import android.content.Intent;
import android.text.TextUtils;

import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity;
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.constants.MdkDomain;
import com.landaRen.sdk.platform.entity.Account;
import com.landaRen.sdk.platform.entity.BindRealNameEntity;
import com.landaRen.sdk.platform.entity.LoginEntity;
import com.landaRen.sdk.platform.entity.PhoneLoginEntity;
import com.landaRen.sdk.platform.module.login.LoginManager;
import com.landaRen.sdk.platform.module.other.LoginSuccessTipsManager;
import com.landaRen.sdk.platform.module.realname.view.RealNameLayout;
import com.landaRen.sdk.platform.module.shiren.RealPersonManager;
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker;
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.RealNameEvent;
import com.landaRen.sdk.platform.module.web.WebManager;
import com.landaRen.support.utils.StringUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * 实名制界面 启动
 */
@Deprecated
public class RealNameActivity extends BaseMvpActivity<RealNamePresenter> implements RealNameLayout.ActionListener {

    public static RuntimeDirector m__m;
    public RealNameLayout mLayout;
    public String uid;
    public String token;
    public String closeNotice;//弹窗提醒文案
    public String closeLeftBtn;//弹窗左边按钮文案
    public boolean isLoginCallback;//是否在关闭弹窗后回调登陆接口

    public RealNameActivity(SdkActivity activity, Intent intent){
        super(activity, intent);

        mLayout = new RealNameLayout(activity);
        activity.setContentView(mLayout);

        uid = intent.getStringExtra("uid");
        token = intent.getStringExtra("token");
        closeNotice = intent.getStringExtra("realname_close_notice");
        closeLeftBtn = intent.getStringExtra("realname_close_left_btn");
        // Defaults to true, so the login callback fires after binding unless the caller opts out.
        isLoginCallback = intent.getBooleanExtra("is_login_callback",true);

        MDKInternalTracker.traceRealName(RealNameEvent.TYPE_REALNAME, RealNameEvent.STAGE_REVEAL);
        mLayout.setActionListener(this);
    }

    @Override public RealNamePresenter getPresenter() {
        if(m__m != null && m__m.isRedirect(0)){
            return (RealNamePresenter)m__m.invocationDispatch(0,this,ArrayHelper.EMPTY);
        }return new RealNamePresenter(this);
    }

    @Override public boolean interceptBackPressed() {
        if(m__m != null && m__m.isRedirect(1)){
            return ((Boolean)m__m.invocationDispatch(1,this,ArrayHelper.EMPTY)).booleanValue();
        }return true;
    }

    @Override public String getBackModel() {
        if(m__m != null && m__m.isRedirect(2)){
            return (String)m__m.invocationDispatch(2,this,ArrayHelper.EMPTY);
        }return backModel;
    }

    /**
     * Adds the "from_model" marker only when a back intent was set.
     */
    @Override public Intent getBackData() {
        if(m__m != null && m__m.isRedirect(3)){
            return (Intent)m__m.invocationDispatch(3,this,ArrayHelper.EMPTY);
        }

        if (backIntent == null) return null;
        backIntent.putExtra("from_model","real_name");
        return backIntent;
    }

    @Override public void onVerify(String name, String num) {
        if(m__m != null && m__m.isRedirect(4)){
            m__m.invocationDispatch(4,this,new Object[]{name,num});
            return;
        }

        // Verification runs with the uid and token taken from the launching intent, not the
        // current account.
        mPresenter.verify(name, num, uid, token);
    }

    @Override public void onClose() {
        if(m__m != null && m__m.isRedirect(5)){
            m__m.invocationDispatch(5,this,ArrayHelper.EMPTY);
            return;
        }
        // Closing opens the real-name question web page rather than dismissing the screen.
        WebManager.getInstance().load(MdkDomain.webRealNameQuestion, null, null, 1,"",false);
    }

    @Override public void onBack() {
        if(m__m != null && m__m.isRedirect(6)){
            m__m.invocationDispatch(6,this,ArrayHelper.EMPTY);
            return;
        }
        // Back shows a confirmation dialog; an empty closeNotice falls back to the localized
        // notice formatted with the "login" string.
        RealNameManager.getInstance().showTips(getSdkActivity(), backModel, isLoginCallback,
                TextUtils.isEmpty(closeNotice) ? StringUtils.safeFormat(MDKTools.getString("realname_close_notice")
                        , MDKTools.getString("login")) : closeNotice, closeLeftBtn, backIntent);
    }

    public void bindSuccess(BindRealNameEntity entity, String uid, String token) {
        if(m__m != null && m__m.isRedirect(7)){
            m__m.invocationDispatch(7,this,new Object[]{entity,uid,token});
            return;
        }
        // Success is reported before any further check, so it fires even when a real-person step
        // or early return follows.
        RealNameManager.getInstance().callback(true);
        if (entity != null) {
            LoginEntity loginEntity = new LoginEntity();
            loginEntity.setUid(uid);
            loginEntity.setToken(token);
            Account account = MDKConfig.getInstance().getCurrentAccount();
            if (account != null) {
                loginEntity.setName(account.getNotNullName());
                loginEntity.setMobile(account.getNotNullMobile());
                loginEntity.setEmail(account.getNotNullEmail());
                loginEntity.setEmailVerify(account.getNotNullEmailVerify());
            }
            PhoneLoginEntity phoneLoginEntity = new PhoneLoginEntity(loginEntity);
            // The bind result may require a real-person step; then that flow takes over and this
            // screen stays open.
            phoneLoginEntity.updateRealPeopleInfo(entity.getOperation(), entity.getRealName(), entity.getIdCard());
            if (phoneLoginEntity.needRealPerson()) {
                RealPersonManager.open(phoneLoginEntity, null);
                return;
            }
        }
        // Pops this screen before deciding whether to report login; every path past the
        // real-person check closes it.
        mSdkActivity.onCodeBackPressed();

        // 如果backModel不为空，直接返回上一级，不处理当前逻辑
        if(!TextUtils.isEmpty(backModel)) {
            return;
        }

        // 判断是否触发当前回调 (默认 true)
        if(isLoginCallback) {
            // Assumes a current account exists here; a null account would throw.
            LoginManager.getInstance().loginResult(MDKConfig.getInstance().getCurrentAccount().getUid(),
                    MDKConfig.getInstance().getCurrentAccount().getToken(), false);
            LoginSuccessTipsManager.getInstance().showOld();
        }
    }
}
