package com.landaRen.sdk.platform.module.web;

import android.content.Intent;
import android.text.TextUtils;

import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.support.utils.LogUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Lazy singleton that starts SdkActivity hosting WebActivity with the page settings stored as
 * intent extras.
 */
public class WebManager {
    public static RuntimeDirector m__m;

    public static WebManager getInstance() {
        if (m__m != null && m__m.isRedirect(0)) {
            return (WebManager) m__m.invocationDispatch(0,
                    null,
                    ArrayHelper.EMPTY);
        }
        // The holder class creates the instance on first access, and class loading makes that
        // thread-safe.
        return WebManager.Inner.INSTANCE;
    }

    /**
     * 以默认参数加载url，不带返回模块
     */
    public void load(String url) {
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, url);
            return;
        }
        String title = "";
        // This overload uses type 2 with no back model and without CLEAR_TOP.
        load(url, "", null, 2, title, false);
    }

    /**
     * 以type为1加载url
     */
    public void load(String url, String backModel, Intent intent, String title) {
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, url, backModel, intent, title);
            return;
        }
        // Type 1 means the change-password client in WebActivity.
        load(url, backModel, intent, 1, title);
    }

    public void load(String url, String backModel, Intent intent, int type, String title) {
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, url, backModel, intent, type, title);
            return;
        }
        load(url, backModel, intent, type, title, true);
    }

    /**
     * 启动webview
     */
    public void load(String url, String backModel, Intent intent, int type, String title, boolean clearTop) {
        if (m__m != null && m__m.isRedirect(4)) {
            m__m.invocationDispatch(4, this, url, backModel, intent, type, title, clearTop);
            return;
        }
        Intent webIntent = new Intent(MDKConfig.getInstance().getActivity(), SdkActivity.class);
        // The caller's extras are copied only when a back model is given; otherwise the intent
        // argument is ignored.
        if (!TextUtils.isEmpty(backModel)) {
            webIntent.putExtra("back_model", backModel);
            if (intent != null) {
                webIntent.putExtras(intent);
            }
        }

        // Keys set after putExtras override any caller extras with the same name.
        webIntent.putExtra("model", "com.landaRen.sdk.platform.module.web.WebActivity");
        webIntent.putExtra("dialog_style", false);
        webIntent.putExtra("type", type);
        webIntent.putExtra("title", title);
        // NEW_TASK is required because the start may come from a context that is not an activity.
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 清除任务栈中位于目标activity之上的activity
        if (clearTop) webIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        webIntent.putExtra("web_url", url);
        LogUtils.d("load url:" + url);
        // This throws if MDKConfig has no current activity.
        MDKConfig.getInstance().getActivity().startActivity(webIntent);

    }

    private static class Inner {
        public static final WebManager INSTANCE = new WebManager();
    }
}
