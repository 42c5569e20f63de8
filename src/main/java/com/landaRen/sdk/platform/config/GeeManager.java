package com.landaRen.sdk.platform.config;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.geetest.sdk.utils.GT3ServiceNode;
import com.landaRen.support.utils.LogUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Singleton wrapper around the Geetest captcha utilities; configGee must run before startFlow or
 * the dialog methods, which dereference gt3GeetestUtils without a null check.
 */
@Deprecated
public class GeeManager {

    /**
     * Created eagerly at class load; getInstance returns this unless redirected.
     */
    public static final GeeManager INSTANCE = new GeeManager();

    public GT3GeetestUtils gt3GeetestUtils;
    public GT3ConfigBean gt3ConfigBean;
    /**
     * Subscribers receive the captcha result and supply the api1 parameters; the list is not
     * synchronized.
     */
    public ArrayList<GeeSubscriber> subscribers = new ArrayList<>();

    public static GeeManager getInstance() {
        RuntimeDirector rd = m__m;
        if (rd != null && rd.isRedirect(0)) {
            return (GeeManager) rd.invocationDispatch(0, null, ArrayHelper.EMPTY);
        }
        return INSTANCE;
    }


    public static RuntimeDirector m__m;

    public void configGee(Activity activity) {
        RuntimeDirector rd = m__m;
        if (rd != null && rd.isRedirect(1)) {
            rd.invocationDispatch(1, this, activity);
            return;
        }
        // Each call replaces the previous utilities and config, so the listener below always
        // refers to the latest instance through the fields.
        gt3GeetestUtils = new GT3GeetestUtils(activity);
        // 配置bean文件
        gt3ConfigBean = new GT3ConfigBean();
        // 设置验证模式
        gt3ConfigBean.setPattern(1);
        // 设置点击灰色区域是否消失
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        // 设置语言
        gt3ConfigBean.setLang(null);
        // 设置加载超时时间，单位毫秒
        gt3ConfigBean.setTimeout(10000);
        // 设置webview请求超时，单位毫秒
        gt3ConfigBean.setWebviewTimeout(10000);
        // Requests go through the IPv6 service node.
        gt3ConfigBean.setGt3ServiceNode(GT3ServiceNode.NODE_IPV6);
        // 设置回调监听
        gt3ConfigBean.setListener(new GT3Listener() {

            public static RuntimeDirector m__m;

            /**
             * 验证码加载完成
             */
            @Override
            public void onStatistics(String duration) {
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(0)) {
                    rd.invocationDispatch(0, this, duration);
                    return;
                }
            }

            /**
             * 用户关闭验证码
             */
            @Override
            public void onClosed(int num) {
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(1)) {
                    rd.invocationDispatch(1, this, num);
                    return;
                }
            }

            /**
             * 验证成功回调
             */
            @Override
            public void onSuccess(String result) {
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(2)) {
                    rd.invocationDispatch(2, this, result);
                    return;
                }
            }

            /**
             * 验证失败回调
             */
            @Override
            public void onFailed(GT3ErrorBean errorBean) {
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(3)) {
                    rd.invocationDispatch(3, this, errorBean);
                    return;
                }
                LogUtils.d("onError :" + errorBean.toString());
            }


            /**
             * 验证结果回调，转发给所有订阅者
             */
            @Override
            public void onDialogResult(String json) {
                // Every registered subscriber receives the same result string in registration
                // order.
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(6)) {
                    rd.invocationDispatch(6, this, json);
                    return;
                }
                for (GeeSubscriber subscriber : subscribers) {
                    subscriber.onSuccess(json);
                }
            }

            /**
             * 在showDialog之前调用
             */
            @Override
            public void actionBeforeDialogShow(Dialog mDialog) {
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(7)) {
                    rd.invocationDispatch(7, this, mDialog);
                    return;
                }
                // The dialog is made non-focusable before it is shown so the system bars do not
                // reappear; actionAfterDialogShow clears this flag again.
                mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }

            /**
             * 弹窗显示之后调用，恢复沉浸模式
             */
            @Override
            public void actionAfterDialogShow(Dialog mDialog) {
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(8)) {
                    rd.invocationDispatch(8, this, mDialog);
                    return;
                }
                // Re-applies fullscreen immersive flags after the dialog shows, then restores
                // focus so the dialog takes input.
                mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                // Cutout mode exists only from Android P onward; older versions skip it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    mDialog.getWindow().setAttributes(lp);
                }
            }

            /**
             * 点击按钮后，用每个订阅者的参数设置api1并开始验证
             */
            @Override
            public void onButtonClick() {
                // The listener's slot indices differ from the declaration order; onButtonClick
                // uses 5 and onReceiveCaptchaCode uses 4.
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(5)) {
                    rd.invocationDispatch(5, this, ArrayHelper.EMPTY);
                    return;
                }
                // With several subscribers, api1 is set and getGeetest started once per
                // subscriber, each call overwriting the previous api1 JSON; with none, nothing
                // starts.
                for (GeeSubscriber subscriber : subscribers) {
                    // A subscriber returning null here throws on toString in the log line.
                    JSONObject geeKey = subscriber.getGeeKey();
                    LogUtils.d("onButtonClick :" + geeKey.toString());
                    gt3ConfigBean.setApi1Json(geeKey);
                    gt3GeetestUtils.getGeetest();
                }
            }

            @Override
            public void onReceiveCaptchaCode(int code) {
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(4)) {
                    rd.invocationDispatch(4, this, code);
                    return;
                }
            }
        });

        gt3GeetestUtils.init(gt3ConfigBean);
    }

    /**
     * Duplicates are not checked; adding the same subscriber twice delivers each result to it
     * twice.
     */
    public void add(GeeSubscriber subscriber) {
        RuntimeDirector rd = m__m;
        if (rd != null && rd.isRedirect(2)) {
            rd.invocationDispatch(2, this, subscriber);
            return;
        }
        subscribers.add(subscriber);
    }

    public void startFlow() {
        RuntimeDirector rd = m__m;
        if (rd != null && rd.isRedirect(3)) {
            rd.invocationDispatch(3, this, ArrayHelper.EMPTY);
            return;
        }
        gt3GeetestUtils.startCustomFlow();
    }

    public void showSuccessDialog() {
        RuntimeDirector rd = m__m;
        if (rd != null && rd.isRedirect(4)) {
            rd.invocationDispatch(4, this, ArrayHelper.EMPTY);
            return;
        }
        gt3GeetestUtils.showSuccessDialog();
    }

    public void showFailedDialog() {
        RuntimeDirector rd = m__m;
        if (rd != null && rd.isRedirect(5)) {
            rd.invocationDispatch(5, this, ArrayHelper.EMPTY);
            return;
        }
        gt3GeetestUtils.showFailedDialog();
    }

    public void onConfigurationChanged() {
        RuntimeDirector rd = m__m;
        if (rd != null && rd.isRedirect(6)) {
            rd.invocationDispatch(6, this, ArrayHelper.EMPTY);
            return;
        }
        gt3GeetestUtils.changeDialogLayout();
    }

    /**
     * Removes only the given subscriber but destroys the shared utilities, so configGee must be
     * called again before any further flow, even if other subscribers remain.
     */
    public void onDestroy(GeeSubscriber subscriber) {
        RuntimeDirector rd = m__m;
        if (rd != null && rd.isRedirect(7)) {
            rd.invocationDispatch(7, this, subscriber);
            return;
        }
        subscribers.remove(subscriber);
        gt3GeetestUtils.destory();
    }


}
