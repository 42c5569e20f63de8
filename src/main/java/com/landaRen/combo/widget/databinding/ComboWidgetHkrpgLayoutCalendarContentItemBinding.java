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
 * Typed view references for R.layout.combo_widget_hkrpg_layout_calendar_content_item. rootView and
 * rootLayout are the same RelativeLayout. The m__m dispatch indices follow the same scheme:
 * getRoot 0, the two inflate overloads 1 and 2, bind 3.
 */
public final class ComboWidgetHkrpgLayoutCalendarContentItemBinding implements ViewBinding {
    public static RuntimeDirector m__m;
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final FrameLayout currentStateView;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ImageView startIconView;
    @NonNull
    public final FrameLayout tagView;
    @NonNull
    public final FrameLayout titleView;

    private ComboWidgetHkrpgLayoutCalendarContentItemBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout currentStateView, @NonNull RelativeLayout rootLayout, @NonNull ImageView startIconView, @NonNull FrameLayout tagView, @NonNull FrameLayout titleView) {
        this.rootView = rootView;
        this.currentStateView = currentStateView;
        this.rootLayout = rootLayout;
        this.startIconView = startIconView;
        this.tagView = tagView;
        this.titleView = titleView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        RuntimeDirector director = m__m;
        return (director == null || !director.isRedirect(0)) ? this.rootView : (RelativeLayout) director.invocationDispatch(0, this, ArrayHelper.EMPTY);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutCalendarContentItemBinding inflate(@NonNull LayoutInflater inflater) {
        RuntimeDirector director = m__m;
        return (director == null || !director.isRedirect(1)) ? inflate(inflater, null, false) : (ComboWidgetHkrpgLayoutCalendarContentItemBinding) director.invocationDispatch(1, null, inflater);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutCalendarContentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(2)) {
            return (ComboWidgetHkrpgLayoutCalendarContentItemBinding) director.invocationDispatch(2, null, inflater, parent, Boolean.valueOf(attachToParent));
        }
        View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_calendar_content_item, parent, false);
        // The inflater never attaches by itself. With attachToParent true, parent must be
        // non-null, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutCalendarContentItemBinding bind(@NonNull View rootView) {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(3)) {
            return (ComboWidgetHkrpgLayoutCalendarContentItemBinding) director.invocationDispatch(3, null, rootView);
        }
        int id;
        // Leaving this block means a required child view is missing; id holds its resource id.
        missingId: {
            id = R.id.currentStateView;
            FrameLayout currentStateView = ViewBindings.findChildViewById(rootView, id);
            if (currentStateView == null) {
                break missingId;
            }
            RelativeLayout rootLayout = (RelativeLayout) rootView;
            id = R.id.startIconView;
            ImageView startIconView = ViewBindings.findChildViewById(rootView, id);
            if (startIconView == null) {
                break missingId;
            }
            id = R.id.tagView;
            FrameLayout tagView = ViewBindings.findChildViewById(rootView, id);
            if (tagView == null) {
                break missingId;
            }
            id = R.id.titleView;
            FrameLayout titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            // rootLayout fills both the rootView and the rootLayout slots.
            return new ComboWidgetHkrpgLayoutCalendarContentItemBinding(rootLayout, currentStateView, rootLayout, startIconView, tagView, titleView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
