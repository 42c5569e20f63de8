package com.landaren.combo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Binding for a RelativeLayout root with eight required child views. bind fails unless every one
 * is found.
 */
public final class ComboWidgetHkrpgLayoutLeftOsBinding implements ViewBinding {
  public static RuntimeDirector m__m;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivStamina;

  @NonNull
  public final FrameLayout layRemainTime;

  @NonNull
  public final LinearLayout layStaminaInfo;

  @NonNull
  public final FrameLayout leftBottomContainer;

  @NonNull
  public final TextView remainTime;

  @NonNull
  public final TextView staminaFull;

  @NonNull
  public final TextView tvStaminaCurrent;

  @NonNull
  public final TextView tvStaminaTotal;

  private ComboWidgetHkrpgLayoutLeftOsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivStamina, @NonNull FrameLayout layRemainTime,
      @NonNull LinearLayout layStaminaInfo, @NonNull FrameLayout leftBottomContainer,
      @NonNull TextView remainTime, @NonNull TextView staminaFull,
      @NonNull TextView tvStaminaCurrent, @NonNull TextView tvStaminaTotal) {
    this.rootView = rootView;
    this.ivStamina = ivStamina;
    this.layRemainTime = layRemainTime;
    this.layStaminaInfo = layStaminaInfo;
    this.leftBottomContainer = leftBottomContainer;
    this.remainTime = remainTime;
    this.staminaFull = staminaFull;
    this.tvStaminaCurrent = tvStaminaCurrent;
    this.tvStaminaTotal = tvStaminaTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftOsBinding.m__m;
    if (m__m != null && m__m.isRedirect(0)) {
      return (RelativeLayout) m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
    }
    return rootView;
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftOsBinding inflate(@NonNull LayoutInflater inflater) {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftOsBinding.m__m;
    if (m__m != null && m__m.isRedirect(1)) {
      return (ComboWidgetHkrpgLayoutLeftOsBinding) m__m.invocationDispatch(1, null, inflater);
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftOsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftOsBinding.m__m;
    if (m__m != null && m__m.isRedirect(2)) {
      return (ComboWidgetHkrpgLayoutLeftOsBinding) m__m.invocationDispatch(2, null, inflater, parent,
          attachToParent);
    }
    // Attach is false so the view is added only by addView below; attachToParent true with a null
    // parent throws there.
    View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_left_os, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboWidgetHkrpgLayoutLeftOsBinding bind(@NonNull View rootView) {
    RuntimeDirector m__m = ComboWidgetHkrpgLayoutLeftOsBinding.m__m;
    if (m__m != null && m__m.isRedirect(3)) {
      return (ComboWidgetHkrpgLayoutLeftOsBinding) m__m.invocationDispatch(3, null, rootView);
    }
    // A missing child view breaks out of the block with its id in "id".
    int id;
    // The eight lookups run in the order listed, and the first absent id is the one reported.
    // Reordering them changes which view the error names when several are missing.
    missingId: {
      id = R.id.iv_stamina;
      ImageView ivStamina = ViewBindings.findChildViewById(rootView, id);
      if (ivStamina == null) {
        break missingId;
      }

      id = R.id.lay_remain_time;
      FrameLayout layRemainTime = ViewBindings.findChildViewById(rootView, id);
      if (layRemainTime == null) {
        break missingId;
      }

      id = R.id.lay_stamina_info;
      LinearLayout layStaminaInfo = ViewBindings.findChildViewById(rootView, id);
      if (layStaminaInfo == null) {
        break missingId;
      }

      id = R.id.left_bottom_container;
      FrameLayout leftBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftBottomContainer == null) {
        break missingId;
      }

      id = R.id.remain_time;
      TextView remainTime = ViewBindings.findChildViewById(rootView, id);
      if (remainTime == null) {
        break missingId;
      }

      id = R.id.stamina_full;
      TextView staminaFull = ViewBindings.findChildViewById(rootView, id);
      if (staminaFull == null) {
        break missingId;
      }

      id = R.id.tv_stamina_current;
      TextView tvStaminaCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvStaminaCurrent == null) {
        break missingId;
      }

      id = R.id.tv_stamina_total;
      TextView tvStaminaTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvStaminaTotal == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups returned a view, so every field is
      // non-null as annotated. A root that is not a RelativeLayout fails this cast instead.
      return new ComboWidgetHkrpgLayoutLeftOsBinding((RelativeLayout) rootView, ivStamina,
          layRemainTime, layStaminaInfo, leftBottomContainer, remainTime, staminaFull,
          tvStaminaCurrent, tvStaminaTotal);
    }
    // Reached only through a break, so id holds the last id tried, which is the one whose view was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
