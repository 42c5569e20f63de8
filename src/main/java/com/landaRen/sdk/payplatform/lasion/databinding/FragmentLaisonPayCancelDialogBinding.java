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
 * Binding for fragment_laison_pay_cancel_dialog: two buttons and a tip text, all required.
 */
public final class FragmentLaisonPayCancelDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView cancelTip;

  @NonNull
  public final Button continueButton;

  private FragmentLaisonPayCancelDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancelButton, @NonNull TextView cancelTip, @NonNull Button continueButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.cancelTip = cancelTip;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLaisonPayCancelDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLaisonPayCancelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; addView below runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_laison_pay_cancel_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLaisonPayCancelDialogBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in field order, and id is updated before each lookup, so the exception
    // reports the first one missing.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancelTip;
      TextView cancelTip = ViewBindings.findChildViewById(rootView, id);
      if (cancelTip == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentLaisonPayCancelDialogBinding((RelativeLayout) rootView, cancelButton,
          cancelTip, continueButton);
    }
    // Reached only through break missingId; every successful bind has already returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
