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
 * Binding for the five-icon avatar row. It uses the same icon_1 to icon_4 ids as the four-icon
 * binding and additionally requires icon_5.
 */
public final class ComboWidgetHkrpgLayoutLeftContainerAvatar5Binding implements ViewBinding {
    /**
     * Each method checks its own index before its body runs: getRoot 0, inflate 1 and 2, and bind
     * 3.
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
    @NonNull
    public final ImageView icon5;
    private ComboWidgetHkrpgLayoutLeftContainerAvatar5Binding(@NonNull FrameLayout rootView,
            @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull ImageView icon3,
            @NonNull ImageView icon4, @NonNull ImageView icon5) {
        this.rootView = rootView;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerAvatar5Binding.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            return (FrameLayout) m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
        return rootView;
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutLeftContainerAvatar5Binding inflate(
            @NonNull LayoutInflater inflater) {
        RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerAvatar5Binding.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            return (ComboWidgetHkrpgLayoutLeftContainerAvatar5Binding) m__m.invocationDispatch(1, null, inflater);
        }
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated unattached and then added to parent only on request, so bind always
     * sees the inflated layout. attachToParent true needs a non-null parent.
     */
    @NonNull
    public static ComboWidgetHkrpgLayoutLeftContainerAvatar5Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerAvatar5Binding.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            return (ComboWidgetHkrpgLayoutLeftContainerAvatar5Binding) m__m.invocationDispatch(2, null, inflater, parent, attachToParent);
        }
        View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_left_container_avatar_5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Five nested lookups stop at the first miss. A root that holds icon_1 to icon_4 but not
     * icon_5 passes four checks and then throws, naming icon_5. The root must be a FrameLayout for
     * the cast to succeed.
     */
    @NonNull
    public static ComboWidgetHkrpgLayoutLeftContainerAvatar5Binding bind(@NonNull View rootView) {
        RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerAvatar5Binding.m__m;
        if (m__m != null && m__m.isRedirect(3)) {
            return (ComboWidgetHkrpgLayoutLeftContainerAvatar5Binding) m__m.invocationDispatch(3, null, rootView);
        }
        // id keeps the last id tried, so the message reports the first view that was not found.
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
                        id = R.id.icon_5;
                        ImageView icon5 = ViewBindings.findChildViewById(rootView, id);
                        if (icon5 != null) {
                            return new ComboWidgetHkrpgLayoutLeftContainerAvatar5Binding((FrameLayout) rootView, icon1, icon2, icon3, icon4, icon5);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
