package com.landaRen.sdk.platform.module.realname;

import android.content.Intent;
import android.text.TextUtils;

import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.sdk.platform.module.BaseActivity;
import com.landaRen.sdk.platform.module.login.LoginManager;
import com.landaRen.sdk.platform.module.realname.view.RealNameTipsLayout;
import com.landaRen.support.utils.ActivityManager;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * 实名二级确认界面
 */
public class RealNameTipsActivity extends BaseActivity implements RealNameTipsLayout.Action {

    public static RuntimeDirector m__m;
    public RealNameTipsLayout mLayout;
    public boolean isSelect;

    public RealNameTipsActivity(SdkActivity activity, Intent intent) {
        super(activity, intent);
        // Defaults to true, so the abandon path returns to login or bind unless the caller passes
        // false.
        isSelect = intent.getBooleanExtra("is_select", true);
        // backIntent must be set before the layout is built, because the layout receives it at
        // construction.
        backIntent = copyIntent();
        String notice = intent.getStringExtra("realname_close_notice");
        String leftButton = intent.getStringExtra("realname_close_left_btn");
        // A null or empty notice or left label makes the layout fall back to its built-in texts.
        mLayout = new RealNameTipsLayout(activity, notice, leftButton, backModel, backIntent);
        activity.setContentView(mLayout);
        mLayout.setAction(this);
    }

    @Override
    public void onLeftClick() {
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
            return;
        }
        // This screen is finished before the result callback and the routing below, so the next UI
        // is shown on top of a closed screen.
        mSdkActivity.finish();
        //关闭实名的时候，是把准确的callback情况回调
        RealNameManager.getInstance().callback(false);
        // With isSelect set, an empty backModel means the flow came from login and reopens it.
        // Otherwise it returns through the back path.
        if (isSelect) {
            if (TextUtils.isEmpty(backModel)) {
                LoginManager.getInstance().reShowLoginUI(null);
            } else {
                mSdkActivity.onCodeBackPressed(true);
            }
        } else {
            // When isSelect is false, the whole activity stack is cleared instead of routing back.
            ActivityManager.getInstance().clear();
        }
    }

    @Override
    public void onRightClick() {
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, ArrayHelper.EMPTY);
            return;
        }
        // Closing this dialog without any callback leaves the real-name flow pending.
        mSdkActivity.finish();
    }
}
