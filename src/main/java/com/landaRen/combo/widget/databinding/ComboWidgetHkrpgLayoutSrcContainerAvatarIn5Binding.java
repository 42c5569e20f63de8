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
 * Typed handles to the views of the five-icon avatar layout. Every field is non-null once bind
 * returns, because bind throws rather than leave one unset.
 */
public final class ComboWidgetHkrpgLayoutSrcContainerAvatarIn5Binding implements ViewBinding {
    /**
     * When set and isRedirect(n) is true for a method's index, that method returns whatever the
     * director dispatches instead of running its own body. The indexes are 0 for getRoot, 1 for
     * inflate, 2 for inflate with a parent and 3 for bind.
     */
    public static RuntimeDirector m__m;

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout avatarIn5Root;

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

    private ComboWidgetHkrpgLayoutSrcContainerAvatarIn5Binding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout avatarIn5Root, @NonNull ImageView icon1, @NonNull ImageView icon2,
            @NonNull ImageView icon3, @NonNull ImageView icon4, @NonNull ImageView icon5) {
        this.rootView = rootView;
        this.avatarIn5Root = avatarIn5Root;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return (FrameLayout) runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
        return this.rootView;
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutSrcContainerAvatarIn5Binding inflate(@NonNull LayoutInflater layoutInflater) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return (ComboWidgetHkrpgLayoutSrcContainerAvatarIn5Binding) runtimeDirector.invocationDispatch(1, null, layoutInflater);
        }
        // With no parent, the inflated root gets no layout params from a parent.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutSrcContainerAvatarIn5Binding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return (ComboWidgetHkrpgLayoutSrcContainerAvatarIn5Binding) runtimeDirector.invocationDispatch(2, null, layoutInflater, viewGroup, Boolean.valueOf(attachToParent));
        }
        // Inflated with attachToRoot false so the parent only supplies layout params, and
        // attaching is done below. viewGroup must be non-null when attachToParent is true, or
        // addView throws.
        View inflate = layoutInflater.inflate(R.layout.combo_widget_hkrpg_layout_src_container_avatar_in_5, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutSrcContainerAvatarIn5Binding bind(@NonNull View view) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            return (ComboWidgetHkrpgLayoutSrcContainerAvatarIn5Binding) runtimeDirector.invocationDispatch(3, null, view);
        }
        // The root doubles as avatarIn5Root. The cast throws ClassCastException if the layout root
        // is not a FrameLayout.
        FrameLayout frameLayout = (FrameLayout) view;
        // id always holds the last ID tried, so the exception below names the first missing view.
        int id = R.id.icon_1;
        ImageView icon1 = ViewBindings.findChildViewById(view, id);
        if (icon1 != null) {
            id = R.id.icon_2;
            ImageView icon2 = ViewBindings.findChildViewById(view, id);
            if (icon2 != null) {
                id = R.id.icon_3;
                ImageView icon3 = ViewBindings.findChildViewById(view, id);
                if (icon3 != null) {
                    id = R.id.icon_4;
                    ImageView icon4 = ViewBindings.findChildViewById(view, id);
                    if (icon4 != null) {
                        id = R.id.icon_5;
                        ImageView icon5 = ViewBindings.findChildViewById(view, id);
                        if (icon5 != null) {
                            return new ComboWidgetHkrpgLayoutSrcContainerAvatarIn5Binding(frameLayout, frameLayout, icon1, icon2, icon3, icon4, icon5);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
