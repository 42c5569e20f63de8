package com.landaren.combo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.combo.widget.R;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Binding whose root LinearLayout also serves as tvTitleGroupLeft, while flTitle and ivTitleIcon
 * are found by id beneath it.
 */
public final class ComboWidgetHkrpgLayoutLeftContainerTitleItemBinding implements ViewBinding {
  public static RuntimeDirector m__m;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final ImageView ivTitleIcon;

  @NonNull
  public final LinearLayout tvTitleGroupLeft;

  private ComboWidgetHkrpgLayoutLeftContainerTitleItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flTitle, @NonNull ImageView ivTitleIcon,
      @NonNull LinearLayout tvTitleGroupLeft) {
    this.rootView = rootView;
    this.flTitle = flTitle;
    this.ivTitleIcon = ivTitleIcon;
    this.tvTitleGroupLeft = tvTitleGroupLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerTitleItemBinding.m__m;
    if (m__m != null && m__m.isRedirect(0)) {
      return (LinearLayout) m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
    }
    return rootView;
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerTitleItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerTitleItemBinding.m__m;
    if (m__m != null && m__m.isRedirect(1)) {
      return (ComboWidgetHkrpgLayoutLeftContainerTitleItemBinding) m__m.invocationDispatch(1, null, inflater);
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerTitleItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerTitleItemBinding.m__m;
    if (m__m != null && m__m.isRedirect(2)) {
      return (ComboWidgetHkrpgLayoutLeftContainerTitleItemBinding) m__m.invocationDispatch(2, null, inflater,
          parent, attachToParent);
    }
    // Attach is false here so the only attach is the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_left_container_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerTitleItemBinding bind(@NonNull View rootView) {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftContainerTitleItemBinding.m__m;
    if (m__m != null && m__m.isRedirect(3)) {
      return (ComboWidgetHkrpgLayoutLeftContainerTitleItemBinding) m__m.invocationDispatch(3, null, rootView);
    }
    // A missing child view breaks out of the block with its id in "id".
    int id;
    // Lookups run in field order, so when both children are missing the error names fl_title.
    missingId: {
      id = R.id.fl_title;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.iv_title_icon;
      ImageView ivTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleIcon == null) {
        break missingId;
      }

      // tvTitleGroupLeft needs no lookup because it is the root, so both fields point at the same
      // LinearLayout.
      LinearLayout tvTitleGroupLeft = (LinearLayout) rootView;

      return new ComboWidgetHkrpgLayoutLeftContainerTitleItemBinding((LinearLayout) rootView, flTitle,
          ivTitleIcon, tvTitleGroupLeft);
    }
    // The id becomes its full resource name only on this failure path, so the message names the
    // missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
