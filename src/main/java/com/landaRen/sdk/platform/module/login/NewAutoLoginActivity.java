package com.landaRen.sdk.platform.module.login;

import android.content.Intent;

import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.sdk.platform.module.login.view.AutoLoginNoticeNewLayout;
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity;
import com.landaren.combo.account.ComboLoginManager;
import com.landaren.combo.info.SDKInfo;
import com.landaren.combo.trace.H5LogProxy;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Loading screen for auto-login. If it is still up after 80 seconds, a report is sent and the
 * screen is closed.
 */
public class NewAutoLoginActivity extends BaseInterfaceActivity {

    public static RuntimeDirector m__m;

    public AutoLoginNoticeNewLayout mLayout;
    // 上报相关
    public TimerTask reportTask = null;
    private Timer reportTimer = null;
    public String loadingStartTime = "";
    public String loadingFinishTime = "";

    public NewAutoLoginActivity(SdkActivity activity, Intent intent) {
        super("Common.Loading", activity);
        mLayout = new AutoLoginNoticeNewLayout(activity);
        activity.setContentView(mLayout);
    }

    @Override
    public void finish() {
        RuntimeDirector hotPatch = m__m;
        if (hotPatch != null && hotPatch.isRedirect(1)) {
            hotPatch.invocationDispatch(1, this, ArrayHelper.EMPTY);
            return;
        }

        super.finish();
        // Recorded after finishing; stays empty if the timeout report fires first, which marks a
        // loading that never ended.
        loadingFinishTime = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public void onExitAnim() {
        RuntimeDirector hotPatch = m__m;
        if (hotPatch != null && hotPatch.isRedirect(2)) {
            hotPatch.invocationDispatch(2, this, ArrayHelper.EMPTY);
            return;
        }

        // Exit uses only a fade-out with no enter animation.
        getSdkActivity().overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public void onCreate() {
        RuntimeDirector hotPatch = m__m;
        if (hotPatch != null && hotPatch.isRedirect(3)) {
            hotPatch.invocationDispatch(3, this, ArrayHelper.EMPTY);
            return;
        }

        super.onCreate();
        // Runs on the Timer thread, so finish is posted to the UI thread. It only finishes if the
        // activity is still alive and still showing this screen, so a later screen is not closed
        // by mistake.
        reportTask = new TimerTask() {
            public static RuntimeDirector m__m;

            @Override
            public void run() {
                RuntimeDirector hotPatch = m__m;
                if (hotPatch != null && hotPatch.isRedirect(0)) {
                    hotPatch.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    return;
                }

                kibanaReport();
                SdkActivity act = getSdkActivity();
                //finish on the UI thread
                if (act != null && !act.isFinishing()) {
                    if (act.getBaseModel() instanceof NewAutoLoginActivity) {
                        act.runOnUiThread(new Runnable() {
                            public static RuntimeDirector m__m;

                            @Override
                            public void run() {
                                RuntimeDirector hotPatch = m__m;
                                if (hotPatch != null && hotPatch.isRedirect(0)) {
                                    hotPatch.invocationDispatch(0, this, ArrayHelper.EMPTY);
                                    return;
                                }

                                act.finish();
                            }
                        });
                    }
                }
            }
        };
        // 80 * 1000 ms = 80 seconds. A new Timer is created for each onCreate.
        reportTimer = new Timer();
        reportTimer.schedule(reportTask, 80 * 1000);
        loadingStartTime = String.valueOf(System.currentTimeMillis());

        if (SDKInfo.INSTANCE.isCloudGame()) {
            ComboLoginManager.INSTANCE.onShowLoginView();
        }
    }

    @Override
    public boolean interceptBackPressed() {
        RuntimeDirector hotPatch = m__m;
        if (hotPatch != null && hotPatch.isRedirect(0)) {
            return (boolean) hotPatch.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }

        //屏蔽
        return true;
    }


    @Override
    public void onDestroy() {
        RuntimeDirector hotPatch = m__m;
        if (hotPatch != null && hotPatch.isRedirect(4)) {
            hotPatch.invocationDispatch(4, this, ArrayHelper.EMPTY);
            return;
        }

        super.onDestroy();
        if (reportTask != null) {
            // Cancelling stops the timeout report once the screen is destroyed; it is nulled so it
            // is not cancelled twice.
            reportTask.cancel();
            reportTask = null;
        }
        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
        }
    }


    private void kibanaReport() {
        RuntimeDirector hotPatch = m__m;
        if (hotPatch != null && hotPatch.isRedirect(5)) {
            hotPatch.invocationDispatch(5, this, ArrayHelper.EMPTY);
            return;
        }

        HashMap<String, String> kibanaInfo = new HashMap<>();
        // Timestamps are epoch milliseconds as strings; either may be empty.
        kibanaInfo.put("error_type", "autologin loading always");
        kibanaInfo.put("loading_start_time", loadingStartTime);
        kibanaInfo.put("loading_finish_time", loadingFinishTime);
        H5LogProxy.INSTANCE.recordEvent(kibanaInfo);
    }


}
