package com.landaren.combo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.combo.widget.R;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Holds the views of combo_widget_hkrpg_layout_left_container_avatar_6. These are a FrameLayout
 * root, a cover, six icons and an over-count text. Each field is set once in the constructor and
 * is never null.
 */
public final class ComboWidgetHkrpgLayoutLeftContainerAvatar6Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final ImageView icon5;

  @NonNull
  public final ImageView icon6;

  @NonNull
  public final TextView tvOverCount;

  private ComboWidgetHkrpgLayoutLeftContainerAvatar6Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView cover, @NonNull ImageView icon1, @NonNull ImageView icon2,
      @NonNull ImageView icon3, @NonNull ImageView icon4, @NonNull ImageView icon5,
      @NonNull ImageView icon6, @NonNull TextView tvOverCount) {
    this.rootView = rootView;
    this.cover = cover;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.icon6 = icon6;
    this.tvOverCount = tvOverCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // When m__m is set and isRedirect(0) returns true, the result of invocationDispatch is
    // returned instead. Each method checks its own index, from 0 to 3.
    if (m__m != null && m__m.isRedirect(0)) {
      return (FrameLayout) m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
    }
    return rootView;
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerAvatar6Binding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the layout_ attributes on the root. The caller must
    // supply LayoutParams when adding the view.
    return null != m__m && m__m.isRedirect(1) ? (ComboWidgetHkrpgLayoutLeftContainerAvatar6Binding) m__m.invocationDispatch(1, null, inflater) : inflate(inflater, null, false);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerAvatar6Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    if (null != m__m && m__m.isRedirect(2)) {
      return (ComboWidgetHkrpgLayoutLeftContainerAvatar6Binding) m__m.invocationDispatch(2, null, inflater, parent, attachToParent);
    }
    // The parent is passed only so the root gets matching LayoutParams, and attaching is done
    // below. If attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_left_container_avatar_6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerAvatar6Binding bind(@NonNull View rootView) {
    if (null != m__m && m__m.isRedirect(3)) {
      return (ComboWidgetHkrpgLayoutLeftContainerAvatar6Binding) m__m.invocationDispatch(3, null, rootView);
    }
    // Holds the id being looked up so the error can name the missing view.
    int id;
    // Views are looked up in field order. The first missing one ends the block and is the only id
    // named in the exception.
    missingId: {
      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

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

      id = R.id.icon_4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.icon_5;
      ImageView icon5 = ViewBindings.findChildViewById(rootView, id);
      if (icon5 == null) {
        break missingId;
      }

      id = R.id.icon_6;
      ImageView icon6 = ViewBindings.findChildViewById(rootView, id);
      if (icon6 == null) {
        break missingId;
      }

      id = R.id.tv_over_count;
      TextView tvOverCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOverCount == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if rootView is not a FrameLayout.
      return new ComboWidgetHkrpgLayoutLeftContainerAvatar6Binding((FrameLayout) rootView, cover,
          icon1, icon2, icon3, icon4, icon5, icon6, tvOverCount);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static RuntimeDirector m__m;
}
