package com.landaren.combo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.combo.widget.R;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Binding for the four-icon avatar row. Its root is the inflated FrameLayout.
 */
public final class ComboWidgetHkrpgLayoutLeftContainerAvatar4Binding implements ViewBinding {
    /**
     * Each method checks its own index before running its body: getRoot 0, inflate 1 and 2, and
     * bind 3.
     */
    public static RuntimeDirector m__m;
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final ImageView icon1;
    @NonNull
    public final ImageView icon2;
    @NonNull
    public final ImageView icon3;
    @NonNull
    public final ImageView icon4;
    private ComboWidgetHkrpgLayoutLeftContainerAvatar4Binding(@NonNull FrameLayout rootView,
            @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull ImageView icon3,
            @NonNull ImageView icon4) {
        this.rootView = rootView;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerAvatar4Binding.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            return (FrameLayout) m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
        return rootView;
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutLeftContainerAvatar4Binding inflate(
            @NonNull LayoutInflater inflater) {
        RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerAvatar4Binding.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            return (ComboWidgetHkrpgLayoutLeftContainerAvatar4Binding) m__m.invocationDispatch(1, null, inflater);
        }
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated with attachToRoot false and added by hand, so the returned root is
     * always the inflated layout. Passing attachToParent true with a null parent throws from
     * addView.
     */
    @NonNull
    public static ComboWidgetHkrpgLayoutLeftContainerAvatar4Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerAvatar4Binding.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            return (ComboWidgetHkrpgLayoutLeftContainerAvatar4Binding) m__m.invocationDispatch(2, null, inflater, parent, attachToParent);
        }
        View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_left_container_avatar_4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * icon_1 to icon_4 are resolved in that order, and the first absent one is named in the
     * exception. rootView must be a FrameLayout, or the cast fails after all four icons were
     * found.
     */
    @NonNull
    public static ComboWidgetHkrpgLayoutLeftContainerAvatar4Binding bind(@NonNull View rootView) {
        RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerAvatar4Binding.m__m;
        if (m__m != null && m__m.isRedirect(3)) {
            return (ComboWidgetHkrpgLayoutLeftContainerAvatar4Binding) m__m.invocationDispatch(3, null, rootView);
        }
        // id is updated before each lookup so that the error path can resolve the exact missing
        // name.
        int id;
        id = R.id.icon_1;
        ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
        if (icon1 != null) {
            id = R.id.icon_2;
            ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
            if (icon2 != null) {
                id = R.id.icon_3;
                ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
                if (icon3 != null) {
                    id = R.id.icon_4;
                    ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
                    if (icon4 != null) {
                        return new ComboWidgetHkrpgLayoutLeftContainerAvatar4Binding((FrameLayout) rootView, icon1, icon2, icon3, icon4);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
