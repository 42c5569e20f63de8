package com.torvinor.module.platform.zxing.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvinor.framework.utils.ComboLog;
import com.torvinor.support.base.Icon;
import com.torvinor.support.base.UIConfigCenter;
import com.landaRen.support.utils.DrawableUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaren.combo.font.ComboFontManager;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Centred dialog card with a reminder text above two equal-width buttons; clicks are forwarded to
 * the Action set through setAction.
 */
public class TwoBottomBtnLayout extends RelativeLayout {
    // Hotfix redirect hook, set by the hotfix runtime
    public static RuntimeDirector m__m;

    public Action mAction;

    public TwoBottomBtnLayout(Context context,
                              String reminderText,
                              String leftBtnText,
                              String rightBtnText) {
        super(context);
        // The main text and intent are always passed as null by this constructor and are only
        // handed on to createBottomView.
        init(null, null, reminderText, leftBtnText, rightBtnText);
    }

    public void setAction(Action action) {
        if (m__m !=null && m__m.isRedirect(0)){
            m__m.invocationDispatch(0,this,action);
        }else {
            mAction = action;
        }
    }

    private void init(String mainText, Intent intent,
                      String reminderText,
                      String leftBtnText,
                      String rightBtnText) {
        // Each method checks its own redirect slot (0 to 4 here), so the slot numbers must stay
        // unique within this class.
        if (m__m !=null && m__m.isRedirect(1)){
            m__m.invocationDispatch(1,this,mainText,intent,reminderText,leftBtnText,rightBtnText);
        }else {
            LinearLayout contentLayout = new LinearLayout(getContext());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The path is resolved through Icon first, so the card follows the active icon set
            // instead of reading the raw path.
            String dialogPath = Icon.INSTANCE.getIcon("sdk/img/m_alert_bg_secondary_default.png");
            contentLayout.setBackgroundDrawable(DrawableUtils.createNinePatch(getContext(), dialogPath));
            // All sizes go through getPx, so 48 is a design unit scaled to the screen rather than
            // a pixel count.
            contentLayout.setPadding(getPx(48),
                    getPx(48),
                    getPx(48),
                    getPx(48));
            contentLayout.setLayoutParams(lp);
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(reminderText);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getPx(28));
            contentLayout.addView(textView);
            contentLayout.addView(createBottomView(mainText,intent,leftBtnText,rightBtnText));
            addView(contentLayout);
            // The font is applied last so it reaches the text view and both buttons already added
            // above.
            setFont();
        }
    }

    /**
     * Builds an 80-unit-high row with a 40-unit gap above it; each button has weight 1, and the
     * 16-unit margins on the inner sides give a 32-unit gap between them.
     */
    private LinearLayout createBottomView(String mainText, Intent intent,
                                          String leftBtnText,
                                          String rightBtnText) {
        if (m__m !=null && m__m.isRedirect(2)){
            return (LinearLayout) m__m.invocationDispatch(2,this,mainText,intent,leftBtnText,rightBtnText);
        }else {
            LinearLayout layout = new LinearLayout(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPx(80));
            lp.topMargin = getPx(40);
            layout.setLayoutParams(lp);

            Button button1 = new Button(getContext());
            // A weight of 1 on both buttons splits the row evenly after the margins.
            LinearLayout.LayoutParams ltp1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getPx(80),
                    1
            );
            ltp1.rightMargin = getPx(16);
            button1.setLayoutParams(ltp1);
            button1.setTextColor(UIConfigCenter.Colors.INSTANCE.getBTN_TEXT_SECONDARY());
            button1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.getDesignPx(getContext(), 28.0F));
            button1.setGravity(Gravity.CENTER);
            button1.setPadding(0, 0, 0, 0);
            button1.setText(leftBtnText);
            // Unlike MainStyleButton, the half-circle height here is the fixed getPx(80) that
            // matches the layout height, so no post is needed.
            if (DrawableUtils.isHalfCircleMainButton(getContext())) {
                button1.setBackgroundDrawable(DrawableUtils.newSelector(
                        DrawableUtils.createHalfCircleNinePatch(
                                getContext(),
                                Icon.INSTANCE.getIcon("sdk/img/m_btn_secondary_default.png"),
                                getPx(80)),
                        DrawableUtils.createHalfCircleNinePatch(
                                getContext(),
                                Icon.INSTANCE.getIcon("sdk/img/m_btn_secondary_pressed.png"),
                                getPx(80))));
            } else {
                button1.setBackgroundDrawable(DrawableUtils.newSelector(
                        DrawableUtils.createNinePatch(getContext(), Icon.INSTANCE.getIcon("sdk/img/m_btn_secondary_default.png")),
                        DrawableUtils.createNinePatch(getContext(), Icon.INSTANCE.getIcon("sdk/img/m_btn_secondary_pressed.png"))));
            }
            button1.setStateListAnimator(null);

            layout.addView(button1);
            button1.setOnClickListener(new OnClickListener() {
                public static RuntimeDirector m__m;

                @Override
                public void onClick(View v) {
                    if (m__m !=null && m__m.isRedirect(0)){
                        m__m.invocationDispatch(0,this,v);
                    }else {
                        // Clicks before setAction is called, or after it is set to null, are
                        // silently ignored.
                        if (mAction != null) {
                            mAction.onLeftClick();
                        }
                    }
                }
            });

            // The right button takes all its styling from MainStyleButton; only size, margin and
            // text are set here.
            MainStyleButton button2 = new MainStyleButton(getContext());
            LinearLayout.LayoutParams ltp2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getPx(80),
                    1
            );
            ltp2.leftMargin = getPx(16);
            button2.setLayoutParams(ltp2);
            button2.setText(rightBtnText);

            layout.addView(button2);
            button2.setOnClickListener(new OnClickListener() {
                public static RuntimeDirector m__m;

                @Override
                public void onClick(View v) {
                    if (m__m !=null && m__m.isRedirect(0)){
                        m__m.invocationDispatch(0,this,v);
                    }else {
                        if (mAction != null) {
                            mAction.onRightClick();
                        }
                    }
                }
            });

            return layout;
        }
    }

    /**
     * Font failures are only logged, so the layout still shows with the default typeface.
     */
    private void setFont(){
        if (m__m !=null && m__m.isRedirect(3)){
            m__m.invocationDispatch(3,this,ArrayHelper.EMPTY);
        }else {
            try {
                ComboFontManager.applyFont(this,
                        ComboFontManager.getFontEntirePath(getContext()),
                        ComboFontManager.createTypeface(getContext()));
            } catch (Exception e) {
                ComboLog.d("zxing set font error", e);
            }
        }
    }

    /**
     * Converts a design-unit size to pixels for the current screen through ScreenUtils.
     */
    private int getPx(int designPx) {
        if (m__m !=null && m__m.isRedirect(4)){
            return (int) m__m.invocationDispatch(4,this,designPx);
        }else {
            return ScreenUtils.getDesignPx(getContext(), designPx);
        }
    }

    public interface Action{
        void onLeftClick();
        void onRightClick();
    }
}
