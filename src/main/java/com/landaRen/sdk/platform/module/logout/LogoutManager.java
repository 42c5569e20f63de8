package com.landaRen.sdk.platform.module.logout;

import com.landaRen.sdk.platform.callback.LogoutCallback;
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.module.init.InitManager;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

public class LogoutManager {

    /**
     * Holder class: INSTANCE is created on first use of getInstance, and the JVM's class
     * initialisation makes that creation happen once.
     */
    private static class Inner {
        public static final LogoutManager INSTANCE = new LogoutManager();
    }

    public static RuntimeDirector m__m;

    public LogoutCallback mCallback;

    public static LogoutManager getInstance() {
        RuntimeDirector m__m = LogoutManager.m__m;
        // When a RuntimeDirector is set and redirects this index, the dispatched result replaces
        // the whole body below; every method here follows that pattern.
        if (m__m != null && m__m.isRedirect(0)) {
            return (LogoutManager) m__m.invocationDispatch(0, null, ArrayHelper.EMPTY);
        }
        return Inner.INSTANCE;
    }

    public void logout(LogoutCallback callback) {
        RuntimeDirector m__m = LogoutManager.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, callback);
            return;
        }
        logout(callback, true);
    }

    public void logout(LogoutCallback callback, boolean gameLogout) {
        RuntimeDirector m__m = LogoutManager.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, callback, gameLogout);
            return;
        }
        // The activity check runs before mCallback is stored, so a call made too early leaves the
        // previous callback in place.
        if (MDKTools.isActivityEmpty()) {
            if (callback != null) {
                callback.onFailed("please init first");
            }
            return;
        }
        // Stored before the init check, so even a failed call overwrites mCallback.
        mCallback = callback;
        if (!InitManager.INSTANCE.isInit()) {
            if (callback != null) {
                callback.onFailed("还没有初始化");
            }
        } else {
            // onSuccess fires before gameLogout runs, so the callback sees the state from before
            // logout.
            if (mCallback != null) {
                mCallback.onSuccess();
            }
            // Only plain logout passes true; switchRole passes false and skips
            // MDKConfig.gameLogout.
            if (gameLogout) {
                MDKConfig.getInstance().gameLogout();
            }
        }
    }

    public void switchRole(LogoutCallback callback) {
        RuntimeDirector m__m = LogoutManager.m__m;
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, callback);
            return;
        }
        // Same checks and callbacks as logout, minus the game logout step.
        logout(callback, false);
    }
}
