package com.landaRen.sdk.platform.module.web.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torvinor.support.basewebview.common.BaseWebClient;
import com.torvinor.support.basewebview.common.view.BaseContentWebView;
import com.torvinor.support.basewebview.common.view.JoyPadContentWebView;
import com.torvinor.support.basewebview.h5log.WebviewType;
import com.torvinor.support.basewebview.js.JsBridge;
import com.torvinor.support.basewebview.track.WebViewTracker;
import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.support.view.WebViewManager;
import com.landaren.combo.interf.IAccountModule;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * webview
 */
public class ExWebView extends JoyPadContentWebView implements BaseWebClient.LoadUrlSubscriber {

    public static RuntimeDirector m__m;
    public int type;
    public BaseWebClient webClient;
    public Context context;
    public boolean isSuccess;
    public boolean interrupt;

    public interface Type {
        int NAVIGATION = 1;
        int SIMPLE = 2;
        int OTHER = 3;
        int BIND_FIND_PWD = 4;
        int WX_PAY = 5;
        int BIND = 6;
        int VERIFY = 7;
        int USER_CENTER = 8;
    }

    /**
     * Keeps the caller's context for the SdkActivity close and back calls, but hands the view only
     * the application context so it does not hold the activity.
     */
    public ExWebView(Context context, int type, String url, BaseWebClient webClient) {
        super(context.getApplicationContext());
        this.type = type;
        this.context = context;
        this.webClient = webClient;
        // Performance tracking in finish() reports under this type value.
        webViewTrackType = 3;
        init();
    }

    /**
     * Returns true when the back press was used to step back in the page history; false lets the
     * caller close the screen.
     */
    public boolean onBackPressed() {
        RuntimeDirector m__m = ExWebView.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            return (Boolean) m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
        // Once a close button has been pressed, back never navigates the history again, so the
        // screen closes instead.
        if (interrupt) {
            return false;
        }
        if (getWebView().canGoBack()) {
            getWebView().goBack();
            return true;
        } else {
            //允许关闭
            return false;
        }
    }

    /**
     * Order matters: the parent view and the web view must exist before the clients and the JS
     * bridge are attached to getWebView().
     */
    private void init() {
        RuntimeDirector m__m = ExWebView.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, ArrayHelper.EMPTY);
            return;
        }
        //初始化webview相关
        createWebParentView();
        initSetting();
        getWebView().setWebChromeClient(new WebChromeClient() {
            public static RuntimeDirector m__m;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(0)) {
                    director.invocationDispatch(0, this, view, newProgress);
                    return;
                }
                updateNavigationView();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(1)) {
                    director.invocationDispatch(1, this, view, title);
                    return;
                }
                // Titles starting with "http" are skipped, since the page has no real title yet
                // and the URL would be shown. The "https" test is already covered by the "http"
                // test.
                if (!title.startsWith("http") && !title.startsWith("https")) {
                    //过滤掉以url作为title的情况
                    updateTitle(title);
                }
                // The page's title text is always passed on to the base client, whether or not it
                // was shown.
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(2)) {
                    return (Boolean) director.invocationDispatch(2, this, view, isDialog, isUserGesture, resultMsg);
                }
                try {
                    Handler handler = view.getHandler();
                    Message msg = handler.obtainMessage();
                    // The link's address comes back in the message's data bundle under the key
                    // "url". It is empty when no link node has focus, and then nothing is loaded.
                    view.requestFocusNodeHref(msg);
                    String url = msg.getData().getString("url");
                    if (TextUtils.isEmpty(url) == false) {
                        view.loadUrl(url);
                    }
                } catch (Throwable e) {
                }
                return true;
            }
        });

        JsBridge jsBridge = new JsBridge(getWebView(), WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL, WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL.getWebviewType());
        //设置 JsBridge
        getWebView().addJavascriptInterface(jsBridge, "MiHoYoSDKInvoke");
    }

    private void initSetting() {
        RuntimeDirector m__m = ExWebView.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, ArrayHelper.EMPTY);
            return;
        }
        //只监听url变化
        webClient.setSubscriber(this);
        getWebView().setWebViewClient(webClient);
        setCloseOnClickListener(v -> {
            //关闭当前activity
            if (context instanceof SdkActivity) {
                // Set before the activity's back handling runs so that onBackPressed() returns
                // false and the screen closes, rather than stepping back in the history.
                interrupt = true;
                ((SdkActivity) context).onBackPressed();
            }

        });
        setBackOnClickListener(v -> {
            //返回上一个链接
            if (getWebView().canGoBack()) {
                getWebView().goBack();
            }
        });
    }

    /**
     * A null callback keeps the default close button behaviour. A non-null callback replaces it,
     * and the callback gets "user close" after the close.
     */
    public void setUserCloseUnityCallback(final IAccountModule.IUserCenterCallback callback) {
        RuntimeDirector m__m = ExWebView.m__m;
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, callback);
            return;
        }
        if (callback != null) {
            setCloseOnClickListener(v -> {
                //关闭当前activity
                if (context instanceof SdkActivity) {
                    interrupt = true;
                    ((SdkActivity) context).onCodeBackPressed();
                }
                callback.onSuccess("user close");
            });
        }
    }

    /**
     * 从 WebViewManager 获取 webview
     */
    @Override
    public WebView initWebView(Context context) {
        RuntimeDirector m__m = ExWebView.m__m;
        if (m__m != null && m__m.isRedirect(4)) {
            return (WebView) m__m.invocationDispatch(4, this, context);
        }
        // The view comes from a shared manager and is returned to it in onDetachedFromWindow().
        return WebViewManager.getInstance().getWebView(context.getApplicationContext());
    }

    @Override
    public void onStart() {
        RuntimeDirector m__m = ExWebView.m__m;
        if (m__m != null && m__m.isRedirect(5)) {
            m__m.invocationDispatch(5, this, ArrayHelper.EMPTY);
            return;
        }
        // Reset on each load start. Only an error during this load clears it, which then keeps
        // finish() from hiding the error cover.
        isSuccess = true;
        if (isNavigationExist() && getNavigationBar().getVisibility() == View.VISIBLE) {
            webLoadingStart();
        }
    }

    /**
     * 加载成功
     */
    @Override
    public void finish(WebView view, String url) {
        RuntimeDirector m__m = ExWebView.m__m;
        if (m__m != null && m__m.isRedirect(6)) {
            m__m.invocationDispatch(6, this, view, url);
            return;
        }
        // finish can fire more than once per load. Loading is reported finished only at progress
        // 100 and only when no error came in during this load.
        if (isSuccess && view != null && view.getProgress() == 100) {
            webLoadingFinish();
            WebViewTracker.performance(view, launchWebViewID, webViewTrackType);
        }
    }

    @Override
    public void onError(String url) {
        RuntimeDirector m__m = ExWebView.m__m;
        if (m__m != null && m__m.isRedirect(7)) {
            m__m.invocationDispatch(7, this, url);
            return;
        }
        // Errors for URLs that are empty or not http(s) do not show the error cover.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            isSuccess = false;
            webLoadingError(BaseContentWebView.CoverViewType.ERROR_TIP);
            loadingErrorAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        RuntimeDirector m__m = ExWebView.m__m;
        if (m__m != null && m__m.isRedirect(9)) {
            m__m.invocationDispatch(9, this, ArrayHelper.EMPTY);
            return;
        }
        super.onDetachedFromWindow();
        // Gives the view back to the manager and drops the activity reference. This instance
        // should not be used after it is detached.
        WebViewManager.getInstance().onDestroy(getWebView());
        context = null;
    }

    @Override
    public void updateTitle(String title) {
        RuntimeDirector m__m = ExWebView.m__m;
        if (m__m != null && m__m.isRedirect(8)) {
            m__m.invocationDispatch(8, this, title);
            return;
        }
    }
}
