package com.landaren.sdk.payplatform.lasion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.sdk.payplatform.lasion.R;

/**
 * @noinspection ALL
 */
public final class ViewLasionPayCashierQrPayChannelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox payChannelCheckbox;

  @NonNull
  public final ImageView payChannelIcon;

  @NonNull
  public final TextView payChannelName;

  @NonNull
  public final LinearLayout payInfoContainer;

  @NonNull
  public final TextView payTips;

  private ViewLasionPayCashierQrPayChannelBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox payChannelCheckbox, @NonNull ImageView payChannelIcon,
      @NonNull TextView payChannelName, @NonNull LinearLayout payInfoContainer,
      @NonNull TextView payTips) {
    this.rootView = rootView;
    this.payChannelCheckbox = payChannelCheckbox;
    this.payChannelIcon = payChannelIcon;
    this.payChannelName = payChannelName;
    this.payInfoContainer = payInfoContainer;
    this.payTips = payTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLasionPayCashierQrPayChannelBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLasionPayCashierQrPayChannelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false, so the view is returned unattached and only added
    // below when asked; a null parent then gives no layout params from it.
    View root = inflater.inflate(R.layout.view_lasion_pay_cashier_qr_pay_channel, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null; the single-argument overload avoids
      // this by passing false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLasionPayCashierQrPayChannelBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each lookup sets id before its check, so breaking out of this block leaves id naming the
    // first child that was not found.
    missingId: {
      id = R.id.payChannelCheckbox;
      CheckBox payChannelCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (payChannelCheckbox == null) {
        break missingId;
      }

      id = R.id.payChannelIcon;
      ImageView payChannelIcon = ViewBindings.findChildViewById(rootView, id);
      if (payChannelIcon == null) {
        break missingId;
      }

      id = R.id.payChannelName;
      TextView payChannelName = ViewBindings.findChildViewById(rootView, id);
      if (payChannelName == null) {
        break missingId;
      }

      id = R.id.payInfoContainer;
      LinearLayout payInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (payInfoContainer == null) {
        break missingId;
      }

      id = R.id.payTips;
      TextView payTips = ViewBindings.findChildViewById(rootView, id);
      if (payTips == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type fails here
      // with a ClassCastException.
      return new ViewLasionPayCashierQrPayChannelBinding((RelativeLayout) rootView,
          payChannelCheckbox, payChannelIcon, payChannelName, payInfoContainer, payTips);
    }
    // Reached only when a lookup broke out; the resource name is resolved only for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
