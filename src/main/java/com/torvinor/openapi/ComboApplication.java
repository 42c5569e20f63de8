package com.torvinor.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ace.gshell.AceApplication;
import com.torvinor.framework.Initializer;
import com.torvinor.framework.utils.ComboLog;
import com.torvinor.support.base.utils.AppContextUtils;
import com.torvinor.support.base.utils.CryptoUtils;
import com.landaren.combo.framework.LifecycleObservable;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

public class ComboApplication extends AceApplication {
    public static RuntimeDirector m__m;
    public static Context sContext;

    public static Activity sCurrentForegroundActivity;
    public static Activity sGameRenderActivity;

    public static Context getContext() {
        RuntimeDirector runtimeDirector = m__m;
        // Every method here first checks m__m; when it reports a redirect for this method's index,
        // the dispatched result replaces the body below entirely.
        return  (runtimeDirector == null || !runtimeDirector.isRedirect(0)) ? sContext : (Context) runtimeDirector.invocationDispatch(0, null, ArrayHelper.EMPTY) ;
    }

    public static Activity getCurrentActivity() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return (Activity) runtimeDirector.invocationDispatch(1, null, ArrayHelper.EMPTY);
        }
        Activity foregroundActivity = sCurrentForegroundActivity;
        // The SDK's foreground activity wins; while none is resumed, or after it stops, this falls
        // back to the game activity set through setGameActivity, which may itself be null.
        return foregroundActivity == null ? sGameRenderActivity : foregroundActivity;
    }

    public static void finishCurrentSDKActivity() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, null, ArrayHelper.EMPTY);
            return;
        }
        // Only a foreground activity other than the game activity is finished, so calling this
        // while the game is in front does nothing.
        Activity currentActivity = sCurrentForegroundActivity;
        if (currentActivity != null && !currentActivity.isFinishing()) {
            if (currentActivity != sGameRenderActivity) {
                currentActivity.finish();
            }
        }
    }

    public static void setGameActivity(Activity activity) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, null, new Object[]{activity});
        } else {
            sGameRenderActivity = activity;
        }
    }

    public int actCount;

    @Override
    public void attachBaseContext(Context base) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, new Object[]{base});
        } else {
            super.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, ArrayHelper.EMPTY);
            return;
        }
        ComboLog.i("application onCreate");
        // The application context is stored before the helpers below run because they are handed
        // it directly, and getContext() returns it to the rest of the SDK.
        sContext = getApplicationContext();
        AppContextUtils.INSTANCE.setAppContext(sContext);
        CryptoUtils.init(sContext);
        Initializer.INSTANCE.start(this);
        // super.onCreate() runs only after the crypto helpers and Initializer have been started
        // with this application.
        super.onCreate();
        boolean isMainProcess = true;
        // Application.getProcessName() exists only from API 28; below that every process is
        // treated as the main one and gets the lifecycle callbacks.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            ComboLog.d("processName:" + processName);
            // A non-main process gets its own WebView data directory named after the process; any
            // exception from the call is swallowed so startup continues.
            if (!getApplicationContext().getPackageName().equals(processName)) {
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception unused) {
                }
            }
            isMainProcess = TextUtils.equals(processName, getApplicationContext().getPackageName());
        }
        ComboLog.d("onCreate " + getApplicationContext());
        // Secondary processes return here, so foreground tracking and actCount exist only in the
        // main process.
        if (!isMainProcess) {
            return;
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            public static RuntimeDirector m__m;

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStarted(Activity activity) {
                RuntimeDirector runtimeDirector = m__m;
                if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                    runtimeDirector.invocationDispatch(1, this, new Object[]{activity});
                    return;
                }
                ComboLog.d("onActivityStarted:" + activity);
                // actCount counts started but not stopped activities; the step from 0 to 1 is the
                // moment the app comes to the foreground.
                actCount++;
                if (actCount == 1) {
                    LifecycleObservable.INSTANCE.invokeApplicationForeground();
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityResumed(Activity activity) {
                RuntimeDirector runtimeDirector = m__m;
                if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
                    runtimeDirector.invocationDispatch(2, this, new Object[]{activity});
                } else {
                    // Set on resume rather than start, so it names the activity the user can
                    // interact with.
                    sCurrentForegroundActivity = activity;
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStopped(Activity activity) {
                RuntimeDirector runtimeDirector = m__m;
                if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
                    runtimeDirector.invocationDispatch(4, this, new Object[]{activity});
                    return;
                }
                ComboLog.d("onActivityStopped:" + activity);
                actCount--;
                // Reaching 0 means no started activity remains, so the app is reported as gone to
                // the background; the count relies on every start being matched by a stop.
                if (actCount == 0) {
                    LifecycleObservable.INSTANCE.invokeApplicationBackground();
                }
                // Cleared only if the stopped activity is still the recorded one, so a newer
                // activity resumed before this stop is kept.
                if (activity == sCurrentForegroundActivity) {
                    sCurrentForegroundActivity = null;
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityCreated(Activity activity, Bundle bundle) {
                RuntimeDirector runtimeDirector = m__m;
                if (runtimeDirector != null) {
                    if (runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, new Object[]{activity, bundle});
                    }
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityDestroyed(Activity activity) {
                RuntimeDirector runtimeDirector = m__m;
                if (runtimeDirector != null) {
                    if (runtimeDirector.isRedirect(6)) {
                        runtimeDirector.invocationDispatch(6, this, new Object[]{activity});
                    }
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityPaused(Activity activity) {
                RuntimeDirector runtimeDirector = m__m;
                if (runtimeDirector != null) {
                    if (runtimeDirector.isRedirect(3)) {
                        runtimeDirector.invocationDispatch(3, this, new Object[]{activity});
                    }
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                RuntimeDirector runtimeDirector = m__m;
                if (runtimeDirector != null) {
                    if (runtimeDirector.isRedirect(5)) {
                        runtimeDirector.invocationDispatch(5, this, new Object[]{activity, bundle});
                    }
                }
            }
        });
    }
}
