package com.landaRen.support.http;

import com.landaRen.support.utils.LogUtils;

import rx.Subscriber;

/**
 * An Rx subscriber whose error handling never throws: errors are logged, and subclasses add
 * their own handling after calling super.onError.
 */
public abstract class SafeSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.w("request failed", e);
    }
}
