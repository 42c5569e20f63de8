package com.landaren.sdk.payplatform.lasion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.sdk.payplatform.lasion.R;

/**
 * Binding for fragment_laison_pay_loading: a background frame and a circle image, both required.
 */
public final class FragmentLaisonPayLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout imageLoadingBg;

  @NonNull
  public final ImageView imageLoadingCircle;

  private FragmentLaisonPayLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout imageLoadingBg, @NonNull ImageView imageLoadingCircle) {
    this.rootView = rootView;
    this.imageLoadingBg = imageLoadingBg;
    this.imageLoadingCircle = imageLoadingCircle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLaisonPayLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLaisonPayLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params. With attachToParent true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_laison_pay_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLaisonPayLoadingBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being looked up, so a failure names the first missing one, checked in
    // field order.
    missingId: {
      id = R.id.imageLoadingBg;
      FrameLayout imageLoadingBg = ViewBindings.findChildViewById(rootView, id);
      if (imageLoadingBg == null) {
        break missingId;
      }

      id = R.id.imageLoadingCircle;
      ImageView imageLoadingCircle = ViewBindings.findChildViewById(rootView, id);
      if (imageLoadingCircle == null) {
        break missingId;
      }

      // The root here must be a FrameLayout, unlike the RelativeLayout roots of the sibling
      // bindings.
      return new FragmentLaisonPayLoadingBinding((FrameLayout) rootView, imageLoadingBg,
          imageLoadingCircle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
