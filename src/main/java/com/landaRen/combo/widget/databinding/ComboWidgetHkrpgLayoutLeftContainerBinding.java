package com.landaren.combo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.combo.widget.R;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Holds the views of combo_widget_hkrpg_layout_left_container: a LinearLayout root with
 * br_avatar_container and tv_title_group, both LinearLayouts.
 */
public final class ComboWidgetHkrpgLayoutLeftContainerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout brAvatarContainer;

  @NonNull
  public final LinearLayout tvTitleGroup;

  private ComboWidgetHkrpgLayoutLeftContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout brAvatarContainer, @NonNull LinearLayout tvTitleGroup) {
    this.rootView = rootView;
    this.brAvatarContainer = brAvatarContainer;
    this.tvTitleGroup = tvTitleGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // When m__m redirects index 0, the dispatched object is returned in place of rootView and must
    // be a LinearLayout.
    if (m__m != null && m__m.isRedirect(0)) {
      return (LinearLayout) m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
    }
    return rootView;
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return null != m__m && m__m.isRedirect(1) ? (ComboWidgetHkrpgLayoutLeftContainerBinding) m__m.invocationDispatch(1, null, inflater) : inflate(inflater, null, false);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (null != m__m && m__m.isRedirect(2)) {
      return (ComboWidgetHkrpgLayoutLeftContainerBinding) m__m.invocationDispatch(2, null, inflater, parent, attachToParent);
    }
    // The parent only supplies LayoutParams here. Attaching is done by addView, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_left_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerBinding bind(@NonNull View rootView) {
    if (null != m__m && m__m.isRedirect(3)) {
      return (ComboWidgetHkrpgLayoutLeftContainerBinding) m__m.invocationDispatch(3, null, rootView);
    }
    // Holds the id being looked up so the error can name the missing view.
    int id;
    // Lookups stop at the first missing id, so br_avatar_container is reported ahead of
    // tv_title_group.
    missingId: {
      id = R.id.br_avatar_container;
      LinearLayout brAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (brAvatarContainer == null) {
        break missingId;
      }

      id = R.id.tv_title_group;
      LinearLayout tvTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleGroup == null) {
        break missingId;
      }

      // The cast requires the root of the inflated layout, a LinearLayout. Any other view throws a
      // ClassCastException.
      return new ComboWidgetHkrpgLayoutLeftContainerBinding((LinearLayout) rootView,
          brAvatarContainer, tvTitleGroup);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static RuntimeDirector m__m;
}
