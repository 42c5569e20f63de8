package com.landaren.combo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.combo.widget.R;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Holds the views of combo_widget_hkrpg_layout_left_container_avatar_multip_root: a LinearLayout
 * root with two FrameLayout groups.
 */
public final class ComboWidgetHkrpgLayoutLeftContainerAvatarMultipRootBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout group1;

  @NonNull
  public final FrameLayout group2;

  private ComboWidgetHkrpgLayoutLeftContainerAvatarMultipRootBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout group1, @NonNull FrameLayout group2) {
    this.rootView = rootView;
    this.group1 = group1;
    this.group2 = group2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    if (m__m != null && m__m.isRedirect(0)) {
      return (LinearLayout) m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
    }
    return rootView;
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerAvatarMultipRootBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This overload always inflates detached with a null parent. The root's layout_ attributes are
    // dropped until the caller adds it with its own LayoutParams.
    return null != m__m && m__m.isRedirect(1) ? (ComboWidgetHkrpgLayoutLeftContainerAvatarMultipRootBinding) m__m.invocationDispatch(1, null, inflater) : inflate(inflater, null, false);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerAvatarMultipRootBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    if (null != m__m && m__m.isRedirect(2)) {
      return (ComboWidgetHkrpgLayoutLeftContainerAvatarMultipRootBinding) m__m.invocationDispatch(2, null, inflater, parent, attachToParent);
    }
    // Attaching happens only through addView, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_left_container_avatar_multip_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerAvatarMultipRootBinding bind(
      @NonNull View rootView) {
    if (null != m__m && m__m.isRedirect(3)) {
      return (ComboWidgetHkrpgLayoutLeftContainerAvatarMultipRootBinding) m__m.invocationDispatch(3, null, rootView);
    }
    // Holds the id being looked up so the error can name the missing view.
    int id;
    // group1 is checked before group2, so when both are missing only group1 is reported.
    missingId: {
      id = R.id.group1;
      FrameLayout group1 = ViewBindings.findChildViewById(rootView, id);
      if (group1 == null) {
        break missingId;
      }

      id = R.id.group2;
      FrameLayout group2 = ViewBindings.findChildViewById(rootView, id);
      if (group2 == null) {
        break missingId;
      }

      return new ComboWidgetHkrpgLayoutLeftContainerAvatarMultipRootBinding((LinearLayout) rootView,
          group1, group2);
    }
    // A missing view surfaces as a NullPointerException carrying the full resource name, not as an
    // inflation error.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static RuntimeDirector m__m;
}
