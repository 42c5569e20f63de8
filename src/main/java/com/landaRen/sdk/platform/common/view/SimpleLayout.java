package com.landaRen.sdk.platform.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvinor.support.base.EnvHeaders;
import com.torvinor.support.base.Text;
import com.torvinor.support.base.UIConfigCenter;
import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.constants.Icon;
import com.landaRen.support.utils.ClickKit;
import com.landaRen.support.utils.DrawableUtils;
import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaRen.support.utils.Tools;
import com.landaren.combo.font.ComboFontManager;
import com.landaren.combo.framework.ComboInternal;
import com.landaren.combo.info.SDKInfo;
import com.landaren.combo.interf.IHotfixModuleInternal;
import com.landaren.combo.interf.INormalCallback;
import com.landaren.combo.plugin.ui.ComboElement;
import com.landaren.combo.plugin.ui.IElementsManager;
import com.landaren.combo.support.ToastUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public class SimpleLayout extends RelativeLayout {

    // hotfix dispatcher, assigned by the patch runtime
    public static RuntimeDirector m__m;
    public static final int ID_CLOSE = 10;
    public static final int ID_TITLE_SCENE = 30;
    public IElementsManager elementsManager;
    public static final int ID_PASSWORD = 20;

    public static final int EXT_AREA = 15;

    public RelativeLayout mIvClose;
    public int mLayoutWidth;

    public ComboElement mElement;

    public void setBackOnClickListener(OnClickListener listener) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, listener);
        } else if (null != mIvBack) {
            mIvBack.setOnClickListener(listener);
        }
    }

    public void setCloseOnClickListener(OnClickListener listener) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, listener);
        } else if (null != mIvClose) {
            mIvClose.setOnClickListener(listener);
        }
    }

    public void setBgHeight(int height) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, height);
        } else {
            // Resizes child 0, which is either the card itself or its bottomHeight wrapper. It
            // needs init to have added a child first.
            getChildAt(0).getLayoutParams().height = height;
            getChildAt(0).requestLayout();
        }
    }

    /**
     * Short form. It forces removeAod to true, so a header row is always built and a close button
     * is possible whenever showClose is set.
     */
    private void init(boolean showTitle, String title, boolean showBack, int layoutHeight, int headerHeight, int titleSize,
            int bottomHeight, String iconNormal, String iconPressed, int closeIconWidth, int closeIconHeight, boolean showClose,
            Object... param) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, this, showTitle, title, showBack, layoutHeight, headerHeight, titleSize, bottomHeight,
                    iconNormal, iconPressed, closeIconWidth, closeIconHeight, showClose, param);
        } else {
            init(showTitle, title, showBack, true, layoutHeight, headerHeight, titleSize, false, -1, bottomHeight, iconNormal,
                    iconPressed, closeIconWidth, closeIconHeight, showClose, param);
        }
    }

    /**
     * Same as the full init but fixes the title to non-bold with color -1, which keeps the
     * configured title color.
     */
    private void init(boolean showTitle, String title, boolean showBack, boolean removeAod, int layoutHeight, int headerHeight, int titleSize,
            int bottomHeight, String iconNormal, String iconPressed, int closeIconWidth, int closeIconHeight, boolean showClose,
            Object... param) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, showTitle, title, showBack, removeAod, layoutHeight, headerHeight, titleSize,
                    bottomHeight, iconNormal, iconPressed, closeIconWidth, closeIconHeight, showClose, param);
        } else {
            init(showTitle, title, showBack, removeAod, layoutHeight, headerHeight, titleSize, false, -1, bottomHeight, iconNormal,
                    iconPressed, closeIconWidth, closeIconHeight, showClose, param);
        }
    }

    /**
     * Full form that the other two init overloads funnel into. It builds an optional header row, a
     * scrolling content area and an optional fixed-size wrapper, then adds them to this layout.
     * Each step reads fields that earlier steps set, so keep the order.
     */
    private void init(boolean showTitle, String title, boolean showBack, boolean removeAod, int layoutHeight, int headerHeight, int titleSize,
            boolean boldTitle, int titleColor, int bottomHeight, String iconNormal, String iconPressed, int closeIconWidth, int closeIconHeight,
            boolean showClose, Object... param) {

        // When the patch runtime redirects slot 5, none of the layout is built and parent stays
        // null. Later calls to canClip or setBgHeight then depend on what the patch created.
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, showTitle, title, showBack, removeAod, layoutHeight, headerHeight, titleSize,
                    boldTitle, titleColor, bottomHeight, iconNormal, iconPressed, closeIconWidth, closeIconHeight, showClose, param);
            return;
        }
        elementsManager = getElementsManager();
        mLayoutWidth = ScreenUtils.getLayoutWidth(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        parent = new LinearLayout(getContext());
        parent.setOrientation(LinearLayout.VERTICAL);
        int width = mLayoutWidth;
        int h = layoutHeight;
        // WRAP_CONTENT passes through unchanged. MATCH_PARENT is replaced by a concrete
        // screen-derived height, because the card is centred inside a WRAP_CONTENT container and
        // would otherwise have no fixed height to fill. Any other value is used as a pixel height.
        if (layoutHeight == LayoutParams.WRAP_CONTENT) {
            h = LayoutParams.WRAP_CONTENT;
        } else if (layoutHeight == LayoutParams.MATCH_PARENT) {
            h = ScreenUtils.getLayoutHeight(getContext());
        }
        LayoutParams parentLayoutParams = new LayoutParams(width, h);
        parentLayoutParams.addRule(CENTER_IN_PARENT);
        parent.setLayoutParams(parentLayoutParams);
        parent.setBackgroundDrawable(DrawableUtils.createNinePatch(getContext(), Icon.getIconPath("sdk/img/m_alert_bg_primary_default.png")));
        // The header row is built only if it can hold something: the removeAod flag, a back
        // button, or a non-empty title. With all three absent, the content area sits directly at
        // the top of the card.
        if (removeAod || showBack || !TextUtils.isEmpty(title)) {
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            // A header cannot fill the vertical LinearLayout without pushing out the content, so
            // MATCH_PARENT is downgraded to WRAP_CONTENT.
            if (headerHeight == LayoutParams.MATCH_PARENT)
                headerHeight = LayoutParams.WRAP_CONTENT;
            LayoutParams layout4Parent = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
            relativeLayout.setLayoutParams(layout4Parent);
            if (showBack) {
                mIvBack = createBackOrClose(false, null, null, 0, 0);
                relativeLayout.addView(mIvBack);
                mIvBack.setOnClickListener(new OnClickListener() {

                    public static RuntimeDirector m__m;

                    @Override
                    public void onClick(View v) {
                        RuntimeDirector runtimeDirector = m__m;
                        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                            runtimeDirector.invocationDispatch(0, this, v);
                        } else if (getContext() instanceof SdkActivity) {
                            ((SdkActivity) getContext()).onCodeBackPressed();
                        }
                    }
                });
            }
            if (showTitle) {
                // An empty or null title shows the logo image instead of text. Both views get
                // ID_TITLE_SCENE, so the scene label can anchor to either.
                if (TextUtils.isEmpty(title)) {
                    relativeLayout.addView(createTitleView());
                } else {
                    TextView titleView = createTitleView(title, titleSize, boldTitle, titleColor);
                    relativeLayout.addView(titleView);
                }
            } else {
                //若不显示title的时候设置一定的偏移量
                layout4Parent.bottomMargin = getPx(12);
            }
            // The scene label is added after the title, and it positions itself RIGHT_OF the view
            // with ID_TITLE_SCENE. When no title is shown, it centres itself instead.
            if (EnvHeaders.INSTANCE.isDev()) {
                relativeLayout.addView(createSceneView(showTitle));
            }
            // Both flags must be set. Constructors that pass showClose=false never create
            // mIvClose, so setCloseOnClickListener and freezeCloseView do nothing for them.
            if (showClose && removeAod) {
                mIvClose = createBackOrClose(true, iconNormal, iconPressed, closeIconWidth, closeIconHeight);
                relativeLayout.addView(mIvClose);
                mIvClose.setOnClickListener(new OnClickListener() {

                    public static RuntimeDirector m__m;

                    @Override
                    public void onClick(View v) {
                        RuntimeDirector runtimeDirector = m__m;
                        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                            runtimeDirector.invocationDispatch(0, this, v);
                            return;
                        }
                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).finish();
                        }
                    }
                });
            }
            parent.addView(relativeLayout);
        }
        // 加中间的部分
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setVerticalScrollBarEnabled(false);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams2.rightMargin = (ScreenUtils.getDesignPx(getContext(), 56.0F));
        layoutParams2.leftMargin = (ScreenUtils.getDesignPx(getContext(), 56.0F));
        layoutParams2.bottomMargin = (ScreenUtils.getDesignPx(getContext(), 40.0F));

        scrollView.setLayoutParams(layoutParams2);
        LinearLayout linearLayout = new LinearLayout(getContext());

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        linearLayout.setLayoutParams(layoutParams3);
        scrollView.addView(linearLayout);
        // The no-argument getContentView takes priority. getContentView(param) is only asked when
        // it returns null. Subclasses override one of the two, and the result is wrapped in a
        // LinearLayout inside a ScrollView so long content scrolls.
        View v = getContentView();
        if (v != null) {
            linearLayout.addView(v);
        } else {
            linearLayout.addView(getContentView(param));
        }
        parent.addView(scrollView);
        // A non-zero bottomHeight wraps the card in a centred LinearLayout of width mLayoutWidth
        // and that exact height. Either way, child 0 of this layout is the outermost container,
        // and setBgHeight relies on that.
        if (bottomHeight != 0) {
            LinearLayout contextView = new LinearLayout(getContext());
            contextView.setOrientation(LinearLayout.VERTICAL);
            int bottomWidth = mLayoutWidth;
            LayoutParams bottomParams = new LayoutParams(bottomWidth, bottomHeight);
            bottomParams.addRule(CENTER_IN_PARENT);
            contextView.setLayoutParams(bottomParams);
            contextView.addView(parent);
            this.addView(contextView);
        } else {
            this.addView(parent);
        }
        // Fonts are applied only after every child is added, so the whole tree, including the
        // content view, gets the custom typeface. A failure is logged and the default fonts stay.
        if (!TextUtils.isEmpty(MDKConfig.getInstance().getFontsPath())) {
            List<Integer> list = new ArrayList<>();
            list.add(ID_PASSWORD);
            try {
                ComboFontManager.applyFont(this, MDKConfig.getInstance().getFontsPath(), ComboFontManager.createTypeface(getContext()));
            } catch (Exception e) {
                LogUtils.d(e.getMessage());
            }
        }
    }

    /**
     * Builds the small label shown next to the title when EnvHeaders reports a dev build. The text depends
     * on whether getEnv() equals "1".
     */
    private TextView createSceneView(boolean titleOrLogo) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            return (TextView) runtimeDirector.invocationDispatch(6, this, titleOrLogo);
        }
        TextView tvText = new TextView(getContext());
        tvText.setTextColor(Color.LTGRAY);
        tvText.setText(EnvHeaders.INSTANCE.getEnv().equals("1") ? "国内-沙箱" : "国内-测试");
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvText.setLayoutParams(layoutParams);
        if (titleOrLogo) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, ID_TITLE_SCENE);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, ID_TITLE_SCENE);
        } else {
            layoutParams.addRule(CENTER_IN_PARENT);
        }
        return tvText;
    }

    /**
     * upOrDown true builds the close button: right-aligned, with id ID_CLOSE. False builds the
     * back button on the left. The icon is always 48 design px square; the width and height
     * arguments do not size it.
     */
    private RelativeLayout createBackOrClose(boolean upOrDown, String iconNormal, String iconPressed, int width, int height) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            return (RelativeLayout) runtimeDirector.invocationDispatch(7, this, upOrDown, iconNormal, iconPressed, width, height);
        }
        RelativeLayout navLayout = new RelativeLayout(getContext());
        LayoutParams navLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        navLayout.setPadding(getPx(20), getPx(20), getPx(20), 0);

        if (upOrDown) {
            navLayoutParam.addRule(ALIGN_PARENT_RIGHT);
            navLayout.setId(ID_CLOSE);
        } else {
            navLayoutParam.addRule(ALIGN_PARENT_LEFT);

        }
        navLayout.setLayoutParams(navLayoutParam);

        ImageView icon = new ImageView(getContext());

        LayoutParams layoutParams = new LayoutParams(getPx(48), getPx(48));

        // Custom icons are used only when both the normal and the pressed paths are non-empty.
        // Otherwise the built-in close or back pair is chosen by upOrDown.
        if (!TextUtils.isEmpty(iconNormal) && !TextUtils.isEmpty(iconPressed)) {
            icon.setImageDrawable(DrawableUtils.newClickedDrawable(DrawableUtils.getDrawable(getContext(), iconNormal, getPx(48), getPx(48)), DrawableUtils.getDrawable(getContext(), iconPressed, getPx(48), getPx(48))));
        } else {
            if (upOrDown) {
                icon.setImageDrawable(DrawableUtils.newClickedDrawable(DrawableUtils.getDrawable(getContext(), Icon.getIconPath("sdk/img/nav_close_default.png"), getPx(48), getPx(48)), DrawableUtils.getDrawable(getContext(), Icon.getIconPath("sdk/img/nav_close_pressed.png"), getPx(48), getPx(48))));
            } else {
                icon.setImageDrawable(DrawableUtils.newClickedDrawable(DrawableUtils.getDrawable(getContext(), Icon.getIconPath("sdk/img/nav_back_default.png"), getPx(48), getPx(48)), DrawableUtils.getDrawable(getContext(), Icon.getIconPath("sdk/img/nav_back_pressed.png"), getPx(48), getPx(48))));
            }
        }

        icon.setLayoutParams(layoutParams);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        navLayout.addView(icon);
        return navLayout;
    }

    private TextView createTitleView(String title, int titleSize, boolean boldTitle, int color) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            return (TextView) runtimeDirector.invocationDispatch(8, this, title, titleSize, boldTitle, color);
        }
        TextView tvText = new TextView(getContext());
        tvText.setTextColor(UIConfigCenter.Colors.INSTANCE.getTITLE_TEXT());
        tvText.setId(ID_TITLE_SCENE);
        // -1 means "keep the configured TITLE_TEXT color". Any other value, including other
        // negative ARGB colors, overrides it.
        if (color != -1) {
            tvText.setTextColor(color);
        }
        // A titleSize of 0 selects the shared SIZE_38 default. The size is converted with getPx
        // and applied as raw pixels.
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(titleSize == 0 ? Text.INSTANCE.getSIZE_38() : titleSize));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = (getPx(48));
        layoutParams.bottomMargin = (getPx(12));
        tvText.setText(title);
        tvText.setLayoutParams(layoutParams);
        if (boldTitle) {
            tvText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        return tvText;
    }

    /**
     * Attaches the hidden version toast to the logo. Clicks are gated by a ClickKit set up with
     * (5, 200), and the toast is shown only when enable() returns true. The patch version line is
     * appended only when a hotfix module exists and reports a non-empty version.
     */
    private void setupVersionInfo(View logo) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            runtimeDirector.invocationDispatch(9, this, logo);
        } else {
            ClickKit clickManager = ClickKit.ClickManager.setUp(5, 200);
            logo.setOnClickListener(v -> {
                if (clickManager.enable()) {
                    String s = "combo version: " + SDKInfo.INSTANCE.getComboVersion();
                    IHotfixModuleInternal module = ComboInternal.INSTANCE.hotfixInternal();
                    if (module != null && !TextUtils.isEmpty(module.getPatchVersion())) {
                        s += "\nelekto version: " + module.getPatchVersion();
                    }
                    ToastUtils.show(s);
                }
            });
        }
    }

    /**
     * Logo used in place of a text title. It has a fixed 176x62 design-px frame and is the only
     * view that carries the version tap handler.
     */
    private ImageView createTitleView() {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
            return (ImageView) runtimeDirector.invocationDispatch(10, this, ArrayHelper.EMPTY);
        }
        ImageView logo = new ImageView(getContext());
        logo.setId(ID_TITLE_SCENE);
        LayoutParams layoutParams = new LayoutParams(getPx(176), getPx(62));
        logo.setImageDrawable(DrawableUtils.getDrawable(getContext(), Icon.getIconPath("sdk/img/img_logo_default.png")));
        layoutParams.topMargin = getPx(48);
        layoutParams.bottomMargin = getPx(32);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logo.setLayoutParams(layoutParams);

        setupVersionInfo(logo);
        return logo;
    }

    public SimpleLayout(Context context) {
        super(context);
        init(true, null, true, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0, null, null, 0, 0, true);
    }

    public SimpleLayout(Context context, String title) {
        super(context);
        init(true, title, true, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0, null, null, 0, 0, true);
    }

    public SimpleLayout(Context context, String title, boolean hasBackBtn) {
        super(context);
        init(true, title, hasBackBtn, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0, null, null, 0, 0, true);
    }

    public SimpleLayout(Context context, boolean hasBackBtn) {
        super(context);
        init(true, null, hasBackBtn, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0, null, null, 0, 0, true);
    }

    public SimpleLayout(Context context, boolean hasBackBtn, int height) {
        super(context);
        init(true, null, hasBackBtn, height, LayoutParams.MATCH_PARENT, 0, 0, null, null, 0, 0, true);
    }

    /**
     * mElement is assigned before init so that an overridden getContentView can already read it
     * while the layout is being built.
     */
    public SimpleLayout(Context context, boolean hasBackBtn, int height, ComboElement element) {
        super(context);
        mElement = element;
        init(true, null, hasBackBtn, height, LayoutParams.MATCH_PARENT, 0, 0, null, null, 0, 0, true);
    }

    public SimpleLayout(Context context, boolean hasTitle, boolean hasBackBtn) {
        super(context);
        init(hasTitle, null, hasBackBtn, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0, null, null, 0, 0, true);
    }

    public SimpleLayout(Context context, boolean hasTitle, boolean hasBackBtn, Object... param) {
        super(context);

        init(hasTitle, null, hasBackBtn, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0, null, null, 0, 0, true, param);
    }

    public SimpleLayout(Context context, boolean hasBackBtn, int height, int bottomHeight, Object... param) {
        super(context);

        init(true, null, hasBackBtn, height, LayoutParams.MATCH_PARENT, 0, bottomHeight, null, null, 0, 0, true, param);
    }

    public SimpleLayout(Context context, boolean hasTitle, boolean hasBackBtn, int height, Object... param) {
        super(context);
        init(hasTitle, null, hasBackBtn, height, LayoutParams.MATCH_PARENT, 0, 0, null, null, 0, 0, true, param);

    }

    public SimpleLayout(Context context, boolean hasTitle, boolean hasBackBtn, boolean hasHeader, int height, Object... param) {
        super(context);

        init(hasTitle, null, hasBackBtn, hasHeader, height, LayoutParams.MATCH_PARENT, 0, 0, null, null, 0, 0, true, param);
    }

    public SimpleLayout(Context context, boolean hasTitle, boolean hasBackBtn, boolean hasHeader, int height, int headerHeight, Object... param) {
        super(context);
        init(hasTitle, null, hasBackBtn, hasHeader, height, headerHeight, 0, 0, null, null, 0, 0, true, param);
    }

    public SimpleLayout(Context context, boolean hasTitle, boolean hasBackBtn, int height, int headerHeight, Object... param) {
        super(context);
        init(hasTitle, null, hasBackBtn, height, headerHeight, 0, 0, null, null, 0, 0, true, param);
    }

    public SimpleLayout(Context context, String title, int titleSize, String iconNormal, String iconPressed, int closeIconWidth, int closeIconHeight, Object... param) {
        super(context);
        init(true, title, true, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, titleSize, 0, iconNormal, iconPressed, closeIconWidth, closeIconHeight, false, param);
    }

    public SimpleLayout(Context context, String title, int titleSize, boolean boldTitle, int titleColor, String iconNormal, String iconPressed, int closeIconWidth, int closeIconHeight, Object... param) {
        super(context);
        init(true, title, true, true, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, titleSize, boldTitle, titleColor, 0, iconNormal, iconPressed, closeIconWidth, closeIconHeight, false, param);
    }

    public SimpleLayout(Context context, String title, int titleSize, String iconNormal, String iconPressed, int closeIconWidth, int closeIconHeight, boolean showClose) {
        super(context);
        init(true, title, true, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, titleSize, 0, iconNormal, iconPressed, closeIconWidth, closeIconHeight, showClose);
    }

    public SimpleLayout(Context context, String title, int titleSize, boolean boldTitle, int titleColor, String iconNormal, String iconPressed, int closeIconWidth, int closeIconHeight, boolean showClose) {
        super(context);
        init(true, title, true, true, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, titleSize, boldTitle, titleColor, 0, iconNormal, iconPressed, closeIconWidth, closeIconHeight, showClose);
    }

    public SimpleLayout(Context context, String title, int titleSize, boolean boldTitle, int titleColor, String iconNormal, String iconPressed, int closeIconWidth, int closeIconHeight, boolean showClose, Object... param) {
        super(context);
        init(true, title, true, true, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, titleSize, boldTitle, titleColor, 0, iconNormal, iconPressed, closeIconWidth, closeIconHeight, showClose, param);
    }

    public SimpleLayout(Context context, boolean hasTitle, String iconNormal, String iconPressed, int closeIconWidth, int closeIconHeight, boolean showClose, Object... param) {
        super(context);
        init(hasTitle, null, true, true, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0, 0, iconNormal, iconPressed, closeIconWidth, closeIconHeight, showClose, param);
    }

    /**
     * Returns null by default. Subclasses that need no constructor arguments override this one;
     * others override the varargs form.
     */
    public View getContentView() {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {
            return (View) runtimeDirector.invocationDispatch(15, this, ArrayHelper.EMPTY);
        }
        return null;
    }

    public View getContentView(Object... param) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {
            return (View) runtimeDirector.invocationDispatch(16, this, new Object[]{param});
        }
        return null;
    }

    public LinearLayout parent;

    public IElementsManager getElementsManager() {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(17)) {
            return (IElementsManager) runtimeDirector.invocationDispatch(17, this, ArrayHelper.EMPTY);
        }
        return null;
    }

    public RelativeLayout mIvBack;

    /**
     * Converts a design-space size to pixels for the current screen. Every margin, padding and
     * icon size in this class goes through it, so they scale together.
     */
    public int getPx(int dp) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
            return (Integer) runtimeDirector.invocationDispatch(14, this, dp);
        }
        return ScreenUtils.getDesignPx(getContext(), dp);
    }

    /**
     * These accessors delegate to the elements manager. They need a subclass to return a non-null
     * manager and a tag that it knows.
     */
    public boolean getVisible(String tag) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(18)) {
            return (boolean) runtimeDirector.invocationDispatch(18, this, tag);
        }
        return getElementsManager().getElement(tag).getVisible();
    }

    public String getText(String tag) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(19)) {
            return (String) runtimeDirector.invocationDispatch(19, this, tag);
        }
        return getElementsManager().getElement(tag).getText();
    }

    public String getHintText(String tag) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(20)) {
            return (String) runtimeDirector.invocationDispatch(20, this, tag);
        }
        return getElementsManager().getElement(tag).getHintText();
    }

    public Function2<JSONObject, INormalCallback, Unit> getInvocation(String tag) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(21)) {
            return (Function2<JSONObject, INormalCallback, Unit>) runtimeDirector.invocationDispatch(21, this, tag);
        }
        return getElementsManager().getElement(tag).getInvocation();
    }

    /**
     * Applies clipping to both this layout and the card, so children drawn past the card bounds
     * show or hide consistently. parent must already exist, so call this only after init.
     */
    public void canClip(boolean canClip) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(22)) {
            runtimeDirector.invocationDispatch(22, this, canClip);
            return;
        }
        setClipChildren(canClip);
        setClipToPadding(canClip);
        parent.setClipChildren(canClip);
        parent.setClipToPadding(canClip);
    }

    /**
     * Disables the view at once and re-enables it after time milliseconds on the main looper. A
     * null view, for example a close button that was never created, is ignored.
     */
    private void freezeView(View view, Long time) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(23)) {
            runtimeDirector.invocationDispatch(23, this, view, time);
            return;
        }
        if (view != null) {
            view.setEnabled(false);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                view.setEnabled(true);
            }, time);
        }
    }

    public void freezeCloseView(Long time) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(24)) {
            runtimeDirector.invocationDispatch(24, this, time);
            return;
        }
        freezeView(mIvClose, time);
    }

    public void freezeBackView(Long time) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(25)) {
            runtimeDirector.invocationDispatch(25, this, time);
            return;
        }
        freezeView(mIvBack, time);
    }

    public void setInputFilter(InputLayout input, InputListener inputListener) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
            runtimeDirector.invocationDispatch(11, this, input, inputListener);
        } else {
            setInputFilter(input, null, inputListener);
        }
    }

    public void setInputFilter(InputLayout input, String reg) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {
            runtimeDirector.invocationDispatch(12, this, input, reg);
        } else {
            setInputFilter(input, reg, null);
        }
    }

    /**
     * The caller's listener sees every change first, including an empty text. Filtering runs only
     * for non-empty text with a non-empty reg.
     */
    public void setInputFilter(InputLayout inputLayout, String reg, InputListener listener) {

        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
            runtimeDirector.invocationDispatch(13, this, inputLayout, reg, listener);
        } else {
            inputLayout.setInputListener(new TextWatcher() {

                public static RuntimeDirector m__m;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    RuntimeDirector runtimeDirector = m__m;
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, s, start, count, after);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    RuntimeDirector runtimeDirector = m__m;
                    if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                        runtimeDirector.invocationDispatch(1, this, s, start, before, count);
                    } else {
                        if (null != listener) {
                            listener.onTextChanged(s.toString());
                        }
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        if (TextUtils.isEmpty(reg)) {
                            return;
                        }
                        String enableCharacterStr = Tools.stringFilter(s.toString(), reg);
                        // Writing the filtered text back triggers this callback again. On that
                        // second pass the text already equals its filtered form, so the rewrite
                        // stops after one round. The cursor is moved to the end because setText
                        // resets it.
                        if (!s.toString().equals(enableCharacterStr)) {
                            inputLayout.setText(enableCharacterStr);
                            inputLayout.getInput().setSelection(enableCharacterStr.length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    RuntimeDirector runtimeDirector = m__m;
                    if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
                        runtimeDirector.invocationDispatch(2, this, s);
                    }
                }
            });
        }
    }

    /**
     * Receives the raw text on every change, before any filtering is applied.
     */
    public interface InputListener {
        void onTextChanged(String str);
    }
}
