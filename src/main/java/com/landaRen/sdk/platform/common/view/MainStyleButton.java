package com.landaRen.sdk.platform.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.torvinor.support.base.Text;
import com.torvinor.support.base.UIConfigCenter;
import com.landaRen.support.utils.DrawableUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

public class MainStyleButton extends Button {
    public static RuntimeDirector m__m;

    public int buttonHeight = 0;

    public MainStyleButton(Context context) {
        super(context);
        init();
    }


    private void init() {
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
            return;
        }

        // Text size is given in raw pixels scaled from the design size, so it does not depend on
        // the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDesignPx(getContext(), Text.INSTANCE.getSIZE_28()));
        setGravity(Gravity.CENTER);
        // Clearing the state list animator removes the default elevation change on press.
        setStateListAnimator(null);

        // Posted so it runs after layout, when getHeight() is non-zero; the half-circle nine-patch
        // needs the real height to round the ends, and before layout it would get 0.
        post(new Runnable() {
            public static RuntimeDirector m__m;

            @Override
            public void run() {
                if (m__m != null && m__m.isRedirect(0)) {
                    m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    return;
                }

                if (!isClickable()) {
                    setClickable(false, true);
                } else if (DrawableUtils.isHalfCircleMainButton(getContext())) {
                    setBackgroundDrawable(DrawableUtils.newSelector(
                            DrawableUtils.createHalfCircleNinePatch(getContext(), "sdk/img/m_btn_primary_default.png", getHeight()),
                            DrawableUtils.createHalfCircleNinePatch(getContext(), "sdk/img/m_btn_primary_pressed.png", getHeight())
                    ));
                } else {
                    setBackgroundDrawable(DrawableUtils.newSelector(
                            DrawableUtils.createNinePatch(getContext(), "sdk/img/m_btn_primary_default.png"),
                            DrawableUtils.createNinePatch(getContext(), "sdk/img/m_btn_primary_pressed.png")
                    ));
                }
            }
        });
        setTextColor(UIConfigCenter.Colors.INSTANCE.getBTN_TEXT_PRIMARY());
        setPadding(0, 0, 0, 0);
    }

    /**
     * Routes the framework call through the two-argument version so the background always follows
     * the clickable state.
     */
    @Override
    public void setClickable(boolean clickable) {
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, clickable);
        } else {
            setClickable(clickable, true);
        }
    }

    public void setClickable(boolean clickable, boolean refreshBackground) {
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, clickable, refreshBackground);
            return;
        }

        // Passing false keeps the current background and only changes clickability. A half-circle
        // background built here before layout gets height 0.
        if (refreshBackground) {
            if (clickable) {
                if (DrawableUtils.isHalfCircleMainButton(getContext())) {
                    setBackgroundDrawable(DrawableUtils.newSelector(
                            DrawableUtils.createHalfCircleNinePatch(getContext(), "sdk/img/m_btn_primary_default.png", getHeight()),
                            DrawableUtils.createHalfCircleNinePatch(getContext(), "sdk/img/m_btn_primary_pressed.png", getHeight())
                    ));
                } else {
                    setBackgroundDrawable(DrawableUtils.newSelector(
                            DrawableUtils.createNinePatch(getContext(), "sdk/img/m_btn_primary_default.png"),
                            DrawableUtils.createNinePatch(getContext(), "sdk/img/m_btn_primary_pressed.png")
                    ));
                }
            } else {
                if (DrawableUtils.isHalfCircleMainButton(getContext())) {
                    setBackgroundDrawable(DrawableUtils.createHalfCircleNinePatch(getContext(), "sdk/img/m_btn_primary_disable.png", getHeight()));
                } else {
                    setBackgroundDrawable(DrawableUtils.createNinePatch(getContext(), "sdk/img/m_btn_primary_disable.png"));
                }
            }
        }
        super.setClickable(clickable);
    }

    /**
     * Unlike the framework default, a single size argument here is treated as pixels, not scaled
     * sp.
     */
    @Override
    public void setTextSize(float size) {
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, size);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setTextStyle(int style) {
        if (m__m != null && m__m.isRedirect(4)) {
            m__m.invocationDispatch(4, this, style);
        } else {
            setTypeface(Typeface.defaultFromStyle(style));
        }
    }
}
