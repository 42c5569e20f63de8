package com.landaRen.sdk.webview.framework;

import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torvinor.support.basewebview.VideoEnabledWebView;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Process-wide helper that creates web views with one fixed set of settings and tears them down.
 */
public class WebViewManager {

    public static RuntimeDirector m__m;

    public Context context;

    public static WebViewManager getInstance() {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {

            return (WebViewManager) runtimeDirector.invocationDispatch(0, null, ArrayHelper.EMPTY);

        }

        // The holder class makes the instance only on the first call, and JVM class initialisation
        // creates it only once, even across threads.
        return WebViewManager.WebviewHolder.INSTANCE;

    }

    public WebViewManager() {

        context = null;

    }

    public VideoEnabledWebView getWebView(Context context) {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {

            return (VideoEnabledWebView) runtimeDirector.invocationDispatch(1, this, context);

        }

        // Builds a new web view on every call; nothing is cached or reused.
        return initSetting(new VideoEnabledWebView(context));

    }

    private VideoEnabledWebView initSetting(VideoEnabledWebView webView) {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {

            return (VideoEnabledWebView) runtimeDirector.invocationDispatch(2, this, webView);

        }

        // 禁用Over scroll

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        webSettings.setBlockNetworkImage(false);

        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSaveFormData(true);

        webSettings.setSavePassword(true);

        // CookieManager is process-wide, so accepting cookies here affects every web view in the
        // app.
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);

        // 设置可通过Js打开新的页面

        webSettings.setSupportMultipleWindows(true);

        // 启用数据库存储

        webSettings.setDatabaseEnabled(true);

        webSettings.setGeolocationEnabled(true);

        webSettings.setAllowFileAccess(true);

        // 设置可用DOM存储

        webSettings.setDomStorageEnabled(true);

        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setBuiltInZoomControls(true);

        webSettings.setDisplayZoomControls(false);

        // File access stays on, but pages loaded from file URLs cannot read other files or other
        // origins.
        webSettings.setAllowFileAccessFromFileURLs(false);

        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 媒体播放设置自动播放

        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // Fixed at 100 so page text ignores the system font scale.
        webSettings.setTextZoom(100);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Pages on https may load some http content such as images.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        return webView;

    }

    /**
     * A null web view is ignored. Loading stops before destroy; clearCache(false) clears only the
     * in-memory cache and leaves disk files.
     */
    public void onDestroy(WebView webView) {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {

            runtimeDirector.invocationDispatch(3, this, webView);

            return;

        }

        if (webView != null) {

            webView.stopLoading();

            webView.clearCache(false);

            webView.removeAllViews();

            webView.destroy();

        }

    }

    private static class WebviewHolder {

        static final WebViewManager INSTANCE = new WebViewManager();

    }

}
