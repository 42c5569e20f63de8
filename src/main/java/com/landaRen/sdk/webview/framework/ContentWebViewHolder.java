package com.landaRen.sdk.webview.framework;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import com.torvinor.support.basewebview.common.utils.DrawableUtils;
import com.torvinor.support.basewebview.common.utils.ScreenUtils;
import com.torvinor.support.basewebview.h5log.WebviewH5Log;
import com.torvinor.support.basewebview.h5log.WebviewType;
import com.torvinor.support.basewebview.joypad.IJoyPadCloseEventProcessor;
import com.landaRen.sdk.inner.WebViewActivityTracker;
import com.landaRen.sdk.webview.common.utils.LogUtils;
import com.landaRen.sdk.webview.common.view.ContentWebView;
import com.landaRen.sdk.webview.constants.Keys;
import com.landaRen.sdk.webview.constants.Window;
import com.landaRen.sdk.webview.entity.GameFrame;
import com.landaren.combo.config.ConfigCenter;
import com.landaren.combo.framework.ComboInternal;
import com.landaren.combo.interf.IPassportPlatformOSModule;
import com.landaren.combo.utils.JSONHelper;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;
import com.landaren.platform.utilities.LogRetentionHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class ContentWebViewHolder {
    public static RuntimeDirector m__m;
    public String name;
    public String url;
    public BaseCarrier carrier;
    public ContentWebView contentWebView;
    public boolean isClosed = false;
    public boolean backEnabled = true;
    public Activity activity;
    public boolean isHide = true;
    public boolean isHideDueToLifeCycle = false;
    public boolean isActivityCarrier = false;

    public boolean noJoyPadClose = false;

    public GameFrame gameFrame;

    /**
     * Wraps one named webview and its carrier. The state flags track visibility and closing.
     */
    public ContentWebViewHolder(Activity activity, String name) {
        this.name = name;
        this.activity = activity;
        // 3 is the default launch webview type for callers that do not give one.
        init(3);
    }

    public ContentWebViewHolder(Activity activity, String name, int launchWebViewType) {
        this.name = name;
        this.activity = activity;
        init(launchWebViewType);
    }

    private void init(int launchWebViewType) {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, new Object[]{launchWebViewType});
            return;
        }
        contentWebView = new ContentWebView(activity, name, launchWebViewType);
        contentWebView.setJoyPadCloseEventProcessor(new JoyPadCloseEventProcessor(this));
        registerListener();
    }

    private void registerListener() {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, ArrayHelper.EMPTY);
            return;
        }
        contentWebView.setCloseOnClickListener(new View.OnClickListener() {

            public static RuntimeDirector m__m;

            @Override
            public void onClick(View view) {
                RuntimeDirector runtimeDirector2 = m__m;
                if (runtimeDirector2 != null && runtimeDirector2.isRedirect(0)) {
                    runtimeDirector2.invocationDispatch(0, this, new Object[]{view});
                    return;
                }
                close();
            }
        });
    }

    public void load(String url) {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, new Object[]{url});
            return;
        }
        // setUrl runs before the load, so the stored URL is the raw one even when the loaded URL
        // gets an extra query.
        if (!isClosed) {
            setUrl(url);
            if (contentWebView != null && contentWebView.getWebView() != null) {
                // Overseas builds add the minor query to the URL and set cookies for it before
                // loading, so that the cookies apply to that URL.
                if (ConfigCenter.INSTANCE.currentConfig().isOversea()) {
                    String urlResult = LogRetentionHelper.INSTANCE.addLrsagQueryIfMinor(url);
                    LogRetentionHelper.INSTANCE.setLrsagCookie(urlResult);
                    IPassportPlatformOSModule passport = ComboInternal.INSTANCE.passportPlatformOSInternal();
                    if (passport != null) {
                        passport.setBoxAndRegionCookie(urlResult);
                    }
                    contentWebView.getWebView().loadUrl(urlResult);
                } else {
                    contentWebView.getWebView().loadUrl(url);
                }
            }
        }
    }

    public void show() {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, this, ArrayHelper.EMPTY);
            return;
        }
        if (!isClosed) {
            // The carrier is built lazily on the first show and then reused for later shows.
            if (carrier == null) {
                LogUtils.d("ContentWebView show : carrier is null and will be generated");
                carrier = newCarrier();
                carrier.setWebView(contentWebView);
            }
            WebViewActivityTracker.INSTANCE.traceActivityPageLoadStart(getUrl(), getContentWebView().launchWebViewID);
            carrier.show();
            isHide = false;
            isHideDueToLifeCycle = false;
            // A frame set before show only takes effect here, after the carrier is visible.
            if (gameFrame != null) {
                carrier.setFrame(gameFrame);
                if (contentWebView != null) {
                    contentWebView.refreshCoverView(true);
                }
            }
        }
    }

    public void hideDueToLifeCycle() {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, ArrayHelper.EMPTY);
            return;
        }
        if (!isClosed) {
            // An activity carrier owns its own lifecycle, so a host lifecycle hide is ignored for
            // it.
            if (isActivityCarrier) {
                LogUtils.d("contentWebViewHolder refuse hide due to activity carrier");
            } else {
                isHideDueToLifeCycle = true;
                hide();
            }
        }
    }

    public void hide() {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, ArrayHelper.EMPTY);
            return;
        }
        // Without a carrier, a holder that was never shown stays marked as hidden.
        if (!isClosed && carrier != null) {
            carrier.hide();
            isHide = true;
        }
    }

    public void close() {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            runtimeDirector.invocationDispatch(6, this, ArrayHelper.EMPTY);
            return;
        }
        // Idempotent: later calls do nothing, and once closed the holder ignores load, show and
        // hide.
        if (!isClosed) {
            if (carrier != null) {
                // Closing only goes through the carrier, so a holder that was never shown is just
                // marked closed.
                WebViewActivityTracker.INSTANCE.traceActivityPageClose(getUrl(), getContentWebView().launchWebViewID);
                carrier.close();
            }
            isClosed = true;
        }
    }

    public String getName() {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            return (String) runtimeDirector.invocationDispatch(7, this, ArrayHelper.EMPTY);
        }
        return name;
    }

    public void setName(String name) {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            runtimeDirector.invocationDispatch(8, this, new Object[]{name});
            return;
        }
        this.name = name;
    }

    public String getUrl() {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            return (String) runtimeDirector.invocationDispatch(9, this, ArrayHelper.EMPTY);
        }
        return url;
    }

    public void setUrl(String url) {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
            runtimeDirector.invocationDispatch(10, this, new Object[]{url});
            return;
        }
        this.url = url;
        // Recomputed on every URL change; only the exact query value "1" turns joypad close off,
        // and a missing or unparsable query keeps it on.
        noJoyPadClose = Objects.equals(getUrlQuery(url, "no_joypad_close"), "1");
    }

    public BaseCarrier getCarrier() {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
            return (BaseCarrier) runtimeDirector.invocationDispatch(11, this, ArrayHelper.EMPTY);
        }
        return carrier;
    }

    public boolean isHide() {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {
            return ((Boolean) runtimeDirector.invocationDispatch(12, this, ArrayHelper.EMPTY)).booleanValue();
        }
        return isHide;
    }

    public boolean isHideDueToLifeCycle() {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
            return ((Boolean) runtimeDirector.invocationDispatch(13, this, ArrayHelper.EMPTY)).booleanValue();
        }
        return isHideDueToLifeCycle;
    }

    public void setCarrier(BaseCarrier carrier) {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
            runtimeDirector.invocationDispatch(14, this, new Object[]{carrier});
            return;
        }
        this.carrier = carrier;
    }

    public ContentWebView getContentWebView() {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {
            return (ContentWebView) runtimeDirector.invocationDispatch(15, this, ArrayHelper.EMPTY);
        }
        return contentWebView;
    }

    public void setContentWebView(ContentWebView contentWebView2) {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {
            runtimeDirector.invocationDispatch(16, this, new Object[]{contentWebView2});
            return;
        }
        contentWebView = contentWebView2;
    }

    public void setUserAgent(String ua) {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(17)) {
            runtimeDirector.invocationDispatch(17, this, new Object[]{ua});
        } else if (!isClosed && contentWebView != null && contentWebView.getWebView() != null) {
            contentWebView.getWebView().getSettings().setUserAgentString(ua);
        }
    }

    public String getUserAgent() {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(18)) {
            return (String) runtimeDirector.invocationDispatch(18, this, ArrayHelper.EMPTY);
        }
        // Unlike the setters, this does not check for a closed holder or a missing webview.
        return contentWebView.getWebView().getSettings().getUserAgentString();
    }

    public void setZoomEnable(boolean zoomEnable) {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(19)) {
            runtimeDirector.invocationDispatch(19, this, new Object[]{Boolean.valueOf(zoomEnable)});
        } else if (!isClosed && contentWebView != null && contentWebView.getWebView() != null) {
            contentWebView.getWebView().getSettings().setSupportZoom(zoomEnable);
        }
    }

    public void setFrame(int originLeftX, int originTopY, int width, int height, int unityWidth, int unityHeight) {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(20)) {
            runtimeDirector.invocationDispatch(20, this, new Object[]{Integer.valueOf(originLeftX), Integer.valueOf(originTopY), Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(unityWidth), Integer.valueOf(unityHeight)});
            return;
        } else if (unityWidth <= 0 || unityHeight <= 0) {
            gameFrame = new GameFrame(originLeftX, originTopY, width, height);
        } else {
            DisplayMetrics realMetrics = new DisplayMetrics();
            activity.getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
            float realScreenWidth = realMetrics.widthPixels;
            float realScreenHeight = realMetrics.heightPixels;
            DisplayMetrics defaultMetrics = activity.getResources().getDisplayMetrics();
            Map<String, String> params = new HashMap<>();
            params.put("real_metrics", realMetrics.toString());
            params.put("real_metrics_dpi", String.valueOf(realMetrics.densityDpi));
            params.put("default_metrics", defaultMetrics.toString());
            params.put("default_metrics_dpi", String.valueOf(defaultMetrics.densityDpi));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                params.put("device_dpi", String.valueOf(DisplayMetrics.DENSITY_DEVICE_STABLE));
            }
            WebviewH5Log.INSTANCE.h5Report("webview_invoke_set_frame_calculate_width_height", name, params, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            // Scales each coordinate from the caller's space to real screen pixels. Example: x 480
            // with unityWidth 1920 on a 2400 px wide screen gives 480*2400/1920 = 600.
            gameFrame = new GameFrame((int) (originLeftX * realScreenWidth / unityWidth), (int) (originTopY * realScreenHeight / unityHeight), (int) (width * realScreenWidth / unityWidth), (int) (height * realScreenHeight / unityHeight));
        }
        if (contentWebView != null) {
            contentWebView.setFrame();
        }
    }

    public void setFrameSupportDynamicDpi(int left, int top, int width, int height, int unityWidth, int unityHeight, float unityDpi) {
        int x;
        int y;
        int w;
        int h;
        int availableHeight;
        int availableWidth;
        boolean needProtection;
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(21)) {
            runtimeDirector.invocationDispatch(21, this, new Object[]{Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(unityWidth), Integer.valueOf(unityHeight), Float.valueOf(unityDpi)});
            return;
        }
        // The decor view gives the real window size while the activity is alive; once it is
        // finishing or destroyed, the window metrics (API 30+) or the real display metrics are
        // used instead.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            availableWidth = activity.getWindow().getDecorView().getWidth();
            availableHeight = activity.getWindow().getDecorView().getHeight();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect screen = activity.getWindow().getWindowManager().getCurrentWindowMetrics().getBounds();
            availableWidth = screen.width();
            availableHeight = screen.height();
        } else {
            DisplayMetrics oldDisplayMetrics = new DisplayMetrics();
            activity.getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(oldDisplayMetrics);
            availableWidth = oldDisplayMetrics.widthPixels;
            availableHeight = oldDisplayMetrics.heightPixels;
        }
        // A non-positive reference size means the values are already in window pixels, so they are
        // taken as they are and reported as protected.
        if (unityWidth <= 0 || unityHeight <= 0) {
            x = left;
            y = top;
            w = width;
            h = height;
            needProtection = true;
        } else {
            // Scales from the caller's coordinate space to the window in integer math, multiplying
            // before dividing to keep precision. Example: left 100 on a 1920 wide space with a
            // 2400 px window gives 100*2400/1920 = 125.
            x = left * availableWidth / unityWidth;
            y = top * availableHeight / unityHeight;
            w = width * availableWidth / unityWidth;
            h = height * availableHeight / unityHeight;
            needProtection = false;
        }
        // Negative origins are clamped to 0 but w and h are left unchanged, so the frame may still
        // overflow and be shrunk below.
        if (x < 0 || y < 0) {
            x = Math.max(x, 0);
            y = Math.max(y, 0);
            needProtection = true;
        }
        boolean widthExceeded = x + w > availableWidth;
        boolean heightExceeded = y + h > availableHeight;
        // If h is 0 the ratio becomes infinite or NaN, so the shrink below can yield a zero or
        // garbage size; callers must pass a positive height.
        double ratio = (double) w / h;
        int availableWidthAfter = availableWidth - x;
        int availableHeightAfter = availableHeight - y;
        // Shrink the frame into the remaining screen area, keeping its aspect ratio
        if (widthExceeded || heightExceeded) {
            // When both edges overflow, fit to the remaining width first; if the height that keeps
            // the ratio is still too tall, fit to the remaining height instead. Example: w 1000, h
            // 500 (ratio 2), 800 x 300 left gives h 400, too tall, so w 600, h 300.
            if (widthExceeded && heightExceeded) {
                h = (int) (availableWidthAfter / ratio);
                if (h > availableHeightAfter) {
                    w = (int) (availableHeightAfter * ratio);
                    h = availableHeightAfter;
                } else {
                    w = availableWidthAfter;
                }
                needProtection = true;
            } else if (!widthExceeded) {
                w = (int) (availableHeightAfter * ratio);
                h = availableHeightAfter;
                needProtection = true;
            } else {
                h = (int) (availableWidthAfter / ratio);
                w = availableWidthAfter;
                needProtection = true;
            }
        }
        gameFrame = new GameFrame(x, y, w, h);
        if (contentWebView != null) {
            contentWebView.setFrame();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        DisplayMetrics defaultMetrics = activity.getResources().getDisplayMetrics();
        Map<String, String> params = new HashMap<>();
        params.put("x", String.valueOf(left));
        params.put("y", String.valueOf(top));
        params.put("width", String.valueOf(width));
        params.put("height", String.valueOf(height));
        params.put("unityWidth", String.valueOf(unityWidth));
        params.put("unityHeight", String.valueOf(unityHeight));
        params.put("finalX", String.valueOf(x));
        params.put("finalY", String.valueOf(y));
        params.put("finalWidth", String.valueOf(w));
        params.put("finalHeight", String.valueOf(h));
        params.put("screenWidth", String.valueOf(availableWidth));
        params.put("screenHeight", String.valueOf(availableHeight));
        params.put("screenwidthReal", String.valueOf(displayMetrics.widthPixels));
        params.put("screenHeightReal", String.valueOf(displayMetrics.heightPixels));
        params.put("densityDpiReal", String.valueOf(displayMetrics.densityDpi));
        params.put("densityDpi", String.valueOf(activity.getResources().getDisplayMetrics().densityDpi));
        params.put("default_metrics", defaultMetrics.toString());
        params.put("default_metrics_dpi", String.valueOf(defaultMetrics.densityDpi));
        params.put("unityDpi", String.valueOf(unityDpi));
        params.put("protection", String.valueOf(needProtection));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            params.put("device_dpi", String.valueOf(DisplayMetrics.DENSITY_DEVICE_STABLE));
        }
        LogUtils.w("setFrameSupportDynamicDpi params=" + JSONHelper.INSTANCE.toJSONString(params));
        WebviewH5Log.INSTANCE.h5Report("webview_invoke_set_frame_calculate_width_height", name, params, WebviewType.WEBVIEW_TYPE_ACTIVITY);
    }

    public String getNativeScreenInfo() {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(22)) {
            return (String) runtimeDirector.invocationDispatch(22, this, ArrayHelper.EMPTY);
        }
        JSONObject data = new JSONObject();
        try {
            int screenWidth;
            int screenHeight;
            // Below API 31 the real display metrics are used; from API 31 the current window
            // bounds. On failure an empty JSON object is returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                DisplayMetrics oldDisplayMetrics = new DisplayMetrics();
                activity.getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(oldDisplayMetrics);
                screenWidth = oldDisplayMetrics.widthPixels;
                screenHeight = oldDisplayMetrics.heightPixels;
            } else {
                Rect screenRect = activity.getWindow().getWindowManager().getCurrentWindowMetrics().getBounds();
                screenWidth = screenRect.width();
                screenHeight = screenRect.height();
            }
            data.put("screen_width", String.valueOf(screenWidth));
            data.put("screen_height", String.valueOf(screenHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    public void setBouncesEnabled(boolean enabled) {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(23)) {
            runtimeDirector.invocationDispatch(23, this, new Object[]{Boolean.valueOf(enabled)});
        } else if (!isClosed && contentWebView != null) {
            WebView webView = contentWebView.getWebView();
            if (webView != null) {
                if (enabled) {
                    webView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                } else {
                    webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                }
            }
        }
    }

    public void setBackEnabled(boolean bl) {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(24)) {
            runtimeDirector.invocationDispatch(24, this, new Object[]{Boolean.valueOf(bl)});
            return;
        }
        backEnabled = bl;
    }

    public void hideNavigationBar(boolean hideNavigationBar) {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(25)) {
            runtimeDirector.invocationDispatch(25, this, new Object[]{Boolean.valueOf(hideNavigationBar)});
        } else if (!isClosed && contentWebView != null && gameFrame == null) {
            contentWebView.hideNavigationBar(hideNavigationBar);
        }
    }

    /**
     * Chooses the carrier from the win_direction query of the current URL, so setUrl or load
     * should run before the first show.
     */
    private BaseCarrier newCarrier() {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(26)) {
            return (BaseCarrier) runtimeDirector.invocationDispatch(26, this, ArrayHelper.EMPTY);
        }
        boolean isRequireReverse = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                String winDirection = uri.getQueryParameter(Keys.QUERY_WIN_DIRECTION);
                boolean portraitOnLandscape = true;
                // Landscape content shown while the screen is portrait is treated as a landscape
                // lock.
                boolean isLandscapeLock = TextUtils.equals(winDirection, Window.WinDirection.LANDSCAPE.get()) && ScreenUtils.isPortrait(activity);
                // Portrait content on a landscape screen needs a reversed orientation, which only
                // an activity carrier can give.
                if (!TextUtils.equals(winDirection, Window.WinDirection.PORTRAIT.get()) || !ScreenUtils.isLandscape(activity)) {
                    portraitOnLandscape = false;
                }
                isRequireReverse = portraitOnLandscape;
                // Either orientation mismatch moves the page into its own activity with a matching
                // background; otherwise, and on any parse error, a dialog carrier is used.
                if (isLandscapeLock || isRequireReverse) {
                    Drawable bg = DrawableUtils.getDrawable(activity, isRequireReverse ? "sdk/img/webview_bg_v_default.png" : "sdk/img/webview_bg_default.png");
                    contentWebView.getWebParentLayout().setBackgroundDrawable(bg);
                    isActivityCarrier = true;
                    return new ActivityCarrier(activity, name, backEnabled, winDirection);
                }
            } catch (Exception exception) {
                LogUtils.d("newCarrier", exception);
            }
        }
        // Reset here so that a later lifecycle hide is not refused because of a previous activity
        // carrier.
        isActivityCarrier = false;
        return new DialogCarrier(activity, backEnabled);
    }

    /**
     * Returns "" for an empty URL or a parse failure, and null when the key is absent.
     */
    private String getUrlQuery(String url, String key) {
        RuntimeDirector runtimeDirector = ContentWebViewHolder.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(27)) {
            return (String) runtimeDirector.invocationDispatch(27, this, new Object[]{url, key});
        }
        try {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            Map<String, String> params = new HashMap<>();
            params.put("url", url);
            params.put("key", key);
            WebviewH5Log.INSTANCE.h5Report("webview_invoke_get_url_query_error", name, params, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            return "";
        }
    }

    /**
     * Closes the holder when a joypad close event arrives, unless the holder opts out.
     */
    public static class JoyPadCloseEventProcessor implements IJoyPadCloseEventProcessor {
        public static RuntimeDirector m__m;
        /**
         * Held weakly so the webview's processor does not keep the holder and its activity alive.
         */
        public final WeakReference<ContentWebViewHolder> hostWeak;

        public JoyPadCloseEventProcessor(ContentWebViewHolder host) {
            this.hostWeak = new WeakReference<>(host);
        }

        @Override // com.torvinor.support.basewebview.joypad.IJoyPadCloseEventProcessor
        public boolean onJoyPadCloseEvent() {
            RuntimeDirector runtimeDirector2 = m__m;
            if (runtimeDirector2 != null && runtimeDirector2.isRedirect(0)) {
                return ((Boolean) runtimeDirector2.invocationDispatch(0, this, ArrayHelper.EMPTY)).booleanValue();
            }
            ContentWebViewHolder holder = this.hostWeak.get();
            // A holder that has been collected, a framed webview or a URL carrying
            // no_joypad_close=1 leaves the event unhandled (false) so it can be processed
            // elsewhere.
            if (holder == null || holder.contentWebView.getIsSetFramed() || holder.noJoyPadClose) {
                return false;
            }
            holder.close();
            return true;
        }
    }
}
