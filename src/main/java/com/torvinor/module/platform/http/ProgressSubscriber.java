package com.torvinor.module.platform.http;

import android.app.Activity;
import android.text.TextUtils;

import com.torvinor.openapi.ComboApplication;
import com.landaRen.support.utils.LogUtils;
import com.landaren.combo.dialog.ProgressDialog;
import com.landaren.combo.language.MultiLangManager;
import com.landaren.combo.plugin.ui.ReplaceableUIManager;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Shows a loading toast while the request runs and closes it on completion, error or first result.
 */
public abstract class ProgressSubscriber<T> extends SimpleSubscriber<T> {

    private Activity mActivity;
    public ProgressDialog mDialog;
    public static RuntimeDirector m__m;

    public ProgressSubscriber() {
        // The activity is captured at construction, not at start, so it is the one current when
        // the subscriber is created.
        mActivity = ComboApplication.getCurrentActivity();
    }

    @Override
    public void onStart() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
            return;
        }
        super.onStart();
        // No loading toast is shown when there is no activity or it is finishing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // An empty notice text falls back to the localized default request message.
        String data = TextUtils.isEmpty(getNoticeText()) ? MultiLangManager.INSTANCE.getString("phone_message_request") : getNoticeText();
        ReplaceableUIManager.INSTANCE.showToastWithLoading(data);
    }

    @Override
    public void onCompleted() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, ArrayHelper.EMPTY);
            return;
        }
        LogUtils.d("progress onCompleted");
        super.onCompleted();
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, e);
            return;
        }
        dismissDialog();
        super.onError(e);
    }

    @Override
    public void onNext(T t) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, this, t);
            return;
        }
        // Completion runs before call, so the loading toast is closed before the result is
        // handled.
        onCompleted();
        call(t);
    }

    @Deprecated
    public String getNoticeText() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            return (String) runtimeDirector.invocationDispatch(4, this, ArrayHelper.EMPTY);
        }
        return "";
    }

    public void dismissDialog() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, ArrayHelper.EMPTY);
            return;
        }
        // Uses the same activity check as onStart, so a toast opened while the activity was alive
        // is not closed once it is finishing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        ReplaceableUIManager.INSTANCE.closeToastWithLoading();
    }
}
