package com.landaren.combo.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvinor.support.base.Icon;
import com.torvinor.support.base.Text;
import com.torvinor.support.base.UIConfigCenter;
import com.torvinor.support.base.view.MainStyleButton;
import com.landaRen.support.utils.DrawableUtils;
import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaRen.support.utils.Tools;
import com.landaren.combo.font.ComboFontManager;
import com.landaren.combo.info.SDKInfo;
import com.landaren.combo.interf.INormalCallback;
import com.landaren.combo.plugin.ui.IElementsManager;
import com.landaren.combo.plugin.ui.ReplaceableUIManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertLayout extends RelativeLayout {
    public static final int EXT_AREA = 10;

    public RelativeLayout delete;
    public MainStyleButton enterGame;
    public ImageView mNoMoreTipCheckBox;
    public TextView mTipsText;
    public Boolean needAdapterCompliance = false;

    public Boolean mCloseBtnVisable = true;
    public Boolean isAlterNative = false;

    // Combo Element相关索引
    public String idAlterName = "Common.Alert";
    public String idAlterNotice = "Common.Alert.Notice";
    public String idAlterCloseButton = "Common.Alert.CloseButton";
    public String idAlterConfirmButton = "Common.Alert.ConfirmButton";
    public String idAlterCheckBox = "Common.Alert.CheckBox";

    public AlertLayout(Context context) {
        super(context);
        this.isAlterNative = false;

        init();
    }

    public AlertLayout(Context context, Boolean isAlterNative) {
        super(context);
        this.isAlterNative = isAlterNative;

        init();
    }

    /**
     * Both flags are assigned before init(), since init() and selectTextViewInstance() read them.
     */
    public AlertLayout(Context context, Boolean isAlterNative, Boolean adapterCompliance) {
        super(context);
        this.isAlterNative = isAlterNative;
        this.needAdapterCompliance = adapterCompliance;
        init();
    }


    /**
     * Replaces the default listener set in init(), which forwards to the element's invocation.
     * enterGame is always created in init(), so no null check is needed.
     */
    public void setClickListener(OnClickListener listener) {
        enterGame.setOnClickListener(listener);
    }


    /**
     * delete is created only when the close element is visible, hence the null check.
     */
    public void setCloseListener(OnClickListener listener) {
        if (delete != null)
            delete.setOnClickListener(listener);
    }

    /**
     * Null or empty text is ignored, so the element-provided notice stays.
     */
    public void setTipsText(String text) {
        if (!TextUtils.isEmpty(text) && mTipsText != null) {
            mTipsText.setText(text);
        }
    }

    public void setButtonText(String text) {
        if (!TextUtils.isEmpty(text) && enterGame != null) {
            enterGame.setText(text);
        }
    }

    /**
     * Only stores the flag. The layout is built in the constructor from the element's visibility,
     * so calling this afterwards does not show or hide the close button.
     */
    public void setCloseBtnVisable(Boolean visable) {
        mCloseBtnVisable = visable;
    }

    private void init() {

        // Must run before any element lookup, because getElementsManager() resolves the element
        // set through idAlterName.
        if (isAlterNative) {
            idAlterName = "Common.AlertNative";
            idAlterNotice = "Common.AlertNative.Notice";
            idAlterCloseButton = "Common.AlertNative.CloseButton";
            idAlterConfirmButton = "Common.AlertNative.ConfirmButton";
            idAlterCheckBox = "Common.AlertNative.CheckBox";
        }


        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The card is 580 design units wide and centred, with its height following the content.
        LayoutParams linearLayoutParams = new LayoutParams(getPx(580), ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.addRule(CENTER_IN_PARENT);
        linearLayout.setBackgroundDrawable(DrawableUtils.createNinePatch(getContext(), Icon.INSTANCE.getIcon("sdk/img/m_alert_bg_secondary_default.png")));
        linearLayout.setLayoutParams(linearLayoutParams);


        int topMarginTips;
        // Assignment, not comparison: the element's visibility overwrites mCloseBtnVisable, so a
        // value set earlier is replaced here. With no close row, the notice needs its own 48 top
        // margin; with the row, which already carries 20 top plus the 48 icon, 6 is enough.
        if (mCloseBtnVisable = getVisable(idAlterCloseButton)) {
            RelativeLayout deleteLayout = createDeleteView();
            linearLayout.addView(deleteLayout);
            topMarginTips = 6;
        } else {
            topMarginTips = 48;
        }

        LinearLayout.LayoutParams layoutParams;
        TextView textView = createTextView(topMarginTips);
        linearLayout.addView(textView);

        // Read before the button is built, because the button's bottom margin depends on whether a
        // checkbox row follows.
        boolean isHaveCheckBox = getElementsManager().getElement(idAlterCheckBox).getVisible();

        enterGame = new MainStyleButton(getContext());
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getDesignPx(getContext(), 80.0F));
        layoutParams.topMargin = getPx(40);

        // The checkbox row adds its own 16 bottom margin, giving 16 + row + 16 below the button.
        // Without it, the button keeps a 48 gap to the card edge.
        if (isHaveCheckBox) {
            layoutParams.bottomMargin = getPx(16);
        } else {
            layoutParams.bottomMargin = getPx(48);
        }

        layoutParams.leftMargin = getPx(48);
        layoutParams.rightMargin = getPx(48);
        enterGame.setLayoutParams(layoutParams);
        enterGame.setText(getText(idAlterConfirmButton));
        linearLayout.addView(enterGame);

        enterGame.setTextColor(UIConfigCenter.Colors.INSTANCE.getBTN_TEXT_PRIMARY());

        // Added after the button, so the card order is: close row, notice, button, checkbox.
        if (isHaveCheckBox) {
            ViewGroup checkBox = initCheckBox();
            linearLayout.addView(checkBox);
        }


        enterGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By default the confirm button forwards to the element's invocation with an empty
                // payload and no callback. setClickListener replaces this listener.
                getInvocation(idAlterConfirmButton).invoke(new JSONObject(), null);
            }
        });

        this.addView(linearLayout);

        // Runs last, once every child is attached under this view. A font failure is only logged
        // and the default typeface stays. Italic buttons apply only when no custom font path
        // exists.
        String path = ComboFontManager.getFontEntirePath(getContext());
        if (!TextUtils.isEmpty(path)) {
            try {
                Typeface typeface = ComboFontManager.createTypeface(getContext());
                ComboFontManager.applyFont(this, path, typeface);
            } catch (Exception e) {
                LogUtils.d(e.getMessage());
            }
        } else {
            if (SDKInfo.INSTANCE.isNap()) {
                Tools.changeButtonTextItalic(this);
            }
        }
    }
    private RelativeLayout createDeleteView() {
        RelativeLayout vg = new RelativeLayout(getContext());
        LinearLayout.LayoutParams vgLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        vgLayoutParams.topMargin = getPx(20);
        vgLayoutParams.rightMargin = getPx(20);
        vg.setLayoutParams(vgLayoutParams);


        // The tappable close area; the 48x48 icon is centred inside it at the top right of the
        // card.
        delete = new RelativeLayout(getContext());
        LayoutParams layoutParamsClose = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsClose.addRule(ALIGN_PARENT_RIGHT);
        layoutParamsClose.addRule(ALIGN_PARENT_TOP);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getInvocation(idAlterCloseButton).invoke(new JSONObject(), null);
            }
        });
        delete.setLayoutParams(layoutParamsClose);


        ImageView imageViewClose = new ImageView(getContext());
        imageViewClose.setImageDrawable(DrawableUtils.newClickedDrawable(DrawableUtils.getDrawable(getContext(), "sdk/img/nav_close_default.png", getPx(48), getPx(48)),
                DrawableUtils.getDrawable(getContext(), "sdk/img/nav_close_pressed.png", getPx(48), getPx(48))));
        LayoutParams layoutParams = new LayoutParams(getPx(48), getPx(48));
        layoutParams.addRule(CENTER_IN_PARENT);
        imageViewClose.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageViewClose.setLayoutParams(layoutParams);

        delete.addView(imageViewClose);

        vg.addView(delete);
        return vg;
    }

    private TextView createTextView(int topMarginTips) {
        mTipsText = selectTextViewInstance();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getPx(topMarginTips);
        layoutParams.leftMargin = getPx(48);
        layoutParams.rightMargin = getPx(48);
        mTipsText.setGravity(Gravity.CENTER);
        mTipsText.setLayoutParams(layoutParams);
        // PX unit because getPx already returns pixels; an SP unit would scale the size a second
        // time.
        mTipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.INSTANCE.getSIZE_28()));
        mTipsText.setText(getText(idAlterNotice));
        mTipsText.setTextColor(UIConfigCenter.Colors.INSTANCE.getTITLE_TEXT());

        return mTipsText;
    }

    /**
     * Chooses the notice view type; only the three-argument constructor can enable
     * ComplianceTextView.
     */
    private TextView selectTextViewInstance() {
        Context context = getContext();
        if (needAdapterCompliance) {
            return new ComplianceTextView(context);
        } else {
            return new TextView(context);
        }
    }

    private ViewGroup initCheckBox() {
        LinearLayout hLayout = new LinearLayout(getContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = getPx(16);
        hLayout.setOrientation(LinearLayout.HORIZONTAL);
        hLayout.setGravity(Gravity.CENTER);
        hLayout.setLayoutParams(layoutParams);

        mNoMoreTipCheckBox = new ImageView(getContext());
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(getPx(32), getPx(32));
        mNoMoreTipCheckBox.setLayoutParams(imageLayoutParams);
        imageLayoutParams.gravity = Gravity.CENTER;
        mNoMoreTipCheckBox.setImageDrawable(DrawableUtils.newSelectedDrawable(DrawableUtils.getDrawable(getContext(), "sdk/img/radiobtn_default.png", getPx(32), getPx(32)),
                DrawableUtils.getDrawable(getContext(), "sdk/img/radiobtn_pressed.png", getPx(32), getPx(32))));
        mNoMoreTipCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles first, so "checked" in the payload carries the new state.
                mNoMoreTipCheckBox.setSelected(!mNoMoreTipCheckBox.isSelected());
                try {
                    JSONObject checkBoxobj = new JSONObject();
                    checkBoxobj.put("checked", mNoMoreTipCheckBox.isSelected());
                    getInvocation(idAlterCheckBox).invoke(checkBoxobj, null);
                } catch (JSONException e) {
                }
            }
        });

        hLayout.addView(mNoMoreTipCheckBox);

        // The initial selection comes from the element, not from any earlier user toggle.
        boolean isCheck = getElementsManager().getElement(idAlterCheckBox).isChecked();
        mNoMoreTipCheckBox.setSelected(isCheck);


        TextView textView = new TextView(getContext());
        textView.setTextColor(UIConfigCenter.Colors.INSTANCE.getBODY_TEXT());
        LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsText.gravity = Gravity.CENTER_VERTICAL;
        textView.setPadding(0, getPx(8), 0, getPx(8));
        textView.setLayoutParams(paramsText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.INSTANCE.getSIZE_24()));
        textView.setText(getElementsManager().getElement(idAlterCheckBox).getText());
        hLayout.addView(textView);
        return hLayout;
    }


    /**
     * Converts design units to device pixels; every size and margin in this layout passes through
     * here.
     */
    private int getPx(int px) {
        return ScreenUtils.getDesignPx(getContext(), px);
    }


    /**
     * Looked up on every call using the current idAlterName, so results follow the ids chosen in
     * init().
     */
    public IElementsManager getElementsManager() {
        return ReplaceableUIManager.INSTANCE.getInterfaceEvent(idAlterName).elementsManager();
    }

    public String getText(String tag) {
        return getElementsManager().getElement(tag).getText();
    }

    public Boolean getVisable(String tag) {
        return getElementsManager().getElement(tag).getVisible();
    }

    public Function2<JSONObject, INormalCallback, Unit> getInvocation(String tag) {
        return getElementsManager().getElement(tag).getInvocation();
    }
}
