package com.torvinor.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.torvinor.framework.base.SDKConfig;
import com.torvinor.framework.module.launch.LaunchHandler;
import com.torvinor.framework.utils.ComboLog;
import com.torvinor.openapi.ComboApplication;
import com.torvinor.support.base.BaseInfo;
import com.landaren.combo.PermissionWithTips;
import com.landaren.combo.config.ConfigCenter;
import com.landaren.combo.framework.ActivityStatus;
import com.landaren.combo.framework.ApplicationStatus;
import com.landaren.combo.framework.ComboInternal;
import com.landaren.combo.framework.LifecycleManager;
import com.landaren.combo.framework.ModulesManager;
import com.landaren.combo.framework.extern.ExternModulesManager;
import com.landaren.combo.info.SDKInfo;
import com.landaren.combo.interf.ILaunchModuleInternal;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.Arrays;

public class TorviNor {

    /**
     * When set, each public method asks it whether its own index is redirected. If so, the call
     * and its arguments go to the dispatcher instead of the built-in body.
     */
    public static RuntimeDirector m__m;

    private TorviNor(){};

    public static void attachBaseContext(Context context) {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        // Index 0 belongs to this method. Each method uses its own fixed index, so indices must
        // not be reused or renumbered.
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, null, context);
            return;
        }
        // Modules are registered before the attach status is published, so listeners notified
        // below can find them.
        ModulesManager.INSTANCE.comboModules();
        ExternModulesManager.INSTANCE.comboModules();
        // The context is stored on the status constant before the update, because listeners read
        // it from there when notified.
        ApplicationStatus.ON_ATTACH_BASE_CONTEXT.setAttachedContextData( new ApplicationStatus.AttachedContext(context));
        LifecycleManager.INSTANCE.updateApplicationStatus(ApplicationStatus.ON_ATTACH_BASE_CONTEXT);
    }

    public static String invokeReturn(String cmd, String data) {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return (String) runtimeDirector.invocationDispatch(2, null, cmd, data);
        }
        // Returns whatever the internal handler returns for this command; no local fallback is
        // applied.
        return ComboInternal.INSTANCE.invokeReturn(cmd, data);
    }

    public static void invoke(String cmd, String data, int requestCode) {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, null, cmd, data, requestCode);
            return;
        }
        ComboInternal.INSTANCE.invoke(cmd, data, requestCode);
    }

    public static void init() {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, null, ArrayHelper.EMPTY);
            return;
        }
        // Maps the host's init call to the ON_CREATE activity status.
        LifecycleManager.INSTANCE.updateActivityStatus(ActivityStatus.ON_CREATE);
    }

    public static void setActivity(Activity activity) {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, null, activity);
            return;
        }
        SDKConfig.Companion.getInstance().setActivity(activity);
    }

    public static void onStart() {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, null, ArrayHelper.EMPTY);
            return;
        }
        LifecycleManager.INSTANCE.updateActivityStatus(ActivityStatus.ON_START);
    }

    public static void onResume() {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            runtimeDirector.invocationDispatch(6, null, ArrayHelper.EMPTY);
            return;
        }
        LifecycleManager.INSTANCE.updateActivityStatus(ActivityStatus.ON_RESUME);
    }

    public static void onRestart() {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            runtimeDirector.invocationDispatch(7, null, ArrayHelper.EMPTY);
            return;
        }
        LifecycleManager.INSTANCE.updateActivityStatus(ActivityStatus.ON_RESTART);
    }

    public static void onPause() {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            runtimeDirector.invocationDispatch(8, null, ArrayHelper.EMPTY);
            return;
        }
        LifecycleManager.INSTANCE.updateActivityStatus(ActivityStatus.ON_PAUSE);
    }

    public static void onStop() {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            runtimeDirector.invocationDispatch(9, null, ArrayHelper.EMPTY);
            return;
        }
        LifecycleManager.INSTANCE.updateActivityStatus(ActivityStatus.ON_STOP);
    }

    public static void onDestroy() {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
            runtimeDirector.invocationDispatch(10, null, ArrayHelper.EMPTY);
            return;
        }
        LifecycleManager.INSTANCE.updateActivityStatus(ActivityStatus.ON_DESTROY);
    }

    public static void onNewIntent(Intent intent) {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
            runtimeDirector.invocationDispatch(11, null, intent);
            return;
        }
        // The intent is stored on the status constant first, so listeners notified by the next
        // line see the current intent.
        ActivityStatus.ON_NEW_INTENT.setIntentData(new ActivityStatus.IntentData(intent));
        LifecycleManager.INSTANCE.updateActivityStatus(ActivityStatus.ON_NEW_INTENT);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {
            runtimeDirector.invocationDispatch(12, null, requestCode, permissions, grantResults);
            return;
        }
        ActivityStatus.RequestPermissionResultData data = new ActivityStatus.RequestPermissionResultData(
                requestCode,
                Arrays.asList(permissions.clone()),
                grantResults);
        // Data is set before the status update so listeners read this result and not the previous
        // one.
        ActivityStatus.ON_REQUEST_PERMISSION_RESULT.setRequestPermissionResultData(data);
        LifecycleManager.INSTANCE.updateActivityStatus(ActivityStatus.ON_REQUEST_PERMISSION_RESULT);

        // After the general listeners, the same result goes to the permission-tips helper for the
        // current activity, then to the launch handler.
        PermissionWithTips.Companion.onRequestPermissionsResult(ComboApplication.getCurrentActivity(), requestCode, permissions, grantResults);

        LaunchHandler.Companion.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
            runtimeDirector.invocationDispatch(13, null, requestCode, resultCode, data);
            return;
        }
        ActivityStatus.ActivityResultData activityResultData = new ActivityStatus.ActivityResultData(requestCode, resultCode, data);
        // Stored before the update for the same reason as the other status payloads.
        ActivityStatus.ON_ACTIVITY_RESULT.setActivityResultData(activityResultData);
        LifecycleManager.INSTANCE.updateActivityStatus(ActivityStatus.ON_ACTIVITY_RESULT);

        // The permission-tips helper also receives activity results, bound to the current
        // activity.
        PermissionWithTips.Companion.onActivityResult(ComboApplication.getCurrentActivity(), requestCode, resultCode, data);
    }

    public static void onSaveInstanceState(Bundle bundle) {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
            runtimeDirector.invocationDispatch(14, null, bundle);
            return;
        }
        ActivityStatus.ON_SAVE_INSTANCE_STATE.setOnSaveInstanceStateData(
                new ActivityStatus.OnSaveInstanceStateData(bundle)
        );
        LifecycleManager.INSTANCE.updateActivityStatus(ActivityStatus.ON_SAVE_INSTANCE_STATE);
    }

    public static void onConfigurationChanged(Configuration newConfig, Activity activity) {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {
            runtimeDirector.invocationDispatch(15, null, newConfig, activity);
            return;
        }
        // Sent only to the launch module, with the activity; no activity status is published here.
        // Nothing happens when that module is absent.
        ILaunchModuleInternal launchModuleInternal = ComboInternal.INSTANCE.launchInternal();
        if (launchModuleInternal != null) {
            launchModuleInternal.onConfigurationChanged(activity, newConfig);
        }
    }

    public static void onConfigurationChanged(Configuration config) {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {
            runtimeDirector.invocationDispatch(16, null, config);
            return;
        }
        // This overload, unlike the one taking an activity, publishes the configuration as an
        // activity status to all listeners.
        ActivityStatus.ON_CONFIGURATION_CHANGED.setOnConfigurationChangedData(
                new ActivityStatus.OnConfigurationChanged(config)
        );
        LifecycleManager.INSTANCE.updateActivityStatus(ActivityStatus.ON_CONFIGURATION_CHANGED);
    }

    public static void onBackPressed() {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(17)) {
            runtimeDirector.invocationDispatch(17, null, ArrayHelper.EMPTY);
            return;
        }
        LifecycleManager.INSTANCE.updateActivityStatus(ActivityStatus.ON_BACK_PRESSED);
    }

    public static void onAttachedToWindow() {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(18)) {
            runtimeDirector.invocationDispatch(18, null, ArrayHelper.EMPTY);
            return;
        }
        LifecycleManager.INSTANCE.updateActivityStatus(ActivityStatus.ON_ATTACHED_TO_WINDOW);
    }

    public static void onDetachedFromWindow() {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(19)) {
            runtimeDirector.invocationDispatch(19, null, ArrayHelper.EMPTY);
            return;
        }
        // Publishes the detach status constant exactly as it is named.
        LifecycleManager.INSTANCE.updateActivityStatus(ActivityStatus.ON_DETACHED_TO_WINDOW);
    }

    /**
     * 判断是否需要调用unity的resume方法恢复焦点
     *
     * @return true表示需要调用unity的resume方法恢复焦点
     */
    public static boolean fixResumeUnity() {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(20)) {
            return (boolean) runtimeDirector.invocationDispatch(20, null, ArrayHelper.EMPTY);
        }
        // 未初始化时不需要恢复焦点
        if (!BaseInfo.Companion.getInstance().isInit()) return false;
        // 配置resume_unity_focus为true时需要恢复焦点
        if (resumeForGame()) {
            // The config switch overrides the version check and forces a focus resume.
            ComboLog.i("resume focus with box");
            return true;
        }
        // unity 2019.4及以上版本不需要恢复焦点
        String unityVersion = SDKInfo.INSTANCE.getUnityVersion();
        // Plain string comparison, so for example "2020.3" and "2019.4" give false, while "2018.4"
        // falls through and gives true. An empty or null version also gives true.
        if (!TextUtils.isEmpty(unityVersion) && unityVersion.compareTo("2019.4") >= 0) {
            return false;
        }
        ComboLog.i("resume focus for unity version " + unityVersion);
        return true;
    }

    private static boolean resumeForGame() {
        RuntimeDirector runtimeDirector = com.torvinor.framework.TorviNor.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(21)) {
            return (boolean) runtimeDirector.invocationDispatch(21, null, ArrayHelper.EMPTY);
        }
        try {
            // Only an explicit entry counts. Its value's string form must equal "true" exactly, so
            // "TRUE" or "1" give false.
            if (ConfigCenter.INSTANCE.prodConfig().getConfig().containsKey("resume_unity_focus")) {
                return "true".equals(ConfigCenter.INSTANCE.prodConfig().getConfig().get("resume_unity_focus").toString());
            }
        } catch (Exception e) {
            // ignore
        }
        // A missing key, or any exception while reading the config (such as a null value), gives
        // false.
        return false;
    }
}
