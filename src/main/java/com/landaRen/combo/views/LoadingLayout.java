package com.landaren.combo.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvinor.support.base.Icon;
import com.torvinor.support.base.Text;
import com.torvinor.support.base.UIConfigCenter;
import com.landaRen.support.anim.LoadingAnimation;
import com.landaRen.support.bg.RoundCorner;
import com.landaRen.support.utils.DrawableUtils;
import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaren.combo.font.ComboFontManager;

/**
 * Horizontal loading toast: a spinning icon followed by a single-line message on a rounded,
 * translucent dark background.
 */
public class LoadingLayout extends LinearLayout {

    public int mLayoutwidth;
    public TextView mText;

    public LoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {

        // Stored for callers; the layout built here does not read it.
        mLayoutwidth = ScreenUtils.getLayoutWidth(context);

        ImageView imageView = createLoadingImage(context);

        mText = createTitleView(context);
        mText.setId(R.id.text_oversea_loadingText);

        // 0xb3000000 is black at about 70% opacity (0xb3 = 179 of 255), with corners rounded by 16
        // design units.
        setBackgroundDrawable(new RoundCorner(0xb3000000, ScreenUtils.getDesignPx(context, 16.0F)));
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setPadding(ScreenUtils.getDesignPx(context, 40.0F),
                ScreenUtils.getDesignPx(context, 20.0F),
                ScreenUtils.getDesignPx(context, 40.0F),
                ScreenUtils.getDesignPx(context, 20.0F));
        addView(imageView);
        addView(mText);
        setGravity(Gravity.CENTER);
        
        // Unlike the dialogs, the font path is not checked for empty here; any exception from
        // applying the font is only logged.
        try {
            String fontEntirePath = ComboFontManager.getFontEntirePath(context);
            Typeface typeface = ComboFontManager.createTypeface(getContext());
            ComboFontManager.applyFont(this, fontEntirePath, typeface);
        } catch (Exception e) {
            LogUtils.d(e.getMessage());
        }
    }

    private ImageView createLoadingImage(Context context) {
        ImageView loadingImage = new ImageView(context);
        loadingImage.setImageDrawable(DrawableUtils.getDrawable(context, Icon.INSTANCE.getIcon("sdk/img/loading_dbg_default.png")));
        // The animation starts when the image is built, before it is attached, so it runs as soon
        // as the view is shown.
        loadingImage.startAnimation(new LoadingAnimation(context, 600));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getDesignPx(context, 40.0F), ScreenUtils.getDesignPx(context, 40.0F));
        layoutParams.rightMargin = ScreenUtils.getDesignPx(context, 20.0F);
        loadingImage.setLayoutParams(layoutParams);
        return loadingImage;
    }

    private TextView createTitleView(Context context) {
        TextView title = new TextView(context);
        title.setTextColor(UIConfigCenter.Colors.INSTANCE.getTOAST_TEXT());
        // Single line keeps the toast one row high; longer text is cut off rather than wrapped.
        title.setSingleLine(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDesignPx(context, Text.INSTANCE.getSIZE_28()));

        return title;
    }

    /**
     * Must be called only after construction, since mText is created in init.
     */
    public void setText(String text) {
        mText.setText(text);
    }

}
