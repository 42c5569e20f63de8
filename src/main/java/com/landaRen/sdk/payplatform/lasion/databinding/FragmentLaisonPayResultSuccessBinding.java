package com.landaren.sdk.payplatform.lasion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.sdk.payplatform.lasion.R;

/**
 * Binding for fragment_laison_pay_result_success: a back button and an item info text, both
 * required.
 */
public final class FragmentLaisonPayResultSuccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button backToGameButton;

  @NonNull
  public final TextView itemInfoText;

  private FragmentLaisonPayResultSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull Button backToGameButton, @NonNull TextView itemInfoText) {
    this.rootView = rootView;
    this.backToGameButton = backToGameButton;
    this.itemInfoText = itemInfoText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLaisonPayResultSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLaisonPayResultSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params. With attachToParent true, a
    // null parent throws.
    View root = inflater.inflate(R.layout.fragment_laison_pay_result_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLaisonPayResultSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and id records the current one, so the error message names the
    // first view missing.
    missingId: {
      id = R.id.backToGameButton;
      Button backToGameButton = ViewBindings.findChildViewById(rootView, id);
      if (backToGameButton == null) {
        break missingId;
      }

      id = R.id.itemInfoText;
      TextView itemInfoText = ViewBindings.findChildViewById(rootView, id);
      if (itemInfoText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentLaisonPayResultSuccessBinding((RelativeLayout) rootView, backToGameButton,
          itemInfoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
