package com.torvinor.module.platform.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.landaRen.support.http.APIException;
import com.landaRen.support.http.SafeSubscriber;
import com.landaRen.support.utils.LogUtils;
import com.landaren.combo.language.MultiLangManager;
import com.landaren.combo.net.rxadapter.HttpException;
import com.landaren.combo.plugin.ui.ReplaceableUIManager;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Maps request errors to localized toasts on the main thread unless interruptOnError switched that
 * off.
 */
public abstract class SimpleSubscriber<T> extends SafeSubscriber<T> {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean interruptEnabled = false;
    public static RuntimeDirector m__m;

    @Override
    public void onStart() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
            return;
        }
        super.onStart();
        LogUtils.i("SimpleSubscriber onStart");
        // Each start resets the flag, so interruptOnError must be called after onStart to take
        // effect.
        interruptEnabled = false;
    }

    @Override
    public void onCompleted() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, ArrayHelper.EMPTY);
            return;
        }
        LogUtils.i("http complete");
    }

    public String getAPIExceptionShow() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return (String) runtimeDirector.invocationDispatch(2, this, ArrayHelper.EMPTY);
        }
        return "";
    }

    @Override
    public void onError(Throwable e) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, e);
            return;
        }
        super.onError(e);
        // When enabled, no toast is shown and onCompleted is not called from here.
        if (interruptEnabled) {
            return;
        }
        // Toasts are posted to the main looper because onError may be called on a worker thread.
        mainHandler.post(new Runnable() {
            public static RuntimeDirector m__m;

            @Override
            public void run() {
                RuntimeDirector runtimeDirector = m__m;
                if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                    runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    return;
                }
                MultiLangManager.INSTANCE.getString("network_no_connection");
                String unknow_host = MultiLangManager.INSTANCE.getString("http_unknow_host");
                String time_out = MultiLangManager.INSTANCE.getString("http_time_out");

                if (e instanceof APIException) {
                    if (isApiExceptionShow()) {
                        // API error toasts are delayed 200 ms; the override text, when non-empty,
                        // wins over the exception's own description.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public static RuntimeDirector m__m;

                            @Override
                            public void run() {
                                RuntimeDirector runtimeDirector = m__m;
                                if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                                    runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                                    return;
                                }
                                if (!TextUtils.isEmpty(getAPIExceptionShow())) {
                                    showToast(getAPIExceptionShow());
                                } else if (TextUtils.isEmpty(((APIException) e).getDescribe())) {
                                    showToast(unknow_host);
                                } else {
                                    showToast(((APIException) e).getDescribe());
                                }

                            }
                        }, 200);
                    }
                    LogUtils.e("http error " + e.getMessage());
                } else if (e instanceof HttpException) {
                    // 429 has its own message; other codes are grouped by leading digit, so 404
                    // gives the 4xx text followed by "(404)".
                    if (((HttpException) e).code() == 429) {
                        String error = MultiLangManager.INSTANCE.getString("status_code_429");
                        showToast(error);
                    } else if (String.valueOf(((HttpException) e).code()).startsWith("4")) {
                        String msg = MultiLangManager.INSTANCE.getString("status_code_4xx");
                        showToast(msg + "(" + ((HttpException) e).code() + ")");
                    } else if (String.valueOf(((HttpException) e).code()).startsWith("5")) {
                        String msg = MultiLangManager.INSTANCE.getString("status_code_5xx");
                        showToast(msg + "(" + ((HttpException) e).code() + ")");
                    } else {
                        showToast(unknow_host);
                    }
                } else if (e instanceof UnknownHostException) {
                    showToast(unknow_host);
                } else if (e instanceof SocketTimeoutException) {
                    showToast(time_out);
                } else if (e instanceof ConnectException) {
                    showToast(unknow_host);
                } else {
                    showToast(unknow_host);
                }
                LogUtils.w(e);
                // onCompleted runs after the toast is chosen, even for API errors whose toast is
                // still pending.
                onCompleted();
            }
        });

    }

    public void showToast(String msg) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, msg);
            return;
        }
        ReplaceableUIManager.INSTANCE.showToast(msg, "negative");
    }

    @Override
    public void onNext(T param) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            runtimeDirector.invocationDispatch(6, this, param);
            return;
        }
        call(param);
        // Here the result is handled before completion, the reverse of ProgressSubscriber.
        onCompleted();
    }

    /**
     * True suppresses the error toasts and the onCompleted call from onError; it is reset by
     * onStart.
     */
    public void interruptOnError(boolean isDontShow) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            runtimeDirector.invocationDispatch(7, this, isDontShow);
            return;
        }
        this.interruptEnabled = isDontShow;
    }

    public abstract void call(T param);

    public boolean isApiExceptionShow() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            return (Boolean) runtimeDirector.invocationDispatch(3, this, ArrayHelper.EMPTY);
        }
        // Defaults to showing API error toasts; subclasses return false to stay silent for
        // APIException only.
        return true;
    }
}
