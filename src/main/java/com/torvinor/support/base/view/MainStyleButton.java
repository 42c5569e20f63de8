package com.torvinor.support.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;

import com.torvinor.support.base.Text;
import com.torvinor.support.base.UIConfigCenter;
import com.landaRen.support.utils.DrawableUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

public class MainStyleButton extends Button {
    public static RuntimeDirector m__m;

    public MainStyleButton(Context context) {
        super(context);
        init();
    }

    @Override // android.widget.TextView
    public void setTextSize(float textSize) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, new Object[]{Float.valueOf(textSize)});
        } else {
            // A float size given without a unit is taken as raw pixels (unit 0), unlike the
            // default TextView behaviour that scales it.
            setTextSize(0, textSize);
        }
    }

    public void setTextStyle(int style) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, new Object[]{Integer.valueOf(style)});
        } else {
            setTypeface(Typeface.defaultFromStyle(style));
        }
    }

    private void init() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, ArrayHelper.EMPTY);
            return;
        }
        setTextColor(UIConfigCenter.Colors.INSTANCE.getBTN_TEXT_PRIMARY());
        // Unit 0 means the design-scaled size is applied as raw pixels.
        setTextSize(0, ScreenUtils.getDesignPx(getContext(), Text.INSTANCE.getSIZE_28()));
        // 17 is Gravity.CENTER, centering the text both ways.
        setGravity(17);
        setStateListAnimator(null);
        // The background is built after layout because the half-circle nine-patch needs the
        // button's measured height, which is 0 while init runs.
        post(new Runnable() {
            public static RuntimeDirector m__m;

            public void run() {
                RuntimeDirector runtimeDirector = m__m;
                if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                    runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                } else if (!MainStyleButton.this.isClickable()) {
                    MainStyleButton.this.setClickable(false, true);
                } else if (DrawableUtils.isHalfCircleMainButton(MainStyleButton.this.getContext())) {
                    MainStyleButton mainStyleButton = MainStyleButton.this;
                    mainStyleButton.setBackgroundDrawable(DrawableUtils.newSelector(DrawableUtils.createHalfCircleNinePatch(mainStyleButton.getContext(), "sdk/img/m_btn_primary_default.png", MainStyleButton.this.getHeight()), DrawableUtils.createHalfCircleNinePatch(MainStyleButton.this.getContext(), "sdk/img/m_btn_primary_pressed.png", MainStyleButton.this.getHeight())));
                } else {
                    MainStyleButton mainStyleButton = MainStyleButton.this;
                    mainStyleButton.setBackgroundDrawable(DrawableUtils.newSelector(DrawableUtils.createNinePatch(mainStyleButton.getContext(), "sdk/img/m_btn_primary_default.png"), DrawableUtils.createNinePatch(MainStyleButton.this.getContext(), "sdk/img/m_btn_primary_pressed.png")));
                }
            }
        });
        setPadding(0, 0, 0, 0);
    }

    @Override // android.view.View
    public void setClickable(boolean clickable) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, this, new Object[]{Boolean.valueOf(clickable)});
        } else {
            setClickable(clickable, true);
        }
    }

    public void setClickable(boolean clickable, boolean updateBackground) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, new Object[]{Boolean.valueOf(clickable), Boolean.valueOf(updateBackground)});
            return;
        }
        // With updateBackground false only the clickable flag changes, so a caller can keep a
        // custom background.
        if (updateBackground) {
            if (clickable) {
                if (DrawableUtils.isHalfCircleMainButton(getContext())) {
                    // When called before layout, getHeight() is still 0 for the half-circle
                    // variant; the posted task in init sets the background again afterwards.
                    setBackgroundDrawable(DrawableUtils.newSelector(DrawableUtils.createHalfCircleNinePatch(getContext(), "sdk/img/m_btn_primary_default.png", getHeight()), DrawableUtils.createHalfCircleNinePatch(getContext(), "sdk/img/m_btn_primary_pressed.png", getHeight())));
                } else {
                    setBackgroundDrawable(DrawableUtils.newSelector(DrawableUtils.createNinePatch(getContext(), "sdk/img/m_btn_primary_default.png"), DrawableUtils.createNinePatch(getContext(), "sdk/img/m_btn_primary_pressed.png")));
                }
            } else if (DrawableUtils.isHalfCircleMainButton(getContext())) {
                setBackgroundDrawable(DrawableUtils.createHalfCircleNinePatch(getContext(), "sdk/img/m_btn_primary_disable.png", getHeight()));
            } else {
                setBackgroundDrawable(DrawableUtils.createNinePatch(getContext(), "sdk/img/m_btn_primary_disable.png"));
            }
        }
        super.setClickable(clickable);
    }
}
