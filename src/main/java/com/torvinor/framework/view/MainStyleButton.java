package com.torvinor.framework.view;

import android.content.Context;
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


    public MainStyleButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
            return;
        }
        setTextColor(UIConfigCenter.Colors.INSTANCE.getBTN_TEXT_PRIMARY());
        setClickable(true);
        // Text size is in raw pixels scaled from the design size, so system font scaling does not
        // change it.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDesignPx(getContext(), Text.INSTANCE.getSIZE_28()));
        setGravity(Gravity.CENTER);
        // Removing the state list animator drops the default elevation and press animation of
        // Button.
        setStateListAnimator(null);

        // Posted so it runs after layout, when getHeight is the measured height that the
        // half-circle background needs.
        post(new Runnable() {
            public static RuntimeDirector m__m;

            @Override
            public void run() {
                if (m__m != null && m__m.isRedirect(0)) {
                    m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    return;
                }
                if (DrawableUtils.isHalfCircleMainButton(getContext())) {
                    setBackgroundDrawable(DrawableUtils.newSelector(
                            DrawableUtils.createHalfCircleNinePatch(getContext(), "sdk/img/m_btn_primary_default.png", getHeight()),
                            DrawableUtils.createHalfCircleNinePatch(getContext(), "sdk/img/m_btn_primary_pressed.png", getHeight())));
                } else {
                    setBackgroundDrawable(DrawableUtils.newSelector(
                            DrawableUtils.createNinePatch(getContext(), "sdk/img/m_btn_primary_default.png"),
                            DrawableUtils.createNinePatch(getContext(), "sdk/img/m_btn_primary_pressed.png")));
                }
            }
        });
        // Padding is cleared right away, before the posted background is set, but a nine-patch
        // background can apply its own padding when it is set later.
        setPadding(0, 0, 0, 0);

    }

}
