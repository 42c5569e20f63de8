package com.landaren.combo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.combo.widget.R;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Typed references for R.layout.combo_widget_hkrpg_layout_calendar_init. It uses the same id
 * constants contentGroup, iv_error_icon and loading as the calendar binding, but binds only these
 * three children. rootView and rootLayout are the same RelativeLayout.
 */
public final class ComboWidgetHkrpgLayoutCalendarInitBinding implements ViewBinding {
    public static RuntimeDirector m__m;
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final FrameLayout contentGroup;
    @NonNull
    public final ImageView ivErrorIcon;
    @NonNull
    public final ImageView loading;
    @NonNull
    public final RelativeLayout rootLayout;

    private ComboWidgetHkrpgLayoutCalendarInitBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout contentGroup, @NonNull ImageView ivErrorIcon, @NonNull ImageView loading, @NonNull RelativeLayout rootLayout) {
        this.rootView = rootView;
        this.contentGroup = contentGroup;
        this.ivErrorIcon = ivErrorIcon;
        this.loading = loading;
        this.rootLayout = rootLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        RuntimeDirector director = m__m;
        return (director == null || !director.isRedirect(0)) ? this.rootView : (RelativeLayout) director.invocationDispatch(0, this, ArrayHelper.EMPTY);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutCalendarInitBinding inflate(@NonNull LayoutInflater inflater) {
        RuntimeDirector director = m__m;
        return (director == null || !director.isRedirect(1)) ? inflate(inflater, null, false) : (ComboWidgetHkrpgLayoutCalendarInitBinding) director.invocationDispatch(1, null, inflater);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutCalendarInitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(2)) {
            return (ComboWidgetHkrpgLayoutCalendarInitBinding) director.invocationDispatch(2, null, inflater, parent, Boolean.valueOf(attachToParent));
        }
        View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_calendar_init, parent, false);
        // parent may be null only when attachToParent is false. Otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutCalendarInitBinding bind(@NonNull View rootView) {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(3)) {
            return (ComboWidgetHkrpgLayoutCalendarInitBinding) director.invocationDispatch(3, null, rootView);
        }
        int id;
        // Leaving this block means a required child view is missing; id holds its resource id.
        missingId: {
            id = R.id.contentGroup;
            FrameLayout contentGroup = ViewBindings.findChildViewById(rootView, id);
            if (contentGroup == null) {
                break missingId;
            }
            id = R.id.iv_error_icon;
            ImageView ivErrorIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivErrorIcon == null) {
                break missingId;
            }
            id = R.id.loading;
            ImageView loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }
            RelativeLayout rootLayout = (RelativeLayout) rootView;
            // rootLayout fills both root slots, so getRoot and the rootLayout field return the
            // same view.
            return new ComboWidgetHkrpgLayoutCalendarInitBinding(rootLayout, contentGroup, ivErrorIcon, loading, rootLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
