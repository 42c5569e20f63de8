package com.landaren.combo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landaren.combo.widget.R;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Binding for a layout whose root is itself the snap group container, so rootView and
 * snapGroupContainer always hold the same LinearLayout.
 */
public final class ComboWidgetHkrpgLayoutLeftContainerSnapGroupBinding implements ViewBinding {
  public static RuntimeDirector m__m;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout snapGroupContainer;

  private ComboWidgetHkrpgLayoutLeftContainerSnapGroupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout snapGroupContainer) {
    this.rootView = rootView;
    this.snapGroupContainer = snapGroupContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerSnapGroupBinding.m__m;
    // When the static director is set and reports a redirect for index 0, its dispatched result is
    // returned in place of the field. Indexes 1 to 3 do the same for the other methods.
    if (m__m != null && m__m.isRedirect(0)) {
      return (LinearLayout) m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
    }
    return rootView;
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerSnapGroupBinding inflate(
      @NonNull LayoutInflater inflater) {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerSnapGroupBinding.m__m;
    if (m__m != null && m__m.isRedirect(1)) {
      return (ComboWidgetHkrpgLayoutLeftContainerSnapGroupBinding) m__m.invocationDispatch(1, null, inflater);
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerSnapGroupBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerSnapGroupBinding.m__m;
    if (m__m != null && m__m.isRedirect(2)) {
      return (ComboWidgetHkrpgLayoutLeftContainerSnapGroupBinding) m__m.invocationDispatch(2, null, inflater,
          parent, attachToParent);
    }
    // The parent is passed with attach false so layout params can come from it without adding the
    // view; attaching happens once, below.
    View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_left_container_snap_group, parent, false);
    // With attachToParent true, a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerSnapGroupBinding bind(@NonNull View rootView) {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerSnapGroupBinding.m__m;
    if (m__m != null && m__m.isRedirect(3)) {
      return (ComboWidgetHkrpgLayoutLeftContainerSnapGroupBinding) m__m.invocationDispatch(3, null, rootView);
    }
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the container, so no child lookup is done. A root that is not a LinearLayout
    // fails this cast with a ClassCastException.
    LinearLayout snapGroupContainer = (LinearLayout) rootView;

    return new ComboWidgetHkrpgLayoutLeftContainerSnapGroupBinding((LinearLayout) rootView, snapGroupContainer);
  }
}
