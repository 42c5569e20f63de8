package com.landaRen.sdk.webview.framework;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.torvinor.framework.TorviNor;
import com.torvinor.framework.base.SDKConfig;
import com.torvinor.support.base.BaseLifeCyleDialog;
import com.torvinor.support.basewebview.joypad.JoyPadConfig;
import com.landaRen.sdk.webview.R;
import com.landaRen.sdk.webview.common.system.software.keyboard.KeyboardHeightProvider;
import com.landaRen.sdk.webview.common.system.software.keyboard.OnKeyboardChangedListener;
import com.landaRen.sdk.webview.common.utils.LogUtils;
import com.landaRen.sdk.webview.common.utils.UnityUtils;
import com.landaRen.sdk.webview.common.view.ContentWebView;
import com.landaRen.sdk.webview.entity.GameFrame;
import com.landaren.combo.framework.ComboInternal;
import com.landaren.combo.framework.InvokeNotify;
import com.landaren.combo.info.SDKInfo;
import com.landaren.combo.interf.IWaterMarkModuleInternal;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Dialog that hosts a ContentWebView over the activity. It can be hidden without being dismissed,
 * keeps the window immersive, passes touches outside the content to the activity and forwards
 * keyboard-height changes to the content view.
 */
public class WebDialog extends BaseLifeCyleDialog implements OnKeyboardChangedListener {
    public static RuntimeDirector m__m;

    public Activity activity;

    /**
     * Window size saved by hideWindowView before it shrinks the window to 0x0, and put back by
     * resumeWindowView.
     */
    public int width;

    public int height;

    public boolean isHidden;

    /**
     * True while the decor view has been taken off the WindowManager instead of shrunk;
     * resumeWindowView must then add it back rather than update it.
     */
    public boolean isViewRemoved;

    public boolean backEnabled;

    /**
     * Makes sure "OnGetWebViewPageBeforeHide" goes out once per hide, close or dismiss.
     * resumeWindowView clears it so the next hide sends it again.
     */
    public boolean unityMessageBeforeHideSent = false;

    public Handler mainHandler;

    public ContentWebView contentView;

    public KeyboardHeightProvider provider;

    /**
     * Starts true, so the very first focus gain is not passed on to the activity.
     */
    public boolean lastFocus = true;

    public WebDialog(Activity activity, boolean backEnabled) {

        super(activity, android.R.style.Theme_Holo_NoActionBar);

        this.activity = activity;

        this.backEnabled = backEnabled;

    }

    public void setContentView(ContentWebView contentView) {

        // When m__m is set and reports a redirect for this method's index, the call goes to it and
        // the body below is skipped; every method here follows the same pattern.
        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {

            runtimeDirector.invocationDispatch(0, this, contentView);

            return;

        }

        this.contentView = contentView;

        // setFrame posts to this handler, so setContentView must run before setFrame.
        mainHandler = new Handler(activity.getMainLooper());

        prepareWindow();

        super.setContentView(contentView);

        Window window = getWindow();

        provider = new KeyboardHeightProvider(activity);

        // Posted so the provider starts after the view is attached. It is skipped if the activity
        // is already finishing or destroyed.
        contentView.post(() -> {

            try {

                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

                    provider.start();

                }

            } catch (Exception e) {

                e.printStackTrace();

            }

        });

        if (null != window && null != contentView) {

            contentView.setVideoShowParentView((ViewGroup) window.getDecorView());

            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static RuntimeDirector m__m;

                private final int defaultKeyboardHeightDP = 100;

                // Threshold of 100 + 48 = 148 dp; at a density of 3.0 that is 444 px.
                private final int EstimatedKeyboardDP = defaultKeyboardHeightDP + 48;
                private final Rect rect = new Rect();
                private boolean alreadyOpen;

                @Override

                public void onGlobalLayout() {

                    RuntimeDirector runtimeDirector = m__m;

                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {

                        runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);

                        return;

                    }

                    int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, contentView.getResources().getDisplayMetrics());

                    contentView.getWindowVisibleDisplayFrame(rect);

                    // The keyboard counts as shown when the hidden part of the root view reaches
                    // the threshold. For example, a root height of 2400 with rect 0..1800 gives
                    // 600 px, which is at least 444.
                    boolean isShown = contentView.getRootView().getHeight() - (rect.bottom - rect.top) >= estimatedKeyboardHeight;

                    // Acts only when the keyboard state flips, not on every layout pass.
                    if (isShown == alreadyOpen) {

                        return;

                    }

                    alreadyOpen = isShown;

                    // Reapplies immersive mode after the keyboard opens or closes, because the
                    // system bars may have been brought back.
                    hideSystemUI();

                }

            });

        }

        hideSystemUI();

    }

    // This snippet hides the system bars.

    // 隐藏顶部状态栏

    private void hideSystemUI() {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {

            runtimeDirector.invocationDispatch(1, this, ArrayHelper.EMPTY);

            return;

        }

        Window window = getWindow();

        if (null != window) {

            View decorView = window.getDecorView();

            // Runs on every call, so repeated calls simply set the same flags again.
            decorView.setSystemUiVisibility(

            // Set the content to appear under the system bars so that the
            // content
            // doesn't resize when the system bars hide and show.

            View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

            | View.SYSTEM_UI_FLAG_FULLSCREEN

            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            // Any change to system UI visibility, such as the user swiping the bars in, sets the
            // same flags again so the bars hide once more.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                public static RuntimeDirector m__m;

                @Override

                public void onSystemUiVisibilityChange(int visibility) {

                    RuntimeDirector runtimeDirector = m__m;

                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {

                        runtimeDirector.invocationDispatch(0, this, Integer.valueOf(visibility));

                        return;

                    }

                    decorView.setSystemUiVisibility(

                    // Set the content to appear under the system bars so that the
                    // content
                    // doesn't resize when the system bars hide and show.

                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

                    | View.SYSTEM_UI_FLAG_FULLSCREEN

                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                }

            });

        }

    }

    /**
     * Sets up a transparent, full-screen, hardware-accelerated window. FLAG_NOT_TOUCH_MODAL lets
     * touches outside the dialog window reach the windows behind it.
     */
    private void prepareWindow() {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {

            runtimeDirector.invocationDispatch(2, this, ArrayHelper.EMPTY);

            return;

        }

        LogUtils.d("Preparing window layout for web view dialog.");

        Window window = getWindow();

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            // Copies the activity's cutout mode so the dialog lays out around a notch the same way
            // the host does.
            int mode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;

            WindowManager.LayoutParams lp = getWindow().getAttributes();

            lp.layoutInDisplayCutoutMode = mode;

            getWindow().setAttributes(lp);

            // The insets listener is installed only in portrait and only with short-edges mode.
            // Other cases keep the copied mode without adapting the content.
            if (mode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                // 竖屏：自适应刘海屏

                getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    public static RuntimeDirector m__m;

                    @Override

                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {

                        RuntimeDirector runtimeDirector = m__m;

                        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {

                            return (WindowInsets) runtimeDirector.invocationDispatch(0, this, new Object[]{v, insets});

                        }

                        DisplayCutout cutout = insets.getDisplayCutout();

                        if (cutout == null) {

                            LogUtils.e("cutout==null, is not notch screen");

                        } else {

                            List<Rect> rects = cutout.getBoundingRects();

                            if (rects == null || rects.size() == 0) {

                                LogUtils.d("不支持刘海");

                            } else {

                                for (Rect rect : rects) {

                                    if (contentView != null) {

                                        contentView.adaptLiuhai(cutout);

                                    }

                                }

                            }

                        }

                        // The insets are passed back unchanged, so the decor view still applies
                        // them itself.
                        return insets;

                    }

                });

            }

        }

    }

    @Override

    public boolean dispatchTouchEvent(MotionEvent ev) {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {

            return (boolean) runtimeDirector.invocationDispatch(3, this, ev);

        }

        // A touch outside the content view's bounds goes to the activity and is consumed here.
        // Points exactly on an edge count as inside. While a video is fullscreen, every touch
        // stays with the dialog.
        if (contentView != null

                && !contentView.isFullscreenVideo()

                && (ev.getX() < contentView.getX() || ev.getX() > (contentView.getX() + contentView.getWidth())

                    || ev.getY() < contentView.getY() || ev.getY() > (contentView.getY() + contentView.getHeight()))) {

            activity.dispatchTouchEvent(ev);

            return true;

        }

        return super.dispatchTouchEvent(ev);

    }

    /**
     * Size of the activity's window in pixels. On R and later this is the current window bounds;
     * before R it is the display's real metrics, which include the system bars.
     */
    private Point displaySize() {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {

            return (Point) runtimeDirector.invocationDispatch(4, this, ArrayHelper.EMPTY);

        }

        Point size = new Point();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            WindowMetrics windowMetrics = activity.getWindow().getWindowManager().getCurrentWindowMetrics();

            Rect bounds = windowMetrics.getBounds();

            size.x = bounds.width();

            size.y = bounds.height();

        } else {

            DisplayMetrics metrics = new DisplayMetrics();

            activity.getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

            size.x = metrics.widthPixels;

            size.y = metrics.heightPixels;

        }

        return size;

    }

    /**
     * Brings a hidden window back, then shows it only if the activity is still alive. Watermark
     * and keyboard observer are set up in either case.
     */
    @Override

    public void show() {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {

            runtimeDirector.invocationDispatch(5, this, ArrayHelper.EMPTY);

            return;

        }

        Window window = getWindow();

        resumeWindowView(window, window.getDecorView());

        if (contentView.webviewFadeInOutEnable()) {

            // 设置关闭dialog时的过渡动画，在style中定义

            window.getAttributes().windowAnimations = R.style.webDialogAnimation;

        }

        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

            // The window is added while not focusable and made focusable only after the immersive
            // flags are applied, so it never takes focus with its bars showing.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            super.show();

            // hide status bar

            hideSystemUI();

            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            contentView.notifyWebJoyPadConfig();

        }

        // Reattaches the keyboard observer that hide() detached.
        KeyboardHeightProvider provider = this.provider;

        if (provider != null) {

            provider.setKeyboardHeightObserver(this);

        }

        IWaterMarkModuleInternal waterMarkModuleInternal = ComboInternal.INSTANCE.waterMarkModuleInternal();

        Window mWindow = getWindow();

        if (waterMarkModuleInternal != null && mWindow != null) {

            waterMarkModuleInternal.coverWaterMark(mWindow);

        }

    }

    /**
     * Reverses hideWindowView. A shrunk window gets its saved size back; a removed one is added
     * again. It does nothing unless the window is currently hidden and the activity is not
     * finishing.
     */
    private void resumeWindowView(Window window, View decorView) {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {

            runtimeDirector.invocationDispatch(6, this, new Object[]{window, decorView});

            return;

        }

        if (null != decorView && isHidden && activity != null && !activity.isFinishing()) {

            ViewGroup.LayoutParams layoutParams = decorView.getLayoutParams();

            if (!isViewRemoved) {

                layoutParams.width = width;

                layoutParams.height = height;

                window.getWindowManager().updateViewLayout(decorView, layoutParams);

            } else {

                // The layout params kept from before the removal are reused as they are.
                window.getWindowManager().addView(decorView, layoutParams);

                isViewRemoved = false;

            }

            isHidden = false;

            unityMessageBeforeHideSent = false;

        }

    }

    /**
     * A null frame is ignored. The work runs on the main thread, position first, then size.
     */
    public void setFrame(final GameFrame frame) {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {

            runtimeDirector.invocationDispatch(7, this, frame);

            return;

        }

        // 检查参数合法性

        if (frame != null) {

            mainHandler.post(new Runnable() {
                public static RuntimeDirector m__m;

                @Override

                public void run() {

                    RuntimeDirector runtimeDirector = m__m;

                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {

                        runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);

                        return;

                    }

                    // The version is compared as a string, so "2021.3" sorts below "2022" and
                    // "2022.1" does not. An empty version leaves focus unchanged.
                    String unityVersionString = SDKInfo.INSTANCE.getUnityVersion();

                    // Unity 2022 及以上版本时窗口不获取焦点
                    if (!TextUtils.isEmpty(unityVersionString) && (unityVersionString.compareTo("2022") >= 0)) {

                        Window w = getWindow();

                        if (null != w) {

                            w.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                        }

                    }

                    setPosition(frame.getX(), frame.getY());

                    setSize(frame.getWidth(), frame.getHeight());

                }

            });

        }

    }

    /**
     * Restores a hidden window, sends the before-hide message if it has not gone out yet, and
     * dismisses once the content view's close animation ends.
     */
    public void close() {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {

            runtimeDirector.invocationDispatch(8, this, ArrayHelper.EMPTY);

            return;

        }

        Window window = getWindow();

        resumeWindowView(window, window.getDecorView());

        if (!unityMessageBeforeHideSent) {

            UnityUtils.sendUnityMessage(contentView.getName(), "OnGetWebViewPageBeforeHide", "");

            unityMessageBeforeHideSent = true;

        }

        contentView.closeAfterAnimation(new Function0<Unit>() {
            public static RuntimeDirector m__m;

            @Override

            public Unit invoke() {

                RuntimeDirector runtimeDirector = m__m;

                if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {

                    return (Unit) runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);

                }

                dismiss();

                return Unit.INSTANCE;

            }

        });

    }

    /**

     * 设置WebView窗口位置.

     *

     * @param x

     *            x坐标

     * @param y

     *            y坐标

     */

    public void setPosition(int x, int y) {

        // The window is pinned to the top-left at 0,0. The requested position is applied to the
        // content view inside it, and a hidden window is shown again.
        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {

            runtimeDirector.invocationDispatch(9, this, new Object[]{Integer.valueOf(x), Integer.valueOf(y)});

            return;

        }

        Window window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();

        lp.gravity = Gravity.TOP | Gravity.LEFT;

        lp.x = 0;

        lp.y = 0;

        View decroView = window.getDecorView();

        resumeWindowView(window, decroView);

        LogUtils.w("setFrameSupportDynamicDpi decorView width=" + decroView.getMeasuredWidth() + ",height=" + decroView.getMeasuredHeight());

        window.setAttributes(lp);

        contentView.setX(x);

        contentView.setY(y);

    }

    /**

     * 设置View大小.

     *

     * @param width

     *            视图的宽度

     * @param height

     *            视图的高度

     */

    public void setSize(int width, int height) {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {

            runtimeDirector.invocationDispatch(10, this, new Object[]{Integer.valueOf(width), Integer.valueOf(height)});

            return;

        }

        // The window always covers the whole display; only the content view takes the requested
        // width and height.
        Window window = getWindow();

        Point displaySize = displaySize();

        LogUtils.w("setFrameSupportDynamicDpi displaySize x=" + displaySize.x + ",y=" + displaySize.y);

        window.setLayout(displaySize.x, displaySize.y);

        ViewGroup.LayoutParams frameParams = contentView.getLayoutParams();

        frameParams.width = width;

        frameParams.height = height;

        contentView.setLayoutParams(frameParams);

    }

    @Override

    public void onBackPressed() {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {

            runtimeDirector.invocationDispatch(11, this, ArrayHelper.EMPTY);

            return;

        }

        onBackInvoked();

    }

    /*

     * This method is invoked when the back button is pressed 按返回键会触发此方法
     */

    @Override

    public void onBackInvoked() {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {

            runtimeDirector.invocationDispatch(12, this, ArrayHelper.EMPTY);

            return;

        }

        // With back disabled the key does nothing. Otherwise it navigates the web view's history
        // first and closes the dialog once there is none.
        if (backEnabled) {

            if (null != contentView && contentView.getWebView().canGoBack()) {

                contentView.getWebView().goBack();

            } else {

                close();

            }

        }

    }

    /*

     * This method is invoked when the window disappear 窗口消失会触发此方法
     */

    @Override

    public void onStop() {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {

            runtimeDirector.invocationDispatch(13, this, ArrayHelper.EMPTY);

            return;

        }

        super.onStop();

        // Tears down content, keyboard provider and watermark when the dialog stops.
        if (null != contentView) {

            contentView.destroy();

        }

        if (provider != null) {

            provider.close();

        }

        IWaterMarkModuleInternal waterMarkModuleInternal = ComboInternal.INSTANCE.waterMarkModuleInternal();

        Window mWindow = getWindow();

        if (waterMarkModuleInternal != null && mWindow != null) {

            waterMarkModuleInternal.removeWaterMark(mWindow);

        }

        // Only this content name sends the close notification.
        if (Objects.equals(contentView.getName(), "open_url_with_login_status")) {

            InvokeNotify.INSTANCE.notify("uniwebview", "uniwebview://close");

        }

    }

    @Override

    public void dismiss() {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {

            runtimeDirector.invocationDispatch(14, this, ArrayHelper.EMPTY);

            return;

        }

        if (!unityMessageBeforeHideSent) {

            UnityUtils.sendUnityMessage(contentView.getName(), "OnGetWebViewPageBeforeHide", "");

            unityMessageBeforeHideSent = true;

        }

        super.dismiss();

    }

    /**

     * 隐藏webview窗口.

     */

    @Override

    public void hide() {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {

            runtimeDirector.invocationDispatch(15, this, ArrayHelper.EMPTY);

            return;

        }

        // Hiding keeps the dialog and its web view alive. It sends the before-hide message once
        // and stops keyboard updates until the next show().
        if (!unityMessageBeforeHideSent) {

            UnityUtils.sendUnityMessage(contentView.getName(), "OnGetWebViewPageBeforeHide", "");

            unityMessageBeforeHideSent = true;

        }

        Window window = getWindow();

        hideWindowView(window, window.getDecorView());

        KeyboardHeightProvider provider = this.provider;

        if (provider != null) {

            provider.setKeyboardHeightObserver(null);

        }

    }

    private void hideWindowView(Window window, View decorView) {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {

            runtimeDirector.invocationDispatch(16, this, new Object[]{window, decorView});

            return;

        }

        // Skipped if already hidden, which keeps the saved width and height from being overwritten
        // with 0.
        if (null != decorView && !isHidden) {

            // If the window has no token, it is shrunk to 0x0 in place, keeping its size.
            // Otherwise the decor view is removed, and isViewRemoved tells resumeWindowView to add
            // it again.
            if (window.getAttributes().token == null) {

                ViewGroup.LayoutParams layoutParams = decorView.getLayoutParams();

                // 隐藏时把窗口宽高置0

                width = layoutParams.width;

                height = layoutParams.height;

                layoutParams.height = 0;

                layoutParams.width = 0;

                // 更新窗口

                window.getWindowManager().updateViewLayout(decorView, layoutParams);

            } else {

                window.getWindowManager().removeView(decorView);

                isViewRemoved = true;

            }

            isHidden = true;

            super.hide();

        }

    }

    @Override

    public void onChange(boolean isKeyBoardShow, int keyBoardHeight, int widthPixels, int heightPixels) {

        RuntimeDirector runtimeDirector = m__m;

        if (runtimeDirector != null && runtimeDirector.isRedirect(17)) {

            runtimeDirector.invocationDispatch(17, this, new Object[]{Boolean.valueOf(isKeyBoardShow), Integer.valueOf(keyBoardHeight), Integer.valueOf(widthPixels), Integer.valueOf(heightPixels)});

            return;

        }

        // Passes keyboard changes straight to the content view's listener.
        contentView.getKeyboardChangedListener().onChange(isKeyBoardShow, keyBoardHeight, widthPixels, heightPixels);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(18)) {
            runtimeDirector.invocationDispatch(18, this, Boolean.valueOf(hasFocus));
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // With the joypad option on, focus goes to the web view so key input reaches the page.
        if (hasFocus && JoyPadConfig.INSTANCE.getJoyPadComboEnable()) {
            contentView.getWebView().requestFocus();
        }

        // 重新获得焦点时通知宿主 Activity
        if (hasFocus && !lastFocus && activity == SDKConfig.Companion.getInstance().activity && !TorviNor.fixResumeUnity()) {
            activity.onWindowFocusChanged(true);
        }

        // On a change from no focus to focus, the host activity is told only when it is the SDK's
        // configured activity and TorviNor.fixResumeUnity() returns false.
        lastFocus = hasFocus;
    }
}
