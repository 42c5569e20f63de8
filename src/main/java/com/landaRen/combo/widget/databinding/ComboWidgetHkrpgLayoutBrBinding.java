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
 * View binding for the combo_widget_hkrpg_layout_br layout. Each public method first checks m__m.
 * When m__m is non-null and isRedirect answers true for the method's index (getRoot 0, inflate 1
 * and 2, bind 3), the result comes from invocationDispatch and the body below never runs.
 */
public final class ComboWidgetHkrpgLayoutBrBinding implements ViewBinding {
    public static RuntimeDirector m__m;
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final FrameLayout bgWidgetTitle;
    @NonNull
    public final TextView btnRefresh;
    @NonNull
    public final ComboWidgetHkrpgLayoutLeftBinding containerLeft;
    @NonNull
    public final ComboWidgetHkrpgLayoutRightBinding containerRight;
    @NonNull
    public final ComboWidgetHkrpgLayoutErrorBinding errorView;
    @NonNull
    public final ImageView ivGameIcon;
    @NonNull
    public final TextView launchGame;
    @NonNull
    public final LinearLayout layBtnGroup;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView topLine1;
    @NonNull
    public final TextView tvWidgetTitle;

    /**
     * Private, so instances come only from bind. bind passes the same root RelativeLayout as both
     * rootView and rootLayout.
     */
    private ComboWidgetHkrpgLayoutBrBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout bgWidgetTitle, @NonNull TextView btnRefresh, @NonNull ComboWidgetHkrpgLayoutLeftBinding containerLeft, @NonNull ComboWidgetHkrpgLayoutRightBinding containerRight, @NonNull ComboWidgetHkrpgLayoutErrorBinding errorView, @NonNull ImageView ivGameIcon, @NonNull TextView launchGame, @NonNull LinearLayout layBtnGroup, @NonNull RelativeLayout rootLayout, @NonNull TextView topLine1, @NonNull TextView tvWidgetTitle) {
        this.rootView = rootView;
        this.bgWidgetTitle = bgWidgetTitle;
        this.btnRefresh = btnRefresh;
        this.containerLeft = containerLeft;
        this.containerRight = containerRight;
        this.errorView = errorView;
        this.ivGameIcon = ivGameIcon;
        this.launchGame = launchGame;
        this.layBtnGroup = layBtnGroup;
        this.rootLayout = rootLayout;
        this.topLine1 = topLine1;
        this.tvWidgetTitle = tvWidgetTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        RuntimeDirector runtimeDirector = m__m;
        if (!(runtimeDirector == null || !runtimeDirector.isRedirect(0))) {
            return (RelativeLayout) runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
        return this.rootView;
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutBrBinding inflate(@NonNull LayoutInflater layoutInflater) {
        RuntimeDirector runtimeDirector = m__m;
        if (!(runtimeDirector == null || !runtimeDirector.isRedirect(1))) {
            return (ComboWidgetHkrpgLayoutBrBinding) runtimeDirector.invocationDispatch(1, null, layoutInflater);
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutBrBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        RuntimeDirector runtimeDirector = m__m;
        if (!(runtimeDirector == null || !runtimeDirector.isRedirect(2))) {
            return (ComboWidgetHkrpgLayoutBrBinding) runtimeDirector.invocationDispatch(2, null, layoutInflater, viewGroup, Boolean.valueOf(attachToParent));
        }
        // The view is inflated with attachToParent false and added by hand, so layout params from
        // viewGroup are still applied. Passing attachToParent true with a null viewGroup throws at
        // addView.
        View inflate = layoutInflater.inflate(R.layout.combo_widget_hkrpg_layout_br, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutBrBinding bind(@NonNull View view) {
        RuntimeDirector runtimeDirector = m__m;
        if (!(runtimeDirector == null || !runtimeDirector.isRedirect(3))) {
            return (ComboWidgetHkrpgLayoutBrBinding) runtimeDirector.invocationDispatch(3, null, view);
        }
        // Holds the id of the view being looked up, so a missing one can be reported by name
        int missingId = R.id.bg_widget_title;
        // Lookups run in a fixed order and stop at the first null. None of these views is
        // optional.
        FrameLayout bgWidgetTitle = ViewBindings.findChildViewById(view, missingId);
        if (bgWidgetTitle != null) {
            missingId = R.id.btn_refresh;
            TextView btnRefresh = ViewBindings.findChildViewById(view, missingId);
            if (btnRefresh != null) {
                missingId = R.id.container_left;
                View containerLeft = ViewBindings.findChildViewById(view, missingId);
                if (containerLeft != null) {
                    // The included layout is bound at once. Any failure in its bind surfaces here,
                    // before the remaining ids below are checked.
                    ComboWidgetHkrpgLayoutLeftBinding containerLeftBinding = ComboWidgetHkrpgLayoutLeftBinding.bind(containerLeft);
                    missingId = R.id.container_right;
                    View containerRight = ViewBindings.findChildViewById(view, missingId);
                    if (containerRight != null) {
                        ComboWidgetHkrpgLayoutRightBinding containerRightBinding = ComboWidgetHkrpgLayoutRightBinding.bind(containerRight);
                        missingId = R.id.error_view;
                        View errorView = ViewBindings.findChildViewById(view, missingId);
                        if (errorView != null) {
                            ComboWidgetHkrpgLayoutErrorBinding errorViewBinding = ComboWidgetHkrpgLayoutErrorBinding.bind(errorView);
                            missingId = R.id.iv_game_icon;
                            ImageView ivGameIcon = ViewBindings.findChildViewById(view, missingId);
                            if (ivGameIcon != null) {
                                missingId = R.id.launchGame;
                                TextView launchGame = ViewBindings.findChildViewById(view, missingId);
                                if (launchGame != null) {
                                    missingId = R.id.lay_btn_group;
                                    LinearLayout layBtnGroup = ViewBindings.findChildViewById(view, missingId);
                                    if (layBtnGroup != null) {
                                        // The root itself is cast rather than looked up. A layout
                                        // whose root is not a RelativeLayout throws
                                        // ClassCastException here, and only after every earlier
                                        // lookup has succeeded.
                                        RelativeLayout relativeLayout = (RelativeLayout) view;
                                        missingId = R.id.top_line1;
                                        TextView topLine1 = ViewBindings.findChildViewById(view, missingId);
                                        if (topLine1 != null) {
                                            missingId = R.id.tv_widget_title;
                                            TextView tvWidgetTitle = ViewBindings.findChildViewById(view, missingId);
                                            if (tvWidgetTitle != null) {
                                                // relativeLayout is passed twice because the root
                                                // doubles as rootLayout.
                                                return new ComboWidgetHkrpgLayoutBrBinding(relativeLayout, bgWidgetTitle, btnRefresh, containerLeftBinding, containerRightBinding, errorViewBinding, ivGameIcon, launchGame, layBtnGroup, relativeLayout, topLine1, tvWidgetTitle);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and missingId then holds that id. The
        // message therefore names the first missing view in lookup order, e.g. btn_refresh when
        // bg_widget_title was found but btn_refresh was not.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
