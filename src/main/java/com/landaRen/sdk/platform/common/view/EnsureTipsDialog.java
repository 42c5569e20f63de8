package com.landaRen.sdk.platform.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.torvinor.support.base.utils.WindowUtils;
import com.landaRen.sdk.platform.module.other.view.GuestBindTipsLayout;
import com.landaRen.support.utils.ScreenUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * @desc ensure dialog
 */
@Deprecated
public class EnsureTipsDialog extends AlertDialog {
    /**
     * When set and isRedirect returns true for a method's index, the call goes to
     * invocationDispatch instead of the body below; each class and each anonymous listener has its
     * own field and numbering.
     */
    public static RuntimeDirector m__m;

    public GuestBindTipsLayout mLayout;

    public EnsureTipsDialog(Context context, String tips, String action) {
        super(context);
        mLayout = new GuestBindTipsLayout(context);
        mLayout.setTipsText(tips);
        mLayout.setButtonText(action);
        mLayout.setCloseListener(new View.OnClickListener() {
            public static RuntimeDirector m__m;

            @Override
            public void onClick(View view) {
                if (m__m != null && m__m.isRedirect(0)) {
                    m__m.invocationDispatch(0, this, view);
                } else {
                    EnsureTipsDialog.this.dismiss();
                }
            }
        });
    }

    /**
     * Without tips or action text the layout keeps its own defaults; callers may set them later
     * through getLayout.
     */
    public EnsureTipsDialog(Context context) {
        super(context);
        mLayout = new GuestBindTipsLayout(context);
        mLayout.setCloseListener(new View.OnClickListener() {
            public static RuntimeDirector m__m;

            @Override
            public void onClick(View view) {
                if (m__m != null && m__m.isRedirect(0)) {
                    m__m.invocationDispatch(0, this, view);
                } else {
                    EnsureTipsDialog.this.dismiss();
                }
            }
        });
    }

    /**
     * Replaces whatever click listener the layout held for its button; the close button keeps
     * dismissing the dialog.
     */
    public void setEnsureListener(View.OnClickListener listener) {
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, listener);
        } else {
            mLayout.setClickListener(listener);
        }
    }

    public GuestBindTipsLayout getLayout() {
        if (m__m != null && m__m.isRedirect(1)) {
            return (GuestBindTipsLayout) m__m.invocationDispatch(1, this, ArrayHelper.EMPTY);
        } else {
            return mLayout;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        // Content view must be set after super.onCreate and before the window is adjusted, so
        // mLayout is what gets measured in the configured window.
        setContentView(mLayout);

        Window window = getWindow();
        WindowUtils.INSTANCE.onWindowCreate(window);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, hasFocus);
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Re-applied every time focus returns, since the system can clear these flags when the
            // dialog loses focus; immersive sticky lets bars show briefly on swipe and hide again.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }


    }

    private int getPx(int designPx) {
        if (m__m != null && m__m.isRedirect(4)) {
            return (int) m__m.invocationDispatch(4, this, designPx);
        } else {
            return ScreenUtils.getDesignPx(getContext(), designPx);
        }
    }
}
