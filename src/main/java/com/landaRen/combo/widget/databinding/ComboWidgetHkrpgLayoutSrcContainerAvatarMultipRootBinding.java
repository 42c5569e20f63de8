package com.landaren.combo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.combo.widget.R;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Typed handles to group1, group2, tv1 and tv2 under a LinearLayout root. All four children are
 * FrameLayouts, and all are non-null once bind returns.
 */
public final class ComboWidgetHkrpgLayoutSrcContainerAvatarMultipRootBinding implements ViewBinding {
    /**
     * Redirect hook. When set and isRedirect(n) holds, the method returns the dispatched result
     * instead. The indexes are 0 for getRoot, 1 and 2 for the inflate overloads and 3 for bind.
     */
    public static RuntimeDirector m__m;

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout group1;

    @NonNull
    public final FrameLayout group2;

    @NonNull
    public final FrameLayout tv1;

    @NonNull
    public final FrameLayout tv2;

    private ComboWidgetHkrpgLayoutSrcContainerAvatarMultipRootBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout group1, @NonNull FrameLayout group2, @NonNull FrameLayout tv1,
            @NonNull FrameLayout tv2) {
        this.rootView = rootView;
        this.group1 = group1;
        this.group2 = group2;
        this.tv1 = tv1;
        this.tv2 = tv2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return (LinearLayout) runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
        return this.rootView;
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutSrcContainerAvatarMultipRootBinding inflate(@NonNull LayoutInflater layoutInflater) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return (ComboWidgetHkrpgLayoutSrcContainerAvatarMultipRootBinding) runtimeDirector.invocationDispatch(1, null, layoutInflater);
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutSrcContainerAvatarMultipRootBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return (ComboWidgetHkrpgLayoutSrcContainerAvatarMultipRootBinding) runtimeDirector.invocationDispatch(2, null, layoutInflater, viewGroup, Boolean.valueOf(attachToParent));
        }
        // attachToRoot stays false so the parent only supplies layout params. viewGroup must be
        // non-null when attachToParent is true, since addView is called on it.
        View inflate = layoutInflater.inflate(R.layout.combo_widget_hkrpg_layout_src_container_avatar_multip_root, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutSrcContainerAvatarMultipRootBinding bind(@NonNull View view) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            return (ComboWidgetHkrpgLayoutSrcContainerAvatarMultipRootBinding) runtimeDirector.invocationDispatch(3, null, view);
        }
        // Lookups run in the order group1, group2, tv1, tv2 and stop at the first miss. id keeps
        // the ID being tried so the message names that view.
        int id = R.id.group1;
        FrameLayout group1 = ViewBindings.findChildViewById(view, id);
        if (group1 != null) {
            id = R.id.group2;
            FrameLayout group2 = ViewBindings.findChildViewById(view, id);
            if (group2 != null) {
                id = R.id.tv1;
                FrameLayout tv1 = ViewBindings.findChildViewById(view, id);
                if (tv1 != null) {
                    id = R.id.tv2;
                    FrameLayout tv2 = ViewBindings.findChildViewById(view, id);
                    if (tv2 != null) {
                        // The root is cast only after all four children are found, so a missing
                        // child is reported before a wrong root type. No field besides rootView
                        // refers to the root.
                        return new ComboWidgetHkrpgLayoutSrcContainerAvatarMultipRootBinding((LinearLayout) view, group1, group2, tv1, tv2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
