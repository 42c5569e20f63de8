package com.landaren.combo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.combo.widget.R;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Holds the views of combo_widget_hkrpg_layout_left_container_avatar_multip. rootView and
 * avatarMultipRoot always refer to the same FrameLayout.
 */
public final class ComboWidgetHkrpgLayoutLeftContainerAvatarMultipBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout avatarMultipRoot;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final RelativeLayout icon3Group;

  @NonNull
  public final TextView tvOverCount;

  private ComboWidgetHkrpgLayoutLeftContainerAvatarMultipBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout avatarMultipRoot, @NonNull ImageView cover, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull RelativeLayout icon3Group,
      @NonNull TextView tvOverCount) {
    this.rootView = rootView;
    this.avatarMultipRoot = avatarMultipRoot;
    this.cover = cover;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon3Group = icon3Group;
    this.tvOverCount = tvOverCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    if (m__m != null && m__m.isRedirect(0)) {
      return (FrameLayout) m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
    }
    return rootView;
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerAvatarMultipBinding inflate(
      @NonNull LayoutInflater inflater) {
    return null != m__m && m__m.isRedirect(1) ? (ComboWidgetHkrpgLayoutLeftContainerAvatarMultipBinding) m__m.invocationDispatch(1, null, inflater) : inflate(inflater, null, false);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerAvatarMultipBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    if (null != m__m && m__m.isRedirect(2)) {
      return (ComboWidgetHkrpgLayoutLeftContainerAvatarMultipBinding) m__m.invocationDispatch(2, null, inflater, parent, attachToParent);
    }
    // The inflater never attaches the view itself. Passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_left_container_avatar_multip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftContainerAvatarMultipBinding bind(@NonNull View rootView) {
    if (null != m__m && m__m.isRedirect(3)) {
      return (ComboWidgetHkrpgLayoutLeftContainerAvatarMultipBinding) m__m.invocationDispatch(3, null, rootView);
    }
    // The root view itself is the avatar_multip_root view.
    FrameLayout avatarMultipRoot = (FrameLayout) rootView;
    // Holds the id being looked up so the error can name the missing view.
    int id;
    // The root is taken by cast because findChildViewById does not match the root itself. The cast
    // runs before any lookup, so a root that is not a FrameLayout throws a ClassCastException
    // before a missing view can be reported.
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

      id = R.id.icon_3_group;
      // The result is cast to RelativeLayout on assignment. A different view type under
      // icon_3_group throws a ClassCastException, not the missing-view error.
      RelativeLayout icon3Group = ViewBindings.findChildViewById(rootView, id);
      if (icon3Group == null) {
        break missingId;
      }

      id = R.id.tv_over_count;
      TextView tvOverCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOverCount == null) {
        break missingId;
      }

      return new ComboWidgetHkrpgLayoutLeftContainerAvatarMultipBinding(avatarMultipRoot,
          avatarMultipRoot, cover, icon1, icon2, icon3, icon3Group, tvOverCount);
    }
    // The name has the form package:id/entry, for example ending in :id/tv_over_count, so the
    // message shows which view is absent.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static RuntimeDirector m__m;
}
