package com.landaRen.sdk.platform.common.http;

import com.landaRen.support.utils.LogUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import rx.Subscriber;

/**
 * 无需显示任何错误提示
 */
public abstract class NoContextSubscriber<T> extends Subscriber<T> {
    public static RuntimeDirector m__m;

    @Override
    public void onCompleted() {
        RuntimeDirector m = m__m;
        if (m != null && m.isRedirect(0)) {
            m.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        RuntimeDirector m = m__m;
        if (m != null && m.isRedirect(1)) {
            m.invocationDispatch(1, this, throwable);
            return;
        }
        // Errors are logged as warnings only; subclasses never see them through call.
        LogUtils.w(throwable);
    }

    @Override
    public void onNext(T t) {
        RuntimeDirector m = m__m;
        if (m != null && m.isRedirect(2)) {
            m.invocationDispatch(2, this, t);
            return;
        }
        // Each emitted item is handed to call unless a patch takes over.
        call(t);
    }

    public abstract void call(T t);
}
