package com.landaren.sdk.payplatform.lasion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.sdk.payplatform.lasion.R;

/**
 * <p>ViewBinding for {@code R.layout.fragment_lasion_pay_native_cashier}.</p>
 */
public final class FragmentLasionPayNativeCashierBinding implements ViewBinding {
    /**
     * The root is held privately and exposed only through getRoot, so callers reach the layout's
     * top view through the ViewBinding contract.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Every field below is final and non-null: bind throws before construction if any of these
     * views is absent from the layout.
     */
    @NonNull
    public final TextView cashierCommodityAmount;

    @NonNull
    public final TextView cashierCommodityAmountPrefix;

    @NonNull
    public final TextView cashierCommodityName;

    @NonNull
    public final TextView cashierCommodityNamePrefix;

    @NonNull
    public final LinearLayout cashierPayChannels;

    @NonNull
    public final TextView cashierToastView;

    @NonNull
    public final FrameLayout childFrameLayout;

    @NonNull
    public final ImageView closeCashierButton;

    @NonNull
    public final RelativeLayout nativeCashier;

    @NonNull
    public final RelativeLayout nativeCashierRoot;

    @NonNull
    public final Button payImmediately;

    @NonNull
    public final View payImmediatelyMask;

    @NonNull
    public final RecyclerView payList;

    /**
     * Private so that instances come only from bind, which has already checked every view; the
     * constructor itself checks nothing.
     */
    private FragmentLasionPayNativeCashierBinding(@NonNull FrameLayout rootView,
            @NonNull TextView cashierCommodityAmount, @NonNull TextView cashierCommodityAmountPrefix,
            @NonNull TextView cashierCommodityName, @NonNull TextView cashierCommodityNamePrefix,
            @NonNull LinearLayout cashierPayChannels, @NonNull TextView cashierToastView,
            @NonNull FrameLayout childFrameLayout, @NonNull ImageView closeCashierButton,
            @NonNull RelativeLayout nativeCashier, @NonNull RelativeLayout nativeCashierRoot,
            @NonNull Button payImmediately, @NonNull View payImmediatelyMask,
            @NonNull RecyclerView payList) {
        this.rootView = rootView;
        this.cashierCommodityAmount = cashierCommodityAmount;
        this.cashierCommodityAmountPrefix = cashierCommodityAmountPrefix;
        this.cashierCommodityName = cashierCommodityName;
        this.cashierCommodityNamePrefix = cashierCommodityNamePrefix;
        this.cashierPayChannels = cashierPayChannels;
        this.cashierToastView = cashierToastView;
        this.childFrameLayout = childFrameLayout;
        this.closeCashierButton = closeCashierButton;
        this.nativeCashier = nativeCashier;
        this.nativeCashierRoot = nativeCashierRoot;
        this.payImmediately = payImmediately;
        this.payImmediatelyMask = payImmediatelyMask;
        this.payList = payList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLasionPayNativeCashierBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means layout params from the layout's root tag are not resolved
        // against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLasionPayNativeCashierBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true, so that
        // bind runs on the detached root and attaching stays a separate step.
        View root = inflater.inflate(R.layout.fragment_lasion_pay_native_cashier, parent, false);
        // With attachToParent true, parent must be non-null or addView throws a
        // NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLasionPayNativeCashierBinding bind(@NonNull View rootView) {
        // Holds the id of the view being looked up, so that after a break it names the view that
        // was not found.
        int id;
        // Every failed lookup breaks out of this block to the shared error path; only a complete
        // set of views reaches the return.
        missingId: {
            id = R.id.cashierCommodityAmount;
            TextView cashierCommodityAmount = ViewBindings.findChildViewById(rootView, id);
            if (cashierCommodityAmount == null) {
                break missingId;
            }

            id = R.id.cashierCommodityAmountPrefix;
            TextView cashierCommodityAmountPrefix = ViewBindings.findChildViewById(rootView, id);
            if (cashierCommodityAmountPrefix == null) {
                break missingId;
            }

            id = R.id.cashierCommodityName;
            TextView cashierCommodityName = ViewBindings.findChildViewById(rootView, id);
            if (cashierCommodityName == null) {
                break missingId;
            }

            id = R.id.cashierCommodityNamePrefix;
            TextView cashierCommodityNamePrefix = ViewBindings.findChildViewById(rootView, id);
            if (cashierCommodityNamePrefix == null) {
                break missingId;
            }

            id = R.id.cashierPayChannels;
            LinearLayout cashierPayChannels = ViewBindings.findChildViewById(rootView, id);
            if (cashierPayChannels == null) {
                break missingId;
            }

            id = R.id.cashierToastView;
            TextView cashierToastView = ViewBindings.findChildViewById(rootView, id);
            if (cashierToastView == null) {
                break missingId;
            }

            id = R.id.child_frame_layout;
            FrameLayout childFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (childFrameLayout == null) {
                break missingId;
            }

            id = R.id.closeCashierButton;
            ImageView closeCashierButton = ViewBindings.findChildViewById(rootView, id);
            if (closeCashierButton == null) {
                break missingId;
            }

            id = R.id.nativeCashier;
            RelativeLayout nativeCashier = ViewBindings.findChildViewById(rootView, id);
            if (nativeCashier == null) {
                break missingId;
            }

            id = R.id.nativeCashierRoot;
            RelativeLayout nativeCashierRoot = ViewBindings.findChildViewById(rootView, id);
            if (nativeCashierRoot == null) {
                break missingId;
            }

            id = R.id.payImmediately;
            Button payImmediately = ViewBindings.findChildViewById(rootView, id);
            if (payImmediately == null) {
                break missingId;
            }

            id = R.id.payImmediatelyMask;
            View payImmediatelyMask = ViewBindings.findChildViewById(rootView, id);
            if (payImmediatelyMask == null) {
                break missingId;
            }

            id = R.id.pay_list;
            RecyclerView payList = ViewBindings.findChildViewById(rootView, id);
            if (payList == null) {
                break missingId;
            }

            return new FragmentLasionPayNativeCashierBinding((FrameLayout) rootView,
                    cashierCommodityAmount, cashierCommodityAmountPrefix, cashierCommodityName,
                    cashierCommodityNamePrefix, cashierPayChannels, cashierToastView,
                    childFrameLayout, closeCashierButton, nativeCashier, nativeCashierRoot,
                    payImmediately, payImmediatelyMask, payList);
        }
        // The resource name, of the form package:id/name, turns the numeric id into something
        // readable in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException rather than a null field, so a
        // layout that drops or renames one of these ids fails as soon as it is bound.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
