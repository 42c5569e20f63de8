package com.landaRen.sdk.webview.common.system.software.broswer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.core.app.NotificationManagerCompat;

import com.torvinor.support.basewebview.h5log.WebviewH5Log;
import com.torvinor.support.basewebview.h5log.WebviewType;
import com.torvinor.support.basewebview.js.notifyevent.JSCallback;
import com.torvinor.support.basewebview.js.notifyevent.MiHoYoGameJSEvent;
import com.landaRen.sdk.webview.MiHoYoWebview;
import com.landaRen.sdk.webview.common.system.hardware.SensorManager;
import com.landaRen.sdk.webview.common.utils.LogUtils;
import com.landaRen.sdk.webview.common.utils.UnityUtils;
import com.landaRen.sdk.webview.entity.event.OrientationEvent;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @Description <p>JS与原生交互的绑定对象 </p>
 */
public class JsBridge {
    public static RuntimeDirector m__m;
    public List<SensorManager.SensorType> sensorService;

    public Context context;
    public WebView webView;
    public String webviewName;

    public JsBridge(Context context, WebView webView, String webviewName) {
        this.context = context;
        this.webView = webView;
        this.webviewName = webviewName;
        sensorService = new ArrayList<>();
    }

    /**
     * 获取通知栏开关
     */
    @JavascriptInterface
    public void checkPushPermissions(final String funcName) {
        // When the static director is set and redirects this slot, the dispatched call replaces
        // the whole body; each method uses its own slot number.
        RuntimeDirector m__m = JsBridge.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, funcName);
            return;
        }
        // The WebView and notification lookup are used from the main handler because JavaScript
        // interface calls arrive on a background thread.
        MiHoYoWebview.mMainHandler.post(new Runnable() {
            public static RuntimeDirector m__m;

            @Override
            public void run() {
                RuntimeDirector m__m1 = m__m;
                if (m__m1 != null && m__m1.isRedirect(0)) {
                    m__m1.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    return;
                }
                LogUtils.d("checkPushPermissions:" + funcName);
                NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                String isEnable = String.valueOf(manager.areNotificationsEnabled());
                // funcName is pasted as script text, so it must name a callable function in the
                // page; the argument is the literal true or false.
                webView.evaluateJavascript(funcName + "(" + isEnable + ")", new ValueCallback<String>() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void onReceiveValue(String value) {
                        RuntimeDirector m__m1 = m__m;
                        if (m__m1 != null && m__m1.isRedirect(0)) {
                            m__m1.invocationDispatch(0, this, value);
                        }
                    }
                });
                HashMap<String, String> mapLog = new HashMap<>();

                mapLog.put("push_enable", isEnable);
                // Reported after the script is queued, not after it runs; the callback result is
                // not waited for.
                WebviewH5Log.INSTANCE.h5Report("webview_js_call_combo_check_permission", webviewName, mapLog, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            }
        });
    }

    /**
     * 打开通知栏设置
     */
    @JavascriptInterface
    public void openPushSetting(String funcName) {
        RuntimeDirector m__m = JsBridge.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, funcName);
            return;
        }
        int apiLevel = Build.VERSION.SDK_INT;
        Intent intent = new Intent();
        String packageName = context.getPackageName();
        int uid = context.getApplicationInfo().uid;

        // Both branches set the same action; only the extra keys differ, with the uid passed as
        // the channel id extra on API 26 and above.
        if (apiLevel >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);
        } else {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", packageName);
            intent.putExtra("app_uid", uid);
        }

        // Started from whatever context was given; with a non-Activity context the platform may
        // require a new-task flag.
        context.startActivity(intent);
        WebviewH5Log.INSTANCE.h5Report("webview_js_call_combo_open_push_setting", webviewName, null, WebviewType.WEBVIEW_TYPE_ACTIVITY);
    }

    public void callMiHoYoGameJS(MiHoYoGameJSEvent jsEvent) {
        RuntimeDirector m__m = JsBridge.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, jsEvent);
            return;
        }
        // A null callback means the script's result is dropped.
        callMiHoYoGameJS(jsEvent, null);
    }

    public void callMiHoYoGameJS(MiHoYoGameJSEvent jsEvent, final JSCallback callback) {
        RuntimeDirector m__m = JsBridge.m__m;
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, jsEvent, callback);
            return;
        }
        // A null event is only logged, so nothing is sent to the page and nothing is reported.
        if (null == jsEvent) {
            LogUtils.w("callMiHoYoGameJS but event is null!");
            return;
        }
        // The event JSON is inlined into the script, and the page must define
        // miHoYoGameJSSDK.publish for it to have an effect.
        String url = "javascript:miHoYoGameJSSDK.publish(" + jsEvent.toJSONString() + ")";
        webView.evaluateJavascript(url, new ValueCallback<String>() {
            public static RuntimeDirector m__m;

            @Override
            public void onReceiveValue(String value) {
                RuntimeDirector m__m1 = m__m;
                if (m__m1 != null && m__m1.isRedirect(0)) {
                    m__m1.invocationDispatch(0, this, value);
                    return;
                }
                if (callback != null) {
                    callback.onResult(value);
                }
            }
        });

        HashMap<String, String> mapLog = new HashMap<>();
        // toJSONString is called a second time for the log, so the logged text is the event as it
        // is after the script is queued.
        mapLog.put("js_event", jsEvent.toJSONString());
        WebviewH5Log.INSTANCE.h5Report("webview_combo_send_to_js", webviewName, mapLog, WebviewType.WEBVIEW_TYPE_ACTIVITY);
    }

    /**
     * js call native
     *
     * @param webViewObjectName unity中webview的name
     * @param url               uniwebview协议的uri字符串
     */
    public void jsCallNative(String webViewObjectName, String url) {
        RuntimeDirector m__m = JsBridge.m__m;
        if (m__m != null && m__m.isRedirect(4)) {
            m__m.invocationDispatch(4, this, webViewObjectName, url);
            return;
        }
        // Unity gets every message, including ones with unknown hosts; the host only picks the
        // extra native action.
        UnityUtils.sendUnityMessage(webViewObjectName, "OnGetUniWebViewMessage", url);
        String funcName = Uri.parse(url).getHost();
        //判断调用功能
        if (TextUtils.equals("close", funcName)) {
            if (null != MiHoYoWebview.listener) {
                MiHoYoWebview.listener.onClose();
            }
        } else if (TextUtils.equals("enable_orientation", funcName)) {
            // Each enable adds another entry, so repeated enables leave duplicates that
            // onWebDialogStop closes one by one.
            sensorService.add(SensorManager.SensorType.TYPE_OLD_ORIENTATION);
            SensorManager.getInstance().open(webView.getContext(), SensorManager.SensorType.TYPE_OLD_ORIENTATION);
            SensorManager.getInstance().setSensorEventListener(SensorManager.SensorType.TYPE_OLD_ORIENTATION, new SensorManager.SensorEventHandlerListener() {
                public static RuntimeDirector m__m;

                @Override
                public void handle(String orientation) {
                    RuntimeDirector m__m1 = m__m;
                    if (m__m1 != null && m__m1.isRedirect(0)) {
                        m__m1.invocationDispatch(0, this, orientation);
                        return;
                    }
                    // Every orientation change from the sensor is pushed to the page as an event
                    // with no callback.
                    callMiHoYoGameJS(new OrientationEvent(orientation));
                }
            });
        } else if (TextUtils.equals("disable_orientation", funcName)) {
            // Removes only one entry, so after two enables one entry stays in the list.
            sensorService.remove(SensorManager.SensorType.TYPE_OLD_ORIENTATION);
            SensorManager.getInstance().close(webView.getContext(), SensorManager.SensorType.TYPE_OLD_ORIENTATION);
        } else if (TextUtils.equals("mutebgm", funcName)) {
            // Mute state is kept per Unity object name in a shared set, so the same name from
            // several pages shares one flag.
            MiHoYoWebview.bgmMuteWebViewSet.add(webViewObjectName);
        } else if (TextUtils.equals("unmutebgm", funcName)) {
            MiHoYoWebview.bgmMuteWebViewSet.remove(webViewObjectName);
        }

        HashMap<String, String> mapLog = new HashMap<>();
        mapLog.put("uni_event_name", "OnGetUniWebViewMessage");
        mapLog.put("uni_url", url);
        WebviewH5Log.INSTANCE.h5Report("webview_js_send_to_game", webviewName, mapLog, WebviewType.WEBVIEW_TYPE_ACTIVITY);
    }

    public void onWebDialogStop() {
        RuntimeDirector m__m = JsBridge.m__m;
        if (m__m != null && m__m.isRedirect(5)) {
            m__m.invocationDispatch(5, this, ArrayHelper.EMPTY);
            return;
        }
        // Each entry is removed before its sensor is closed, so the list is empty afterwards even
        // when entries repeat.
        if (null != sensorService && !sensorService.isEmpty()) {
            Iterator<SensorManager.SensorType> iterator = sensorService.iterator();
            while (iterator.hasNext()) {
                SensorManager.SensorType service = iterator.next();
                iterator.remove();
                SensorManager.getInstance().close(webView.getContext(), service);
            }
        }
    }
}
