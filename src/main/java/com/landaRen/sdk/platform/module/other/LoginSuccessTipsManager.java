package com.landaRen.sdk.platform.module.other;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.torvinor.openapi.ComboApplication;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.constants.Icon;
import com.landaRen.sdk.platform.entity.Account;
import com.landaRen.sdk.platform.module.other.view.LoginSuccessTipsLayout;
import com.landaRen.support.utils.LiuHaiScreenUtils;
import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 登录成功提示管理器
 */
public class LoginSuccessTipsManager {

    public static class LoginSuccessTipIconText {

        public static final String MYS_ACCOUNT = "MiYouShe";
        public static final String MIHOYO_PHONE_ACCOUNT = "Phone";
        public static final String MIHOYO_EMAIL_ACCOUNT = "Email";
        // 现在常显示userName
        public static final String MIHOYO_USER_ACCOUNT = "UserName";
        // 访客账户
        public static final String GUEST_ACCOUNT = "Guest";
        public static final String TAPTAP_ACCOUNT = "TapTap";
    }

    public static RuntimeDirector m__m;

    /**
     * Looper.myLooper() is taken when the singleton is constructed, so the first getInstance call
     * must come from a thread with a looper, normally the main thread; otherwise the Handler
     * constructor throws.
     */
    public Handler mMainHandler = new Handler(Looper.myLooper());

    public LoginSuccessTipsLayout currentTipsView;

    public WindowManager mWm;
    public int height;
    public int tipsHeight;

    // 补齐 liuhai 状态栏高度
    public int liuHaiStatusHeight;

    private LoginSuccessTipsManager() {
    }

    public static LoginSuccessTipsManager getInstance() {
        RuntimeDirector m__m = LoginSuccessTipsManager.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            return (LoginSuccessTipsManager) m__m.invocationDispatch(1, null, ArrayHelper.EMPTY);
        }
        return Inner.INSTANCE;
    }

    /**
     * 显示登录成功提示。
     */
    public void show() {
        RuntimeDirector m__m = LoginSuccessTipsManager.m__m;
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, ArrayHelper.EMPTY);
            return;
        }

        //如果没init，直接返回
        if (MDKConfig.getInstance().getActivity() == null) {
            return;
        }
        //noinspection ConstantConditions
        if (MDKConfig.getInstance().getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                && LiuHaiScreenUtils.deal(MDKConfig.getInstance().getActivity(), false)) {
            int liuHaiHeight = ScreenUtils.getStatusBarHeight(MDKConfig.getInstance().getActivity());
            if (liuHaiHeight > 0) {
                liuHaiStatusHeight = liuHaiHeight;
            }
        }
        mWm = (WindowManager) MDKConfig.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);

        // 显示提示框
        LoginSuccessTipsLayout tipsViewLayout = new LoginSuccessTipsLayout(MDKConfig.getInstance().getActivity());
        // Wrapper that is actually added to the WindowManager; removal later goes through
        // tipsViewLayout.getParent() to reach it.
        RelativeLayout tipsView = new RelativeLayout(MDKConfig.getInstance().getActivity());

        // Assumes the tips layout already carries RelativeLayout params; if they are missing, this
        // throws a NullPointerException, and if they are another type, a ClassCastException.
        RelativeLayout.LayoutParams relativeParams = ((RelativeLayout.LayoutParams) tipsViewLayout.getLayoutParams());
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Each show replaces the reference, so hideTips only fades the most recent tip.
        currentTipsView = tipsViewLayout;

        tipsView.addView(tipsViewLayout);

        // 提示框弹入后距顶部的位置
        height = tipsViewLayout.getDistance2Top(liuHaiStatusHeight, getMarginTop());
        // 提示框自身的高度，弹入前和弹出后移到此高度之上
        tipsHeight = getHeightPx(tipsViewLayout);
        // 窗口弹入效果
        ObjectAnimator animation = ObjectAnimator.ofFloat(tipsViewLayout, "translationY", -tipsHeight, height);
        // 可调整弹入时间
        animation.setDuration(500);

        // 添加一个listener到View上
        setAniListenerToTipsView(animation, tipsViewLayout);

        WindowManager.LayoutParams params = getLayoutParams(tipsViewLayout, tipsHeight);

        //在WMManager里添加一个View
        mWm.addView(tipsView, params);
        // 启动
        animation.start();

    }

    @Deprecated
    public void showOld() {
        // Has a body only through redirect index 2; otherwise it does nothing.
        RuntimeDirector m__m = LoginSuccessTipsManager.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, ArrayHelper.EMPTY);
        }
    }

    /**
     * 获取账号对应的icon文字
     */
    public String getIconTextFromAccount(Account account) {
        RuntimeDirector m__m = LoginSuccessTipsManager.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            return (String) m__m.invocationDispatch(0, this, account);
        }
        // 如果是绑定谁，咱不知道
        String iconText = LoginSuccessTipsManager.LoginSuccessTipIconText.MIHOYO_USER_ACCOUNT;

        if (account != null) {
            // Assumes getIcon() is non-null; the comparisons call equals on it.
            String icon = account.getIcon();

            if (icon.equals(Icon.getIconPath("sdk/img/login_method_mibbs_default.png"))) {
                iconText = LoginSuccessTipIconText.MYS_ACCOUNT;
            } else if (icon.equals(Icon.getIconPath("sdk/img/login_method_phonenum_default.png"))) {
                iconText = LoginSuccessTipIconText.MIHOYO_PHONE_ACCOUNT;
            } else if (icon.equals(Icon.getIconPath("sdk/img/login_method_email_default.png"))) {
                iconText = LoginSuccessTipIconText.MIHOYO_EMAIL_ACCOUNT;
            } else if (icon.equals(Icon.getIconPath("sdk/img/login_method_username_default.png"))) {
                iconText = LoginSuccessTipIconText.MIHOYO_USER_ACCOUNT;
            } else if (icon.equals(Icon.getIconPath("sdk/img/login_method_quickstart_default.png"))) {
                iconText = LoginSuccessTipIconText.GUEST_ACCOUNT;
            } else if (icon.equals(Icon.getIconPath("sdk/img/login_method_taptap_default.png"))) {
                iconText = LoginSuccessTipIconText.TAPTAP_ACCOUNT;
            }
        } else {
            // A null account is reported as a guest.
            iconText = LoginSuccessTipsManager.LoginSuccessTipIconText.GUEST_ACCOUNT;
        }

        return iconText;
    }

    /**
     * 隐藏提示语
     *
     * @param duration 动画时长
     * @param delay    延迟时间
     */
    public void hideTips(final long duration, final long delay, Function0<Unit> callback) {
        RuntimeDirector m__m = LoginSuccessTipsManager.m__m;
        if (m__m != null && m__m.isRedirect(4)) {
            m__m.invocationDispatch(4, this, duration, delay, callback);
            return;
        }
        mMainHandler.postDelayed(new Runnable() {
            public static RuntimeDirector m__m;

            @Override
            public void run() {
                // The Runnable and each listener have their own m__m, so they can be redirected
                // apart from the outer class.
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(0)) {
                    director.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    return;
                }

                LogUtils.d("LoginSuccessTipsManager hideTips run with duration: " + duration + ", delay: " + delay);

                try {
                    // The view may already be gone, because the slide-out end sets currentTipsView
                    // to null.
                    if (currentTipsView != null) {
                        // This only fades alpha; the window stays attached until the slide-out's
                        // removal runs.
                        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(currentTipsView, "alpha", 1f, 0f);
                        fadeAnimator.setDuration(duration);
                        fadeAnimator.addListener(new Animator.AnimatorListener() {
                            public static RuntimeDirector m__m;

                            @Override
                            public void onAnimationStart(Animator animation) {
                                RuntimeDirector director = m__m;
                                if (director != null && director.isRedirect(0)) {
                                    director.invocationDispatch(0, this, animation);
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                RuntimeDirector director = m__m;
                                if (director != null && director.isRedirect(1)) {
                                    director.invocationDispatch(1, this, animation);
                                    return;
                                }

                                // The callback fires only when the fade completes; it does not
                                // fire when currentTipsView is null or an exception is caught.
                                if (callback != null) {
                                    callback.invoke();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                RuntimeDirector director = m__m;
                                if (director != null && director.isRedirect(2)) {
                                    director.invocationDispatch(2, this, animation);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                                RuntimeDirector director = m__m;
                                if (director != null && director.isRedirect(3)) {
                                    director.invocationDispatch(3, this, animation);
                                }
                            }
                        });
                        fadeAnimator.start();
                    } else {
                        LogUtils.d("LoginSuccessTipsManager hideTips skip with tipsView is null");
                    }
                } catch (Throwable throwable) {
                    LogUtils.w("hideTipsAhead error: " + throwable.getMessage());
                }
            }
        }, delay);
    }

    private WindowManager.LayoutParams getLayoutParams(
            LoginSuccessTipsLayout tipsViewLayout, int tipsHeight) {
        RuntimeDirector m__m = LoginSuccessTipsManager.m__m;
        if (m__m != null && m__m.isRedirect(5)) {
            return (WindowManager.LayoutParams) m__m.invocationDispatch(5, this, tipsViewLayout, tipsHeight);
        }

        //创建layoutParams布局
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // An attached dialog window type, so the window is tied to the activity's window.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        params.width = ScreenUtils.getLayoutWidth(ComboApplication.getContext());
        // 弹入位置加上两倍提示框高度
        params.height = tipsViewLayout.getDistance2Top(liuHaiStatusHeight, getMarginTop()) + tipsHeight * 2;

        // 1 is the value of PixelFormat.TRANSLUCENT.
        params.format = 1;
        // The window takes no focus and lets touches outside it reach the game.
        // FLAG_LAYOUT_NO_LIMITS lets it extend past the screen decor.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        // Cutout mode exists only from API 28. Short edges let the tip draw into the notch area,
        // which liuHaiStatusHeight then offsets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        return params;
    }

    /**
     * tips弹入结束后，延迟弹出并移除窗口
     */
    private void setAniListenerToTipsView(
            ObjectAnimator animator, LoginSuccessTipsLayout tipsViewLayout) {
        RuntimeDirector m__m = LoginSuccessTipsManager.m__m;
        if (m__m != null && m__m.isRedirect(6)) {
            m__m.invocationDispatch(6, this, animator, tipsViewLayout);
            return;
        }

        animator.addListener(new Animator.AnimatorListener() {
            public static RuntimeDirector m__m;

            @Override
            public void onAnimationStart(Animator animation) {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(0)) {
                    director.invocationDispatch(0, this, animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(1)) {
                    director.invocationDispatch(1, this, animation);
                    return;
                }

                // The tip stays visible for 2000 ms after sliding in before it slides back out.
                mMainHandler.postDelayed(new Runnable() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void run() {
                        RuntimeDirector director = m__m;
                        if (director != null && director.isRedirect(0)) {
                            director.invocationDispatch(0, this, ArrayHelper.EMPTY);
                            return;
                        }

                        try {
                            // 弹出窗口
                            ObjectAnimator animation = ObjectAnimator.ofFloat(tipsViewLayout, "translationY",
                                    height, -tipsHeight);
                            // 可调整弹出时间
                            animation.setDuration(500);
                            animation.addListener(new Animator.AnimatorListener() {
                                public static RuntimeDirector m__m;

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    RuntimeDirector director = m__m;
                                    if (director != null && director.isRedirect(0)) {
                                        director.invocationDispatch(0, this, animation);
                                    }
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    RuntimeDirector director = m__m;
                                    if (director != null && director.isRedirect(1)) {
                                        director.invocationDispatch(1, this, animation);
                                        return;
                                    }

                                    // The parent is the RelativeLayout wrapper. A null parent
                                    // means the wrapper was already removed, which prevents a
                                    // double removal.
                                    if (mWm != null && tipsViewLayout != null && tipsViewLayout.getParent() != null) {
                                        try {
                                            mWm.removeViewImmediate((View) tipsViewLayout.getParent());
                                            // Clear the reference only if no newer tip has
                                            // replaced it, so the newer tip stays reachable by
                                            // hideTips.
                                            if (currentTipsView == tipsViewLayout) {
                                                currentTipsView = null;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    RuntimeDirector director = m__m;
                                    if (director != null && director.isRedirect(2)) {
                                        director.invocationDispatch(2, this, animation);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                    RuntimeDirector director = m__m;
                                    if (director != null && director.isRedirect(3)) {
                                        director.invocationDispatch(3, this, animation);
                                    }
                                }

                            });

                            animation.start();
                        } catch (Throwable e) {
                            // This catch covers only building and starting the animation. Errors
                            // from the removal itself are caught separately above.
                            LogUtils.d("LoginSuccessTipsManager", "removeViewImmediate error: " + e.getMessage());
                        }
                    }
                }, 2000);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(2)) {
                    director.invocationDispatch(2, this, animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(3)) {
                    director.invocationDispatch(3, this, animation);
                }
            }
        });
    }

    /**
     * 顶部距离
     * 默认 32，竖屏时为 50 加刘海状态栏高度
     */
    private int getMarginTop() {
        RuntimeDirector m__m = LoginSuccessTipsManager.m__m;
        if (m__m != null && m__m.isRedirect(7)) {
            return (Integer) m__m.invocationDispatch(7, this, ArrayHelper.EMPTY);
        }

        // 32 design units in landscape. In portrait it is 50 units plus the cutout padding, so the
        // notch offset is added here as well as passed separately to getDistance2Top.
        int defaultMargin = getPx(32);
        // 竖屏
        //noinspection ConstantConditions
        if (MDKConfig.getInstance().getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            defaultMargin = getPx(50) + liuHaiStatusHeight;
        }
        return defaultMargin;
    }

    /**
     * 转为设计像素
     */
    private int getPx(int px) {
        RuntimeDirector m__m = LoginSuccessTipsManager.m__m;
        if (m__m != null && m__m.isRedirect(8)) {
            return (Integer) m__m.invocationDispatch(8, this, px);
        }

        return ScreenUtils.getDesignPx(MDKConfig.getInstance().getActivity(), px);
    }

    /**
     * 测量View显示需要的高度
     */
    private int getHeightPx(View tipsViewLayout) {
        RuntimeDirector m__m = LoginSuccessTipsManager.m__m;
        if (m__m != null && m__m.isRedirect(9)) {
            return (Integer) m__m.invocationDispatch(9, this, tipsViewLayout);
        }

        // UNSPECIFIED in both directions measures the view's natural size, before it is attached
        // to any window.
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tipsViewLayout.measure(w, h);
        return tipsViewLayout.getMeasuredHeight();
    }

    private static class Inner {
        public static final LoginSuccessTipsManager INSTANCE = new LoginSuccessTipsManager();
    }

}
