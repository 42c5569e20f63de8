package com.landaRen.sdk.platform.module.other.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvinor.support.base.Text;
import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.sdk.platform.common.view.MainStyleButton;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.constants.Icon;
import com.landaRen.support.bg.RoundCorner;
import com.landaRen.support.utils.DrawableUtils;
import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaRen.support.utils.StringUtils;
import com.landaren.combo.font.ComboFontManager;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.Map;

/**
 * @ClassName: GuestBindTipsLayout
 * @Description: 游客绑定提示UI
 */
@Deprecated
public class GuestBindTipsLayout extends RelativeLayout {
    /**
     * When m__m is set and isRedirect(n) is true, each method hands its whole body to
     * invocationDispatch(n, ...) instead. Each method's index must stay unique and unchanged.
     */
    public static final int EXT_AREA = 10;
    public static RuntimeDirector m__m;
    public RelativeLayout delete;
    public TextView mTipsText;
    public MainStyleButton enterGame;

    public GuestBindTipsLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Attaches the listener to the main button only. The close button's listener is set separately
     * in setCloseListener.
     */
    public void setClickListener(OnClickListener onClickListener) {
        RuntimeDirector m__m = GuestBindTipsLayout.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, onClickListener);
            return;
        }
        this.enterGame.setOnClickListener(onClickListener);
    }

    /**
     * Replaces the default close handler from createDeleteView, so the SdkActivity is no longer
     * finished unless the new listener does it.
     */
    public void setCloseListener(OnClickListener onClickListener) {
        RuntimeDirector m__m = GuestBindTipsLayout.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, onClickListener);
            return;
        }
        if (this.delete != null) {
            this.delete.setOnClickListener(onClickListener);
        }
    }

    /**
     * A null or empty string is ignored and the previous text stays, so this cannot clear the
     * tips.
     */
    public void setTipsText(String str) {
        RuntimeDirector m__m = GuestBindTipsLayout.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, str);
            return;
        }
        if (TextUtils.isEmpty(str) || this.mTipsText == null) {
            return;
        }
        this.mTipsText.setText(str);
    }

    public void setButtonText(String str) {
        RuntimeDirector m__m = GuestBindTipsLayout.m__m;
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, str);
            return;
        }
        if (TextUtils.isEmpty(str) || this.enterGame == null) {
            return;
        }
        this.enterGame.setText(str);
    }

    /**
     * Builds a vertical card centered in this layout, 560 design px wide and as tall as its
     * content.
     */
    private void init() {
        RuntimeDirector m__m = GuestBindTipsLayout.m__m;
        if (m__m != null && m__m.isRedirect(4)) {
            m__m.invocationDispatch(4, this, ArrayHelper.EMPTY);
            return;
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(1);
        linearLayout.setPadding(getPx(30), 0, getPx(10), getPx(40));
        LayoutParams layoutParams = new LayoutParams(getPx(560), -2);
        // 13 is CENTER_IN_PARENT.
        layoutParams.addRule(13);
        Drawable nineDrawable = DrawableUtils.getNineDrawable(getContext(), Icon.getIconPath("sdk/image/mdk/normal/bg_two.9.png"));
        // Uses a rounded plain background when the nine-patch asset cannot be loaded.
        if (nineDrawable == null) {
            linearLayout.setBackgroundDrawable(new RoundCorner(-1, ScreenUtils.getDesignPx(getContext(), 4.0f)));
        } else {
            linearLayout.setBackgroundDrawable(nineDrawable);
        }
        linearLayout.setLayoutParams(layoutParams);
        // Add order sets the vertical order: close row, then tips text, then button.
        linearLayout.addView(createDeleteView());
        linearLayout.addView(createTextView());
        this.enterGame = new MainStyleButton(getContext());
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, ScreenUtils.getDesignPx(getContext(), 78.0f));
        layoutParams2.topMargin = ScreenUtils.getDesignPx(getContext(), 40.0f);
        layoutParams2.rightMargin = getPx(20);
        this.enterGame.setLayoutParams(layoutParams2);
        linearLayout.addView(this.enterGame);
        // This game variant swaps the button background for a normal/pressed nine-patch selector.
        if (MDKConfig.getInstance().getGameConfig().isBh3()) {
            this.enterGame.setBackgroundDrawable(DrawableUtils.newSelector(DrawableUtils.getNineDrawable(getContext(), Icon.getIconPath("sdk/image/mdk/normal/btn_two.9.png")), DrawableUtils.getNineDrawable(getContext(), Icon.getIconPath("sdk/image/mdk/normal/btn_two_pressed.9.png"))));
        }
        addView(linearLayout);
        // The font is applied after all children are added so it reaches the whole tree. On
        // failure it is only logged and the default font stays.
        if (!TextUtils.isEmpty(MDKConfig.getInstance().getFontsPath())) {
            try {
                ComboFontManager.applyFont(this, MDKConfig.getInstance().getFontsPath(), ComboFontManager.createTypeface(getContext()));
            } catch (Exception e) {
                LogUtils.d(e.getMessage());
            }
        }
    }

    /**
     * Returns a full-width row so the close target can align to the right edge.
     */
    private RelativeLayout createDeleteView() {
        RuntimeDirector m__m = GuestBindTipsLayout.m__m;
        if (m__m != null && m__m.isRedirect(5)) {
            return (RelativeLayout) m__m.invocationDispatch(5, this, ArrayHelper.EMPTY);
        }
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.delete = new RelativeLayout(getContext());
        // 16777215 is 0x00FFFFFF: zero alpha, so the background is fully transparent.
        this.delete.setBackgroundColor(16777215);
        // The 64x64 touch area surrounds a 24x24 icon centered inside it (rule 13). Rule 11 aligns
        // it to the parent's right.
        LayoutParams layoutParams = new LayoutParams(getPx(64), getPx(64));
        layoutParams.addRule(11);
        this.delete.setOnClickListener(new OnClickListener() {
            public static RuntimeDirector m__m;

            @Override
            public void onClick(View view) {
                RuntimeDirector m__m1 = m__m;
                if (m__m1 != null && m__m1.isRedirect(0)) {
                    m__m1.invocationDispatch(0, this, view);
                    return;
                }
                // The default close handler finishes the host only when it is an SdkActivity. In
                // any other context the tap does nothing.
                if (GuestBindTipsLayout.this.getContext() instanceof SdkActivity) {
                    ((SdkActivity) GuestBindTipsLayout.this.getContext()).finish();
                }
            }
        });
        this.delete.setLayoutParams(layoutParams);
        ImageView imageView = new ImageView(getContext());
        if (MDKConfig.getInstance().getGameConfig().isBh3()) {
            imageView.setImageDrawable(DrawableUtils.getDrawable(getContext(), Icon.getIconPath("sdk/image/mdk/normal/close_gray.png"), getPx(24), getPx(24)));
        } else {
            imageView.setImageDrawable(DrawableUtils.getDrawable(getContext(), Icon.getIconPath("sdk/image/mdk/normal/close.png"), getPx(24), getPx(24)));
        }
        LayoutParams layoutParams2 = new LayoutParams(getPx(24), getPx(24));
        layoutParams2.addRule(13);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(layoutParams2);
        this.delete.addView(imageView);
        relativeLayout.addView(this.delete);
        return relativeLayout;
    }

    private TextView createTextView() {
        RuntimeDirector m__m = GuestBindTipsLayout.m__m;
        if (m__m != null && m__m.isRedirect(6)) {
            return (TextView) m__m.invocationDispatch(6, this, ArrayHelper.EMPTY);
        }
        this.mTipsText = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.leftMargin = getPx(45);
        layoutParams.rightMargin = getPx(65);
        // 17 is Gravity.CENTER.
        this.mTipsText.setGravity(17);
        this.mTipsText.setLayoutParams(layoutParams);
        // Unit 0 is pixels, because getPx has already converted the design size.
        this.mTipsText.setTextSize(0, getPx(Text.INSTANCE.getSIZE_26()));
        // -13421773 is 0xFF333333, an opaque dark gray. It is used unless the game resource gives
        // noticeColor.
        this.mTipsText.setTextColor(-13421773);
        Map<String, String> currentGameResource = MDKConfig.getInstance().getCurrentGameResource("all");
        // Requires getCurrentGameResource("all") to return a non-null map. The str2Hex result is
        // narrowed to an int ARGB color.
        if (currentGameResource.containsKey("noticeColor")) {
            this.mTipsText.setTextColor((int) StringUtils.str2Hex(currentGameResource.get("noticeColor")));
        }
        return this.mTipsText;
    }

    /**
     * Converts a value in design pixels to screen pixels for the current context.
     */
    private int getPx(int i) {
        RuntimeDirector m__m = GuestBindTipsLayout.m__m;
        if (m__m != null && m__m.isRedirect(7)) {
            return (Integer) m__m.invocationDispatch(7, this, i);
        }
        return ScreenUtils.getDesignPx(getContext(), i);
    }
}
