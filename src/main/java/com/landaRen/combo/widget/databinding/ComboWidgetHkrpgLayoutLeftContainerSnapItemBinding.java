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
 * Binding for a layout that is a single TextView, so rootView and tvSnapTitle are the same view.
 */
public final class ComboWidgetHkrpgLayoutLeftContainerSnapItemBinding implements ViewBinding {
  public static RuntimeDirector m__m;

  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView tvSnapTitle;

  private ComboWidgetHkrpgLayoutLeftContainerSnapItemBinding(@NonNull TextView rootView,
      @NonNull TextView tvSnapTitle) {
    this.rootView = rootView;
    this.tvSnapTitle = tvSnapTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerSnapItemBinding.m__m;
    // Index 0 is this method's slot with the director; a redirect returns the dispatched value
    // instead of rootView.
    if (m__m != null && m__m.isRedirect(0)) {
      return (TextView) m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
    }
    return rootView;
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerSnapItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerSnapItemBinding.m__m;
    if (m__m != null && m__m.isRedirect(1)) {
      return (ComboWidgetHkrpgLayoutLeftContainerSnapItemBinding) m__m.invocationDispatch(1, null, inflater);
    }
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerSnapItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerSnapItemBinding.m__m;
    if (m__m != null && m__m.isRedirect(2)) {
      return (ComboWidgetHkrpgLayoutLeftContainerSnapItemBinding) m__m.invocationDispatch(2, null, inflater,
          parent, attachToParent);
    }
    // Attach stays false in this call so the view is added only once, by addView below. A null
    // parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_left_container_snap_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerSnapItemBinding bind(@NonNull View rootView) {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerSnapItemBinding.m__m;
    if (m__m != null && m__m.isRedirect(3)) {
      return (ComboWidgetHkrpgLayoutLeftContainerSnapItemBinding) m__m.invocationDispatch(3, null, rootView);
    }
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done because the title is the root; a root that is not a TextView throws
    // a ClassCastException.
    TextView tvSnapTitle = (TextView) rootView;

    return new ComboWidgetHkrpgLayoutLeftContainerSnapItemBinding((TextView) rootView, tvSnapTitle);
  }
}
