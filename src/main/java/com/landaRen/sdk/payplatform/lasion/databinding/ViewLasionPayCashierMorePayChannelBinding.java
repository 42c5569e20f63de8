package com.landaren.sdk.payplatform.lasion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.sdk.payplatform.lasion.R;

/**
 * <p>ViewBinding for {@code R.layout.view_lasion_pay_cashier_more_pay_channel}.</p>
 */
public final class ViewLasionPayCashierMorePayChannelBinding implements ViewBinding {
    /**
     * The root of this layout is a RelativeLayout and is returned from getRoot with that type.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView morePayChannelArrow;

    /**
     * Private; instances come only from bind, which has already found the arrow view.
     */
    private ViewLasionPayCashierMorePayChannelBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView morePayChannelArrow) {
        this.rootView = rootView;
        this.morePayChannelArrow = morePayChannelArrow;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLasionPayCashierMorePayChannelBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewLasionPayCashierMorePayChannelBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated detached; attaching, when asked for, is done with addView below.
        View root = inflater.inflate(R.layout.view_lasion_pay_cashier_more_pay_channel, parent, false);
        // attachToParent true needs a non-null parent or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewLasionPayCashierMorePayChannelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.morePayChannelArrow;
            ImageView morePayChannelArrow = ViewBindings.findChildViewById(rootView, id);
            if (morePayChannelArrow == null) {
                break missingId;
            }

            return new ViewLasionPayCashierMorePayChannelBinding((RelativeLayout) rootView,
                    morePayChannelArrow);
        }
        // Reached only when the arrow is missing, and reports its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
