package com.landaRen.sdk.platform.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.torvinor.support.base.utils.WindowUtils;
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.module.realname.view.RealNameTipsLayout;
import com.landaRen.support.utils.ScreenUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

public class TwoBottomBtnDialog extends AlertDialog {
    public static RuntimeDirector m__m;
    public RealNameTipsLayout mLayout;

    /**
     * Values passed to OnClick.onClick: LEFT is 2 and RIGHT is 1, so callers must compare against
     * these constants, not assume 0 and 1.
     */
    public static final int LEFT = 2;
    public static final int RIGHT = 1;

    public TwoBottomBtnDialog(Context context, final OnClick click) {
        this(context, click, null, null, null);
    }

    /**
     * @desc constructor, texts are resolved through MDKTools.getString and fall back to default keys when empty
     */
    public TwoBottomBtnDialog(Context context, final OnClick click, String noticeTxt, String cancel, String ensure) {
        super(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        if (TextUtils.isEmpty(noticeTxt)) {
            noticeTxt = "delete_account_notice";
        }
        if (TextUtils.isEmpty(cancel)) {
            cancel = "cancel";
        }
        if (TextUtils.isEmpty(ensure)) {
            ensure = "delete_ensure";
        }
        this.mLayout = new RealNameTipsLayout(getContext(), MDKTools.getString(noticeTxt), MDKTools.getString(cancel), MDKTools.getString(ensure));
        this.mLayout.setAction(new RealNameTipsLayout.Action() {
            public static RuntimeDirector m__m;

            @Override
            public void onLeftClick() {
                if (m__m != null && m__m.isRedirect(0)) {
                    m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
                } else {
                    // Dismissed before the callback so a callback that opens another dialog is not
                    // covered by this one.
                    TwoBottomBtnDialog.this.dismiss();
                    click.onClick(LEFT);
                }

            }

            @Override
            public void onRightClick() {
                if (m__m != null && m__m.isRedirect(1)) {
                    m__m.invocationDispatch(1, this, ArrayHelper.EMPTY);
                } else {
                    TwoBottomBtnDialog.this.dismiss();
                    click.onClick(RIGHT);
                }
            }
        });

    }

    /**
     * @desc callback
     */
    public interface OnClick {
        void onClick(int which);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, savedInstanceState);
        } else {
            // Unlike EnsureTipsDialog, the window is set up before the content view is set.
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            WindowUtils.INSTANCE.onWindowCreate(window);
            setContentView(mLayout);
        }
    }

    private int getPx(int designPx) {
        if (m__m != null && m__m.isRedirect(1)) {
            return (int) m__m.invocationDispatch(1, this, designPx);
        } else {
            return ScreenUtils.getDesignPx(getContext(), designPx);
        }
    }
}
