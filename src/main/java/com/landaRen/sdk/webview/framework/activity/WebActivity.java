package com.landaRen.sdk.webview.framework.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.torvinor.support.base.BaseLifeCyleActivity;
import com.torvinor.support.base.utils.WindowUtils;
import com.torvinor.support.basewebview.ObjectWrapperForBinder;
import com.torvinor.support.basewebview.h5log.WebviewH5Log;
import com.torvinor.support.basewebview.h5log.WebviewType;
import com.torvinor.support.basewebview.joypad.JoyPadConfig;
import com.landaRen.sdk.webview.MiHoYoWebview;
import com.landaRen.sdk.webview.common.system.software.keyboard.KeyboardHeightProvider;
import com.landaRen.sdk.webview.common.system.software.keyboard.OnKeyboardChangedListener;
import com.landaRen.sdk.webview.common.utils.LogUtils;
import com.landaRen.sdk.webview.common.utils.UnityUtils;
import com.landaRen.sdk.webview.common.view.ContentWebView;
import com.landaRen.sdk.webview.entity.GameFrame;
import com.landaRen.sdk.webview.framework.ContentWebViewHolder;
import com.landaRen.support.utils.StatusBarUtils;
import com.landaren.combo.framework.ComboInternal;
import com.landaren.combo.framework.InvokeNotify;
import com.landaren.combo.interf.IWaterMarkModuleInternal;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class WebActivity extends BaseLifeCyleActivity implements OnKeyboardChangedListener {
    public static RuntimeDirector m__m;

    public ContentWebView contentWebView;
    public KeyboardHeightProvider provider;


    public String name;
    public Handler mainHandler;
    public boolean backEnabled = true;
    public boolean unityMessageBeforeHideSent;
    public boolean isPortrait;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, new Object[]{savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            unityMessageBeforeHideSent = false;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowUtils.INSTANCE.onWindowCreate(getWindow());
            mainHandler = new Handler(getMainLooper());
            Intent intent = getIntent();
            // Without a name no holder can be looked up, so the activity finishes at once.
            // finish() still sends the before-hide message, with a null name.
            if (intent == null || !intent.hasExtra("webview_name")) {
                finish();
                return;
            }
            name = intent.getStringExtra("webview_name");
            ContentWebViewHolder contentWebViewHolder = MiHoYoWebview.get(name);
            if (contentWebViewHolder == null) {
                finish();
                return;
            }
            contentWebView = contentWebViewHolder.getContentWebView();
            // A web view that already has a parent is still attached elsewhere and cannot be set
            // as this activity's content, so the activity reports the error and finishes.
            if (contentWebView != null && contentWebView.getParent() != null) {
                HashMap params = new HashMap<>();
                params.put("error_msg", "contentWebView had be used");
                WebviewH5Log.INSTANCE.h5Report("webview_exception_in_webactivity_report", name, params, WebviewType.WEBVIEW_TYPE_ACTIVITY);
                finish();
                return;
            }
            // From here on contentWebView is assumed non-null. A holder that returns a null view
            // would fail here, because the check above only covers the attached case.
            contentWebView.setActivity(this);
            Window window = getWindow();
            StatusBarUtils.setTransparent(this);
            hideSystemUI();
            setContentView(contentWebView);
            contentWebView.setVideoShowParentView((ViewGroup) window.getDecorView());
            // This runs after prepareWindow would have read layoutInDisplayCutoutMode, so
            // prepareWindow always sees the value set here on these versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.getDecorView().setSystemUiVisibility(1280);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            }
            // The field is reset before the extra is read. Any direction other than the two known
            // values leaves the orientation unchanged and isPortrait false, though the window is
            // still prepared.
            this.isPortrait = false;
            if (getIntent().hasExtra("oritentation")) {
                String direction = getIntent().getStringExtra("oritentation");
                if (TextUtils.equals(com.landaRen.sdk.webview.constants.Window.WinDirection.LANDSCAPE.get(), direction)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else if (TextUtils.equals(com.landaRen.sdk.webview.constants.Window.WinDirection.PORTRAIT.get(), direction)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    isPortrait = true;
                }
                prepareWindow(direction);
            }
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                IBinder iBinder = bundle.getBinder("global_listener");
                // Only a listener passed inside this binder wrapper is forwarded. Any other binder
                // or payload is ignored without notice.
                if (iBinder instanceof ObjectWrapperForBinder) {
                    Object data = ((ObjectWrapperForBinder) iBinder).getData();
                    if (data instanceof ViewTreeObserver.OnGlobalLayoutListener) {
                        // The wrapper forwards each layout pass on the decor view to the listener
                        // supplied by the caller.
                        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            public static RuntimeDirector m__m;

                            @Override
                            public void onGlobalLayout() {
                                RuntimeDirector m2 = m__m;
                                if (m2 == null || !m2.isRedirect(0)) {
                                    ((ViewTreeObserver.OnGlobalLayoutListener) data).onGlobalLayout();
                                } else {
                                    m2.invocationDispatch(0, this, ArrayHelper.EMPTY);
                                }
                            }
                        });
                    }
                }
            }
            provider = new KeyboardHeightProvider(this);

            // The keyboard provider starts in a post, so it begins only after the view has been
            // attached and laid out.
            contentWebView.post(new Runnable() {
                public static RuntimeDirector m__m;

                @Override
                public void run() {
                    RuntimeDirector m2 = m__m;
                    if (m2 == null || !m2.isRedirect(0)) {
                        provider.start();
                    } else {
                        m2.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    }
                }
            });

            IWaterMarkModuleInternal waterMarkService = ComboInternal.INSTANCE.waterMarkModuleInternal();
            Window w = this.getWindow();
            if (waterMarkService != null) {
                if (w != null) {
                    waterMarkService.coverWaterMark(w);
                }
            }
        }
    }

    @Override
    public void finish() {
        RuntimeDirector m2 = m__m;
        if (m2 != null && m2.isRedirect(1)) {
            m2.invocationDispatch(1, this, ArrayHelper.EMPTY);
        } else {
            // The flag makes the page-before-hide message go out once, whether close() or finish()
            // runs first, or both run.
            if (!this.unityMessageBeforeHideSent) {
                UnityUtils.sendUnityMessage(this.name, "OnGetWebViewPageBeforeHide", "");
                this.unityMessageBeforeHideSent = true;
            }
            super.finish();
        }
    }

    @Override
    public void onDestroy() {
        RuntimeDirector m2 = m__m;
        if (m2 != null && m2.isRedirect(2)) {
            m2.invocationDispatch(2, this, ArrayHelper.EMPTY);
        } else {
            // The web view and keyboard provider are released here, and this also runs after the
            // early finish() calls in onCreate. The null checks cover those paths.
            super.onDestroy();
            if (contentWebView != null) {
                contentWebView.destroy();
            }
            if (provider != null) {
                provider.close();
            }
            IWaterMarkModuleInternal waterMarkService = ComboInternal.INSTANCE.waterMarkModuleInternal();

            Window w = this.getWindow();
            if (w != null) {
                if (waterMarkService != null) {
                    waterMarkService.removeWaterMark(w);
                }
            }
            // Only the web view opened under this name sends a close notice on destroy.
            if (Objects.equals(name, "open_url_with_login_status")) {
                InvokeNotify.INSTANCE.notify("uniwebview", "uniwebview://close");
            }
        }
    }

    @Override
    public void onPause() {
        RuntimeDirector m2 = m__m;
        if (m2 != null && m2.isRedirect(3)) {
            m2.invocationDispatch(3, this, ArrayHelper.EMPTY);
        } else {
            super.onPause();
            if (provider != null) {
                // Observers are cleared while paused and set again in onResume, so keyboard
                // changes only reach the web view while the activity is in the foreground.
                provider.setKeyboardHeightObserver(null);
            }
        }
    }

    @Override
    public void onResume() {
        RuntimeDirector m2 = m__m;
        if (m2 != null && m2.isRedirect(4)) {
            m2.invocationDispatch(4, this, ArrayHelper.EMPTY);
        } else {
            super.onResume();
            if (provider != null) {
                provider.setKeyboardHeightObserver(this);
            }
            contentWebView.notifyWebJoyPadConfig();
        }
    }

    @Override
    public void onExitAnim() {
        RuntimeDirector m2 = m__m;
        if (m2 != null && m2.isRedirect(5)) {
            m2.invocationDispatch(5, this, ArrayHelper.EMPTY);
        } else if (contentWebView != null && contentWebView.webviewAnimationEnable()) {
            if (this.isPortrait) {
                overridePendingTransition(0, com.landaRen.sdk.webview.R.anim.alpha_out);
            } else {
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        } else {
            super.onExitAnim();
        }
    }

    public void setBackEnabled(boolean enabled) {
        RuntimeDirector m2 = m__m;
        if (m2 == null || !m2.isRedirect(6)) {
            this.backEnabled = enabled;
        } else {
            m2.invocationDispatch(6, this, enabled);
        }
    }

    private void hideSystemUI() {
        RuntimeDirector m2 = m__m;
        if (m2 == null || !m2.isRedirect(7)) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        } else {
            m2.invocationDispatch(7, this, ArrayHelper.EMPTY);
        }
    }

    public void hide() {
        RuntimeDirector m2 = m__m;
        if (m2 == null || !m2.isRedirect(8)) {
            finish();
            return;
        }
        m2.invocationDispatch(8, this, ArrayHelper.EMPTY);
    }

    public void setFrame(GameFrame gameFrame) {
        RuntimeDirector m2 = m__m;
        if (m2 == null || !m2.isRedirect(9)) {
            // Frame changes are posted to the main thread, so this can be called from any thread.
            // A null frame is ignored.
            mainHandler.post(new Runnable() {
                public static RuntimeDirector m__m;

                @Override
                public void run() {
                    RuntimeDirector m3 = m__m;
                    if (m3 == null || !m3.isRedirect(0)) {
                        if (gameFrame != null) {
                            contentWebView.setX(gameFrame.getX());
                            contentWebView.setY(gameFrame.getY());
                            // This assumes the view already has layout params, which is the case
                            // once it has been set as content.
                            ViewGroup.LayoutParams lp = contentWebView.getLayoutParams();
                            lp.width = gameFrame.getWidth();
                            lp.height = gameFrame.getHeight();
                            contentWebView.setLayoutParams(lp);
                        }
                    } else {
                        m3.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    }
                }
            });
        } else {
            m2.invocationDispatch(9, this, gameFrame);
        }
    }

    public void close() {
        RuntimeDirector m2 = m__m;
        if (m2 == null || !m2.isRedirect(10)) {
            // This shares the once-only flag with finish(), so the later finish() from the
            // animation callback does not send the message again.
            if (!this.unityMessageBeforeHideSent) {
                UnityUtils.sendUnityMessage(this.name, "OnGetWebViewPageBeforeHide", "");
                this.unityMessageBeforeHideSent = true;
            }
            contentWebView.closeAfterAnimation(new Function0<Unit>() {
                public static RuntimeDirector m__m;

                @Override
                public Unit invoke() {
                    RuntimeDirector m3 = m__m;
                    if (m3 != null && m3.isRedirect(0)) {
                        return (Unit) m3.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    }
                    finish();
                    return Unit.INSTANCE;
                }
            });
            return;
        }
        m2.invocationDispatch(10, this, ArrayHelper.EMPTY);
    }

    @Override
    public void onBackPressed() {
        RuntimeDirector m2 = m__m;
        if (m2 == null || !m2.isRedirect(11)) {
            onBackInvoked();
        } else {
            m2.invocationDispatch(11, this, ArrayHelper.EMPTY);
        }
    }

    @Override
    public void onBackInvoked() {
        RuntimeDirector m2 = m__m;
        if (m2 == null || !m2.isRedirect(12)) {
            // While back is disabled, both the back key and the back gesture are swallowed.
            if (!backEnabled) {
                return;
            }
            // Web history is used first. Only when there is none does the page close, and only if
            // the activity is not already finishing, so repeated presses do not start the close
            // animation twice.
            if (contentWebView != null && contentWebView.getWebView().canGoBack()) {
                contentWebView.getWebView().goBack();
            } else if (!isFinishing()) {
                contentWebView.closeAfterAnimation(new Function0<Unit>() {
                    public static RuntimeDirector m__m;

                    @Override
                    public Unit invoke() {
                        RuntimeDirector m3 = m__m;
                        if (m3 != null && m3.isRedirect(0)) {
                            return (Unit) m3.invocationDispatch(0, this, ArrayHelper.EMPTY);
                        }
                        finish();
                        return Unit.INSTANCE;
                    }
                });
            }
        } else {
            m2.invocationDispatch(12, this, ArrayHelper.EMPTY);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        RuntimeDirector m2 = m__m;
        if (m2 != null && m2.isRedirect(13)) {
            m2.invocationDispatch(13, this, hasFocus);
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // With combo joypad support enabled, focus is moved to the inner web view so joypad input
        // reaches it.
        if (hasFocus && JoyPadConfig.INSTANCE.getJoyPadComboEnable()) {
            //如果当前获取焦点的时候又 JoyPad 支持 Combo，就主动获取焦点
            contentWebView.getWebView().requestFocus();
        }
        // The system UI is hidden again on every focus change, because transient bars can reappear
        // after focus returns.
        hideSystemUI();

    }

    /**
     * Window setup for a dialog-style page, with a transparent background. It runs only when an
     * orientation extra is present.
     */
    private void prepareWindow(String direction) {
        RuntimeDirector m2 = m__m;
        if (m2 == null || !m2.isRedirect(14)) {
            LogUtils.d("Preparing window layout for web view dialog.");
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Writing the current cutout mode back does not change it. The value read decides
                // whether the inset handling below is installed.
                int mode = getWindow().getAttributes().layoutInDisplayCutoutMode;
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = mode;
                getWindow().setAttributes(lp);
                // Notch adaptation is applied only in portrait, and only when the mode set in
                // onCreate is still in effect.
                if (mode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES && TextUtils.equals(com.landaRen.sdk.webview.constants.Window.WinDirection.PORTRAIT.get(), direction)) {
                    getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                        public static RuntimeDirector m__m;

                        @Override
                        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                            RuntimeDirector m3 = m__m;
                            if (m3 == null || !m3.isRedirect(0)) {
                                DisplayCutout cutout = insets.getDisplayCutout();
                                // A null cutout or an empty list of rects leaves the layout
                                // unchanged. The insets are always passed on unchanged.
                                if (cutout == null) {
                                    LogUtils.e("cutout==null, is not notch screen");
                                } else {
                                    List<Rect> rects = cutout.getBoundingRects();
                                    if (rects == null || rects.size() == 0) {
                                        LogUtils.d("\u4e0d\u652f\u6301\u5218\u6d77");
                                    } else {
                                        // adaptLiuhai is given the whole cutout, so it runs once
                                        // per rect with the same argument. Two rects mean two
                                        // identical calls.
                                        for (Rect rect : rects) {
                                            if (contentWebView != null) {
                                                contentWebView.adaptLiuhai(cutout);
                                            }
                                        }
                                    }
                                }
                                return insets;
                            }
                            return (WindowInsets) m3.invocationDispatch(0, this, new Object[]{v, insets});
                        }
                    });
                }
            }
        } else {
            m2.invocationDispatch(14, this, direction);
        }

    }

    @Override
    public void onChange(boolean showKeyboard, int keyboardHeight, int portrait, int landscape) {
        RuntimeDirector m2 = m__m;
        if (m2 == null || !m2.isRedirect(15)) {
            // Keyboard changes are forwarded to the web view's own listener. This is only reached
            // while registered between onResume and onPause.
            contentWebView.getKeyboardChangedListener().onChange(showKeyboard, keyboardHeight, portrait, landscape);
        } else {
            m2.invocationDispatch(15, this, new Object[]{showKeyboard, keyboardHeight, portrait, landscape});
        }
    }
}
