package com.landaRen.sdk.webview.common.system.software.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.landaRen.support.utils.ScreenUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Zero-width, full-height popup that follows window resizes caused by the soft keyboard to measure
 * how tall the keyboard is.
 */
public class KeyboardHeightProvider extends PopupWindow {
    public static RuntimeDirector m__m;

    public static final String TAG = "sample_KeyboardHeightProvider";

    //popup window is a container of keyboard height observer.
    public View popupView;
    //parent view
    public View parentView;
    public Activity activity;
    public OnKeyboardChangedListener observer;

    //cached height of the soft keyboard
    public int keyboardHeight = 0;
    //the keyboard height last notified to the observer.
    public int lastNotifyKeyboardHeight = 0;
    //minimum height treated as a visible keyboard.
    public int mMinKeyboardHeightDetected;
    public DisplayMetrics screenDisplayMetrics;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        // Heights of 60dp or less are treated as no keyboard, which covers gaps such as navigation
        // bars.
        mMinKeyboardHeightDetected = ScreenUtils.dpToPx(activity, 60);
        LinearLayout linearLayout = new LinearLayout(activity);
        popupView = linearLayout;
        ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupView.setLayoutParams(localLayoutParams);
        popupView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        setContentView(popupView);

        //keyboard mode, 影响软键盘位置和高度
        setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Needed so the popup is resized by the keyboard; without it, the visible frame would not
        // shrink.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        //set parent view
        parentView = activity.findViewById(android.R.id.content);

        //set width
        setWidth(0);

        //set height
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        initDisplayMetrics();

        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static RuntimeDirector m__m;

            @Override
            public void onGlobalLayout() {

                RuntimeDirector m__m1 = m__m;
                if (m__m1 != null && m__m1.isRedirect(0)) {
                    m__m1.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    return;
                }
                if (null != popupView) {
                    handleOnGlobalLayout();
                }
            }
        });
    }

    private void initDisplayMetrics() {
        RuntimeDirector m__m = KeyboardHeightProvider.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
            return;
        }
        DisplayMetrics localDisplayMetrics = activity.getResources().getDisplayMetrics();
        // The window metrics are shared through the holder as well as being used here.
        DisplayMetricsHolder.setWindowDisplayMetrics(localDisplayMetrics);

        this.screenDisplayMetrics = new DisplayMetrics();
        this.screenDisplayMetrics.setTo(localDisplayMetrics);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null)
            throw new AssertionError();
        // Real metrics include system bars, so the keyboard height is measured against the full
        // physical screen height.
        wm.getDefaultDisplay().getRealMetrics(this.screenDisplayMetrics);
    }

    /**
     * Start the KeyboardHeightProvider, this must be called after the onResume of the Activity.
     * PopupWindows are not allowed to be registered before the onResume has finished
     * of the Activity.
     */
    public void start() {
        RuntimeDirector m__m = KeyboardHeightProvider.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, ArrayHelper.EMPTY);
            return;
        }
        // A popup cannot be shown without a window token, so calling this too early does nothing,
        // and calling it again while showing does nothing.
        if (!isShowing() && parentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void close() {
        RuntimeDirector m__m = KeyboardHeightProvider.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, ArrayHelper.EMPTY);
            return;
        }
        // The observer is cleared first so that a layout pass during dismiss does not notify it.
        this.observer = null;
        dismiss();
    }

    public void setKeyboardHeightObserver(OnKeyboardChangedListener observer) {
        RuntimeDirector m__m = KeyboardHeightProvider.m__m;
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, observer);
            return;
        }
        this.observer = observer;
        if (observer != null) {
            // A forced pass never reports a newly shown keyboard; it only reports a hide or a
            // pending hide, so a new observer learns of a closed keyboard.
            handleOnGlobalLayout(true);
        }
    }

    private int getScreenOrientation() {
        RuntimeDirector m__m = KeyboardHeightProvider.m__m;
        if (m__m != null && m__m.isRedirect(6)) {
            return (int) m__m.invocationDispatch(6, this, ArrayHelper.EMPTY);
        }
        return activity.getResources().getConfiguration().orientation;
    }

    private void handleOnGlobalLayout() {
        RuntimeDirector m__m = KeyboardHeightProvider.m__m;
        if (m__m != null && m__m.isRedirect(4)) {
            m__m.invocationDispatch(4, this, ArrayHelper.EMPTY);
            return;
        }
        handleOnGlobalLayout(false);
    }

    private void handleOnGlobalLayout(boolean force) {
        RuntimeDirector m__m = KeyboardHeightProvider.m__m;
        if (m__m != null && m__m.isRedirect(5)) {
            m__m.invocationDispatch(5, this, force);
            return;
        }
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        // Metrics are read again on every pass so a rotation or display change updates the
        // reference height.
        initDisplayMetrics();
        getScreenOrientation();

        // For example, a 2400 px screen and a visible frame ending at 1500 give a 900 px keyboard.
        int tempKeyboardHeight = screenDisplayMetrics.heightPixels
                - rect.bottom;

        // Only a height change above the minimum is reported, so equal heights on later layouts
        // are not sent again.
        if (keyboardHeight != tempKeyboardHeight && tempKeyboardHeight > mMinKeyboardHeightDetected && !force) {
            //if keyboard height changes.
            keyboardHeight = tempKeyboardHeight;
            if (observer != null) {
                observer.onChange(true, tempKeyboardHeight, rect.width(),rect.bottom);
                lastNotifyKeyboardHeight = keyboardHeight;
            }
        } else if (keyboardHeight != 0 && tempKeyboardHeight <= mMinKeyboardHeightDetected) {
            keyboardHeight = 0;
            if (observer != null) {
                observer.onChange(false, 0, rect.width(),rect.bottom);
                lastNotifyKeyboardHeight = keyboardHeight;
            }
        } else if (keyboardHeight == 0 && lastNotifyKeyboardHeight != 0) {
            if (observer != null) {
                observer.onChange(false, keyboardHeight, rect.width(),rect.bottom);
                lastNotifyKeyboardHeight = keyboardHeight;
            }
        }
    }
}
