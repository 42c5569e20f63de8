package com.landaren.combo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.combo.widget.R;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Holds typed references to the views of R.layout.combo_widget_hkrpg_layout_calendar. Every field
 * is non-null once an instance exists, because bind refuses to build one while any listed view is
 * absent. rootView and rootLayout always refer to the same RelativeLayout.
 */
public final class ComboWidgetHkrpgLayoutCalendarBinding implements ViewBinding {
    /**
     * When this is set and its isRedirect(n) returns true for a method's index, that method passes
     * its arguments to invocationDispatch and returns that result instead of running its own body.
     * The indices are getRoot 0, one-argument inflate 1, three-argument inflate 2 and bind 3.
     * Renumbering them sends calls to the wrong handler.
     */
    public static RuntimeDirector m__m;
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final FrameLayout avatarContainer;
    @NonNull
    public final ImageView avatarTitleBig;
    @NonNull
    public final LinearLayout avatarTitleSmall;
    @NonNull
    public final FrameLayout avatarTv;
    @NonNull
    public final ImageView bgView;
    @NonNull
    public final LinearLayout bottomGroup;
    @NonNull
    public final FrameLayout bottomLine1;
    @NonNull
    public final TextView btnRefresh;
    @NonNull
    public final ImageView contentBgView;
    @NonNull
    public final FrameLayout contentGroup;
    @NonNull
    public final TextView currentStamina;
    @NonNull
    public final FrameLayout errorGroup;
    @NonNull
    public final LinearLayout itemGroup;
    @NonNull
    public final ImageView ivErrorIcon;
    @NonNull
    public final TextView launchGame;
    @NonNull
    public final FrameLayout launchGameGroup;
    @NonNull
    public final ImageView loading;
    @NonNull
    public final TextView mainNotice;
    @NonNull
    public final LinearLayout noMoreActError;
    @NonNull
    public final TextView noMoreActivity;
    @NonNull
    public final FrameLayout refreshGroup;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final FrameLayout serverGroup;
    @NonNull
    public final FrameLayout settingGroup;
    @NonNull
    public final ImageView staminaIcon;
    @NonNull
    public final LinearLayout staminaInfo;
    @NonNull
    public final TextView staminaMsg;
    @NonNull
    public final LinearLayout topGroup;
    @NonNull
    public final RelativeLayout topLeft;
    @NonNull
    public final LinearLayout topRight;
    @NonNull
    public final TextView totalStamina;
    @NonNull
    public final TextView tvErrorMessage;
    @NonNull
    public final TextView tvServer;
    @NonNull
    public final LinearLayout userErrorGroup;

    /**
     * Private, so bind is the only way to get an instance, and bind has already null-checked every
     * argument.
     */
    private ComboWidgetHkrpgLayoutCalendarBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout avatarContainer, @NonNull ImageView avatarTitleBig, @NonNull LinearLayout avatarTitleSmall, @NonNull FrameLayout avatarTv, @NonNull ImageView bgView, @NonNull LinearLayout bottomGroup, @NonNull FrameLayout bottomLine1, @NonNull TextView btnRefresh, @NonNull ImageView contentBgView, @NonNull FrameLayout contentGroup, @NonNull TextView currentStamina, @NonNull FrameLayout errorGroup, @NonNull LinearLayout itemGroup, @NonNull ImageView ivErrorIcon, @NonNull TextView launchGame, @NonNull FrameLayout launchGameGroup, @NonNull ImageView loading, @NonNull TextView mainNotice, @NonNull LinearLayout noMoreActError, @NonNull TextView noMoreActivity, @NonNull FrameLayout refreshGroup, @NonNull RelativeLayout rootLayout, @NonNull FrameLayout serverGroup, @NonNull FrameLayout settingGroup, @NonNull ImageView staminaIcon, @NonNull LinearLayout staminaInfo, @NonNull TextView staminaMsg, @NonNull LinearLayout topGroup, @NonNull RelativeLayout topLeft, @NonNull LinearLayout topRight, @NonNull TextView totalStamina, @NonNull TextView tvErrorMessage, @NonNull TextView tvServer, @NonNull LinearLayout userErrorGroup) {
        this.rootView = rootView;
        this.avatarContainer = avatarContainer;
        this.avatarTitleBig = avatarTitleBig;
        this.avatarTitleSmall = avatarTitleSmall;
        this.avatarTv = avatarTv;
        this.bgView = bgView;
        this.bottomGroup = bottomGroup;
        this.bottomLine1 = bottomLine1;
        this.btnRefresh = btnRefresh;
        this.contentBgView = contentBgView;
        this.contentGroup = contentGroup;
        this.currentStamina = currentStamina;
        this.errorGroup = errorGroup;
        this.itemGroup = itemGroup;
        this.ivErrorIcon = ivErrorIcon;
        this.launchGame = launchGame;
        this.launchGameGroup = launchGameGroup;
        this.loading = loading;
        this.mainNotice = mainNotice;
        this.noMoreActError = noMoreActError;
        this.noMoreActivity = noMoreActivity;
        this.refreshGroup = refreshGroup;
        this.rootLayout = rootLayout;
        this.serverGroup = serverGroup;
        this.settingGroup = settingGroup;
        this.staminaIcon = staminaIcon;
        this.staminaInfo = staminaInfo;
        this.staminaMsg = staminaMsg;
        this.topGroup = topGroup;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.totalStamina = totalStamina;
        this.tvErrorMessage = tvErrorMessage;
        this.tvServer = tvServer;
        this.userErrorGroup = userErrorGroup;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        // Index 0 is dispatched with this as the receiver and no arguments. Otherwise the stored
        // root is returned.
        RuntimeDirector director = m__m;
        return (director == null || !director.isRedirect(0)) ? this.rootView : (RelativeLayout) director.invocationDispatch(0, this, ArrayHelper.EMPTY);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent. The root's layout_ attributes from the XML therefore get no
        // LayoutParams, and the view is attached nowhere.
        RuntimeDirector director = m__m;
        return (director == null || !director.isRedirect(1)) ? inflate(inflater, null, false) : (ComboWidgetHkrpgLayoutCalendarBinding) director.invocationDispatch(1, null, inflater);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. Passing a parent with attachToParent false
        // still lets the inflater build LayoutParams from that parent. attachToParent true with a
        // null parent throws NullPointerException at addView.
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(2)) {
            return (ComboWidgetHkrpgLayoutCalendarBinding) director.invocationDispatch(2, null, inflater, parent, Boolean.valueOf(attachToParent));
        }
        View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView. If a child view is missing, the exception comes after root has
        // already been added to parent, and root stays there.
        return bind(root);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutCalendarBinding bind(@NonNull View rootView) {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(3)) {
            return (ComboWidgetHkrpgLayoutCalendarBinding) director.invocationDispatch(3, null, rootView);
        }
        int id;
        // Leaving this block means a required child view is missing; id holds its resource id.
        missingId: {
            id = R.id.avatar_container;
            FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
            if (avatarContainer == null) {
                break missingId;
            }
            id = R.id.avatar_title_big;
            ImageView avatarTitleBig = ViewBindings.findChildViewById(rootView, id);
            if (avatarTitleBig == null) {
                break missingId;
            }
            id = R.id.avatar_title_small;
            LinearLayout avatarTitleSmall = ViewBindings.findChildViewById(rootView, id);
            if (avatarTitleSmall == null) {
                break missingId;
            }
            id = R.id.avatar_tv;
            FrameLayout avatarTv = ViewBindings.findChildViewById(rootView, id);
            if (avatarTv == null) {
                break missingId;
            }
            id = R.id.bgView;
            ImageView bgView = ViewBindings.findChildViewById(rootView, id);
            if (bgView == null) {
                break missingId;
            }
            id = R.id.bottomGroup;
            LinearLayout bottomGroup = ViewBindings.findChildViewById(rootView, id);
            if (bottomGroup == null) {
                break missingId;
            }
            id = R.id.bottom_line1;
            FrameLayout bottomLine1 = ViewBindings.findChildViewById(rootView, id);
            if (bottomLine1 == null) {
                break missingId;
            }
            id = R.id.btnRefresh;
            TextView btnRefresh = ViewBindings.findChildViewById(rootView, id);
            if (btnRefresh == null) {
                break missingId;
            }
            id = R.id.contentBgView;
            ImageView contentBgView = ViewBindings.findChildViewById(rootView, id);
            if (contentBgView == null) {
                break missingId;
            }
            id = R.id.contentGroup;
            FrameLayout contentGroup = ViewBindings.findChildViewById(rootView, id);
            if (contentGroup == null) {
                break missingId;
            }
            id = R.id.currentStamina;
            TextView currentStamina = ViewBindings.findChildViewById(rootView, id);
            if (currentStamina == null) {
                break missingId;
            }
            id = R.id.errorGroup;
            FrameLayout errorGroup = ViewBindings.findChildViewById(rootView, id);
            if (errorGroup == null) {
                break missingId;
            }
            id = R.id.itemGroup;
            LinearLayout itemGroup = ViewBindings.findChildViewById(rootView, id);
            if (itemGroup == null) {
                break missingId;
            }
            id = R.id.iv_error_icon;
            ImageView ivErrorIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivErrorIcon == null) {
                break missingId;
            }
            id = R.id.launchGame;
            TextView launchGame = ViewBindings.findChildViewById(rootView, id);
            if (launchGame == null) {
                break missingId;
            }
            id = R.id.launchGameGroup;
            FrameLayout launchGameGroup = ViewBindings.findChildViewById(rootView, id);
            if (launchGameGroup == null) {
                break missingId;
            }
            id = R.id.loading;
            ImageView loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }
            id = R.id.main_notice;
            TextView mainNotice = ViewBindings.findChildViewById(rootView, id);
            if (mainNotice == null) {
                break missingId;
            }
            id = R.id.noMoreActError;
            LinearLayout noMoreActError = ViewBindings.findChildViewById(rootView, id);
            if (noMoreActError == null) {
                break missingId;
            }
            id = R.id.noMoreActivity;
            TextView noMoreActivity = ViewBindings.findChildViewById(rootView, id);
            if (noMoreActivity == null) {
                break missingId;
            }
            id = R.id.refreshGroup;
            FrameLayout refreshGroup = ViewBindings.findChildViewById(rootView, id);
            if (refreshGroup == null) {
                break missingId;
            }
            // The root is not looked up by id. The passed view itself becomes both rootView and
            // rootLayout.
            RelativeLayout rootLayout = (RelativeLayout) rootView;
            id = R.id.serverGroup;
            FrameLayout serverGroup = ViewBindings.findChildViewById(rootView, id);
            if (serverGroup == null) {
                break missingId;
            }
            id = R.id.settingGroup;
            FrameLayout settingGroup = ViewBindings.findChildViewById(rootView, id);
            if (settingGroup == null) {
                break missingId;
            }
            id = R.id.staminaIcon;
            ImageView staminaIcon = ViewBindings.findChildViewById(rootView, id);
            if (staminaIcon == null) {
                break missingId;
            }
            id = R.id.staminaInfo;
            LinearLayout staminaInfo = ViewBindings.findChildViewById(rootView, id);
            if (staminaInfo == null) {
                break missingId;
            }
            id = R.id.staminaMsg;
            TextView staminaMsg = ViewBindings.findChildViewById(rootView, id);
            if (staminaMsg == null) {
                break missingId;
            }
            id = R.id.topGroup;
            LinearLayout topGroup = ViewBindings.findChildViewById(rootView, id);
            if (topGroup == null) {
                break missingId;
            }
            id = R.id.topLeft;
            RelativeLayout topLeft = ViewBindings.findChildViewById(rootView, id);
            if (topLeft == null) {
                break missingId;
            }
            id = R.id.topRight;
            LinearLayout topRight = ViewBindings.findChildViewById(rootView, id);
            if (topRight == null) {
                break missingId;
            }
            id = R.id.totalStamina;
            TextView totalStamina = ViewBindings.findChildViewById(rootView, id);
            if (totalStamina == null) {
                break missingId;
            }
            id = R.id.tv_error_message;
            TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorMessage == null) {
                break missingId;
            }
            id = R.id.tvServer;
            TextView tvServer = ViewBindings.findChildViewById(rootView, id);
            if (tvServer == null) {
                break missingId;
            }
            id = R.id.userErrorGroup;
            LinearLayout userErrorGroup = ViewBindings.findChildViewById(rootView, id);
            if (userErrorGroup == null) {
                break missingId;
            }
            // rootLayout is passed twice: once for the rootView field and once for the rootLayout
            // field.
            return new ComboWidgetHkrpgLayoutCalendarBinding(rootLayout, avatarContainer, avatarTitleBig, avatarTitleSmall, avatarTv, bgView, bottomGroup, bottomLine1, btnRefresh, contentBgView, contentGroup, currentStamina, errorGroup, itemGroup, ivErrorIcon, launchGame, launchGameGroup, loading, mainNotice, noMoreActError, noMoreActivity, refreshGroup, rootLayout, serverGroup, settingGroup, staminaIcon, staminaInfo, staminaMsg, topGroup, topLeft, topRight, totalStamina, tvErrorMessage, tvServer, userErrorGroup);
        }
        // getResourceName returns the full package:type/entry name, so the message names the
        // missing view instead of giving only its number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
