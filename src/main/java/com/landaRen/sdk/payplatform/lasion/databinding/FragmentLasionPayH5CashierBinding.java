package com.landaren.sdk.payplatform.lasion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landaren.sdk.payplatform.lasion.R;

/**
 * Binding for fragment_lasion_pay_h5_cashier. It exposes no child views, so bind checks only the
 * root.
 */
public final class FragmentLasionPayH5CashierBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private FragmentLasionPayH5CashierBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLasionPayH5CashierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLasionPayH5CashierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_lasion_pay_h5_cashier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLasionPayH5CashierBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message "rootView"; any root that is not a
    // RelativeLayout fails in the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentLasionPayH5CashierBinding((RelativeLayout) rootView);
  }
}
