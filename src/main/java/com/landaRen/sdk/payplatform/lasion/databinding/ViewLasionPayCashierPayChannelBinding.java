package com.landaren.sdk.payplatform.lasion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.sdk.payplatform.lasion.R;

/**
 * <p>ViewBinding for {@code R.layout.view_lasion_pay_cashier_pay_channel}.</p>
 */
public final class ViewLasionPayCashierPayChannelBinding implements ViewBinding {
    /**
     * Each pay channel row has a RelativeLayout root that is exposed through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CheckBox payChannelCheckbox;

    @NonNull
    public final ImageView payChannelIcon;

    @NonNull
    public final TextView payChannelMarketingTip;

    @NonNull
    public final TextView payChannelName;

    @NonNull
    public final TextView payChannelRecommendTip;

    /**
     * Private; only bind builds this class, once all five child views have been found.
     */
    private ViewLasionPayCashierPayChannelBinding(@NonNull RelativeLayout rootView,
            @NonNull CheckBox payChannelCheckbox, @NonNull ImageView payChannelIcon,
            @NonNull TextView payChannelMarketingTip, @NonNull TextView payChannelName,
            @NonNull TextView payChannelRecommendTip) {
        this.rootView = rootView;
        this.payChannelCheckbox = payChannelCheckbox;
        this.payChannelIcon = payChannelIcon;
        this.payChannelMarketingTip = payChannelMarketingTip;
        this.payChannelName = payChannelName;
        this.payChannelRecommendTip = payChannelRecommendTip;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLasionPayCashierPayChannelBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewLasionPayCashierPayChannelBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind sees the row's own root; attaching is done by the
        // addView call below.
        View root = inflater.inflate(R.layout.view_lasion_pay_cashier_pay_channel, parent, false);
        // With attachToParent true the parent must be non-null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewLasionPayCashierPayChannelBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks to the throw below with id still set to the view that was not
        // found.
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

            id = R.id.payChannelMarketingTip;
            TextView payChannelMarketingTip = ViewBindings.findChildViewById(rootView, id);
            if (payChannelMarketingTip == null) {
                break missingId;
            }

            id = R.id.payChannelName;
            TextView payChannelName = ViewBindings.findChildViewById(rootView, id);
            if (payChannelName == null) {
                break missingId;
            }

            id = R.id.payChannelRecommendTip;
            TextView payChannelRecommendTip = ViewBindings.findChildViewById(rootView, id);
            if (payChannelRecommendTip == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the row layout's root is changed away from
            // a RelativeLayout.
            return new ViewLasionPayCashierPayChannelBinding((RelativeLayout) rootView,
                    payChannelCheckbox, payChannelIcon, payChannelMarketingTip, payChannelName,
                    payChannelRecommendTip);
        }
        // Turns the numeric id into its package:id/name form so the message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
