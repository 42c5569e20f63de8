package com.landaren.combo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landaren.combo.widget.R;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
* A view binding class for the layout combo_widget_hkrpg_layout_single_cardpool_snap_item_bold.xml
*/
public final class ComboWidgetHkrpgLayoutSingleCardpoolSnapItemBoldBinding implements ViewBinding {

    /**
     * Patch hook. When it is set and isRedirect reports true for index 0 (getRoot), 1 or 2 (the
     * inflate overloads) or 3 (bind), the method returns the result of invocationDispatch instead
     * of running its body.
     */
    public static RuntimeDirector m__m;

    /** The root view of this view binding class */
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView tvSnapTitle;

    /**
     * Both arguments are the same TextView, because this layout's root is the title view itself.
     */
    private ComboWidgetHkrpgLayoutSingleCardpoolSnapItemBoldBinding(@NonNull TextView rootView,
      @NonNull TextView tvSnapTitle) {
        this.rootView = rootView;
        this.tvSnapTitle = tvSnapTitle;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(0)) {
            return (TextView) director.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
        return rootView;
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutSingleCardpoolSnapItemBoldBinding inflate(
      @NonNull LayoutInflater inflater
    ) {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(1)) {
            return (ComboWidgetHkrpgLayoutSingleCardpoolSnapItemBoldBinding) director.invocationDispatch(1, null, inflater);
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutSingleCardpoolSnapItemBoldBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent
    ) {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(2)) {
            return (ComboWidgetHkrpgLayoutSingleCardpoolSnapItemBoldBinding) director.invocationDispatch(2, null, inflater, parent, attachToParent);
        }
        // parent, if given, only supplies layout params. attachToParent true with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_single_cardpool_snap_item_bold, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComboWidgetHkrpgLayoutSingleCardpoolSnapItemBoldBinding bind(@NonNull View rootView
    ) {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(3)) {
            return (ComboWidgetHkrpgLayoutSingleCardpoolSnapItemBoldBinding) director.invocationDispatch(3, null, rootView);
        }
        // Checked by hand despite @NonNull. Casting null would succeed, and a binding holding null
        // would be returned.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root itself is the title, so there is no child lookup. A root of any other type
        // throws ClassCastException.
        TextView tvSnapTitle = (TextView) rootView;

        return new ComboWidgetHkrpgLayoutSingleCardpoolSnapItemBoldBinding((TextView) rootView,
          tvSnapTitle);
    }
}
