package com.landaren.combo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.combo.widget.R;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Holds the views of layout combo_widget_hkrpg_layout_calendar_settings. bind requires all twelve
 * child ids and a ConstraintLayout root, so every field is non-null once an instance exists.
 */
public final class ComboWidgetHkrpgLayoutCalendarSettingsBinding implements ViewBinding {
    // Hotfix hook; when set, calls may be redirected to a patch.
    public static RuntimeDirector m__m;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView backView;

    @NonNull
    public final ImageView bgView;

    @NonNull
    public final RecyclerView detailView;

    @NonNull
    public final LinearLayout errorView;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final LinearLayout loadingGroup;

    @NonNull
    public final TextView loadingTextView;

    @NonNull
    public final AppCompatImageView loadingView;

    @NonNull
    public final ConstraintLayout navigationBar;

    @NonNull
    public final TextView tvBgTitle;

    @NonNull
    public final TextView tvErrorDesc;

    @NonNull
    public final TextView tvRetry;

    private ComboWidgetHkrpgLayoutCalendarSettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView backView, @NonNull ImageView bgView,
            @NonNull RecyclerView detailView, @NonNull LinearLayout errorView,
            @NonNull AppCompatImageView icon, @NonNull LinearLayout loadingGroup,
            @NonNull TextView loadingTextView, @NonNull AppCompatImageView loadingView,
            @NonNull ConstraintLayout navigationBar, @NonNull TextView tvBgTitle,
            @NonNull TextView tvErrorDesc, @NonNull TextView tvRetry) {
        this.rootView = rootView;
        this.backView = backView;
        this.bgView = bgView;
        this.detailView = detailView;
        this.errorView = errorView;
        this.icon = icon;
        this.loadingGroup = loadingGroup;
        this.loadingTextView = loadingTextView;
        this.loadingView = loadingView;
        this.navigationBar = navigationBar;
        this.tvBgTitle = tvBgTitle;
        this.tvErrorDesc = tvErrorDesc;
        this.tvRetry = tvRetry;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Index 0 identifies getRoot to the director. A redirected call returns the patch's result
        // instead of rootView.
        RuntimeDirector director = ComboWidgetHkrpgLayoutCalendarSettingsBinding.m__m;
        if (director != null && director.isRedirect(0)) {
            return ((ConstraintLayout) director.invocationDispatch(0, this, ArrayHelper.EMPTY));
        }
        return rootView;
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutCalendarSettingsBinding inflate(
            @NonNull LayoutInflater inflater) {
        RuntimeDirector director = ComboWidgetHkrpgLayoutCalendarSettingsBinding.m__m;
        if (director != null && director.isRedirect(1)) {
            return ((ComboWidgetHkrpgLayoutCalendarSettingsBinding) director.invocationDispatch(1, null, inflater));
        }
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout params. attachToParent true with a null parent fails at
     * parent.addView.
     */
    @NonNull
    public static ComboWidgetHkrpgLayoutCalendarSettingsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        RuntimeDirector director = ComboWidgetHkrpgLayoutCalendarSettingsBinding.m__m;
        if (director != null && director.isRedirect(2)) {
            return ((ComboWidgetHkrpgLayoutCalendarSettingsBinding) director.invocationDispatch(2, null, inflater, parent, attachToParent));
        }
        // attach is false so that root is the inflated view and not the parent, which
        // LayoutInflater would return when attaching.
        View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_calendar_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ComboWidgetHkrpgLayoutCalendarSettingsBinding.bind(root);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutCalendarSettingsBinding bind(@NonNull View rootView) {
        RuntimeDirector director = ComboWidgetHkrpgLayoutCalendarSettingsBinding.m__m;
        if (director != null && director.isRedirect(3)) {
            return ((ComboWidgetHkrpgLayoutCalendarSettingsBinding) director.invocationDispatch(3, null, rootView));
        }
        // Each lookup keeps its id so that a missing view can be reported by name.
        int id;
        // id always holds the id of the lookup in progress. A break therefore leaves it naming the
        // first missing view, and the remaining ids go unchecked.
        missingId: {
            id = R.id.backView;
            AppCompatImageView backView = ViewBindings.findChildViewById(rootView, id);
            if (backView == null) {
                break missingId;
            }

            id = R.id.bgView;
            ImageView bgView = ViewBindings.findChildViewById(rootView, id);
            if (bgView == null) {
                break missingId;
            }

            id = R.id.detailView;
            RecyclerView detailView = ViewBindings.findChildViewById(rootView, id);
            if (detailView == null) {
                break missingId;
            }

            id = R.id.errorView;
            LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.loadingGroup;
            LinearLayout loadingGroup = ViewBindings.findChildViewById(rootView, id);
            if (loadingGroup == null) {
                break missingId;
            }

            id = R.id.loadingTextView;
            TextView loadingTextView = ViewBindings.findChildViewById(rootView, id);
            if (loadingTextView == null) {
                break missingId;
            }

            id = R.id.loadingView;
            AppCompatImageView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.navigationBar;
            ConstraintLayout navigationBar = ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }

            id = R.id.tvBgTitle;
            TextView tvBgTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBgTitle == null) {
                break missingId;
            }

            id = R.id.tvErrorDesc;
            TextView tvErrorDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorDesc == null) {
                break missingId;
            }

            id = R.id.tvRetry;
            TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
            if (tvRetry == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a
            // ConstraintLayout. This is checked only after all child lookups succeed.
            return new ComboWidgetHkrpgLayoutCalendarSettingsBinding((ConstraintLayout) rootView,
                    backView, bgView, detailView, errorView, icon, loadingGroup, loadingTextView,
                    loadingView, navigationBar, tvBgTitle, tvErrorDesc, tvRetry);
        }
        // The resource name of the first missing id goes into the message. The error surfaces as
        // NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
