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
 * Binding for fragment_laison_pay_net_error: a button and an error tip text, both required.
 */
public final class FragmentLaisonPayNetErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button getItButton;

  @NonNull
  public final TextView netErrorTip;

  private FragmentLaisonPayNetErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull Button getItButton, @NonNull TextView netErrorTip) {
    this.rootView = rootView;
    this.getItButton = getItButton;
    this.netErrorTip = netErrorTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLaisonPayNetErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLaisonPayNetErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the parent gives layout params, and addView runs only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_laison_pay_net_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLaisonPayNetErrorBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so the exception names the first view found missing.
    missingId: {
      id = R.id.getItButton;
      Button getItButton = ViewBindings.findChildViewById(rootView, id);
      if (getItButton == null) {
        break missingId;
      }

      id = R.id.netErrorTip;
      TextView netErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (netErrorTip == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentLaisonPayNetErrorBinding((RelativeLayout) rootView, getItButton,
          netErrorTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
