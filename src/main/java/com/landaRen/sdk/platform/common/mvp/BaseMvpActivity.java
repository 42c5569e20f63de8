package com.landaRen.sdk.platform.common.mvp;

import android.content.Intent;

import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.sdk.platform.module.BaseActivity;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * 针对mvp架构里view层的封装
 */
public abstract class BaseMvpActivity<T extends BaseMvpPresenter> extends BaseActivity {
    public static RuntimeDirector m__m;

    public T mPresenter;

    public BaseMvpActivity(SdkActivity sdkActivity) {
        this(sdkActivity, null);
    }

    /**
     * The presenter is made during construction, so getPresenter must not depend on fields a
     * subclass sets later.
     */
    public BaseMvpActivity(SdkActivity sdkActivity, Intent intent) {
        super(sdkActivity, intent);
        mPresenter = getPresenter();
    }

    /**
     * Must return non-null: onDestroy calls mPresenter.onDestroy without a check.
     */
    abstract public T getPresenter();

    @Override
    public void onDestroy() {
        RuntimeDirector m = m__m;
        if (m != null && m.isRedirect(0)) {
            m.invocationDispatch(0, this, ArrayHelper.EMPTY);
            return;
        }
        // The base class is torn down first, then the presenter drops its subscriptions.
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
