package com.landaren.combo.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvinor.support.base.Icon;
import com.torvinor.support.base.UIConfigCenter;
import com.torvinor.support.base.view.MainStyleButton;
import com.torvinor.support.base.view.WordWrapTextView;
import com.landaRen.support.utils.DrawableUtils;
import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaren.combo.font.ComboFontManager;
import com.landaren.combo.info.SDKInfo;

/**
 * Two buttons dialog.
 *
 * <pre>
 * RelativeLayout
 *      ScrollView
 *          LinearLayout [id: layout_oversea_two_bt_title_dialog]
 *               Text (title) [id: text_oversea_two_bt_title]
 *               Text (text) [id: text_oversea_two_bt_content]
 *               RelativeLayout button (bottom operation)
 *                  Button (left/ cancel) [id: button_oversea_two_bt_cancel]
 *                  Button (right/ confirm) [id: button_oversea_two_bt_confirm]
 * </pre>
 */
public class TwoButtonDialogView extends RelativeLayout {
    /**
     * Null until setOnClickListener is called; both button handlers check for null and ignore the
     * click.
     */
    public TwoButtonDialogView.OnClickListener listener;

    /**
     * The dialog listener.
     */
    public interface OnClickListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }

    public TwoButtonDialogView(Context context, String title, String text, String cancel, String confirm) {
        super(context);
        init(context, title, text, cancel, confirm);
    }

    private void init(Context context, String title, String text, String cancel, String confirm) {
        // The scroll view bounds the 580-unit-wide dialog, so long content scrolls instead of
        // pushing the buttons off screen.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        LayoutParams scrollLayoutParams = new LayoutParams(getPx(580), LayoutParams.WRAP_CONTENT);
        scrollLayoutParams.addRule(CENTER_IN_PARENT);
        scrollView.setLayoutParams(scrollLayoutParams);

        // container layout
        LinearLayout layout = new LinearLayout(getContext());
        layout.setId(R.id.layout_oversea_two_bt_title_dialog);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(getPx(48), getPx(48), getPx(48), getPx(48));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        layout.setLayoutParams(layoutParams);
        layout.setBackground(DrawableUtils.createNinePatch(getContext(), Icon.INSTANCE.getIcon("sdk/img/m_alert_bg_secondary_default.png")));

        // add title view
        if (!title.isEmpty()) {
            TextView titleText = createTitle(context, title);
            titleText.setId(R.id.text_oversea_two_bt_title);
            layout.addView(titleText);
        }

        // add content view
        TextView content = createTip(context, text);
        content.setId(R.id.text_oversea_two_bt_content);
        layout.addView(content);

        // add bottom view
        layout.addView(createBottomView(context, cancel, confirm));

        scrollView.addView(layout);
        addView(scrollView);

        // The font is applied to the whole tree after all children are added; an empty path skips
        // it and a failure only logs.
        String fontEntirePath = ComboFontManager.getFontEntirePath(context);
        if (!TextUtils.isEmpty(fontEntirePath)) {
            try {
                Typeface typeface = ComboFontManager.createTypeface(getContext());
                ComboFontManager.applyFont(this, fontEntirePath, typeface);
            } catch (Exception e) {
                LogUtils.d(e.getMessage());
            }
        }
    }

    private TextView createTitle(Context context, String titleText) {
        TextView title = new TextView(context);
        title.setText(titleText);
        title.setTextColor(0xff333333);
        // Sizes are converted to pixels first, so the unit stays COMPLEX_UNIT_PX to avoid scaling
        // twice.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(32));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        title.setLayoutParams(layoutParams);
        return title;
    }

    private TextView createTip(Context context, String tipText) {
        WordWrapTextView tip = new WordWrapTextView(context);
        tip.setText(tipText);
        tip.setTextColor(UIConfigCenter.Colors.INSTANCE.getTITLE_TEXT());
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(28));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getPx(35);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        tip.setLayoutParams(layoutParams);

        return tip;
    }

    private RelativeLayout createBottomView(Context context, String leftString, String rightString) {
        RelativeLayout layout = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPx(80));
        layoutParams.topMargin = getPx(40);
        layout.setLayoutParams(layoutParams);

        // cancel button (left)
        Button cancel = new Button(context);
        cancel.setId(R.id.button_oversea_two_bt_cancel);
        // Both buttons have a fixed 230-unit width and are pinned to opposite edges, so a gap
        // remains between them inside the padded content width.
        LayoutParams cancelLayoutParams = new LayoutParams(getPx(230), LayoutParams.MATCH_PARENT);
        cancelLayoutParams.addRule(ALIGN_PARENT_LEFT);
        cancel.setLayoutParams(cancelLayoutParams);
        cancel.setText(leftString);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(28));
        cancel.setTextColor(UIConfigCenter.Colors.INSTANCE.getBTN_TEXT_SECONDARY());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftButtonClick();
                }
            }
        });
        layout.addView(cancel);
        cancel.setBackgroundDrawable(DrawableUtils.newSelector(
                DrawableUtils.createNinePatch(getContext(), Icon.INSTANCE.getIcon("sdk/img/m_btn_secondary_default.png")),
                DrawableUtils.createNinePatch(getContext(), Icon.INSTANCE.getIcon("sdk/img/m_btn_secondary_pressed.png"))
        ));
        // Removes the platform press elevation so only the selector images signal a press.
        cancel.setStateListAnimator(null);

        // confirm button (right)
        Button confirm = new MainStyleButton(context);
        confirm.setId(R.id.button_oversea_two_bt_confirm);
        LayoutParams confirmLayoutParams = new LayoutParams(getPx(230), LayoutParams.MATCH_PARENT);
        confirmLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        confirm.setLayoutParams(confirmLayoutParams);
        confirm.setText(rightString);
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(28));
        confirm.setTextColor(UIConfigCenter.Colors.INSTANCE.getBTN_TEXT_PRIMARY());
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightButtonClick();
                }
            }
        });
        // For this game only, the confirm text turns dark while pressed and white on release;
        // returning false lets the click listener still receive the event.
        if (SDKInfo.INSTANCE.isNap()) {
            confirm.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    confirm.setTextColor(0xFF333333);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    confirm.setTextColor(0xFFFFFFFF);
                }
                return false;
            });
        }
        layout.addView(confirm);

        return layout;
    }

    private int getPx(int px) {
        return ScreenUtils.getDesignPx(getContext(), px);
    }

    /**
     * This overload takes the dialog's own listener type, not View.OnClickListener, and replaces
     * any earlier listener.
     */
    public void setOnClickListener(TwoButtonDialogView.OnClickListener l) {
        this.listener = l;
    }

}
