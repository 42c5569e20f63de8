package com.landaRen.sdk.platform.module.other.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvinor.support.base.Text;
import com.torvinor.support.base.UIConfigCenter;
import com.torvinor.support.base.view.WordWrapTextView;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.constants.Icon;
import com.landaRen.sdk.platform.entity.Account;
import com.landaRen.sdk.platform.module.passport.MDKAccountManager;
import com.landaRen.support.utils.DrawableUtils;
import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaren.combo.font.ComboFontManager;
import com.landaren.combo.plugin.ui.IElementsManager;
import com.landaren.combo.plugin.ui.ReplaceableUIManager;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.Map;

/**
 * 登录成功的提示Layout
 */
public class LoginSuccessTipsLayout extends RelativeLayout {
    public static RuntimeDirector m__m;
    public Map<String, String> gameResource;

    public LoginSuccessTipsLayout(Context context) {
        super(context);
        init();
    }

    /**
     * With no distance2top entry, returns defaultDistance unchanged and ignores notchHeight.
     * Otherwise returns the configured design px converted to screen px plus notchHeight. For
     * example, if getPx(20) gives 30 and notchHeight is 10, the result is 40.
     */
    public int getDistance2Top(int notchHeight, int defaultDistance) {
        RuntimeDirector m__m = LoginSuccessTipsLayout.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            return (Integer) m__m.invocationDispatch(0, this, notchHeight, defaultDistance);
        }
        if (this.gameResource == null || this.gameResource.get("distance2top") == null) {
            return defaultDistance;
        }
        // A non-integer distance2top value throws NumberFormatException.
        return getPx(Integer.parseInt(this.gameResource.get("distance2top"))) + notchHeight;
    }

    private void init() {
        RuntimeDirector m__m = LoginSuccessTipsLayout.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, ArrayHelper.EMPTY);
            return;
        }
        IElementsManager iElementsManager = ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.SuccessTip").elementsManager();
        // Per-view resources are keyed by this class's fully qualified name, so renaming or moving
        // the class drops them. The result may be null, which getDistance2Top tolerates.
        this.gameResource = (Map) MDKConfig.getInstance().getGameResource().get(getClass().getName());
        // Full width, wrap height, with the banner centered inside.
        setLayoutParams(new LayoutParams(-1, -2));
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.addRule(13);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setBackgroundDrawable(DrawableUtils.createNinePatch(getContext(), Icon.getIconPath("sdk/img/m_loginbanner_bg_default.png")));
        addView(relativeLayout);
        LinearLayout linearLayout = new LinearLayout(getContext());
        LayoutParams layoutParams2 = new LayoutParams(-2, -2);
        layoutParams2.addRule(13);
        layoutParams2.bottomMargin = getPx(16);
        layoutParams2.topMargin = getPx(16);
        layoutParams2.leftMargin = getPx(16);
        layoutParams2.rightMargin = getPx(16);
        // 16 is CENTER_VERTICAL, so the icon and text line up with each other.
        linearLayout.setGravity(16);
        linearLayout.setLayoutParams(layoutParams2);
        relativeLayout.addView(linearLayout);
        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(getPx(50), getPx(50));
        layoutParams3.gravity = 16;
        String iconPath = Icon.getIconPath("sdk/img/login_method_account_default.png");
        Account currentAccount = MDKAccountManager.getCurrentAccount();
        // A logged-in account's own icon replaces the default login icon.
        if (currentAccount != null) {
            iconPath = currentAccount.getIcon();
        }
        imageView.setImageDrawable(DrawableUtils.getDrawable(getContext(), iconPath, getPx(50), getPx(50)));
        imageView.setLayoutParams(layoutParams3);
        linearLayout.addView(imageView);
        TextView wordWrapTextView = new WordWrapTextView(getContext());
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -2);
        wordWrapTextView.setGravity(16);
        layoutParams4.leftMargin = getPx(16);
        wordWrapTextView.setLayoutParams(layoutParams4);
        wordWrapTextView.setTextColor(UIConfigCenter.Colors.INSTANCE.getTITLE_TEXT());
        // Unit 0 is pixels, because getPx has already converted the design size.
        wordWrapTextView.setTextSize(0, getPx(Text.INSTANCE.getSIZE_28()));
        wordWrapTextView.setText(iElementsManager.getElement("Login.SuccessTip.Tip").getText());
        linearLayout.addView(wordWrapTextView);
        if (!TextUtils.isEmpty(MDKConfig.getInstance().getFontsPath())) {
            try {
                ComboFontManager.applyFont(this, MDKConfig.getInstance().getFontsPath(), ComboFontManager.createTypeface(getContext()));
            } catch (Exception e) {
                LogUtils.d(e.getMessage());
            }
        }
    }

    private int getPx(int i) {
        RuntimeDirector m__m = LoginSuccessTipsLayout.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            return (Integer) m__m.invocationDispatch(2, this, i);
        }
        return ScreenUtils.getDesignPx(getContext(), i);
    }
}
