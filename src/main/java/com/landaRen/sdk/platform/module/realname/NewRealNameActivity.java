package com.landaRen.sdk.platform.module.realname;

import android.content.Intent;

import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity;
import com.landaRen.sdk.platform.module.realname.view.RealNameLayout;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Screen registered under "Login.RealName"; the layout carries the verification flow, so this
 * class only supplies back navigation data.
 */
public class NewRealNameActivity extends BaseInterfaceActivity {
    public RealNameLayout mLayout;
    public String uid;
    public String token;

    public NewRealNameActivity(SdkActivity activity, Intent intent) {
        super("Login.RealName", activity, intent);
        uid = intent.getStringExtra("uid");
        token = intent.getStringExtra("token");
        // Credentials are read before the layout is built so setUserInfo receives them; either may
        // be null if the intent lacks the extra.
        mLayout = new RealNameLayout(activity);
        mLayout.setUserInfo(uid, token);
        activity.setContentView(mLayout);
    }

    public static RuntimeDirector m__m;
    @Override public String getBackModel() {
        if(m__m != null && m__m.isRedirect(1)){
            return (String)m__m.invocationDispatch(1,this,ArrayHelper.EMPTY);
        }return backModel;
    }

    @Override public Intent getBackData() {
        if(m__m != null && m__m.isRedirect(2)){
            return (Intent)m__m.invocationDispatch(2,this,ArrayHelper.EMPTY);
        }if (backIntent == null) return null;
        // Tags the returned intent so the receiving screen knows it came from real-name; a null
        // backIntent yields null without tagging.
        backIntent.putExtra("from_model","real_name");
        return backIntent;
    }
    /**
     * Always consumes the back press while no patch redirects it.
     */
    @Override public boolean interceptBackPressed() {
        if(m__m != null && m__m.isRedirect(0)){
            return ((Boolean)m__m.invocationDispatch(0,this,ArrayHelper.EMPTY)).booleanValue();
        }return true;
    }
}
