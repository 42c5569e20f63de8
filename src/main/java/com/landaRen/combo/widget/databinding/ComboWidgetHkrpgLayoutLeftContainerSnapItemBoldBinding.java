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
 * Same shape as the plain snap item binding but bound to the bold layout, so rootView and
 * tvSnapTitle are one TextView.
 */
public final class ComboWidgetHkrpgLayoutLeftContainerSnapItemBoldBinding implements ViewBinding {
  public static RuntimeDirector m__m;

  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView tvSnapTitle;

  private ComboWidgetHkrpgLayoutLeftContainerSnapItemBoldBinding(@NonNull TextView rootView,
      @NonNull TextView tvSnapTitle) {
    this.rootView = rootView;
    this.tvSnapTitle = tvSnapTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerSnapItemBoldBinding.m__m;
    if (m__m != null && m__m.isRedirect(0)) {
      return (TextView) m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
    }
    return rootView;
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerSnapItemBoldBinding inflate(
      @NonNull LayoutInflater inflater) {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerSnapItemBoldBinding.m__m;
    if (m__m != null && m__m.isRedirect(1)) {
      return (ComboWidgetHkrpgLayoutLeftContainerSnapItemBoldBinding) m__m.invocationDispatch(1, null, inflater);
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerSnapItemBoldBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerSnapItemBoldBinding.m__m;
    // Index 2 sends this overload through the director, passing all three arguments unchanged.
    if (m__m != null && m__m.isRedirect(2)) {
      return (ComboWidgetHkrpgLayoutLeftContainerSnapItemBoldBinding) m__m.invocationDispatch(2, null, inflater,
          parent, attachToParent);
    }
    // Attaching is left to addView below so it happens once; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_left_container_snap_item_bold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerSnapItemBoldBinding bind(@NonNull View rootView) {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerSnapItemBoldBinding.m__m;
    if (m__m != null && m__m.isRedirect(3)) {
      return (ComboWidgetHkrpgLayoutLeftContainerSnapItemBoldBinding) m__m.invocationDispatch(3, null, rootView);
    }
    // This explicit check makes a null root fail with a NullPointerException naming "rootView"
    // rather than passing null on into the casts.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvSnapTitle = (TextView) rootView;

    return new ComboWidgetHkrpgLayoutLeftContainerSnapItemBoldBinding((TextView) rootView,
        tvSnapTitle);
  }
}
