package com.landaren.sdk.payplatform.cashier.webview.wechat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Process-wide singleton that applies one fixed set of WebSettings to the WebViews it creates or
 * receives.
 */
public class WebViewManager {
    public static final String WEIXIN_REFERER = "https://payvendor.example";

    public static WebViewManager getInstance() {
        return WebviewHolder.INSTANCE;
    }

    /**
     * Configures the passed view in place and returns it as its own subtype, so callers need no
     * cast.
     */
    public <T extends WebView> T getWebview(T webview) {
        return initSetting(webview);
    }

    public WebView getWebView(Context context) {
        return initSetting(new WebView(context));
    }

    private <T extends WebView> T initSetting(T mWebView) {
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 是否允许加载Javascript
        webSettings.setBlockNetworkImage(false);// 是否屏蔽加载图片
        webSettings.setUseWideViewPort(true);// 是否支持web视口标签，是否使用宽视口
        webSettings.setLoadWithOverviewMode(true);//页面是否缩小到自适应屏幕
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);
        // CookieManager is shared by the whole process, so this turns on cookies for every
        // WebView, not only this one.
        CookieManager.getInstance().setAcceptCookie(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);//地理定位是否可用
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true); // 开启 DOM Storage 缓存 (HTML5 标准中的新技术)
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Fixed at 100 so page text ignores the system font scale.
        webSettings.setTextZoom(100);//字体大小 以百分比的形式来缩放文字
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        return mWebView;
    }


    public WebView cacheUrl(Context context, String url) {
        return cacheUrl(context, url, true);
    }

    /**
     * Returns null for an empty url or a null context. With release set, the view destroys itself
     * once a page finishes loading, so callers must not use it after that.
     */
    public WebView cacheUrl(Context context, String url, final boolean release) {
        if (TextUtils.isEmpty(url) || context == null) {
            return null;
        }
        WebView webView = this.getWebView(context);
        webView.loadUrl(url);
        if (release) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    WebViewManager.this.onDestroy(webView);
                }
            });
        }

        return webView;
    }


    /**
     * A null view is ignored. clearCache(false) drops only the in-memory cache and keeps the disk
     * cache files.
     */
    public void onDestroy(WebView webView) {
        if (null != webView) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.clearCache(false);
            webView.destroy();
        }
    }


    /**
     * The holder defers creating INSTANCE until the first getInstance() call. JVM class
     * initialization makes that creation thread-safe.
     */
    private static class WebviewHolder {
        private static final WebViewManager INSTANCE = new WebViewManager();
    }

}
