package com.landaren.combo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.combo.widget.R;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Binding whose root is the inflated LinearLayout itself, so getRoot returns that layout and never
 * a parent.
 */
public final class ComboWidgetHkrpgLayoutErrorBinding implements ViewBinding {
    /**
     * Each method checks its own index before running its body: getRoot 0, the two inflate
     * overloads 1 and 2, and bind 3.
     */
    public static RuntimeDirector m__m;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView ivErrorIcon;
    @NonNull
    public final TextView mainNotice;
    @NonNull
    public final TextView tvErrorMessage;
    private ComboWidgetHkrpgLayoutErrorBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivErrorIcon, @NonNull TextView mainNotice,
            @NonNull TextView tvErrorMessage) {
        this.rootView = rootView;
        this.ivErrorIcon = ivErrorIcon;
        this.mainNotice = mainNotice;
        this.tvErrorMessage = tvErrorMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        RuntimeDirector m__m = ComboWidgetHkrpgLayoutErrorBinding.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            return (LinearLayout) m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
        return rootView;
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutErrorBinding inflate(@NonNull LayoutInflater inflater) {
        RuntimeDirector m__m = ComboWidgetHkrpgLayoutErrorBinding.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            return (ComboWidgetHkrpgLayoutErrorBinding) m__m.invocationDispatch(1, null, inflater);
        }
        // With no parent, the root's layout attributes have no parent type to be resolved against,
        // and the view is not attached anywhere.
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToRoot false keeps the returned root as the layout rather than parent,
     * while parent still shapes its layout params. When attachToParent is true, parent must be
     * non-null or addView throws a NullPointerException.
     */
    @NonNull
    public static ComboWidgetHkrpgLayoutErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        RuntimeDirector m__m = ComboWidgetHkrpgLayoutErrorBinding.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            return (ComboWidgetHkrpgLayoutErrorBinding) m__m.invocationDispatch(2, null, inflater, parent, attachToParent);
        }
        View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout. Any other type fails the cast with a ClassCastException,
     * and only after all three children were found.
     */
    @NonNull
    public static ComboWidgetHkrpgLayoutErrorBinding bind(@NonNull View rootView) {
        RuntimeDirector m__m = ComboWidgetHkrpgLayoutErrorBinding.m__m;
        if (m__m != null && m__m.isRedirect(3)) {
            return (ComboWidgetHkrpgLayoutErrorBinding) m__m.invocationDispatch(3, null, rootView);
        }
        // id tracks the last lookup so that the message names the first missing child.
        int id;
        id = R.id.iv_error_icon;
        ImageView ivErrorIcon = ViewBindings.findChildViewById(rootView, id);
        if (ivErrorIcon != null) {
            id = R.id.main_notice;
            TextView mainNotice = ViewBindings.findChildViewById(rootView, id);
            if (mainNotice != null) {
                id = R.id.tv_error_message;
                TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
                if (tvErrorMessage != null) {
                    return new ComboWidgetHkrpgLayoutErrorBinding((LinearLayout) rootView, ivErrorIcon, mainNotice, tvErrorMessage);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
