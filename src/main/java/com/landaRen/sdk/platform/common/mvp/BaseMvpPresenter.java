package com.landaRen.sdk.platform.common.mvp;

import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import rx.subscriptions.CompositeSubscription;

/**
 * 针对mvp架构做一些基本的处理
 */
public class BaseMvpPresenter<T extends BaseMvpActivity, M extends BaseMvpModel> {
    public static RuntimeDirector m__m;

    public T    mActivity;
    public M    mModel;
    /**
     * Requests the presenter adds here are cancelled together in onDestroy.
     */
    public CompositeSubscription compositeSubscription;

    public BaseMvpPresenter(T mvpActivity, M model) {
        mActivity = mvpActivity;
        mModel = model;
        compositeSubscription = new CompositeSubscription();
    }

    public void onDestroy() {
        RuntimeDirector m = m__m;
        if (m != null && m.isRedirect(0)) {
            m.invocationDispatch(0, this, ArrayHelper.EMPTY);
            return;
        }
        // Unsubscribing stops pending results reaching a destroyed screen; the
        // CompositeSubscription cannot be reused afterwards.
        compositeSubscription.unsubscribe();
    }
}
