package com.landaRen.sdk.platform.module.realname.view;

import android.content.Context;
import android.content.Intent;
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
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.common.view.MainStyleButton;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.constants.Icon;
import com.landaRen.support.utils.DrawableUtils;
import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaRen.support.utils.StringUtils;
import com.landaRen.support.utils.Tools;
import com.landaren.combo.font.ComboFontManager;
import com.landaren.combo.info.SDKInfo;
import com.landaren.combo.interf.INormalCallback;
import com.landaren.combo.plugin.ui.IElementsManager;
import com.landaren.combo.plugin.ui.ReplaceableUIManager;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

/**
 * 放弃实名认证的确认弹层
 */

public class RealNameTipsLayout extends RelativeLayout {
    public static RuntimeDirector m__m;
    public Action mAction;

    public interface Action {
        void onLeftClick();
        void onRightClick();
    }

    /**
     * Takes every text from the "Common.Confirm" elements. The other constructors use
     * caller-supplied texts with built-in fallbacks.
     */
    public RealNameTipsLayout(Context context) {
        super(context);
        String message = getText("Common.Confirm.Notice");
        String leftButton = getText("Common.Confirm.LeftButton");
        String rightButton = getText("Common.Confirm.RightButton");
        init(null, null, message, leftButton, rightButton);
    }

    public RealNameTipsLayout(Context context, String notice, String leftBtnStr, String rightBtnStr) {
        super(context);
        init(null, null, notice, leftBtnStr, rightBtnStr);
    }

    /**
     * Used by RealNameTipsActivity. The right label is always null here, so the built-in continue
     * text is shown.
     */
    public RealNameTipsLayout(Context context, String notice, String leftBtnStr, String backModel, Intent intent) {
        super(context);
        init(backModel, intent, notice, leftBtnStr, null);
    }

    public void setAction(Action mAction) {
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, mAction);
            return;
        }
        this.mAction = mAction;
    }

    /**
     * backIntent is passed along to createBottomView but is not otherwise used by the layout built
     * here.
     */
    private void init(String backModel, Intent backIntent, String notice, String leftBtnStr, String rightBtnStr) {
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, backModel, backIntent, notice, leftBtnStr, rightBtnStr);
            return;
        }
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // No bottom padding, because the button row supplies its own 48 bottom margin.
        contentLayout.setPadding(getPx(48), getPx(48), getPx(48), 0);
        // The card is fixed at 560 design units wide and grows in height with its text.
        LayoutParams deleteAccountLayoutParams = new LayoutParams(getPx(560), LayoutParams.WRAP_CONTENT);
        // 根据屏幕自动居中
        deleteAccountLayoutParams.addRule(CENTER_IN_PARENT);
        contentLayout.setBackgroundDrawable(DrawableUtils.createNinePatch(getContext(), Icon.getIconPath("sdk/img/m_alert_bg_secondary_default.png")));
        contentLayout.setLayoutParams(deleteAccountLayoutParams);

        TextView noticeTv = new TextView(getContext());
        noticeTv.setGravity(Gravity.CENTER);
        //兼容外部传入提示
        if (!TextUtils.isEmpty(notice)) {
            noticeTv.setText(notice);
        } else {
            String loginText = MDKTools.getString("login");
            if (!TextUtils.isEmpty(backModel)) {
                loginText = MDKTools.getString("bind");
            }

            // safeFormat inserts loginText into the realname_close_notice string.
            noticeTv.setText(StringUtils.safeFormat(MDKTools.getString("realname_close_notice"), loginText));
        }

        noticeTv.setTextColor(UIConfigCenter.Colors.INSTANCE.getTITLE_TEXT());
        noticeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.INSTANCE.getSIZE_28()));
        contentLayout.addView(noticeTv);
        contentLayout.addView(createBottomView(backModel, backIntent, leftBtnStr, rightBtnStr));
        addView(contentLayout);
        // A configured font path takes priority. The italic button style applies only when no font
        // path is set.
        if (!TextUtils.isEmpty(MDKConfig.getInstance().getFontsPath())) {
            try {
                ComboFontManager.applyFont(this, MDKConfig.getInstance().getFontsPath(), ComboFontManager.createTypeface(getContext()));
            } catch (Exception e) {
                // Font failures are only logged at debug level, and the default typeface stays in
                // place.
                LogUtils.d(e.getMessage());
            }
        } else if (SDKInfo.INSTANCE.isNap()) {
            Tools.changeButtonTextItalic(this);
        }
    }

    /**
     * 底部按钮布局
     */
    private LinearLayout createBottomView(String backModel, Intent backIntent, String leftBtnStr, String rightBtnStr) {
        if (m__m != null && m__m.isRedirect(2)) {
            return (LinearLayout) m__m.invocationDispatch(2, this, backModel, backIntent, leftBtnStr, rightBtnStr);
        }
        LinearLayout btnLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getPx(40);
        layoutParams.bottomMargin = getPx(48);
        btnLayout.setLayoutParams(layoutParams);

        Button cancelBtn = new Button(getContext());
        // Weight 1 on both buttons splits the row evenly. The 16 right margin here and the 16 left
        // margin on confirm leave a 32 gap.
        LinearLayout.LayoutParams cancelBtnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPx(80), 1);
        cancelBtnLayoutParams.rightMargin = getPx(16);
        cancelBtn.setLayoutParams(cancelBtnLayoutParams);
        cancelBtn.setTextColor(UIConfigCenter.Colors.INSTANCE.getBTN_TEXT_SECONDARY());
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDesignPx(getContext(), Text.INSTANCE.getSIZE_28()));
        cancelBtn.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(leftBtnStr)) {
            cancelBtn.setText(leftBtnStr);
        } else {
            cancelBtn.setText(MDKTools.getString("ensure_back"));
        }

        // The half-circle variant needs the 80 button height to size its rounded ends.
        if (DrawableUtils.isHalfCircleMainButton(getContext())) {
            cancelBtn.setBackgroundDrawable(DrawableUtils.newSelector(
                    DrawableUtils.createHalfCircleNinePatch(getContext(), Icon.getIconPath("sdk/img/m_btn_secondary_default.png"), getPx(80)),
                    DrawableUtils.createHalfCircleNinePatch(getContext(), Icon.getIconPath("sdk/img/m_btn_secondary_pressed.png"), getPx(80))));
        } else {
            cancelBtn.setBackgroundDrawable(DrawableUtils.newSelector(
                    DrawableUtils.createNinePatch(getContext(), Icon.getIconPath("sdk/img/m_btn_secondary_default.png")),
                    DrawableUtils.createNinePatch(getContext(), Icon.getIconPath("sdk/img/m_btn_secondary_pressed.png"))));
        }
        // Removing the state-list animator drops the default press elevation animation on this
        // plain Button.
        cancelBtn.setStateListAnimator(null);
        btnLayout.addView(cancelBtn);
        cancelBtn.setOnClickListener(new OnClickListener() {
            public static RuntimeDirector m__m;

            @Override
            public void onClick(View view) {
                if (m__m != null && m__m.isRedirect(0)) {
                    m__m.invocationDispatch(0, this, view);
                    return;
                }
                // Clicks before setAction are ignored rather than failing.
                if (mAction != null) {
                    mAction.onLeftClick();
                }
            }
        });

        MainStyleButton confirmBtn = new MainStyleButton(getContext());
        LinearLayout.LayoutParams confirmBtnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPx(80), 1);
        confirmBtnLayoutParams.leftMargin = getPx(16);
        confirmBtn.setLayoutParams(confirmBtnLayoutParams);
        if (!TextUtils.isEmpty(rightBtnStr)) {
            confirmBtn.setText(rightBtnStr);
        } else {
            confirmBtn.setText(MDKTools.getString("realname_continue"));
        }
        btnLayout.addView(confirmBtn);
        confirmBtn.setOnClickListener(new OnClickListener() {
            public static RuntimeDirector m__m;

            @Override
            public void onClick(View view) {
                if (m__m != null && m__m.isRedirect(0)) {
                    m__m.invocationDispatch(0, this, view);
                    return;
                }
                if (mAction != null) {
                    mAction.onRightClick();
                }
            }
        });

        return btnLayout;
    }

    /**
     * Converts a value in design units to screen pixels for this context.
     */
    private int getPx(int designPx) {
        if (m__m != null && m__m.isRedirect(3)) {
            return (int) m__m.invocationDispatch(3, this, designPx);
        }
        return ScreenUtils.getDesignPx(getContext(), designPx);
    }

    public IElementsManager getElementsManager() {
        if (m__m != null && m__m.isRedirect(4)) {
            return (IElementsManager) m__m.invocationDispatch(4, this, ArrayHelper.EMPTY);
        }
        return  ReplaceableUIManager.INSTANCE.getInterfaceEvent("Common.Confirm").elementsManager();
    }

    public String getText(String key) {
        if (m__m != null && m__m.isRedirect(5)) {
            return (String) m__m.invocationDispatch(5, this, key);
        }
        // Assumes the key exists in the "Common.Confirm" elements. No null check is made on the
        // element.
        return getElementsManager().getElement(key).getText();
    }

    public Function2<JSONObject, INormalCallback, Unit> getInvocation(String key) {
        if (m__m != null && m__m.isRedirect(6)) {
            return (Function2<JSONObject, INormalCallback, Unit>) m__m.invocationDispatch(6, this, key);
        }
        return getElementsManager().getElement(key).getInvocation();
    }

}
