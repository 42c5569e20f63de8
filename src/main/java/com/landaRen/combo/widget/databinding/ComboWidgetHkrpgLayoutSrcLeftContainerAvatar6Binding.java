package com.landaren.combo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.combo.widget.R;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Typed handles to the six-icon avatar layout: cover, icon1 to icon6 and tvOverCount. All are
 * non-null once bind returns.
 */
public final class ComboWidgetHkrpgLayoutSrcLeftContainerAvatar6Binding implements ViewBinding {
    /**
     * Redirect hook. When set and isRedirect(n) holds for a method's index, the dispatched result
     * replaces the method body. The indexes are 0 for getRoot, 1 and 2 for the inflate overloads
     * and 3 for bind.
     */
    public static RuntimeDirector m__m;

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout avatar6;

    @NonNull
    public final ImageView cover;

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

    @NonNull
    public final ImageView icon6;

    @NonNull
    public final TextView tvOverCount;

    private ComboWidgetHkrpgLayoutSrcLeftContainerAvatar6Binding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout avatar6, @NonNull ImageView cover, @NonNull ImageView icon1,
            @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull ImageView icon4,
            @NonNull ImageView icon5, @NonNull ImageView icon6, @NonNull TextView tvOverCount) {
        this.rootView = rootView;
        this.avatar6 = avatar6;
        this.cover = cover;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.icon6 = icon6;
        this.tvOverCount = tvOverCount;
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
    public static ComboWidgetHkrpgLayoutSrcLeftContainerAvatar6Binding inflate(@NonNull LayoutInflater layoutInflater) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return (ComboWidgetHkrpgLayoutSrcLeftContainerAvatar6Binding) runtimeDirector.invocationDispatch(1, null, layoutInflater);
        }
        // Same as passing a null parent with attachToParent false.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutSrcLeftContainerAvatar6Binding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return (ComboWidgetHkrpgLayoutSrcLeftContainerAvatar6Binding) runtimeDirector.invocationDispatch(2, null, layoutInflater, viewGroup, Boolean.valueOf(attachToParent));
        }
        // attachToRoot is false so the parent only supplies layout params, and the add happens
        // below. A null viewGroup with attachToParent true fails at addView.
        View inflate = layoutInflater.inflate(R.layout.combo_widget_hkrpg_layout_src_left_container_avatar_6, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutSrcLeftContainerAvatar6Binding bind(@NonNull View view) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            return (ComboWidgetHkrpgLayoutSrcLeftContainerAvatar6Binding) runtimeDirector.invocationDispatch(3, null, view);
        }
        // The root is stored twice, as rootView and as avatar6. A root that is not a FrameLayout
        // fails here with ClassCastException before any lookup.
        FrameLayout frameLayout = (FrameLayout) view;
        // Lookups run in the order cover, icon_1 to icon_6, then tv_over_count. The first one not
        // found ends the chain, and id is left pointing at it.
        int id = R.id.cover;
        ImageView cover = ViewBindings.findChildViewById(view, id);
        if (cover != null) {
            id = R.id.icon_1;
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
                                id = R.id.icon_6;
                                ImageView icon6 = ViewBindings.findChildViewById(view, id);
                                if (icon6 != null) {
                                    id = R.id.tv_over_count;
                                    TextView tvOverCount = ViewBindings.findChildViewById(view, id);
                                    if (tvOverCount != null) {
                                        // Reached only when all eight children were found below
                                        // the root.
                                        return new ComboWidgetHkrpgLayoutSrcLeftContainerAvatar6Binding(frameLayout, frameLayout, cover, icon1, icon2, icon3, icon4, icon5, icon6, tvOverCount);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives "package:type/entry". For example, if icon_4 is absent, the
        // message ends in "id/icon_4" and nothing after it was looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
