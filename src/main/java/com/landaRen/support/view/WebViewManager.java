package com.landaRen.support.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.web.JoyPadWebViewClient;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;
import com.landaren.platform.utilities.LogRetentionHelper;

/**
 * Hands out WebViews that all carry the same settings; a single shared instance is reached through
 * getInstance.
 */
public class WebViewManager {

  public static RuntimeDirector m__m;
    public Context context = null;


    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    private static class WebviewHolder {

        public static final WebViewManager INSTANCE = new WebViewManager();
    }

    public static WebViewManager getInstance() {

    RuntimeDirector m__m = WebViewManager.m__m;
    // When the director redirects slot 0, the call never reaches the holder and the dispatched
    // result is returned as is.
    if (m__m != null && m__m.isRedirect(0)) {
      return (WebViewManager) m__m.invocationDispatch(0, null, ArrayHelper.EMPTY);
    }

      return WebviewHolder.INSTANCE;
    }

    public <T extends WebView> T getWebview(T t) {

    RuntimeDirector m__m = WebViewManager.m__m;
    if (m__m != null && m__m.isRedirect(1)) {
      return (T) m__m.invocationDispatch(1, this, t);
    }

        return initSetting(t);
    }

    public WebView getWebView(Context context) {

    RuntimeDirector m__m = WebViewManager.m__m;
    if (m__m != null && m__m.isRedirect(2)) {
      return (WebView) m__m.invocationDispatch(2, this, context);
    }

        return initSetting(new WebView(context));
    }

    /**
     * Applies the shared settings to t in place and returns that same object, so both getter
     * overloads yield a configured view.
     */
    private <T extends WebView> T initSetting(T t) {

    RuntimeDirector m__m = WebViewManager.m__m;
    if (m__m != null && m__m.isRedirect(3)) {
      return (T) m__m.invocationDispatch(3, this, t);
    }

        t.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings webSettings = t.getSettings();
        // 允许使用js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);// 让网页自适应屏幕宽度
        webSettings.setLoadWithOverviewMode(true);// 让网页自适应屏幕宽度
        webSettings.setSaveFormData(true);// 保存表单数据
        webSettings.setSavePassword(true);// 保存密码
        // Cookie acceptance is process-wide through CookieManager, so this affects every WebView,
        // not just t.
        CookieManager.getInstance().setAcceptCookie(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);// 启用地理定位
        webSettings.setAllowFileAccess(true);// 支持访问文件
        webSettings.setDomStorageEnabled(true);// DOM Storage
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);// 支持插件
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // File access stays on, but file URLs cannot read other files or other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(
            WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持内容重新布局
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Locking text zoom to 100 keeps the system font size from changing page layout.
        webSettings.setTextZoom(100);// 应用系统字体大小调整会影响网页布局，强制100
        // Compatibility mode lets an HTTPS page load some HTTP subresources instead of blocking
        // all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        return t;

    }


    /**
     * 缓存页面，主要用来提高网页打开速度
     *
     * @param url
     */
    public WebView cacheUrl(Context context, String url) {

    RuntimeDirector m__m = WebViewManager.m__m;
    if (m__m != null && m__m.isRedirect(4)) {
      return (WebView) m__m.invocationDispatch(4, this, context, url);
    }

        // The two-argument form always destroys the view once its first page has finished.
        return cacheUrl(context, url, true);
    }

    public WebView cacheUrl(Context context, final String url, boolean destroy) {

    RuntimeDirector m__m = WebViewManager.m__m;
    if (m__m != null && m__m.isRedirect(5)) {
      return (WebView) m__m.invocationDispatch(5, this, context, url, destroy);
    }

        LogUtils.d("cache url:" + url + ",isDestroy:" + destroy);
        // Returns null instead of throwing when the url is null or empty or the context is
        // missing, so callers must check the result.
        if (TextUtils.isEmpty(url) || context == null) {
            LogUtils.e("url is empty!");
            return null;
        }

        // Loading starts before the client is set; the client is swapped in right after, in the
        // same call.
        final WebView webView = getWebView(context);
        webView.loadUrl(url);
        if (destroy) {
            // With destroy set, the first onPageFinished tears the view down, so a caller must not
            // reuse the returned view after that.
            webView.setWebViewClient(new JoyPadWebViewClient() {
              public static RuntimeDirector m__m;

                @Override
                public void onPageFinished(WebView view, String url) {

                  RuntimeDirector director = m__m;
                  if (director != null && director.isRedirect(0)) {
                    director.invocationDispatch(0, this, view, url);
                    return;
                  }

                    super.onPageFinished(view, url);
                    LogUtils.d("onPageFinished");
                    onDestroy(webView);
                }
            });

        }
        return webView;
    }

    /**
     * 缓存页面，主要用来提高网页打开速度
     *
     * @param context
     * @param url     目标url
     * @param destroy 缓存完成后是否销毁
     * @param isMinor 是否开启未成年人模式
     * @return
     */
    public WebView cacheUrl(Context context, String url, boolean destroy, boolean isMinor) {

    RuntimeDirector m__m = WebViewManager.m__m;
    if (m__m != null && m__m.isRedirect(6)) {
      return (WebView) m__m.invocationDispatch(6, this, context, url, destroy, isMinor);
    }

        // In minor mode the url may be rewritten, and the cookie is set for that rewritten url
        // before the page is cached.
        final String targetUrl =
            isMinor ? LogRetentionHelper.INSTANCE.addLrsagQueryIfMinor(url) : url;
        if (isMinor) {
            LogRetentionHelper.INSTANCE.setLrsagCookie(targetUrl);
        }
        return cacheUrl(context, targetUrl, destroy);

    }

    /**
     * 清除当前WebView，执行所有销毁操作，否则会引起内存泄露
     *
     * @param webView
     */
    public void onDestroy(WebView webView) {

    RuntimeDirector m__m = WebViewManager.m__m;
    if (m__m != null && m__m.isRedirect(7)) {
      m__m.invocationDispatch(7, this, webView);
      return;
    }

        // A null view is ignored. Loading stops and children are removed before destroy, and cache
        // is cleared without touching disk files.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.clearCache(false);
            webView.destroy();
        }
    }


}
