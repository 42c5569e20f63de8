package com.landaRen.support.view;

import android.view.View;

import com.landaren.hotfix.runtime.patch.RuntimeDirector;

public abstract class TimeClickListener implements View.OnClickListener {
    public static RuntimeDirector m__m;
    public long mLastClickTime;
    public long timeInterval;

    /**
     * Default interval is 1000 ms.
     */
    public TimeClickListener() {
        this.timeInterval = 1000;
    }

    public TimeClickListener(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public void onClick(View v) {
        RuntimeDirector runtimeDirector = m__m;
        // When redirected, the normal timing is skipped and mLastClickTime is not updated.
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, new Object[]{v});
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Strictly greater: a click exactly timeInterval ms after the last counts as fast. The
        // first click always passes because mLastClickTime starts at 0.
        if (currentTimeMillis - mLastClickTime > timeInterval) {
            onSingleClick(v);

        } else {
            onFastClick(v);
        }
        // Updated after every click, fast ones included, so steady tapping inside the interval
        // keeps going to onFastClick until a pause longer than timeInterval.
        mLastClickTime = currentTimeMillis;
    }

    /**
     * 单次点击事件
     */
    public void onSingleClick(View v) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, new Object[]{v});
        }
    }

    /**
     * 快速点击事件
     */
    public void onFastClick(View v) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, new Object[]{v});
        }
    }
}
