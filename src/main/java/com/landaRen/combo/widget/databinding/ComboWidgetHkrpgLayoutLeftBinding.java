package com.landaren.combo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
 * Binding for the stamina panel. The root is the inflated RelativeLayout, and all six children are
 * required.
 */
public final class ComboWidgetHkrpgLayoutLeftBinding implements ViewBinding {
    /**
     * Each method checks its own index before its body runs: getRoot 0, inflate 1 and 2, and bind
     * 3.
     */
    public static RuntimeDirector m__m;
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final ImageView ivStamina;
    @NonNull
    public final FrameLayout leftBottomContainer;
    @NonNull
    public final TextView remainTime;
    @NonNull
    public final TextView staminaFull;
    @NonNull
    public final TextView tvStaminaCurrent;
    @NonNull
    public final TextView tvStaminaTotal;
    private ComboWidgetHkrpgLayoutLeftBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivStamina, @NonNull FrameLayout leftBottomContainer,
            @NonNull TextView remainTime, @NonNull TextView staminaFull,
            @NonNull TextView tvStaminaCurrent, @NonNull TextView tvStaminaTotal) {
        this.rootView = rootView;
        this.ivStamina = ivStamina;
        this.leftBottomContainer = leftBottomContainer;
        this.remainTime = remainTime;
        this.staminaFull = staminaFull;
        this.tvStaminaCurrent = tvStaminaCurrent;
        this.tvStaminaTotal = tvStaminaTotal;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftBinding.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            return (RelativeLayout) m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
        return rootView;
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutLeftBinding inflate(@NonNull LayoutInflater inflater) {
        RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftBinding.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            return (ComboWidgetHkrpgLayoutLeftBinding) m__m.invocationDispatch(1, null, inflater);
        }
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated unattached and only then added, so bind receives the layout and not
     * parent. A null parent is allowed only when attachToParent is false, because addView would
     * otherwise throw.
     */
    @NonNull
    public static ComboWidgetHkrpgLayoutLeftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftBinding.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            return (ComboWidgetHkrpgLayoutLeftBinding) m__m.invocationDispatch(2, null, inflater, parent, attachToParent);
        }
        View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_left, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The six lookups are nested in a fixed order and stop at the first miss. For example, if
     * stamina_full is absent, the lookups of the three ids before it succeed, tv_stamina_current
     * and tv_stamina_total are never queried, and the message names stamina_full. rootView must
     * also be a RelativeLayout, or the final cast throws.
     */
    @NonNull
    public static ComboWidgetHkrpgLayoutLeftBinding bind(@NonNull View rootView) {
        RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftBinding.m__m;
        if (m__m != null && m__m.isRedirect(3)) {
            return (ComboWidgetHkrpgLayoutLeftBinding) m__m.invocationDispatch(3, null, rootView);
        }
        // Holds the id of the lookup in progress, so the failure path reports exactly the view
        // that was missing.
        int id;
        id = R.id.iv_stamina;
        ImageView ivStamina = ViewBindings.findChildViewById(rootView, id);
        if (ivStamina != null) {
            id = R.id.left_bottom_container;
            FrameLayout leftBottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (leftBottomContainer != null) {
                id = R.id.remain_time;
                TextView remainTime = ViewBindings.findChildViewById(rootView, id);
                if (remainTime != null) {
                    id = R.id.stamina_full;
                    TextView staminaFull = ViewBindings.findChildViewById(rootView, id);
                    if (staminaFull != null) {
                        id = R.id.tv_stamina_current;
                        TextView tvStaminaCurrent = ViewBindings.findChildViewById(rootView, id);
                        if (tvStaminaCurrent != null) {
                            id = R.id.tv_stamina_total;
                            TextView tvStaminaTotal = ViewBindings.findChildViewById(rootView, id);
                            if (tvStaminaTotal != null) {
                                return new ComboWidgetHkrpgLayoutLeftBinding((RelativeLayout) rootView, ivStamina, leftBottomContainer, remainTime, staminaFull, tvStaminaCurrent, tvStaminaTotal);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
