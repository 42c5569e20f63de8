package com.landaren.combo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.combo.widget.R;
import com.landaren.combo.widget.hkrpg.bg.ClipLayout;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Binding for the calendar settings detail item. The root is typed only as View because it is
 * whatever parent was passed to inflate, not a view this class creates.
 */
public final class ComboWidgetHkrpgLayoutCalendarSettingsDetailItemBinding implements ViewBinding {
    /**
     * When this static is set and isRedirect returns true for a method's index, that method
     * returns the dispatched result and skips its own body. Here getRoot uses 0, inflate uses 1
     * and bind uses 2.
     */
    public static RuntimeDirector m__m;
    @NonNull
    public final View rootView;
    @NonNull
    public final ClipLayout bgView;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final AppCompatImageView selectIcon;
    @NonNull
    public final TextView titleView;
    private ComboWidgetHkrpgLayoutCalendarSettingsDetailItemBinding(@NonNull View rootView,
            @NonNull ClipLayout bgView, @NonNull AppCompatImageView imageView,
            @NonNull AppCompatImageView selectIcon, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.bgView = bgView;
        this.imageView = imageView;
        this.selectIcon = selectIcon;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        RuntimeDirector m__m = ComboWidgetHkrpgLayoutCalendarSettingsDetailItemBinding.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            return (View) m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
        return rootView;
    }

    /**
     * The item's children are inflated straight into parent, and parent itself becomes the root,
     * so this binding is always attached. A null parent fails at once with a NullPointerException
     * whose message is "parent".
     */
    @NonNull
    public static ComboWidgetHkrpgLayoutCalendarSettingsDetailItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        RuntimeDirector m__m = ComboWidgetHkrpgLayoutCalendarSettingsDetailItemBinding.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            return (ComboWidgetHkrpgLayoutCalendarSettingsDetailItemBinding) m__m.invocationDispatch(1, null, inflater, parent);
        }
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.combo_widget_hkrpg_layout_calendar_settings_detail_item, parent);
        return bind(parent);
    }

    /**
     * The four views are looked up in a fixed order. id always holds the last one tried, so the
     * exception names the first view not found under rootView.
     */
    @NonNull
    public static ComboWidgetHkrpgLayoutCalendarSettingsDetailItemBinding bind(@NonNull View rootView) {
        RuntimeDirector m__m = ComboWidgetHkrpgLayoutCalendarSettingsDetailItemBinding.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            return (ComboWidgetHkrpgLayoutCalendarSettingsDetailItemBinding) m__m.invocationDispatch(2, null, rootView);
        }
        int id;
        id = R.id.bgView;
        ClipLayout bgView = ViewBindings.findChildViewById(rootView, id);
        if (bgView != null) {
            id = R.id.imageView;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = R.id.selectIcon;
                AppCompatImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
                if (selectIcon != null) {
                    id = R.id.titleView;
                    TextView titleView = ViewBindings.findChildViewById(rootView, id);
                    if (titleView != null) {
                        return new ComboWidgetHkrpgLayoutCalendarSettingsDetailItemBinding(rootView, bgView, imageView, selectIcon, titleView);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
