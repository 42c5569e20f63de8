package com.landaren.combo.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvinor.support.base.Text;
import com.torvinor.support.base.UIConfigCenter;
import com.torvinor.support.base.view.MainStyleButton;
import com.landaRen.support.utils.DrawableUtils;
import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaren.combo.font.ComboFontManager;
import com.landaren.combo.info.SDKInfo;
import com.landaren.combo.interf.INormalCallback;
import com.landaren.combo.plugin.ui.IElementsManager;
import com.landaren.combo.plugin.ui.ReplaceableUIManager;
import com.landaren.combo.trace.H5LogProxy;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

/**
 * Confirmation dialog whose notice, button labels and click actions all come from the replaceable
 * UI element set registered under "Common.Confirm"; the view itself holds no callbacks.
 */
public class ConfirmLayout extends RelativeLayout {

    public ConfirmLayout(Context context) {
        super(context);
        // The texts are looked up before any child view exists, so the "Common.Confirm" elements
        // must already be registered when this view is constructed, or the lookup fails in the
        // constructor.
        init(
                getText("Common.Confirm.Notice"),
                getText("Common.Confirm.LeftButton"),
                getText("Common.Confirm.RightButton")
        );
    }

    private void init(String notice, String leftButtonName, String rightButtonName) {
        // layout
        LinearLayout layout = new LinearLayout(getContext());
        layout.setId(R.id.layout_oversea_reconfirm_dialog);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(getPx(48), getPx(48), getPx(48), getPx(48));
        // Width is 580 design units, converted to pixels for the current screen; height follows
        // the content.
        LayoutParams layoutParams = new LayoutParams(getPx(580), LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        layout.setBackground(DrawableUtils.createNinePatch(getContext(), "sdk/img/m_alert_bg_secondary_default.png"));
        layout.setLayoutParams(layoutParams);
        // notice
        TextView noticeTv = new TextView(getContext());
        noticeTv.setId(R.id.text_oversea_reconfirm_content);
        noticeTv.setGravity(Gravity.CENTER);
        noticeTv.setText(notice);
        noticeTv.setTextColor(UIConfigCenter.Colors.INSTANCE.getTITLE_TEXT());
        // The size is already converted to pixels, so the unit must stay COMPLEX_UNIT_PX or the
        // size would be scaled a second time.
        noticeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.INSTANCE.getSIZE_28()));
        layout.addView(noticeTv);

        // bottom button view
        layout.addView(createBottomView(leftButtonName, rightButtonName));

        // add to parent
        addView(layout);

        // The font is applied after the whole tree is added to this view, so it reaches every
        // child; an empty path skips it, and a failing font only logs and leaves the default
        // typeface.
        String fontEntirePath = ComboFontManager.getFontEntirePath(getContext());
        if (!TextUtils.isEmpty(fontEntirePath)) {
            try {
                Typeface typeface = ComboFontManager.createTypeface(getContext());
                ComboFontManager.applyFont(this, fontEntirePath, typeface);
            } catch (Exception e) {
                LogUtils.d(e.getMessage());
            }
        }
    }

    private LinearLayout createBottomView(String leftString, String rightString) {
        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPx(80));
        layoutParams.topMargin = getPx(40);
        layout.setLayoutParams(layoutParams);

        Button leftButton = new Button(getContext());
        leftButton.setId(R.id.button_oversea_reconfirm_cancel);
        // Both buttons use weight 1 and the same 16-unit inner margin, so they split the row
        // equally with a 32-unit gap between them.
        LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        leftLayoutParams.rightMargin = getPx(16);
        leftButton.setLayoutParams(leftLayoutParams);
        leftButton.setTextColor(UIConfigCenter.Colors.INSTANCE.getBTN_TEXT_SECONDARY());
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDesignPx(getContext(), Text.INSTANCE.getSIZE_28()));
        leftButton.setGravity(Gravity.CENTER);

        leftButton.setText(leftString);
        // The half-circle variant is built with the 80-unit row height so the rounded ends match
        // the button's full height.
        if (DrawableUtils.isHalfCircleMainButton(getContext())) {
            leftButton.setBackground(DrawableUtils.newSelector(
                    DrawableUtils.createHalfCircleNinePatch(getContext(), "sdk/img/m_btn_secondary_default.png", getPx(80)),
                    DrawableUtils.createHalfCircleNinePatch(getContext(), "sdk/img/m_btn_secondary_pressed.png", getPx(80))
            ));
        } else {
            leftButton.setBackground(DrawableUtils.newSelector(
                    DrawableUtils.createNinePatch(getContext(), "sdk/img/m_btn_secondary_default.png"),
                    DrawableUtils.createNinePatch(getContext(), "sdk/img/m_btn_secondary_pressed.png")
            ));
        }
        // Clearing the state list animator removes the platform's press elevation and shadow, so
        // only the selector images show the pressed state.
        leftButton.setStateListAnimator(null);
        leftButton.setPadding(0,0,0,0);

        layout.addView(leftButton);

        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is recorded only for these two game business ids; other games skip
                // straight to the invocation.
                if (SDKInfo.INSTANCE.gameBiz().equals("bh3_cn") ||
                        SDKInfo.INSTANCE.gameBiz().equals("nxx_cn")) {
                    Map<String, String> params = new HashMap<>();
                    params.put("module", "exit_game_or_logout");
                    params.put("function", "left_button_click");
                    params.put("msg", "click confirm button in ConfirmLayout UI");
                    H5LogProxy.INSTANCE.recordEvent(params);
                }
                // The action is resolved on each click rather than once at build time, so a
                // replaced element takes effect; it gets an empty JSON object and no callback.
                getInvocation("Common.Confirm.LeftButton").invoke(new JSONObject(), null);
            }
        });

        // confirm button
        MainStyleButton rightButton = new MainStyleButton(getContext());

        rightButton.setId(R.id.button_oversea_reconfirm_confirm);
        LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDesignPx(getContext(), Text.INSTANCE.getSIZE_28()));
        rightButton.setPadding(0,0,0,0);
        rightLayoutParams.leftMargin = getPx(16);
        rightButton.setLayoutParams(rightLayoutParams);
        rightButton.setText(rightString);

        layout.addView(rightButton);
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SDKInfo.INSTANCE.gameBiz().equals("bh3_cn") ||
                        SDKInfo.INSTANCE.gameBiz().equals("nxx_cn")) {
                    Map<String, String> params = new HashMap<>();
                    params.put("module", "exit_game_or_logout");
                    params.put("function", "right_button_click");
                    params.put("msg", "click confirm button in ConfirmLayout UI");
                    H5LogProxy.INSTANCE.recordEvent(params);
                }
                getInvocation("Common.Confirm.RightButton").invoke(new JSONObject(), null);
            }
        });

        // The text color is set after the click listener, as the last step on this button.
        rightButton.setTextColor(UIConfigCenter.Colors.INSTANCE.getBTN_TEXT_PRIMARY());

        return layout;
    }

    /**
     * Converts a value in design units to pixels for the current screen.
     */
    private int getPx(int px) {
        return ScreenUtils.getDesignPx(getContext(), px);
    }

    /**
     * Every text and action in this dialog goes through the "Common.Confirm" element manager.
     */
    public IElementsManager getElementsManager() {
        return ReplaceableUIManager.INSTANCE.getInterfaceEvent("Common.Confirm").elementsManager();
    }

    public String getText(String key) {
        return getElementsManager().getElement(key).getText();
    }

    public Function2<JSONObject, INormalCallback, Unit> getInvocation(String key) {
        return getElementsManager().getElement(key).getInvocation();
    }

}
