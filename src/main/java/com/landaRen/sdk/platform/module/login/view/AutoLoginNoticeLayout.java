package com.landaRen.sdk.platform.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvinor.support.base.Text;
import com.landaRen.sdk.platform.constants.Icon;
import com.landaRen.sdk.platform.entity.Account;
import com.landaRen.sdk.platform.module.passport.MDKAccountManager;
import com.landaRen.support.bg.RoundCorner;
import com.landaRen.support.utils.DrawableUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Full-screen overlay that centres a translucent card showing the current account's avatar and
 * name above a spinner and a "logging in" label.
 */
public class AutoLoginNoticeLayout extends RelativeLayout {
    /**
     * When set and isRedirect(n) is true for a method's slot, that method hands its whole body to
     * invocationDispatch; each method uses its own fixed slot number, 0 to 4.
     */
    public static RuntimeDirector m__m;
    public TextView loginAccount;

    public AutoLoginNoticeLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Only valid after construction, since loginAccount is created by createTitle during init.
     */
    public void setTitle(String account) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, account);
        } else {
            loginAccount.setText(account);
        }
    }

    /**
     * Builds the card: 403 design px wide, a third of the layout height tall, centred, with 38 px
     * top padding; title row first, then the progress row.
     */
    private void init() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, ArrayHelper.EMPTY);
            return;
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setPadding(0, getPx(38), 0, 0);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams relativeLayout = new LayoutParams(getPx(403), ScreenUtils.getLayoutHeight(getContext()) / 3);
        relativeLayout.addRule(CENTER_IN_PARENT);
        linearLayout.setLayoutParams(relativeLayout);
        // 0xB3 alpha is about 70% opaque black with 4 px rounded corners.
        linearLayout.setBackgroundDrawable(new RoundCorner(0xB3000000, getPx(4)));
        addView(linearLayout);
        linearLayout.addView(createTitle());
        linearLayout.addView(creatBottomView());
    }

    /**
     * Returns the avatar and account row; it also assigns loginAccount, so setTitle depends on
     * this having run.
     */
    private LinearLayout createTitle() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return (LinearLayout) runtimeDirector.invocationDispatch(2, this, ArrayHelper.EMPTY);
        }
        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER;
        layout.setLayoutParams(linearLayoutParams);

        ImageView iconImage = new ImageView(getContext());
        // The bundled select-account image is used when no account is current; otherwise the
        // account's own icon path replaces it, whatever that path is.
        String defaultAvatar = Icon.getIconPath("sdk/image/mdk/normal/select_account.png");
        Account account = MDKAccountManager.getCurrentAccount();
        if (account != null) {
            defaultAvatar = account.getIcon();
        }
        iconImage.setImageDrawable(DrawableUtils.getDrawable(getContext(), defaultAvatar, getPx(50), getPx(50)));
        layout.addView(iconImage);

        loginAccount = new TextView(getContext());
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        descParams.leftMargin = getPx(10);
        loginAccount.setLayoutParams(descParams);
        loginAccount.setGravity(Gravity.CENTER);
        // Placeholder text shown until setTitle supplies the real account.
        loginAccount.setText("100****0000");
        loginAccount.setTextColor(Color.WHITE);
        // Size is given in raw pixels because getPx already converts the design size, so using sp
        // would scale it twice.
        loginAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.INSTANCE.getSIZE_26()));
        loginAccount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        layout.addView(loginAccount);
        return layout;
    }

    /**
     * Returns the row with a 50 px spinner and the "logging in" label, 5 px below the title row.
     */
    private LinearLayout creatBottomView() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            return (LinearLayout) runtimeDirector.invocationDispatch(3, this, ArrayHelper.EMPTY);
        }
        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.topMargin = getPx(5);
        linearLayoutParams.gravity = Gravity.CENTER;
        layout.setLayoutParams(linearLayoutParams);

        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(getPx(50), getPx(50)));
        layout.addView(progressBar);

        TextView desc = new TextView(getContext());
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        descParams.leftMargin = getPx(10);
        desc.setLayoutParams(descParams);
        desc.setGravity(Gravity.CENTER);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(24));
        desc.setText("登录中...");
        desc.setTextColor(Color.WHITE);
        layout.addView(desc);
        return layout;
    }

    /**
     * Converts a design-size value to device pixels through ScreenUtils.getDesignPx; every size in
     * this layout passes through here.
     */
    private int getPx(int dp) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            return ((Integer) runtimeDirector.invocationDispatch(4, this, Integer.valueOf(dp))).intValue();
        }
        return ScreenUtils.getDesignPx(getContext(), dp);
    }
}
