package com.torvinor.module.platform.zxing.view;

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

/**
 * Primary-style button whose text colour, size and nine-patch background come from the shared UI
 * config; padding is zeroed so the label centres inside the drawable.
 */
public class MainStyleButton extends Button {

    // Hotfix redirect hook, set by the hotfix runtime
    public static RuntimeDirector m__m;

    public MainStyleButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        // When the hotfix runtime redirects slot 0, none of the local styling below runs.
        if (m__m !=null && m__m.isRedirect(0)){
            m__m.invocationDispatch(0,this, ArrayHelper.EMPTY);
        }else {
            setTextColor(UIConfigCenter.Colors.INSTANCE.getBTN_TEXT_PRIMARY());
            setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.getDesignPx(getContext(), Text.INSTANCE.getSIZE_28()));
            setGravity(Gravity.CENTER);
            // Removing the state list animator stops the platform button from adding its pressed
            // elevation and shadow over the nine-patch.
            setStateListAnimator(null);
            // The half-circle background is sized from getHeight(), which is still 0 in the
            // constructor; posting defers it until after the first layout pass.
            post(new Runnable() {
                public static RuntimeDirector m__m;

                @Override
                public void run() {
                    if (m__m !=null && m__m.isRedirect(0)){
                        m__m.invocationDispatch(0,this, ArrayHelper.EMPTY);
                    }else {
                        // Both selector states are built at the same measured height, so pressed
                        // and default keep identical rounded ends.
                        if (DrawableUtils.isHalfCircleMainButton(getContext())) {
                            setBackgroundDrawable(DrawableUtils.newSelector(
                                    DrawableUtils.createHalfCircleNinePatch(
                                            getContext(),
                                            "sdk/img/m_btn_primary_default.png",
                                            MainStyleButton.this.getHeight()),
                                    DrawableUtils.createHalfCircleNinePatch(
                                            getContext(),
                                            "sdk/img/m_btn_primary_pressed.png",
                                            MainStyleButton.this.getHeight())));
                        } else {
                            setBackgroundDrawable(DrawableUtils.newSelector(
                                    DrawableUtils.createNinePatch(getContext(), "sdk/img/m_btn_primary_default.png"),
                                    DrawableUtils.createNinePatch(getContext(), "sdk/img/m_btn_primary_pressed.png")));
                        }
                    }
                }
            });
            // Runs before the posted background is applied, so any padding a later drawable brings
            // replaces this.
            setPadding(0, 0, 0, 0);
        }
    }

}
