package com.landaRen.sdk.platform.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity;
import com.landaRen.sdk.platform.module.login.view.PhoneLoginLayout;
import com.landaren.combo.account.ComboLoginManager;
import com.landaren.combo.info.SDKInfo;
import com.landaren.combo.plugin.ui.AbstractComboUIEvent;
import com.landaren.combo.plugin.ui.ComboElement;
import com.landaren.combo.plugin.ui.ReplaceableUIManager;
import com.landaren.combo.plugin.ui.UIStack;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class NewPhoneLoginActivity extends BaseInterfaceActivity {

    public static RuntimeDirector m__m;

    public PhoneLoginLayout mLayout;
    public boolean back;
    /**
     * Self-reference kept in a field so it can be reached from outside the constructor.
     */
    public NewPhoneLoginActivity mNewPhoneLoginActivity;

    public NewPhoneLoginActivity(SdkActivity activity, Intent intent) {
        super("Login.PhoneLogin", activity);
        this.mNewPhoneLoginActivity = this;
        AbstractComboUIEvent mUIEvent = ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.PhoneLogin");
        this.back = mUIEvent.elementsManager().getElement("Login.PhoneLogin.BackButton").getVisible();
        // Handles only the first element of a non-empty update. The agreement checkbox sets the
        // inverse of its checked flag, and a captcha input update resets the captcha field; other
        // ids are ignored.
        mUIEvent.registerUpdateListener((Function1<List, Unit>) s -> {
            if (mLayout != null && s.isEmpty() == false) {
                if (((ComboElement) (s.get(0))).getId().equals("Login.PhoneLogin.UserAgreementCheckBox")) {
                    mLayout.setAgreementCheck(!((ComboElement) (s.get(0))).isChecked());
                } else if (((ComboElement) (s.get(0))).getId().equals("Login.PhoneLogin.CaptchaInput")) {
                    mLayout.resetCaptcha();
                }
            }
            return null;
        });
        mLayout = new PhoneLoginLayout(activity, back);
        activity.setContentView(mLayout);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        RuntimeDirector hotPatch = m__m;
        if (hotPatch != null && hotPatch.isRedirect(0)) {
            return (boolean) hotPatch.invocationDispatch(0, this, ev);
        }

        // Multi-pointer touches are consumed so only single-touch input reaches the form.
        if(ev.getPointerCount() > 1){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        RuntimeDirector hotPatch = m__m;
        if (hotPatch != null && hotPatch.isRedirect(1)) {
            hotPatch.invocationDispatch(1, this, savedInstanceState);
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
        // Pushes the UI event again after restore only when it is missing, so the stack keeps one
        // entry.
        if (!UIStack.INSTANCE.contains("Login.PhoneLogin")) {
            AbstractComboUIEvent mUIEvent = ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.PhoneLogin");
            UIStack.INSTANCE.push(mUIEvent);
        }
    }

    @Override
    public void onCreate() {
        RuntimeDirector hotPatch = m__m;
        if (hotPatch != null && hotPatch.isRedirect(2)) {
            hotPatch.invocationDispatch(2, this, ArrayHelper.EMPTY);
            return;
        }

        super.onCreate();
        // Cloud-game builds tell the combo login manager that a login view is visible.
        if (SDKInfo.INSTANCE.isCloudGame()) {
            ComboLoginManager.INSTANCE.onShowLoginView();
        }
    }
}
