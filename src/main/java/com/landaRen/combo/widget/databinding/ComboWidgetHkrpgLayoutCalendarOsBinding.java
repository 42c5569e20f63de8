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
 * Holds the views of layout combo_widget_hkrpg_layout_calendar_os. Every field is required: an
 * instance exists only if bind found all of them, so no field needs a null check. Instances come
 * only from inflate or bind, because the constructor is private.
 */
public final class ComboWidgetHkrpgLayoutCalendarOsBinding implements ViewBinding {
    // Hotfix hook; when set, calls may be redirected to a patch.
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

    /**
     * Not looked up by id: bind fills it with the root itself, so rootLayout and rootView always
     * refer to the same view.
     */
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
    public final TextView topBuffer;

    @NonNull
    public final RelativeLayout topGroup;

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

    private ComboWidgetHkrpgLayoutCalendarOsBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout avatarContainer, @NonNull ImageView avatarTitleBig,
            @NonNull LinearLayout avatarTitleSmall, @NonNull FrameLayout avatarTv,
            @NonNull ImageView bgView, @NonNull LinearLayout bottomGroup,
            @NonNull FrameLayout bottomLine1, @NonNull TextView btnRefresh,
            @NonNull ImageView contentBgView, @NonNull FrameLayout contentGroup,
            @NonNull TextView currentStamina, @NonNull FrameLayout errorGroup,
            @NonNull LinearLayout itemGroup, @NonNull ImageView ivErrorIcon,
            @NonNull TextView launchGame, @NonNull FrameLayout launchGameGroup,
            @NonNull ImageView loading, @NonNull TextView mainNotice,
            @NonNull LinearLayout noMoreActError, @NonNull TextView noMoreActivity,
            @NonNull FrameLayout refreshGroup, @NonNull RelativeLayout rootLayout,
            @NonNull FrameLayout serverGroup, @NonNull FrameLayout settingGroup,
            @NonNull ImageView staminaIcon, @NonNull LinearLayout staminaInfo,
            @NonNull TextView staminaMsg, @NonNull TextView topBuffer,
            @NonNull RelativeLayout topGroup, @NonNull RelativeLayout topLeft,
            @NonNull LinearLayout topRight, @NonNull TextView totalStamina,
            @NonNull TextView tvErrorMessage, @NonNull TextView tvServer,
            @NonNull LinearLayout userErrorGroup) {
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
        this.topBuffer = topBuffer;
        this.topGroup = topGroup;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.totalStamina = totalStamina;
        this.tvErrorMessage = tvErrorMessage;
        this.tvServer = tvServer;
        this.userErrorGroup = userErrorGroup;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Index 0 names this method to the director, in both the check and the dispatch. A patched
        // result replaces the field, so getRoot can differ from rootView.
        RuntimeDirector director = ComboWidgetHkrpgLayoutCalendarOsBinding.m__m;
        if (director != null && director.isRedirect(0)) {
            return ((RelativeLayout) director.invocationDispatch(0, this, ArrayHelper.EMPTY));
        }
        return rootView;
    }

    /**
     * Passes a null parent and does not attach. The root's own layout_ attributes are then not
     * applied, since LayoutInflater needs a parent to build layout params.
     */
    @NonNull
    public static ComboWidgetHkrpgLayoutCalendarOsBinding inflate(@NonNull LayoutInflater inflater) {
        RuntimeDirector director = ComboWidgetHkrpgLayoutCalendarOsBinding.m__m;
        if (director != null && director.isRedirect(1)) {
            return ((ComboWidgetHkrpgLayoutCalendarOsBinding) director.invocationDispatch(1, null, inflater));
        }
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params unless attachToParent is true. Passing true with a
     * null parent throws from parent.addView.
     */
    @NonNull
    public static ComboWidgetHkrpgLayoutCalendarOsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        RuntimeDirector director = ComboWidgetHkrpgLayoutCalendarOsBinding.m__m;
        if (director != null && director.isRedirect(2)) {
            return ((ComboWidgetHkrpgLayoutCalendarOsBinding) director.invocationDispatch(2, null, inflater, parent, attachToParent));
        }
        // Always inflates with attach set to false. With true, LayoutInflater returns the parent
        // instead of the new view, and bind would then search the wrong tree.
        View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_calendar_os, parent, false);
        // Adding the view here, after inflation, keeps root pointing at the inflated layout. The
        // parent still receives it.
        if (attachToParent) {
            parent.addView(root);
        }
        return ComboWidgetHkrpgLayoutCalendarOsBinding.bind(root);
    }

    /**
     * Checks rootView against the layout's required ids in the fixed order below. Any view tree
     * with those ids and a RelativeLayout root can be bound, not only one made by inflate.
     */
    @NonNull
    public static ComboWidgetHkrpgLayoutCalendarOsBinding bind(@NonNull View rootView) {
        RuntimeDirector director = ComboWidgetHkrpgLayoutCalendarOsBinding.m__m;
        if (director != null && director.isRedirect(3)) {
            return ((ComboWidgetHkrpgLayoutCalendarOsBinding) director.invocationDispatch(3, null, rootView));
        }
        // Each lookup keeps its id so that a missing view can be reported by name.
        int id;
        // Every lookup assigns id before it searches. When a view is missing, the break leaves id
        // holding that view's id, and the code after the block reports it. Only the first missing
        // id is reported; later ones are not checked.
        missingId: {
            id = R.id.avatar_container;
            // ViewBindings searches the descendants of rootView. A view with the right id but a
            // different class fails the implicit cast with ClassCastException, not the
            // missing-view error.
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

            // This cast throws ClassCastException if the root is not a RelativeLayout. It runs
            // only when the ids before it were all found, so a missing earlier id is reported
            // first.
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

            id = R.id.topBuffer;
            TextView topBuffer = ViewBindings.findChildViewById(rootView, id);
            if (topBuffer == null) {
                break missingId;
            }

            id = R.id.topGroup;
            RelativeLayout topGroup = ViewBindings.findChildViewById(rootView, id);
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

            // Reached only when every lookup succeeded. The argument order must match the
            // constructor parameters, many of which share a type, so a swap would still compile.
            return new ComboWidgetHkrpgLayoutCalendarOsBinding((RelativeLayout) rootView,
                    avatarContainer, avatarTitleBig, avatarTitleSmall, avatarTv, bgView,
                    bottomGroup, bottomLine1, btnRefresh, contentBgView, contentGroup,
                    currentStamina, errorGroup, itemGroup, ivErrorIcon, launchGame,
                    launchGameGroup, loading, mainNotice, noMoreActError, noMoreActivity,
                    refreshGroup, rootLayout, serverGroup, settingGroup, staminaIcon, staminaInfo,
                    staminaMsg, topBuffer, topGroup, topLeft, topRight, totalStamina, tvErrorMessage,
                    tvServer, userErrorGroup);
        }
        // getResourceName gives the full name, such as "<package>:id/avatar_container", which is
        // clearer than the raw integer id.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is signalled as NullPointerException, so callers that catch it must catch
        // that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
