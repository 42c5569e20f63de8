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
    private ComboWidgetHkrpgLayoutBrBinding(@NonNull RelativeLayout relativeLayout, @NonNull FrameLayout frameLayout, @NonNull TextView textView, @NonNull ComboWidgetHkrpgLayoutLeftBinding comboWidgetHkrpgLayoutLeftBinding, @NonNull ComboWidgetHkrpgLayoutRightBinding comboWidgetHkrpgLayoutRightBinding, @NonNull ComboWidgetHkrpgLayoutErrorBinding comboWidgetHkrpgLayoutErrorBinding, @NonNull ImageView imageView, @NonNull TextView textView2, @NonNull LinearLayout linearLayout, @NonNull RelativeLayout relativeLayout2, @NonNull TextView textView3, @NonNull TextView textView4) {
        this.rootView = relativeLayout;
        this.bgWidgetTitle = frameLayout;
        this.btnRefresh = textView;
        this.containerLeft = comboWidgetHkrpgLayoutLeftBinding;
        this.containerRight = comboWidgetHkrpgLayoutRightBinding;
        this.errorView = comboWidgetHkrpgLayoutErrorBinding;
        this.ivGameIcon = imageView;
        this.launchGame = textView2;
        this.layBtnGroup = linearLayout;
        this.rootLayout = relativeLayout2;
        this.topLine1 = textView3;
        this.tvWidgetTitle = textView4;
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
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, missingId);
        if (frameLayout != null) {
            missingId = R.id.btn_refresh;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (textView != null) {
                missingId = R.id.container_left;
                View findChildViewById = ViewBindings.findChildViewById(view, missingId);
                if (findChildViewById != null) {
                    // The included layout is bound at once. Any failure in its bind surfaces here,
                    // before the remaining ids below are checked.
                    ComboWidgetHkrpgLayoutLeftBinding bind = ComboWidgetHkrpgLayoutLeftBinding.bind(findChildViewById);
                    missingId = R.id.container_right;
                    View findChildViewById2 = ViewBindings.findChildViewById(view, missingId);
                    if (findChildViewById2 != null) {
                        ComboWidgetHkrpgLayoutRightBinding bind2 = ComboWidgetHkrpgLayoutRightBinding.bind(findChildViewById2);
                        missingId = R.id.error_view;
                        View findChildViewById3 = ViewBindings.findChildViewById(view, missingId);
                        if (findChildViewById3 != null) {
                            ComboWidgetHkrpgLayoutErrorBinding bind3 = ComboWidgetHkrpgLayoutErrorBinding.bind(findChildViewById3);
                            missingId = R.id.iv_game_icon;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, missingId);
                            if (imageView != null) {
                                missingId = R.id.launchGame;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, missingId);
                                if (textView2 != null) {
                                    missingId = R.id.lay_btn_group;
                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
                                    if (linearLayout != null) {
                                        // The root itself is cast rather than looked up. A layout
                                        // whose root is not a RelativeLayout throws
                                        // ClassCastException here, and only after every earlier
                                        // lookup has succeeded.
                                        RelativeLayout relativeLayout = (RelativeLayout) view;
                                        missingId = R.id.top_line1;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, missingId);
                                        if (textView3 != null) {
                                            missingId = R.id.tv_widget_title;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, missingId);
                                            if (textView4 != null) {
                                                // relativeLayout is passed twice because the root
                                                // doubles as rootLayout.
                                                return new ComboWidgetHkrpgLayoutBrBinding(relativeLayout, frameLayout, textView, bind, bind2, bind3, imageView, textView2, linearLayout, relativeLayout, textView3, textView4);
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
