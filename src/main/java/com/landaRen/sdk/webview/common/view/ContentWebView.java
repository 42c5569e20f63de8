package com.landaRen.sdk.webview.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.torvinor.support.basewebview.ProgressCallback;
import com.torvinor.support.basewebview.VideoEnabledWebView;
import com.torvinor.support.basewebview.WebViewChromeClient;
import com.torvinor.support.basewebview.common.utils.DrawableUtils;
import com.torvinor.support.basewebview.common.utils.ScreenUtils;
import com.torvinor.support.basewebview.common.view.BaseContentWebView;
import com.torvinor.support.basewebview.common.view.JoyPadContentWebView;
import com.torvinor.support.basewebview.h5log.WebviewH5Log;
import com.torvinor.support.basewebview.h5log.WebviewType;
import com.torvinor.support.basewebview.joypad.JoyPadConfig;
import com.torvinor.support.basewebview.js.JsFactory;
import com.torvinor.support.basewebview.js.notifyevent.JoyPadNotifyEvent;
import com.torvinor.support.basewebview.track.WebViewTracker;
import com.landaRen.sdk.inner.WebViewActivityTracker;
import com.landaRen.sdk.webview.MiHoYoWebview;
import com.landaRen.sdk.webview.common.system.software.broswer.DeviceFingerprintBridge;
import com.landaRen.sdk.webview.common.system.software.broswer.JsBridge;
import com.landaRen.sdk.webview.common.system.software.broswer.OnMenuShareBridge;
import com.landaRen.sdk.webview.common.system.software.keyboard.GlobalLayoutListener;
import com.landaRen.sdk.webview.common.system.software.keyboard.OnKeyboardChangedListener;
import com.landaRen.sdk.webview.common.utils.LogUtils;
import com.landaRen.sdk.webview.common.utils.UnityUtils;
import com.landaRen.sdk.webview.constants.Window;
import com.landaRen.sdk.webview.entity.event.KeyboardDownEvent;
import com.landaRen.sdk.webview.entity.event.KeyboardUpEvent;
import com.landaRen.sdk.webview.framework.ContentWebViewHolder;
import com.landaRen.sdk.webview.framework.WebViewManager;
import com.landaRen.sdk.webview.module.preload.PreloadManager;
import com.landaRen.support.web.JoyPadWebViewClient;
import com.landaren.combo.config.ConfigCenter;
import com.landaren.combo.info.SDKInfo;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentWebView extends JoyPadContentWebView {
    /**
     * When set and it reports a redirect for a method's index, every method below hands its
     * arguments to it and returns its result instead of running its own body.
     */
    public static RuntimeDirector m__m;

    /**
     * webview的js交互
     */
    public JsBridge jsBridge;

    public  OnKeyboardChangedListener  keyboardChangedListener;//键盘状态监听
    public String name;
    public WebViewChromeClient webChromeClient;

    public Activity activity;

    public Function1<String, Unit> uniListener;

    public final String SHARE_BRIDGE_NAME = "onMenuShare";//分享webview窗口的bridge名称
    public final String DEVICE_FINGERPRINT_BRIDGE_NAME = "getDeviceFp";//设备指纹bridge名称

    public OnMenuShareBridge onMenuShareBridge;//注册到comboSDK的bridge

    /**
     * 是否在加载
     */
    public boolean isLoading;

    public boolean isJsReady = false;

    public boolean isSetFramed;

    public int animOption;

    public ContentWebView(Activity activity, String name, int animOption) {
        super(activity);
        this.name = name;
        this.activity = activity;
        this.animOption = animOption;
        // Track type 2 is passed to the tracker with every performance and error report from this
        // view.
        this.webViewTrackType = 2;
        init();
    }

    @Override
    public WebView initWebView(Context context) {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            return (WebView) m__m.invocationDispatch(0, this, new Object[]{context});
        }
        return createWebView();
    }

    public void detectUrlOnPageStart(String url) {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, new Object[]{url});
            return;
        }
        // Framed views hide the bar immediately; checkScreenMode below then applies the url's own
        // mode.
        if (isSetFramed) {
            // 全屏模式下在webView加载url开始的时候就隐藏导航栏
            hideNavigationBar(true);
        }
        checkScreenMode(url);
    }

    public void setUniWebViewListener(Function1<String, Unit> uniListener) {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, new Object[]{uniListener});
            return;
        }
        this.uniListener = uniListener;
    }

    public void detectUrlOnPageFinished(String url) {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, new Object[]{url});
            return;
        }
        // Called after a finished load; a framed view or a full-screen url hides the bar and also
        // clears the background.
        if (isSetFramed || isFullScreenUrl(url)) {
            hideNavigationBar(true, true);
        }
    }

    public void checkScreenMode(String url) {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(4)) {
            m__m.invocationDispatch(4, this, new Object[]{url});
            return;
        }
        // An empty url leaves the bar unchanged; a parse failure is logged and also leaves it
        // unchanged.
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                String winMode = uri.getQueryParameter("win_mode");
                String mode = uri.getQueryParameter("mode");
                // mode 值为FULLSCREEN，显示无导航栏
                if (TextUtils.equals(winMode, Window.WindowMode.FULLSCREEN.get()) ||
                        TextUtils.equals(mode, Window.WindowMode.FULLSCREEN.get())) {
                    hideNavigationBar(true);
                    // 5秒后仍在加载则显示导航栏
                    new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                        public static RuntimeDirector m__m;

                        @Override
                        public void run() {
                            RuntimeDirector director = m__m;
                            if (director != null && director.isRedirect(0)) {
                                director.invocationDispatch(0, this, new Object[0]);
                                return;
                            }
                            if (isLoading) {
                                hideNavigationBar(false);
                            }
                        }
                    }, 5000L);
                } else {
                    hideNavigationBar(false);
                }
            } catch (Exception e) {
                LogUtils.d("checkScreenMode", e);
            }
        }
    }

    /**
     * 获取屏幕监听器
     */
    public ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(Activity activity) {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(5)) {
            return (ViewTreeObserver.OnGlobalLayoutListener) m__m.invocationDispatch(5, this, new Object[]{activity});
        }
        return new GlobalLayoutListener(activity.getWindow().getDecorView(), keyboardChangedListener);
    }

    public void hideNavigationBar(boolean isFullScreen) {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(6)) {
            m__m.invocationDispatch(6, this, new Object[]{isFullScreen});
            return;
        }
        hideNavigationBar(isFullScreen, false);
    }

    //背景图片选择不同的方向
    private void hideNavigationBar(boolean isFullScreen, boolean clearFullScreen) {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(7)) {
            m__m.invocationDispatch(7, this, new Object[]{isFullScreen, clearFullScreen});
            return;
        }
        // Portrait background by default; the landscape image replaces it only when
        // checkWebViewPortrait says landscape.
        String cDrawableName = "sdk/img/webview_bg_v_default.png";
        if (isFullScreen) {
            getIvLoading().setVisibility(View.GONE);
            getNavigationBar().setVisibility(View.GONE);
            // clearFullScreen (from the page-finished path) or the Nap build removes the
            // background entirely; otherwise a background is set only when none is present, so an
            // existing one is kept.
            if(clearFullScreen || SDKInfo.INSTANCE.isNap()){
                getWebParentLayout().setBackground(null);
            }else{
                if((getWebParentLayout().getBackground()==null)){
                    if (!checkWebViewPortrait()) {
                        cDrawableName = "sdk/img/webview_bg_default.png";
                    }
                    Drawable drawable = DrawableUtils.getDrawable(getContext(), cDrawableName);
                    getWebParentLayout().setBackground(drawable);
                }
            }
        } else {
            // Once setFrame has run, a request to show the navigation bar is ignored, so framed
            // views stay bar-less.
            if (!isSetFramed) {
                getNavigationBar().setVisibility(View.VISIBLE);
                if((getWebParentLayout().getBackground()==null)){
                    if (!checkWebViewPortrait()) {
                        cDrawableName = "sdk/img/webview_bg_default.png";
                    }
                    Drawable drawable = DrawableUtils.getDrawable(getContext(), cDrawableName);
                    getWebParentLayout().setBackground(drawable);
                }
            }
        }
    }

    private boolean checkWebViewPortrait() {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(8)) {
            return (boolean) m__m.invocationDispatch(8, this, new Object[0]);
        }

        // The screen orientation is the default; an "oritentation" intent extra of PORTRAIT or
        // LANDSCAPE overrides it, and any other value keeps the default. Errors are logged and the
        // default returned.
        boolean isPortrait = ScreenUtils.isPortrait(getContext());
        try {
            Intent intent = activity.getIntent();
            if(intent.hasExtra("oritentation")){
                String orientation = intent.getStringExtra("oritentation");
                //限定强制竖屏
                if(TextUtils.equals(Window.WinDirection.PORTRAIT.get(), orientation)){
                    isPortrait = true;
                }else if(TextUtils.equals(Window.WinDirection.LANDSCAPE.get(), orientation)){
                    isPortrait = false;
                }
            }
        }catch (Throwable t){
            LogUtils.e("checkWebViewPortrait", t);
        }

        return isPortrait;
    }

    public  OnKeyboardChangedListener  getKeyboardChangedListener(){
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(9)) {
            return ( OnKeyboardChangedListener) m__m.invocationDispatch(9, this, new Object[0]);
        }

        return keyboardChangedListener;
    }

    public void setVideoShowParentView(ViewGroup fullscreenVideo){
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(10)) {
            m__m.invocationDispatch(10, this, new Object[]{fullscreenVideo});
            return;
        }

        // webChromeClient is only set in createWebView, so this requires the WebView to have been
        // created.
        webChromeClient.setVideoShowParentView(fullscreenVideo);
    }

    public boolean isFullscreenVideo(){
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(11)) {
            return (boolean) m__m.invocationDispatch(11, this, new Object[0]);
        }

        return  webChromeClient.isVideoFullscreen();
    }

    public void setFrame() {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(12)) {
            m__m.invocationDispatch(12, this, new Object[0]);
            return;
        }

        // Must set isSetFramed before hiding the bar so later show requests and page callbacks
        // keep the framed state.
        isSetFramed = true;
        setForceNoAnimation(true);
        hideNavigationBar(true);
    }

    /**
     * Kept in a field so the same instance can be unsubscribed in destroy.
     */
    public Function0<Unit> mOnJoyPadConfigChange = new Function0<Unit>() {
        public static RuntimeDirector m__m;

        public Unit invoke() {
            RuntimeDirector director = m__m;
            if (director != null && director.isRedirect(0)) {
                return (Unit) director.invocationDispatch(0, this, new Object[0]);
            } else {
                ContentWebView.this.notifyWebJoyPadConfig();
                return Unit.INSTANCE;
            }
        }
    };

    public void destroy() {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(13)) {
            m__m.invocationDispatch(13, this, new Object[0]);
            return;
        }
        // Only the share bridge is unregistered here; the device fingerprint bridge registered in
        // init stays in JsFactory.
        JsFactory.INSTANCE.remove(SHARE_BRIDGE_NAME);
        jsBridge.onWebDialogStop();
        WebViewManager.getInstance().onDestroy(getWebView());
        MiHoYoWebview.remove(name);

        UnityUtils.sendUnityMessage(name, "OnGetWebViewPageClose", "close");
        // If this view muted the game's music, an unmute message is sent on close and the name is
        // dropped from the set, so a second destroy sends no extra unmute.
        if (MiHoYoWebview.bgmMuteWebViewSet.contains(name)) {
            UnityUtils.sendUnityMessage(name,"OnGetUniWebViewMessage",
                    "uniwebview://unmutebgm");
            MiHoYoWebview.bgmMuteWebViewSet.remove(name);
        }
        // Unsubscribes the listener subscribed in init so a closed view stops receiving joypad
        // config changes.
        JoyPadConfig.INSTANCE.unsubscribeWebviewOnConfigChange(mOnJoyPadConfigChange);

        HashMap<String, String> extra = new HashMap<>();
        extra.put("uni_event_name", "OnGetWebViewPageClose");
        WebviewH5Log.INSTANCE.h5Report(
                "webview_js_send_to_game",
                name,
                extra,
                WebviewType.WEBVIEW_TYPE_ACTIVITY
        );
    }


    //刘海屏适配
    public void adaptLiuhai(DisplayCutout displayCutout) {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(14)) {
            m__m.invocationDispatch(14, this, new Object[]{displayCutout});
            return;
        }
        if (getNavigationBar() != null) {
            // Posted so the layout params exist; the bar height becomes 88 dp in pixels plus the
            // cutout's top inset, e.g. 88 dp at density 2 with a 60 px inset gives 236 px, and the
            // same inset is used as top padding.
            getNavigationBar().post(new Runnable() {
                public static RuntimeDirector m__m;

                @Override
                public void run() {
                    RuntimeDirector director = m__m;
                    if (director != null && director.isRedirect(0)) {
                        director.invocationDispatch(0, this, new Object[0]);
                        return;
                    }
                    getNavigationBar().getLayoutParams().height = ScreenUtils.getPx(activity,88) + displayCutout.getSafeInsetTop();
                    getNavigationBar().setPadding(0, displayCutout.getSafeInsetTop(), 0, 0);
                }
            });
        }
    }

    public void setActivity(Activity activity) {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(15)) {
            m__m.invocationDispatch(15, this, new Object[]{activity});
            return;
        }
        this.activity = activity;
    }

    public Activity getActivity() {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(16)) {
            return (Activity) m__m.invocationDispatch(16, this, new Object[0]);
        }
        return activity;
    }

    public String getName() {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(17)) {
            return (String) m__m.invocationDispatch(17, this, new Object[0]);
        }
        return name;
    }

    public Boolean getIsSetFramed(){
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(18)) {
            return (Boolean) m__m.invocationDispatch(18, this, new Object[0]);
        }
        return isSetFramed;
    }

    private void init() {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(19)) {
            m__m.invocationDispatch(19, this, new Object[0]);
            return;
        }

        // isSetFramed is still false here because setFrame can only run after construction.
        createWebParentView(isSetFramed, animOption);
        keyboardChangedListener = new OnKeyboardChangedListener() {
            public static RuntimeDirector m__m;

            @Override
            public void onChange(boolean isPopShow, int keyboardHeightRatio, int statusUtils,int viewUtils) {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(0)) {
                    director.invocationDispatch(0, this, new Object[]{isPopShow, keyboardHeightRatio, statusUtils, viewUtils});
                    return;
                }
                if (isPopShow) { // keyboard弹出
                    // The keyboard height arrives in pixels and is sent to the page in dp,
                    // rounded; e.g. 600 px at density 2 gives 300.
                    int keyboardHeight1 = Math.round(ScreenUtils.px2dip(activity,keyboardHeightRatio));
                    jsBridge.callMiHoYoGameJS(new KeyboardUpEvent(keyboardHeight1));
                } else {//键盘收起
                    jsBridge.callMiHoYoGameJS(new KeyboardDownEvent());
                }
            }
        };

        // 注册分享窗口的bridge
        onMenuShareBridge = new OnMenuShareBridge(name);
        JsFactory.INSTANCE.register(SHARE_BRIDGE_NAME, onMenuShareBridge);
        JsFactory.INSTANCE.register(DEVICE_FINGERPRINT_BRIDGE_NAME, new DeviceFingerprintBridge());

        JoyPadConfig.INSTANCE.subscribeWebviewOnConfigChange(mOnJoyPadConfigChange);
    }

    private VideoEnabledWebView createWebView() {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(20)) {
            return (VideoEnabledWebView) m__m.invocationDispatch(20, this, new Object[0]);
        }
        VideoEnabledWebView webView = WebViewManager.getInstance().getWebView(activity);
        // Fully transparent background so the parent layout's background image shows through while
        // the page loads.
        webView.setBackgroundColor(0x00FFFFFF);
        webView.setWebViewClient(getWebViewClient());
        webChromeClient = getWebChromeClient(webView);
        webView.setWebChromeClient(webChromeClient);
        jsBridge = new JsBridge(activity, webView, name);
        // Two bridges are exposed to page scripts: this view's JsBridge as messageHandlers and the
        // shared SDK bridge as MiHoYoSDKInvoke.
        webView.addJavascriptInterface(jsBridge, "messageHandlers");

        webView.addJavascriptInterface(new com.torvinor.support.basewebview.js.JsBridge(webView,
                WebviewType.WEBVIEW_TYPE_ACTIVITY, name), "MiHoYoSDKInvoke");

        return webView;
    }

    private JoyPadWebViewClient getWebViewClient() {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(21)) {
            return (JoyPadWebViewClient) m__m.invocationDispatch(21, this, new Object[0]);
        }
        return new JoyPadWebViewClient() {
            public static RuntimeDirector m__m;

            public boolean isSuccess;

            public boolean hidedWhenLoadResource = false;

            @Override
            public void onLoadResource(WebView view, String url) {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(0)) {
                    director.invocationDispatch(0, this, new Object[]{view, url});
                    return;
                }
                super.onLoadResource(view, url);
                // Resource loads are frequent, so the navigation bar is hidden at most once per
                // page; onPageStarted resets the flag for the next page.
                if (hidedWhenLoadResource) {
                    return;
                }

                if (isSetFramed || isFullScreenUrl(url)) {
                    hideNavigationBar(true);
                    hidedWhenLoadResource = true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(1)) {
                    director.invocationDispatch(1, this, new Object[]{view, url, favicon});
                    return;
                }
                super.onPageStarted(view, url, favicon);
                isSuccess = true;
                ContentWebView.this.isLoading = true;
                // JS is treated as not ready from page start until onPageFinished, so
                // notifyWebJoyPadConfig sends nothing in between.
                ContentWebView.this.isJsReady = false;

                detectUrlOnPageStart(url);
                // Reset after detectUrlOnPageStart so the first resource of the new page can hide
                // the bar again.
                hidedWhenLoadResource = false;
                if (isNavigationExist() && getNavigationBar().getVisibility() == View.VISIBLE) {
                    webLoadingStart();
                }

                Map<String, String> extraMap = new HashMap<>();
                extraMap.put("url", url);
                WebviewH5Log.INSTANCE.h5Report(
                        "webview_client_callback_page_started",
                        name,
                        extraMap,
                        WebviewType.WEBVIEW_TYPE_ACTIVITY
                );
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(2)) {
                    director.invocationDispatch(2, this, new Object[]{view, url});
                    return;
                }
                super.onPageFinished(view, url);
                ContentWebView.this.isLoading = false;
                ContentWebView.this.isJsReady = true;
                // isSuccess is set true on page start and cleared by SSL or http(s) load errors,
                // so a failed load skips the finish messages to the game and only re-runs the
                // full-screen check.
                if (isSuccess) {
                    // Progress can still be below 100 when this fires; the loading cover is then
                    // left for the progress callback, and the navigation check is delayed 100 ms
                    // to run after the view settles.
                    if (view.getProgress() == 100) {
                        webLoadingFinish();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(() -> detectUrlOnPageFinished(url), 100);
                    }

                    UnityUtils.sendUnityMessage(name, "OnGetWebViewPageFinish", url);
                    if (MiHoYoWebview.listener != null) {
                        MiHoYoWebview.listener.onPageFinish();
                    }
                    WebViewTracker.performance(view, launchWebViewID, webViewTrackType);
                    WebViewActivityTracker.INSTANCE.traceActivityPageLoadFinish(url, launchWebViewID);
                } else {
                    detectUrlOnPageFinished(url);
                }

                // Focus goes back to the WebView after every finish so key and gamepad input keeps
                // reaching the page.
                ContentWebView.this.getWebView().requestFocus();
                notifyWebJoyPadConfig();
                Map<String, String> extraMap = new HashMap<>();
                extraMap.put("url", url);
                WebviewH5Log.INSTANCE.h5Report(
                        "webview_client_callback_page_finished",
                        name,
                        extraMap,
                        WebviewType.WEBVIEW_TYPE_ACTIVITY
                );
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(3)) {
                    director.invocationDispatch(3, this, new Object[]{webView, handler, error});
                    return;
                }
                super.onReceivedSslError(webView, handler, error);
                isSuccess = false;

                // The SSL failure is reported to the game with code -1202 and the current WebView
                // url, and the request is then cancelled rather than allowed through.
                UnityUtils.sendUnityMessage(name, "OnGetWebViewPageError", getErrorJson(getWebView().getUrl(), -1202, "ssl error"));

                handler.cancel();
                WebViewTracker.webLoadError(getErrorJson(getWebView().getUrl(), -1202, "ssl error"), launchWebViewID, webViewTrackType);

                Map<String, String> extraMap = new HashMap<>();
                String errorMsg = error != null ? error.toString() : "ssl error is null";
                extraMap.put("ssl_error_message", errorMsg);
                WebviewH5Log.INSTANCE.h5Report(
                        "webview_client_callback_received_ssl_error",
                        name,
                        extraMap,
                        WebviewType.WEBVIEW_TYPE_ACTIVITY
                );
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(4)) {
                    director.invocationDispatch(4, this, new Object[]{view, errorCode, description, failingUrl});
                    return;
                }
                UnityUtils.sendUnityMessage(name,"OnGetWebViewPageError", getErrorJson(failingUrl, errorCode, description));

                Map<String, String> extraMap = new HashMap<>();
                extraMap.put("error_url", failingUrl);
                extraMap.put("error_code", "" + errorCode);
                extraMap.put("error_description", description);
                WebviewH5Log.INSTANCE.h5Report(
                        "webview_client_callback_received_error",
                        name,
                        extraMap,
                        WebviewType.WEBVIEW_TYPE_ACTIVITY
                );

                // Only http(s) failures change the cover view and isSuccess; other schemes are
                // still sent to the game and logged above, then stop here.
                if (TextUtils.isEmpty(failingUrl) || !failingUrl.startsWith("http")) {
                    return;
                }
                WebViewTracker.webLoadError(getErrorJson(failingUrl, errorCode, description), launchWebViewID, webViewTrackType);
                if(isSetFramed){
                    webLoadingError(BaseContentWebView.CoverViewType.EMPTY);
                } else{
                    loadingErrorAnimation();
                    webLoadingError(BaseContentWebView.CoverViewType.ERROR_TIP);
                }
                isSuccess = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(5)) {
                    return (boolean) director.invocationDispatch(5, this, new Object[]{view, url});
                }

                Map<String, String> extraMap = new HashMap<>();
                extraMap.put("url", url);
                WebviewH5Log.INSTANCE.h5Report(
                        "webview_client_callback_should_override_url_loading",
                        name,
                        extraMap,
                        WebviewType.WEBVIEW_TYPE_ACTIVITY
                );

                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("uniwebview://")) {
                        if (url.startsWith("uniwebview://sw_prepared")) {
                            PreloadManager.INSTANCE.notifyBasePreloadFinished();
                        } else {
                            if (uniListener != null) {
                                uniListener.invoke(url);
                            }
                            jsBridge.jsCallNative(name, url);
                        }
                        return true;
                    } else if (!(url.startsWith("http") || url.startsWith("https"))) {
                        return true;
                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(6)) {
                    return (boolean) director.invocationDispatch(6, this, new Object[]{view, detail});
                }

                WebviewH5Log.INSTANCE.h5Report(
                        "webview_client_callback_render_process_gone",
                        name,
                        null,
                        WebviewType.WEBVIEW_TYPE_ACTIVITY
                );

                // Returning true tells the system the app has handled the renderer loss so the
                // process keeps running; that return value is only honoured from Android O (API
                // 26), so older versions get false and keep their default behaviour.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
            }

            private String getErrorJson(String url, int errorCode, String description) {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(7)) {
                    return (String) director.invocationDispatch(7, this, new Object[]{url, errorCode, description});
                }

                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.putOpt("url", url);
                    errorJson.putOpt("code", errorCode);
                    errorJson.putOpt("message", description);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return errorJson.toString();
            }
        };
    }

    private WebViewChromeClient getWebChromeClient(VideoEnabledWebView webView) {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(22)) {
            return (WebViewChromeClient) m__m.invocationDispatch(22, this, new Object[]{webView});
        }

        WebViewChromeClient chromeClient = new WebViewChromeClient(activity, webView, WebviewType.WEBVIEW_TYPE_ACTIVITY, name);

        chromeClient.setProgressCallback(new ProgressCallback() {
            public static RuntimeDirector m__m;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(0)) {
                    director.invocationDispatch(0, this, new Object[]{view, newProgress});
                    return;
                }

                // Any progress below 100 marks the view as loading; this flag drives the 5-second
                // navigation bar fallback.
                if (newProgress == 100) {
                    ContentWebView.this.isLoading = false;
                } else {
                    ContentWebView.this.isLoading = true;
                }
                updateNavigationView();
            }
        });

        chromeClient.setWindowCallback(new WebViewChromeClient.WindowCallback() {
            public static RuntimeDirector m__m;
            public final String PREFIX = "WEBVIEW_NEW_WINDOW_";

            @Override
            public boolean onCreateWindow(WebView view,
                                       boolean isDialog,
                                       boolean isUserGesture,
                                       Message resultMsg) {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(0)) {
                    return (boolean) director.invocationDispatch(0, this, new Object[]{view, isDialog, isUserGesture, resultMsg});
                }

                final String newWebViewName = findValidName();
                MiHoYoWebview.init(activity, newWebViewName);
                MiHoYoWebview.show(newWebViewName);
                // The new window's WebView is handed back through the transport message on a later
                // main-thread pass, after init and show have run; if no holder, content view or
                // WebView exists by then, the message is never sent and the page's window request
                // gets no WebView.
                MiHoYoWebview.mMainHandler.post(new Runnable() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void run() {
                        RuntimeDirector director = m__m;
                        if (director != null && director.isRedirect(0)) {
                            director.invocationDispatch(0, this, new Object[0]);
                            return;
                        }

                        ContentWebViewHolder holder = MiHoYoWebview.get(newWebViewName);
                        if (holder != null) {
                            ContentWebView contentWebView = holder.getContentWebView();
                            if (contentWebView != null) {
                                WebView newWebView = contentWebView.getWebView();
                                if (newWebView != null) {
                                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                                    transport.setWebView(newWebView);
                                    resultMsg.sendToTarget();
                                }
                            }
                        }
                    }
                });
                // Always returns true so the page waits for the transport message rather than
                // treating the window request as refused.
                return true;
            }

            @Override
            public void onCloseWindow(WebView view) {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(1)) {
                    director.invocationDispatch(1, this, new Object[]{view});
                    return;
                }

                String windowName = MiHoYoWebview.getNameByWebView(view);
                // Only views registered by name are closed; an unknown WebView is ignored.
                if (!TextUtils.isEmpty(windowName)) {
                    MiHoYoWebview.close(windowName);
                }
            }

            // Picks the lowest free suffix, e.g. with WEBVIEW_NEW_WINDOW_0 and
            // WEBVIEW_NEW_WINDOW_1 taken it returns WEBVIEW_NEW_WINDOW_2; a name freed earlier is
            // reused.
            private String findValidName() {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(2)) {
                    return (String) director.invocationDispatch(2, this, new Object[0]);
                }

                int count = 0;
                while (MiHoYoWebview.contains(PREFIX + count)) {
                    count++;
                }

                return PREFIX + count;
            }});

        return chromeClient;
    }

    private boolean isFullScreenUrl(String url) {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(23)) {
            return (boolean) m__m.invocationDispatch(23, this, new Object[]{url});
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            String winMode = uri.getQueryParameter("win_mode");
            String mode = uri.getQueryParameter("mode");
            // mode 值为FULLSCREEN，显示无导航栏
            return TextUtils.equals(winMode, Window.WindowMode.FULLSCREEN.get()) ||
                    TextUtils.equals(mode, Window.WindowMode.FULLSCREEN.get());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Regaining focus resends the joypad config, since settings may have changed while another
     * window was in front.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(24)) {
            m__m.invocationDispatch(24, this, new Object[]{hasFocus});
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            notifyWebJoyPadConfig();
        }
    }

    public Unit notifyWebJoyPadConfig() {
        RuntimeDirector m__m = ContentWebView.m__m;
        if (m__m != null && m__m.isRedirect(25)) {
            return (Unit) m__m.invocationDispatch(25, this, new Object[]{});
        }
        // Nothing is sent unless the global joypad switch is on, the remote config allows it and
        // the current page has finished loading.
        boolean joyPadComboEnable = JoyPadConfig.INSTANCE.getJoyPadComboEnable();
        // 如果手柄总开关关闭，则不下发是否展示手柄的设置
        if (joyPadComboEnable) {
            // 关键是看 web 是否需要
            Map config = ConfigCenter.INSTANCE.prodConfig().getConfig();
            Object cObj = config.get("enable_webview_joypad");
            // A missing key counts as enabled; only the exact string "false" turns webview joypad
            // notifications off.
            boolean enable_webview_joypad = cObj == null || !cObj.toString().equals("false");
            if (!enable_webview_joypad) return Unit.INSTANCE;
            if (!isJsReady) return Unit.INSTANCE;
            try {
                LogUtils.i("enable_joypad_control on ContentWebView notify joypad config: " +
                        "joyPadEnable: " + JoyPadConfig.INSTANCE.getJoyPadEnable() +
                        ", joyPadType: " + JoyPadConfig.INSTANCE.getJoyPadType() +
                        ", joyPadExchange: " + JoyPadConfig.INSTANCE.getJoyPadExchange() +
                        ", joyPadCloseButtonType: " + JoyPadConfig.INSTANCE.getJoyPadCloseButtonType() +
                        ", joyPadCloseEnable: " + JoyPadConfig.INSTANCE.getJoyPadCloseEnable());
                jsBridge.callMiHoYoGameJS(new JoyPadNotifyEvent(JoyPadConfig.INSTANCE.getJoyPadEnable(), JoyPadConfig.INSTANCE.getJoyPadType(), JoyPadConfig.INSTANCE.getJoyPadExchange()));
                getWebView().requestFocus();
            } catch (Exception e) {
                LogUtils.w("ContentWevView notifyWebJoyPadConfig error: " + e.getMessage());
            }

        }
        return Unit.INSTANCE;
    }

}
