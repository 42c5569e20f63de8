/*
 * Hosts a web page in a WebView that is obtained from and handed back to WebViewHolder, and links
 * it to the app through a JS bridge, load tracking and a custom URL scheme. The constructor runs
 * init, which builds the parent view, installs the page client and close handler, registers the
 * bridge and adds a progress listener. The page client's callbacks set isSuccess and
 * isPageFinished, and notifyWebJoyPadConfig reads isPageFinished, so the joypad settings reach the
 * page only after a load has finished without an HTTP error. Detaching from the window returns the
 * WebView to the holder and clears context.
 */
package com.torvinor.module.ua.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torvinor.module.ua.WebActivity;
import com.torvinor.openapi.ComboApplication;
import com.torvinor.support.basewebview.common.view.BaseContentWebView;
import com.torvinor.support.basewebview.common.view.JoyPadContentWebView;
import com.torvinor.support.basewebview.h5log.WebviewType;
import com.torvinor.support.basewebview.joypad.JoyPadConfig;
import com.torvinor.support.basewebview.js.JsBridge;
import com.torvinor.support.basewebview.js.notifyevent.JoyPadNotifyEvent;
import com.torvinor.support.basewebview.track.WebViewTracker;
import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.web.JoyPadWebViewClient;
import com.landaren.combo.config.ConfigCenter;
import com.landaren.platform.utilities.LogRetentionHelper;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

public class ExWebView extends JoyPadContentWebView {
    public static final String UNI_WEBVIEW = "uniwebview";
    public static final String OPEN_URL = "open_url";
    public static final String LOAD_URL = "load_url";
    /**
     * Prefix of links the page uses to ask the app to act; the authority after it picks the action
     * (OPEN_URL or LOAD_URL).
     */
    public static final String URL_KEY = UNI_WEBVIEW + "://";

    public boolean isSuccess;
    public JsBridge jsBridge;
    public Context context;
    public boolean isPageFinished = false;
    /**
     * The two-argument form always builds a non-UGC view.
     */
    public ExWebView(Context context, String url) {
        this(context, url, false);
    }

    public ExWebView(Context context, String url, Boolean isUgcMode) {
        // The parent is given the application context, while the field keeps the caller's context,
        // which is used to start activities and to find the hosting WebActivity on close.
        super(context.getApplicationContext());
        this.context = context;
        // Passed with launchWebViewID to every WebViewTracker call in this class.
        webViewTrackType = 4;
        // 设置 UGC 标签
        if (isUgcMode) {
            setTag(UA_UGC_MODE);
        } else {
            setTag(null);
        }
        init();
    }

    private void init() {
        createWebParentView();
        initSetting();
        initJsBridge();
        getWebView().setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                updateNavigationView();
                // isPageFinished turns true only in onPageFinished, so this pushes the config
                // again on progress updates that come after a finished load; a repeat send is
                // possible.
                if(progress >= 70 && isPageFinished){
                    notifyWebJoyPadConfig();
                }
            }
        });
    }

    private void initJsBridge() {
        jsBridge = new JsBridge(this.getWebView(), WebviewType.WEBVIEW_TYPE_UA, WebviewType.WEBVIEW_TYPE_UA.getWebviewType());
        getWebView().addJavascriptInterface(jsBridge, "MiHoYoSDKInvoke");
    }

    public void notifyWebJoyPadConfig() {
        // Nothing is sent while combo joypad support is off or before the bridge exists.
        if (!JoyPadConfig.INSTANCE.getJoyPadComboEnable() || jsBridge == null) {
            return;
        }
        if(this.isPageFinished) {
            try {
                LogUtils.i("UA WebView notify joypad config: joyPadEnable: " + JoyPadConfig.INSTANCE.getJoyPadEnable() + ", joyPadType: " + JoyPadConfig.INSTANCE.getJoyPadType() + ", joyPadExchange: " + JoyPadConfig.INSTANCE.getJoyPadExchange());
                jsBridge.callMiHoYoGameJS(new JoyPadNotifyEvent(JoyPadConfig.INSTANCE.getJoyPadEnable(), JoyPadConfig.INSTANCE.getJoyPadType(), JoyPadConfig.INSTANCE.getJoyPadExchange()));
                // Focus goes to the page so that it can receive joypad input after the config is
                // sent.
                getWebView().requestFocus();
            } catch (Exception e) {
                LogUtils.w("UA WebView notifyWebJoyPadConfig error: " + e.getMessage());
            }
        }
    }

    private void initSetting() {
        getWebView().setWebViewClient(new JoyPadWebViewClient() {

            private String getErrorJson(String url, int errorCode, String message) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.putOpt("url", url);
                    jsonObject.putOpt("code", errorCode);
                    jsonObject.putOpt("message", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject.toString();
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load starts as successful and unfinished; onReceivedError may then
                // clear isSuccess.
                isSuccess = true;
                isPageFinished = false;
                if (isNavigationExist() && getNavigationBar().getVisibility() == View.VISIBLE) {
                    webLoadingStart();
                }
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After an HTTP error, the finish animation, performance tracking and joypad
                // notification are all skipped.
                if (isSuccess) {
                    // Only a load at 100 percent counts as finished; a callback at lower progress
                    // leaves isPageFinished false.
                    if (view != null && view.getProgress() == 100) {
                        webLoadingFinish( );
                        WebViewTracker.performance(view, launchWebViewID, webViewTrackType);
                        isPageFinished = true;
                        notifyWebJoyPadConfig();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The prefix check covers both http and https; failures on other schemes are
                // neither tracked nor shown.
                if (!TextUtils.isEmpty(failingUrl) && failingUrl.startsWith("http")) {
                    WebViewTracker.webLoadError(getErrorJson(failingUrl, errorCode, description), launchWebViewID, webViewTrackType);
                    loadingErrorAnimation();
                    webLoadingError(BaseContentWebView.CoverViewType.ERROR_TIP);
                    isSuccess = false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtils.d("shouldOverrideUrlLoading url :" + url);

                // An empty URL gets the default handling and is not blocked.
                if(TextUtils.isEmpty(url)){
                    return super.shouldOverrideUrlLoading(webView, url);
                }

                if (url.startsWith(URL_KEY)) {
                    String authority = Uri.parse(url).getAuthority();
                    if (TextUtils.equals(authority, OPEN_URL)) {
                        String targetUrl = getTargetUrl(url);
                        if (TextUtils.isEmpty(targetUrl)) {
                            return true;
                        }
                        // For overseas configurations, LogRetentionHelper may rewrite the target
                        // before it is opened.
                        if (ConfigCenter.INSTANCE.currentConfig().isOversea()) {
                            targetUrl = LogRetentionHelper.INSTANCE.addLrsagQueryIfMinor(targetUrl);
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                        try {
                            // Opens the target outside this view; if no activity handles it, the
                            // failure is logged and the link is still consumed.
                            context.startActivity(intent);
                        } catch (Exception e) {
                            LogUtils.w("open url failed", e);
                        }
                        // The scheme link is consumed even when nothing could be opened, so the
                        // WebView never tries to load it.
                        return true;
                    } else if(TextUtils.equals(authority, LOAD_URL)) {
                        String targetUrl = getTargetUrl(url);
                        // The target opens in a new WebActivity with agreement type 6, and only
                        // while an app activity is current; otherwise the link is dropped.
                        if(!TextUtils.isEmpty(targetUrl) && ComboApplication.getCurrentActivity() != null) {
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("agreement_type", 6);
                            intent.putExtra("outer_third_Party_url", targetUrl);
                            context.startActivity(intent);
                        }
                        return true;
                    }
                } else if (!url.startsWith("http")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });

        this.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only finishes a hosting WebActivity that is not already finishing, and
                // the finish waits for the close animation to end.
                if (context instanceof WebActivity && !((WebActivity) context).isFinishing()) {
                    closeAfterAnimation(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            ((WebActivity) context).finish();
                            return Unit.INSTANCE;
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The WebView is handed back to the shared holder and the caller's context is dropped, so
        // this view should not be used again after it is detached.
        WebViewHolder.Companion.getInstance().onDestroy(getWebView());
        context = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public WebView initWebView(Context context) {
        // The WebView comes from the shared holder and is built on the application context, so no
        // activity is held.
        return WebViewHolder.Companion.getInstance().getWebView(context.getApplicationContext());
    }

    private String getTargetUrl(String url) {
        // The capture runs from the first "url=" to the next whitespace, so later query parameters
        // are included: "...?url=a%2Fb&c=1" captures "a%2Fb&c=1" and decodes it to "a/b&c=1".
        Pattern pat = Pattern.compile("url=([^\\s]+)");
        Matcher mat = pat.matcher(url);
        if (!mat.find()) {
            // An empty result means "no target" to both callers, which then skip the launch.
            return "";
        }
        String targetUri = mat.group(1);
        if (targetUri == null) {
            return "";
        }
        try {
            // A malformed percent-escape makes the decode throw, and the method then returns an
            // empty string.
            return URLDecoder.decode(targetUri, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public boolean isPageLoadSuccess() {
        // True from the start of a load until an HTTP error is reported for that load.
        return isSuccess;
    }

}
