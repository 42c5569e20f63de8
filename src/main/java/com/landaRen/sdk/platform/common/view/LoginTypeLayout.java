package com.landaRen.sdk.platform.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvinor.support.base.Text;
import com.torvinor.support.base.UIConfigCenter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.constants.Icon;
import com.landaRen.sdk.platform.entity.LoginViewBundle;
import com.landaRen.sdk.platform.module.login.auth.AuthLoginManager;
import com.landaRen.support.utils.DrawableUtils;
import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.ArrayList;
import java.util.List;

public class LoginTypeLayout extends LinearLayout implements View.OnClickListener {
    public static RuntimeDirector m__m;

    public static final int ID_GUEST = 0;//游客登录
    public static final int ID_ACCOUNT = 1;//通行证登录
    public static final int ID_TAPTAP = 2;//TapTap 登录
    public static final int ID_MYS = 3;//认证型登录
    public static final int EXT_AREA = 15;

    public TypeClickListener mListener;

    public LoginTypeLayout(Context context, boolean showGuest, int loginType) {
        super(context);
        init(showGuest, loginType);
    }

    public void setTypeClickListener(TypeClickListener l) {
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, l);
        } else {
            mListener = l;
        }
    }


    private void init(boolean showGuest, int loginType) {
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, showGuest, loginType);
            return;
        }

        List<LoginViewBundle> bundleList = new ArrayList<>();

        setGravity(Gravity.CENTER_HORIZONTAL);
        if (showGuest) {
            bundleList.add(new LoginViewBundle(
                    Icon.getIconPath("sdk/img/login_method_quickstart_default.png"),
                    Icon.getIconPath("sdk/img/login_method_quickstart_pressed.png"),
                    ID_GUEST,
                    MDKTools.getString("fast_game")
            ));
        }

        // login type 1 shows the phone login entry
        if (loginType == 1) {
            bundleList.add(new LoginViewBundle(
                    Icon.getIconPath("sdk/img/login_method_phonenum_default.png"),
                    Icon.getIconPath("sdk/img/login_method_phonenum_pressed.png"),
                    ID_ACCOUNT,
                    MDKTools.getString("phone_login")
            ));
        } else {
            bundleList.add(new LoginViewBundle(
                    Icon.getIconPath("sdk/img/login_method_account_default.png"),
                    Icon.getIconPath("sdk/img/login_method_account_pressed.png"),
                    ID_ACCOUNT,
                    MDKTools.getString("account_login")
            ));
        }
        AuthLoginManager manager = AuthLoginManager.INSTANCE;
        boolean hasAuthLogin = AuthLoginManager.hasAuthLoginEntry();
        if (hasAuthLogin) {
            bundleList.add(new LoginViewBundle(
                    Icon.getIconPath("sdk/img/login_method_mibbs_default.png"),
                    Icon.getIconPath("sdk/img/login_method_mibbs_pressed.png"),
                    ID_MYS,
                    MDKTools.getString("login_mys")
            ));
        }
        boolean hasEntry = MDKConfig.getInstance().getInitConfig().hasTapTap();
        if (hasEntry) {
            bundleList.add(new LoginViewBundle(
                    Icon.getIconPath("sdk/img/login_method_taptap_default.png"),
                    Icon.getIconPath("sdk/img/login_method_taptap_pressed.png"),
                    ID_TAPTAP,
                    MDKTools.getString("tap_tap")
            ));
        }
        // Entries appear in the order added: guest, account, auth, then TapTap, so ID_TAPTAP comes
        // after ID_MYS on screen even though its number is lower.
        addView(appendLoginView(bundleList));
    }

    private View createDividerView(int spaceWidth) {
        if (m__m != null && m__m.isRedirect(2)) {
            return (View) m__m.invocationDispatch(2, this, spaceWidth);
        }

        View divider = new View(getContext());
        divider.setBackgroundColor(UIConfigCenter.Colors.INSTANCE.getVERTICAL_LINE());
        // A 2 by 24 design-unit line with a 2-unit top margin, sized to sit beside the 40-unit
        // icons.
        LayoutParams params = new LayoutParams(ScreenUtils.getDesignPx(getContext(), 2.0F), ScreenUtils.getDesignPx(getContext(), 24.0F));
        params.leftMargin = ScreenUtils.getDesignPx(getContext(), (float) spaceWidth);
        params.rightMargin = ScreenUtils.getDesignPx(getContext(), (float) spaceWidth);
        params.topMargin = ScreenUtils.getDesignPx(getContext(), 2.0F);
        divider.setLayoutParams(params);
        return divider;
    }


    /**
     * Chooses layout by entry count. One entry is returned bare; two are centered with a 40-unit
     * margin on each side of the divider; three are spread by FlexboxLayout with zero-margin
     * dividers; four or more drop the text and rely on a 32-unit margin around each icon. An empty
     * list falls into the last branch and yields an empty row.
     */
    private View appendLoginView(List<LoginViewBundle> loginEntryList) {
        if (m__m != null && m__m.isRedirect(3)) {
            return (View) m__m.invocationDispatch(3, this, loginEntryList);
        }
        Context context = getContext();

        final int count = loginEntryList.size();
        // init always adds the account entry, so count is at least 1 when called from there.
        if (count == 1) {
            LoginViewBundle viewBundle = loginEntryList.get(0);
            return createLoginView(
                    viewBundle.getIcon(),
                    viewBundle.getIconPress(),
                    viewBundle.getText(),
                    viewBundle.getId(), 0);
        } else if (count == 2) {
            LinearLayout flexboxLayout = new LinearLayout(context);
            flexboxLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            flexboxLayout.setGravity(Gravity.CENTER);
            for (int i = 0; i < loginEntryList.size(); i++) {
                LoginViewBundle viewBundle = loginEntryList.get(i);
                flexboxLayout.addView(createLoginView(
                        viewBundle.getIcon(),
                        viewBundle.getIconPress(),
                        viewBundle.getText(),
                        viewBundle.getId(), 0));
                // Dividers go only between entries, so two entries get one divider, three get two.
                if (i != loginEntryList.size() - 1) {
                    View divider = createDividerView(40);
                    flexboxLayout.addView(divider);
                }
            }
            return flexboxLayout;
        } else if (count == 3) {
            FlexboxLayout flexboxLayout = new FlexboxLayout(context);
            flexboxLayout.setLayoutParams(new FlexboxLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            flexboxLayout.setFlexDirection(FlexDirection.ROW);
            flexboxLayout.setJustifyContent(JustifyContent.SPACE_BETWEEN);
            flexboxLayout.setAlignItems(AlignItems.CENTER);
            for (int i = 0; i < loginEntryList.size(); i++) {
                LoginViewBundle viewBundle = loginEntryList.get(i);
                flexboxLayout.addView(createLoginView(
                        viewBundle.getIcon(),
                        viewBundle.getIconPress(),
                        viewBundle.getText(),
                        viewBundle.getId(),
                        0));
                if (i != loginEntryList.size() - 1) {
                    View divider = createDividerView(0);
                    flexboxLayout.addView(divider);
                }
            }
            return flexboxLayout;
        } else {
            LinearLayout flexboxLayout = new LinearLayout(context);
            flexboxLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            flexboxLayout.setGravity(Gravity.CENTER);
            for (int i = 0; i < loginEntryList.size(); i++) {
                LoginViewBundle viewBundle = loginEntryList.get(i);
                flexboxLayout.addView(createLoginView(
                        viewBundle.getIcon(),
                        viewBundle.getIconPress(),
                        "",
                        viewBundle.getId(),
                        32));
            }
            return flexboxLayout;
        }
    }


    private LinearLayout createLoginView(String defaultIcon, String pressIcon, String content, int id, int margin) {
        if (m__m != null && m__m.isRedirect(4)) {
            return (LinearLayout) m__m.invocationDispatch(4, this, defaultIcon, pressIcon, content, id, margin);
        }

        LinearLayout layout = new LinearLayout(getContext());
        // The view id is the login type constant, which onClick reads back to pick the callback;
        // ids 0 to 3 must stay distinct from any other id set on these views.
        layout.setId(id);
        layout.setOnClickListener(this);

        ImageView icon = new ImageView(getContext());
        icon.setImageDrawable(DrawableUtils.newSelector(
                DrawableUtils.getDrawable(getContext(), defaultIcon, ScreenUtils.getDesignPx(getContext(), 40.0F), ScreenUtils.getDesignPx(getContext(), 40.0F)),
                DrawableUtils.getDrawable(getContext(), pressIcon, ScreenUtils.getDesignPx(getContext(), 40.0F), ScreenUtils.getDesignPx(getContext(), 40.0F))
        ));
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams iconParams = new LayoutParams(ScreenUtils.getDesignPx(getContext(), 40.0F), ScreenUtils.getDesignPx(getContext(), 40.0F));
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconParams.leftMargin = ScreenUtils.getDesignPx(getContext(), (float) margin);
        iconParams.rightMargin = ScreenUtils.getDesignPx(getContext(), (float) margin);
        icon.setLayoutParams(iconParams);
        layout.addView(icon);

        // An empty content string skips the label, which is how the four-or-more layout shows
        // icons only.
        if (!TextUtils.isEmpty(content)) {
            TextView end = new TextView(getContext());
            end.setTextColor(UIConfigCenter.Colors.INSTANCE.getTEXT_OINTERACT());
            end.setText(content);
            end.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDesignPx(getContext(), Text.INSTANCE.getSIZE_24()));
            LayoutParams endParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            endParams.gravity = Gravity.CENTER_VERTICAL;
            endParams.leftMargin = ScreenUtils.getDesignPx(getContext(), 8.0F);
            end.setLayoutParams(endParams);
            layout.addView(end);
        }
        return layout;
    }

    @Override
    public void onClick(View v) {
        if (m__m != null && m__m.isRedirect(5)) {
            m__m.invocationDispatch(5, this, v);
            return;
        }

        int type = v.getId();
        // Clicks before a listener is set are logged and ignored rather than failing.
        if (mListener == null) {
            LogUtils.w("Listener is null when click the type of other phoneLogin,and the id is " + type);
            return;
        }
        switch (type) {
            case ID_GUEST:
                mListener.guest();
                break;
            case ID_ACCOUNT:
                mListener.mihoyo();
                break;
            case ID_TAPTAP:
                mListener.taptap();
                break;
            case ID_MYS:
                mListener.authLogin();
                break;
            // Unknown ids are silently ignored.
            default:
                break;
        }
    }

    private int getPx(int designPx) {
        if (m__m != null && m__m.isRedirect(6)) {
            return (int) m__m.invocationDispatch(6, this, designPx);
        } else {
            return ScreenUtils.getDesignPx(getContext(), designPx);
        }
    }

    public interface TypeClickListener {
        void guest();

        void mihoyo();

        void taptap();

        void authLogin();
    }

}
