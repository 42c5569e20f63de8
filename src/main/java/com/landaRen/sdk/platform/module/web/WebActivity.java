package com.landaRen.sdk.platform.module.web;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.torvinor.framework.base.SDKConfig;
import com.torvinor.module.platform.TokenInvalidAction;
import com.torvinor.support.basewebview.common.BaseWebClient;
import com.torvinor.support.basewebview.common.utils.ScreenUtils;
import com.torvinor.support.basewebview.joypad.IJoyPadCloseEventProcessor;
import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.sdk.platform.callback.UnRegisterCallback;
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.module.BaseActivity;
import com.landaRen.sdk.platform.module.bind.BindManager;
import com.landaRen.sdk.platform.module.login.LoginManager;
import com.landaRen.sdk.platform.module.passport.MDKAccountManager;
import com.landaRen.sdk.platform.module.realname.modify.SafetyVerifyManager;
import com.landaRen.sdk.platform.module.unregister.UnRegisterManager;
import com.landaRen.sdk.platform.module.user.UserManager;
import com.landaRen.sdk.platform.module.web.view.ExWebView;
import com.landaRen.sdk.platform.module.web.webclient.BindWebClient;
import com.landaRen.sdk.platform.module.web.webclient.ForgetPwdWebClient;
import com.landaRen.sdk.platform.module.web.webclient.UserCenterWebClient;
import com.landaRen.sdk.platform.module.web.webclient.VerifyWebClient;
import com.landaRen.support.utils.LiuHaiScreenUtils;
import com.landaRen.support.utils.LogUtils;
import com.landaren.combo.framework.ComboInternal;
import com.landaren.combo.framework.InvokeNotify;
import com.landaren.combo.interf.IAccountModule;
import com.landaren.combo.plugin.ui.ReplaceableUIManager;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Hosts an ExWebView inside a SdkActivity; the integer type picks which web client handles page
 * callbacks, and so what finishing the page does.
 */
public class WebActivity extends BaseActivity {
    public int type;

    public ExWebView mWebView;

    public String url;

    public boolean isBindSuccess;  // 定义一个默认值为false的变量，用来标记是否绑定成功

    /**
     * When set and isRedirect(n) is true, each method hands its arguments to invocationDispatch
     * and returns that result in place of running its own body.
     */
    public static RuntimeDirector m__m;

    /**
     * WebActivity启动方法
     */
    public WebActivity(SdkActivity activity, Intent intent) {
        // The default type is 1, so an intent with no type gets the change-password client.
        super(activity, intent);
        // 通过intent获取到参数进行初始化
        type = intent.getIntExtra("type", 1);
        mWebView = new ExWebView(activity,
                2,
                intent.getStringExtra("title"),
                getWebClient(type));
        // A joypad close event is routed through the host activity's back handling and always
        // reports itself handled.
        mWebView.setJoyPadCloseEventProcessor(new IJoyPadCloseEventProcessor() {
            public static RuntimeDirector m__m;

            @Override
            public boolean onJoyPadCloseEvent() {
                if (m__m != null && m__m.isRedirect(0)) {
                    return (Boolean) m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
                }
                activity.onBackInvoked();
                return true;
            }
        });
        // The web view must be the content view before the load and before the window setup below,
        // which reads mWebView.getNavigationBar().
        activity.setContentView(mWebView);

        // Only the user center (type 8) gets the close callback from UserManager.
        if (type == 8) {
            mWebView.setUserCloseUnityCallback(UserManager.getUcCallback());
        }

        // 获取url并加载网页
        LogUtils.d("mWebView:" + mWebView.getParent());
        url = intent.getStringExtra("web_url");
        // A missing web_url extra passes null to loadUrl.
        mWebView.getWebView().loadUrl(url);

        // 适配刘海屏
        LiuHaiScreenUtils.deal(getSdkActivity(), true);
        // This runs after the cutout handling above because it replaces window attributes and
        // flags.
        prepareWindow();
    }

    /**
     * Back first goes to the page's own history; if that does not consume it, the page closes with
     * its exit animation and the activity finishes. This always returns true, so the host never
     * applies its default back action.
     */
    @Override
    public boolean interceptBackPressed() {
        if (m__m != null && m__m.isRedirect(0)) {
            return (boolean) m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
        // mWebView is dereferenced here before the null check below, so the else branch only runs
        // if this line did not throw.
        if (mWebView.onBackPressed()) {
            return true;
        }
        if (mWebView != null) {
            // The finishing check keeps a second back press during the animation from scheduling
            // another finish.
            if (!getSdkActivity().isFinishing()) {
                mWebView.closeAfterAnimation(new Function0<Unit>() {
                    public static RuntimeDirector m__m;

                    @Override
                    public Unit invoke() {
                        if (m__m != null && m__m.isRedirect(0)) {
                            return (kotlin.Unit) m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
                        }
                        getSdkActivity().finish();
                        return Unit.INSTANCE;
                    }
                });
            }
        } else {
            if (!getSdkActivity().isFinishing()) {
                getSdkActivity().finish();
            }
        }
        return true;
    }

    /**
     * 根据webView的类型创建对应的WebClient
     */
    private BaseWebClient getWebClient(int type) {
        // Maps type to a web client: 1 change password, 8 user center, 4 forgot password, 6
        // binding, 7 safety verification; any other value gets a plain BaseWebClient with no
        // callbacks.
        if (m__m != null && m__m.isRedirect(1)) {
            return (BaseWebClient) m__m.invocationDispatch(1, this, type);
        }
        // 修改密码回调：成功时提示并以该账号回到登录流程
        if (type == 1) {
            return new ForgetPwdWebClient() {
                public static RuntimeDirector m__m;

                @Override
                public void onSuccess(boolean isToast, String cookie, String url) {
                    if (m__m != null && m__m.isRedirect(0)) {
                        m__m.invocationDispatch(0, this, isToast, cookie, url);
                        return;
                    }
                    if (isToast) {
                        ReplaceableUIManager.INSTANCE.showToast(MDKTools.getString("change_password_success"), "positive");
                    }
                    // The cookie argument is passed as the username for login.
                    LoginManager.getInstance().accountLoginWithUsername(cookie);
                    // WebActivity.super.mSdkActivity is the host activity passed to the
                    // constructor.
                    WebActivity.super.mSdkActivity.finish();
                }
            };
        } else if (type == 8) {
            // 用户中心webView设置回调
            return new UserCenterWebClient() {
                public static RuntimeDirector m__m;

                @Override
                public void tokenInvalid(String url) {
                    if (m__m != null && m__m.isRedirect(0)) {
                        m__m.invocationDispatch(0, this, url);
                        return;
                    }
                    TokenInvalidAction.INSTANCE.invoke(
                            WebActivity.super.mSdkActivity,
                            url,
                            new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    // The user center callback is read twice, so it can change
                                    // between the null check and the call.
                                    if (UserManager.getUcCallback() != null) {
                                        UserManager.getUcCallback().onSuccess("token invalid");
                                    }
                                    WebActivity.super.mSdkActivity.finish();
                                    // The Function0 returns null here rather than Unit.INSTANCE.
                                    return null;
                                }
                            }
                    );
                }

                @Override
                public void logout() {
                    if (m__m != null && m__m.isRedirect(1)) {
                        m__m.invocationDispatch(1, this, ArrayHelper.EMPTY);
                        return;
                    }
                    // The page finishes before the account is cleared, so listeners see no current
                    // account when onAccountSwitch runs.
                    WebActivity.super.mSdkActivity.finish();
                    MDKConfig.getInstance().clearCurrentAccount();
                    for (IAccountModule.IMiHoYoSDKNotifyCallback callback : LoginManager.getInstance()
                            .getNotifyCallbacks()) {
                        callback.onAccountSwitch();
                    }
                }

                @Override
                public void changePwd(String username) {
                    if (m__m != null && m__m.isRedirect(2)) {
                        m__m.invocationDispatch(2, this, username);
                        return;
                    }
                    ReplaceableUIManager.INSTANCE.showToast(MDKTools.getString("change_password_success"), "positive");
                    WebActivity.super.mSdkActivity.finish();
                    // An empty username skips the account update, but the toast and finish still
                    // happen.
                    if (!TextUtils.isEmpty(username)) {
                        MDKAccountManager.updateAccount(username);
                    }
                }

                @Override
                public void bind() {
                    if (m__m != null && m__m.isRedirect(3)) {
                        m__m.invocationDispatch(3, this, ArrayHelper.EMPTY);
                        return;
                    }
                    getSdkActivity().finish();
                    for (IAccountModule.IMiHoYoSDKNotifyCallback callback : LoginManager.getInstance()
                            .getNotifyCallbacks()) {
                        callback.onOpenBind();
                    }
                }

                @Override
                public void tokenError() {
                    if (m__m != null && m__m.isRedirect(4)) {
                        m__m.invocationDispatch(4, this, ArrayHelper.EMPTY);
                        return;
                    }
                    // A token error is treated like a logout.
                    logout();
                }

                @Override
                public void unRegister() {
                    if (m__m != null && m__m.isRedirect(5)) {
                        m__m.invocationDispatch(5, this, ArrayHelper.EMPTY);
                        return;
                    }
                    UnRegisterManager.unRegister(new UnRegisterCallback() {
                        public static RuntimeDirector m__m;

                        @Override
                        public void onSuccess() {
                            if (m__m != null && m__m.isRedirect(0)) {
                                m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
                                return;
                            }
                            // Logout runs only after a successful unregister; nothing is done here
                            // on failure.
                            logout();
                        }
                    });
                }
            };
        } else if (type == 4) {
            return new ForgetPwdWebClient() {
                public static RuntimeDirector m__m;

                @Override
                public void onSuccess(boolean isToast, String cookie, String url) {
                    if (m__m != null && m__m.isRedirect(0)) {
                        m__m.invocationDispatch(0, this, isToast, cookie, url);
                        return;
                    }
                    // Unlike type 1, this success performs no login and just closes through the
                    // back path.
                    onBackPressed(true);
                }
            };
        } else if (type == 6) {
            return new BindWebClient() {
                public static RuntimeDirector m__m;

                @Override
                public void bindRealName(boolean success) {
                    if (m__m != null && m__m.isRedirect(0)) {
                        m__m.invocationDispatch(0, this, success);
                        return;
                    }
                    WebActivity.super.mSdkActivity.finish();
                    // The flag is set before refreshUserData so that onDestroy skips its fallback
                    // refresh.
                    WebActivity.this.isBindSuccess = true;
                    // The argument names the bound item: 3 real name, 2 mobile, 1 email; onDestroy
                    // uses 4 when nothing was bound.
                    BindManager.Companion.getInstance().refreshUserData(3);
                }

                @Override
                public void bindMobile(String telephone) {
                    if (m__m != null && m__m.isRedirect(1)) {
                        m__m.invocationDispatch(1, this, telephone);
                        return;
                    }
                    WebActivity.super.mSdkActivity.finish();
                    WebActivity.this.isBindSuccess = true;
                    BindManager.Companion.getInstance().refreshUserData(2);
                }

                @Override
                public void bindEmail(String email) {
                    if (m__m != null && m__m.isRedirect(2)) {
                        m__m.invocationDispatch(2, this, email);
                        return;
                    }
                    WebActivity.super.mSdkActivity.finish();
                    WebActivity.this.isBindSuccess = true;
                    BindManager.Companion.getInstance().refreshUserData(1);
                }
            };
        } else if (type == 7) {
            return new VerifyWebClient() {
                public static RuntimeDirector m__m;

                @Override
                public void onSuccess() {
                    if (m__m != null && m__m.isRedirect(0)) {
                        m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
                        return;
                    }
                    WebActivity.super.mSdkActivity.finish();
                    SafetyVerifyManager.verifyOtherSuccess();
                }

                @Override
                public void onTicketInvalid(String ticket) {
                    if (m__m != null && m__m.isRedirect(1)) {
                        m__m.invocationDispatch(1, this, ticket);
                        return;
                    }
                    WebActivity.super.mSdkActivity.finish();
                    SafetyVerifyManager.verifyOtherTicketInvalid(ticket);
                }
            };
        } else {
            return new BaseWebClient();
        }
    }


    /**
     * Sets up a transparent, full-screen, hardware-accelerated window and, in portrait on API 28
     * and later, pads the navigation bar below the display cutout.
     */
    private void prepareWindow() {
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, ArrayHelper.EMPTY);
            return;
        }
        LogUtils.d("Preparing window layout for WebActivity.");

        Window window = getSdkActivity().getWindow();  // Window对象

        // Color 0 is fully transparent.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // 32 is FLAG_NOT_TOUCH_MODAL.
        window.addFlags(32);
        window.setSoftInputMode(48);  // 设置SoftInputMode为ADJUST_NOTHING
        // 1024 is FLAG_FULLSCREEN.
        window.setFlags(1024, 1024);  // 设置WindowManager为全屏模式
        // 开启硬件加速
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // for 异形屏/刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int layoutInDisplayCutoutMode = getSdkActivity().getWindow()
                    .getAttributes()
                    .layoutInDisplayCutoutMode;

            // 保持当前的刘海屏显示模式
            WindowManager.LayoutParams lp = getSdkActivity().getWindow().getAttributes();
            // The current cutout mode is written back unchanged, so this step only reapplies the
            // existing attributes.
            lp.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
            getSdkActivity().getWindow().setAttributes(lp);

            // 当前是竖屏
            if (SDKConfig.Companion.getInstance()
                    .activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                getSdkActivity().getWindow().getDecorView()
                        .setOnApplyWindowInsetsListener(
                                new View.OnApplyWindowInsetsListener() {
                                    public static RuntimeDirector m__m;

                                    @Override
                                    public WindowInsets onApplyWindowInsets(
                                            View v, WindowInsets windowInsets) {
                                        if (m__m != null && m__m.isRedirect(0)) {
                                            return (WindowInsets) m__m
                                                    .invocationDispatch(0, this, v, windowInsets);
                                        }
                                        DisplayCutout cutout = windowInsets.getDisplayCutout();
                                        if (cutout == null) {
                                            LogUtils.e("cutout==null, is not notch screen");
                                        } else {
                                            List<Rect> rects = cutout.getBoundingRects();
                                            if (rects == null || rects.size() == 0) {
                                                LogUtils.d("不支持刘海");
                                            } else {
                                                for (Rect rect : rects) {
                                                    // adaptLiuhai is called once per bounding rect with
                                                    // the same cutout, so with two rects it posts the
                                                    // same layout twice; the result does not change.
                                                    adaptLiuhai(cutout);
                                                }
                                            }
                                        }
                                        // The insets are returned unconsumed so other views still
                                        // receive them.
                                        return windowInsets;
                                    }
                                });
            }
        }
    }

    /**
     * 适配刘海
     */
    private void adaptLiuhai(DisplayCutout cut) {
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, cut);
            return;
        }
        // The resize is posted to the navigation bar so it runs on the UI thread once the view is
        // attached.
        mWebView.getNavigationBar().post(new Runnable() {
            public static RuntimeDirector m__m;

            @Override
            public void run() {
                if (m__m != null && m__m.isRedirect(0)) {
                    m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    return;
                }
                ViewGroup.LayoutParams layoutParams = mWebView.getNavigationBar().getLayoutParams();
                // Bar height is 88 dp converted to px plus the top safe inset; for example, 264 px
                // at 3x density with a 100 px inset gives 364 px.
                layoutParams.height = ScreenUtils.getPx(getSdkActivity(), 88) + cut.getSafeInsetTop();

                mWebView.getNavigationBar().setLayoutParams(layoutParams);
                // The top padding equal to the inset keeps the bar content below the cutout.
                mWebView.getNavigationBar().setPadding(0, cut.getSafeInsetTop(), 0, 0);
            }
        });
    }
    @Override
    public void onDestroy() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, ArrayHelper.EMPTY);
            return;
        }
        super.onDestroy();

        // This tells listeners on the uniwebview channel that the page closed, for every type.
        InvokeNotify.INSTANCE.notify("uniwebview", "uniwebview://close");

        // 未绑定成功就退出网页时，重新获取一次用户信息
        if (type == 6 && !isBindSuccess && BindManager.Companion.getInstance().getWebBindType() == 4) {
            BindManager.Companion.getInstance().refreshUserData(4);
        }
    }

    /**
     * 设置退出动画逻辑
     */
    @Override
    public void onExitAnim() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, ArrayHelper.EMPTY);
            return;
        }
        // When web view animation is enabled, every exit uses a fade-out with no enter animation.
        if (ComboInternal.INSTANCE.info().getWebviewAnimationEnable()) {
            // 退出时显示统一的渐变动画
            getSdkActivity().overridePendingTransition(0, android.R.anim.fade_out);
        } else {
            super.onExitAnim();
        }
    }
}
