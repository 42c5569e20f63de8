package com.landaren.combo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Holds the views of combo_widget_hkrpg_layout_left_container_avatar_in_3: a LinearLayout root
 * with three icons, all non-null once built.
 */
public final class ComboWidgetHkrpgLayoutLeftContainerAvatarIn3Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  private ComboWidgetHkrpgLayoutLeftContainerAvatarIn3Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull ImageView icon3) {
    this.rootView = rootView;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // m__m is static, so setting it once affects every binding of this class. Index 0 is getRoot,
    // and 1 to 3 are the factories below.
    if (m__m != null && m__m.isRedirect(0)) {
      return (LinearLayout) m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
    }
    return rootView;
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerAvatarIn3Binding inflate(
      @NonNull LayoutInflater inflater) {
    return null != m__m && m__m.isRedirect(1) ? (ComboWidgetHkrpgLayoutLeftContainerAvatarIn3Binding) m__m.invocationDispatch(1, null, inflater) : inflate(inflater, null, false);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerAvatarIn3Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    if (null != m__m && m__m.isRedirect(2)) {
      return (ComboWidgetHkrpgLayoutLeftContainerAvatarIn3Binding) m__m.invocationDispatch(2, null, inflater, parent, attachToParent);
    }
    // attachToParent is applied by addView rather than by the inflater, so when it is true the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_left_container_avatar_in_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerAvatarIn3Binding bind(@NonNull View rootView) {
    if (null != m__m && m__m.isRedirect(3)) {
      return (ComboWidgetHkrpgLayoutLeftContainerAvatarIn3Binding) m__m.invocationDispatch(3, null, rootView);
    }
    // Holds the id being looked up so the error can name the missing view.
    int id;
    // findChildViewById searches only the descendants of rootView. A root that itself carries one
    // of these ids does not satisfy the lookup.
    missingId: {
      id = R.id.icon_1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon_2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon_3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or the cast throws a ClassCastException.
      return new ComboWidgetHkrpgLayoutLeftContainerAvatarIn3Binding((LinearLayout) rootView, icon1,
          icon2, icon3);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static RuntimeDirector m__m;
}
