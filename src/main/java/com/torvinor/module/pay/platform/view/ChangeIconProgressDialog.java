package com.torvinor.module.pay.platform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

public class ChangeIconProgressDialog extends AlertDialog {
    public static RuntimeDirector m__m;

    public ChangeIconProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        LogUtils.d("ProgressDialog onCreate");
        // Not cancelable, so it stays until dismissed from code rather than by back press or
        // outside touch.
        this.setContentView(new ChangeIconLoadingLayout(getContext()));
        this.setCancelable(false);
        // Without a window none of the transparent, sized, full-screen settings below are applied.
        if (getWindow() == null) {
            return;
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setDimAmount(0);
        int screenPx = ScreenUtils.getMinScreenPx(getContext());
        // Matches the 64-unit loading layout, so on a 750 px shorter side the window is 128 by
        // 128.
        getWindow().setLayout(screenPx * 64 / 375, screenPx * 64 / 375);
        getWindow().setGravity(Gravity.CENTER);
        // Hides status and navigation bars so the dialog does not bring them back over a
        // full-screen host.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Display cutout mode exists only from Android P, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }
}
