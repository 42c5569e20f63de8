package com.landaRen.sdk.platform.module;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.sdk.platform.module.login.LoginManager;
import com.landaRen.support.utils.ActivityManager;
import com.landaRen.support.utils.LogUtils;
import com.landaren.combo.plugin.ui.UIStack;
import com.landaren.combo.trace.H5LogProxy;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.HashMap;

/**
 * Per-screen logic hosted by an SdkActivity. Every method first asks the static RuntimeDirector
 * whether its slot index is redirected; if so, the call and its arguments go to the director and
 * the inline body is skipped.
 */
public class BaseActivity {
    public static RuntimeDirector m__m;
    public Intent backIntent;
    public String backModel;
    public Intent intent;
    public SdkActivity mSdkActivity;

    public BaseActivity(SdkActivity sdkActivity) {
        this(sdkActivity, null);
    }

    /**
     * When a non-empty "back_model" extra is present, it is moved out of the intent together with
     * "model" and "dialog_style", so that copyIntent later returns only the screen's own data for
     * the return trip.
     */
    public BaseActivity(SdkActivity sdkActivity, Intent intent) {
        if (intent != null) {
            String stringExtra = intent.getStringExtra("back_model");
            if (!TextUtils.isEmpty(stringExtra)) {
                this.backModel = stringExtra;
                intent.removeExtra("back_model");
                this.intent = intent;
                intent.removeExtra("model");
                // The extra is removed only when present; an absent key needs no removal.
                if (intent.hasExtra("dialog_style")) {
                    intent.removeExtra("dialog_style");
                }
            } else {
                this.intent = intent;
            }
        }
        this.mSdkActivity = sdkActivity;
        // Registers under the concrete subclass name, so onDestroy must use the same
        // getClass().getName() key to unregister.
        ActivityManager.getInstance().setActivity(getClass().getName(), sdkActivity);
    }

    /**
     * Reads the extra once and then removes it, so a second call with the same key yields null.
     * Throws if intent is null or has no extras bundle.
     */
    public <T> T getIntentExtras(Class<T> type, String key) {
        T result;
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(0)) {
            T extra = (T) this.intent.getExtras().get(key);
            this.intent.removeExtra(key);
            result = extra;
        } else {
            result = (T) runtimeDirector.invocationDispatch(0, this, type, key);
        }
        return result;
    }

    /**
     * Returns null when there is no back model or no non-empty extras; otherwise a fresh Intent
     * holding a copy of the remaining extras, so later removals on this.intent do not reach it.
     */
    public Intent copyIntent() {
        Intent copy;
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(1)) {
            if (TextUtils.isEmpty(this.backModel)) {
                return null;
            }
            Intent intent = this.intent;
            if (intent == null || intent.getExtras() == null || this.intent.getExtras().isEmpty()) {
                copy = null;
            } else {
                copy = new Intent();
                copy.putExtras(this.intent);
            }
            return copy;
        } else {
            return (Intent) runtimeDirector.invocationDispatch(1, this, ArrayHelper.EMPTY);
        }
    }

    public String getBackModel() {
        RuntimeDirector runtimeDirector = m__m;
        return (runtimeDirector == null || !runtimeDirector.isRedirect(2)) ? this.backModel : (String) runtimeDirector.invocationDispatch(2, this, ArrayHelper.EMPTY);
    }

    public Intent getBackData() {
        RuntimeDirector runtimeDirector = m__m;
        return (runtimeDirector == null || !runtimeDirector.isRedirect(3)) ? this.backIntent : (Intent) runtimeDirector.invocationDispatch(3, this, ArrayHelper.EMPTY);
    }

    public void onDestroy() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(4)) {
            SdkActivity sdkActivity = this.mSdkActivity;
            // Only a configuration-change rebuild sets the flag; a real finish leaves it as is.
            // onResume clears it on the rebuilt screen.
            if (sdkActivity != null && sdkActivity.isChangingConfigurations() && !this.mSdkActivity.isFinishing()) {
                LoginManager.getInstance().isActivityRebuilding = true;
                LogUtils.w("activity destroy because isChangingConfigurations");
                HashMap hashMap = new HashMap();
                hashMap.put("function", "BaseActivity_onDestroy");
                hashMap.put("msg", "isChangingConfigurations");
                H5LogProxy.INSTANCE.recordEvent(hashMap);
            }
            // Unregisters from ActivityManager and pops the empty event off UIStack on every
            // destroy, rebuild or not.
            ActivityManager.getInstance().onDestroy(getClass().getName(), this.mSdkActivity);
            UIStack.INSTANCE.remove(UIStack.INSTANCE.getEMPTY_EVENT());
            return;
        }
        runtimeDirector.invocationDispatch(4, this, ArrayHelper.EMPTY);
    }

    public void onResume() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(7)) {
            // Snapshot is taken on each resume, so extras removed through getIntentExtras before
            // then are absent from the back data.
            this.backIntent = copyIntent();
            LoginManager.getInstance().isActivityRebuilding = false;
            return;
        }
        runtimeDirector.invocationDispatch(7, this, ArrayHelper.EMPTY);
    }

    /**
     * Opens a new SdkActivity showing the back model, carrying the snapshot extras. Does nothing
     * when no back model was given.
     */
    public void onBackPressed(boolean clearTop) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(11)) {
            String backModel = getBackModel();
            if (!TextUtils.isEmpty(backModel)) {
                Intent intent = new Intent(this.mSdkActivity, SdkActivity.class);
                intent.putExtra("model", backModel);
                // With clearTop, an existing SdkActivity above in the task is closed instead of
                // stacking another one.
                if (clearTop) {
                    // FLAG_ACTIVITY_CLEAR_TOP
                    intent.addFlags(67108864);
                }
                if (getBackData() != null) {
                    intent.putExtras(getBackData());
                }
                this.mSdkActivity.startActivity(intent);
                return;
            }
            return;
        }
        runtimeDirector.invocationDispatch(11, this, new Object[]{Boolean.valueOf(clearTop)});
    }

    /**
     * Zero resource ids turn off the exit transition animation.
     */
    public void onExitAnim() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(19)) {
            getSdkActivity().overridePendingTransition(0, 0);
        } else {
            runtimeDirector.invocationDispatch(19, this, ArrayHelper.EMPTY);
        }
    }

    public SdkActivity getSdkActivity() {
        RuntimeDirector runtimeDirector = m__m;
        return (runtimeDirector == null || !runtimeDirector.isRedirect(20)) ? this.mSdkActivity : (SdkActivity) runtimeDirector.invocationDispatch(20, this, ArrayHelper.EMPTY);
    }

    /**
     * The hook methods from here on default to false or no-op unless redirected; subclasses
     * override them.
     */
    public boolean comboUIEvent() {
        RuntimeDirector runtimeDirector = m__m;
        return (runtimeDirector == null || !runtimeDirector.isRedirect(12)) ? false : (Boolean) runtimeDirector.invocationDispatch(12, this, ArrayHelper.EMPTY);
    }

    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        RuntimeDirector runtimeDirector = m__m;
        return (runtimeDirector == null || !runtimeDirector.isRedirect(8)) ? false : (Boolean) runtimeDirector.invocationDispatch(8, this, keyEvent);
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        RuntimeDirector runtimeDirector = m__m;
        return (runtimeDirector == null || !runtimeDirector.isRedirect(9)) ? false : (Boolean) runtimeDirector.invocationDispatch(9, this, motionEvent);
    }

    public void finish() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(18)) {
            runtimeDirector.invocationDispatch(18, this, ArrayHelper.EMPTY);
        }
    }

    public boolean interceptBackPressed() {
        RuntimeDirector runtimeDirector = m__m;
        return (runtimeDirector == null || !runtimeDirector.isRedirect(10)) ? false : (Boolean) runtimeDirector.invocationDispatch(10, this, ArrayHelper.EMPTY);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            runtimeDirector.invocationDispatch(6, this, requestCode, resultCode, data);
        }
    }

    public void onBackPressed(boolean clearTop, boolean option) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
            runtimeDirector.invocationDispatch(13, this, clearTop, option);
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {
            runtimeDirector.invocationDispatch(16, this, configuration);
        }
    }

    public void onCreate() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(17)) {
            runtimeDirector.invocationDispatch(17, this, ArrayHelper.EMPTY);
        }
    }

    public void onPause() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, ArrayHelper.EMPTY);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
            runtimeDirector.invocationDispatch(14, this, requestCode, permissions, grantResults);
        }
    }

    public void onRestart() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {
            runtimeDirector.invocationDispatch(15, this, ArrayHelper.EMPTY);
        }
    }

    public void onRestoreInstanceState(Bundle bundle) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(22)) {
            runtimeDirector.invocationDispatch(22, this, bundle);
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(21)) {
            runtimeDirector.invocationDispatch(21, this, bundle);
        }
    }
}
