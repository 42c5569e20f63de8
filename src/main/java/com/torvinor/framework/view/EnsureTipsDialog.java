package com.torvinor.framework.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.torvinor.support.base.utils.WindowUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

public class EnsureTipsDialog extends AlertDialog {
    public static RuntimeDirector m__m;

    /**
     * Created in the constructor; the setters forward to it, so they work before and after
     * onCreate.
     */
    public EnsureTipsLayout mLayout;
    public Context context;
    private View.OnClickListener closeListener;


    public EnsureTipsDialog(Context context, String tipsTV, String btnText) {
        // Uses the full-screen theme with no action bar, so the dialog covers the whole screen.
        super(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        this.context = context;
        mLayout = new EnsureTipsLayout(context);
        mLayout.setTipsText(tipsTV);
        mLayout.setButtonText(btnText);
    }

    public EnsureTipsDialog(Context context, String tipsTV, String btnText, String title) {
        super(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        this.context = context;
        mLayout = new EnsureTipsLayout(context);
        mLayout.setTipsText(tipsTV);
        mLayout.setTitle(title);
        mLayout.setButtonText(btnText);
    }

    public void setEnsureListener(View.OnClickListener listener) {
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, listener);
            return;
        }
        mLayout.setClickListener(listener);
    }

    public void setCloseListener(View.OnClickListener listener) {
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, listener);
            return;
        }
        closeListener = listener;
        mLayout.setCloseListener(listener);
    }

    public void setCloseable(boolean isClose) {
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, isClose);
            return;
        }
        mLayout.setCloseable(isClose);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(mLayout);
        // Runs the listener set through setCloseListener before show, or else just dismisses.
        mLayout.setCloseListener(new View.OnClickListener() {
            public static RuntimeDirector m__m;

            @Override
            public void onClick(View v) {
                if (m__m != null && m__m.isRedirect(0)) {
                    m__m.invocationDispatch(0, this, v);
                    return;
                }
                if (closeListener != null) {
                    closeListener.onClick(v);
                    return;
                }
                dismiss();
            }
        });

        Window window = getWindow();
        // Called after setContentView so the window already holds the layout when it is adjusted.
        WindowUtils.INSTANCE.onWindowCreate(window);

    }

    /**
     * 获取当前的活动页面
     */
    public Activity getActivity() {
        if (m__m != null && m__m.isRedirect(4)) {
            return (Activity) m__m.invocationDispatch(4, this, ArrayHelper.EMPTY);
        }
        // Returns null when the dialog was built with a non-Activity context.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    private int getPx(int width) {
        if (m__m != null && m__m.isRedirect(5)) {
            return (int) m__m.invocationDispatch(5, this, width);
        }
        return ScreenUtils.getDesignPx(getContext(), width);
    }

}
