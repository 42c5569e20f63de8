package com.landaRen.sdk.platform.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.sdk.platform.module.login.view.AccountLoginLayout;
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity;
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

public class NewAccountLoginActivity extends BaseInterfaceActivity {

    public static RuntimeDirector m__m;

    public AccountLoginLayout mLayout;

    public NewAccountLoginActivity(SdkActivity activity, Intent intent) {
        super("Login.AccountLogin", activity);
        AbstractComboUIEvent mUIEvent = ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.AccountLogin");
        // Back-button visibility comes from the replaceable UI config and must be read before the
        // layout is built.
        boolean back = mUIEvent.elementsManager().getElement("Login.AccountLogin.BackButton").getVisible();
        // Reacts only to the first element of a non-empty update, and only once the layout exists.
        // An agreement checkbox update sets the inverse of the element's checked flag; any other
        // element's text fills the user field with an empty second value.
        mUIEvent.registerUpdateListener((Function1<List, Unit>) s -> {
            if (mLayout != null && s.isEmpty() == false) {
                if (((ComboElement) (s.get(0))).getId().equals("Login.AccountLogin.UserAgreementCheckBox")) {
                    mLayout.setAgreementCheck(!((ComboElement) (s.get(0))).isChecked());
                } else {
                    mLayout.setUserInfo(((ComboElement) (s.get(0))).getText(), "");
                }
            }
            return null;
        });
        mLayout = new AccountLoginLayout(activity, back);
        activity.setContentView(mLayout);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        RuntimeDirector hotPatch = m__m;
        if (hotPatch != null && hotPatch.isRedirect(0)) {
            return (boolean) hotPatch.invocationDispatch(0, this, event);
        }

        // Multi-touch events are consumed and go no further, so only single-pointer input reaches
        // the views.
        if(event.getPointerCount() > 1){
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        RuntimeDirector hotPatch = m__m;
        if (hotPatch != null && hotPatch.isRedirect(1)) {
            hotPatch.invocationDispatch(1, this, savedInstanceState);
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
        // After restore, the screen's UI event is pushed again only if the stack lacks it, which
        // avoids a duplicate entry.
        if (!UIStack.INSTANCE.contains("Login.AccountLogin")){
            AbstractComboUIEvent mUIEvent = ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.AccountLogin");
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
        // Cloud-game builds notify the combo login manager that a login view is shown.
        if (SDKInfo.INSTANCE.isCloudGame()) {
            ComboLoginManager.INSTANCE.onShowLoginView();
        }
    }
}
