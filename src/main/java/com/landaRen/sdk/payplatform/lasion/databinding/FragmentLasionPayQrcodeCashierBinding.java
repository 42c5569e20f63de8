package com.landaren.sdk.payplatform.lasion.databinding;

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

import com.landaren.sdk.payplatform.cashier.view.base.LoadingImageView;
import com.landaren.sdk.payplatform.lasion.R;

/**
 * <p>ViewBinding for {@code R.layout.fragment_lasion_pay_qrcode_cashier}.</p>
 */
public final class FragmentLasionPayQrcodeCashierBinding implements ViewBinding {
    /**
     * The root of this layout is also a FrameLayout; getRoot returns it without a cast.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * These two prefix ids share their names with the native cashier layout, so both layouts must
     * keep them for either binding to succeed.
     */
    @NonNull
    public final TextView cashierCommodityAmountPrefix;

    @NonNull
    public final TextView cashierCommodityNamePrefix;

    @NonNull
    public final TextView qrCashierToastView;

    @NonNull
    public final ImageView qrCloseBtn;

    @NonNull
    public final LinearLayout qrCodeErrorFrame;

    /**
     * The error image has the SDK's own LoadingImageView type, so the view in the layout must be
     * that class or a subclass for the lookup to return the right type.
     */
    @NonNull
    public final LoadingImageView qrCodeErrorImage;

    @NonNull
    public final TextView qrCodeErrorTips1;

    @NonNull
    public final TextView qrCodeErrorTips2;

    @NonNull
    public final FrameLayout qrCodeFrame;

    @NonNull
    public final ImageView qrCodeImage;

    @NonNull
    public final LinearLayout qrInfo;

    @NonNull
    public final TextView qrInfoTv;

    @NonNull
    public final RelativeLayout qrPrice;

    @NonNull
    public final TextView qrPriceTv;

    @NonNull
    public final LinearLayout qrTipFrame;

    @NonNull
    public final ImageView qrTipIcon1;

    @NonNull
    public final ImageView qrTipIcon2;

    @NonNull
    public final TextView qrTipTitle1;

    @NonNull
    public final TextView qrTipTitle2;

    @NonNull
    public final TextView qrTipsMidfix;

    @NonNull
    public final TextView qrTipsPrefix;

    @NonNull
    public final TextView qrTipsTailfix;

    @NonNull
    public final TextView qrTitle;

    /**
     * Private; only bind constructs this class, after all twenty-three child views have been
     * found.
     */
    private FragmentLasionPayQrcodeCashierBinding(@NonNull FrameLayout rootView,
            @NonNull TextView cashierCommodityAmountPrefix,
            @NonNull TextView cashierCommodityNamePrefix, @NonNull TextView qrCashierToastView,
            @NonNull ImageView qrCloseBtn, @NonNull LinearLayout qrCodeErrorFrame,
            @NonNull LoadingImageView qrCodeErrorImage, @NonNull TextView qrCodeErrorTips1,
            @NonNull TextView qrCodeErrorTips2, @NonNull FrameLayout qrCodeFrame,
            @NonNull ImageView qrCodeImage, @NonNull LinearLayout qrInfo,
            @NonNull TextView qrInfoTv, @NonNull RelativeLayout qrPrice,
            @NonNull TextView qrPriceTv, @NonNull LinearLayout qrTipFrame,
            @NonNull ImageView qrTipIcon1, @NonNull ImageView qrTipIcon2,
            @NonNull TextView qrTipTitle1, @NonNull TextView qrTipTitle2,
            @NonNull TextView qrTipsMidfix, @NonNull TextView qrTipsPrefix,
            @NonNull TextView qrTipsTailfix, @NonNull TextView qrTitle) {
        this.rootView = rootView;
        this.cashierCommodityAmountPrefix = cashierCommodityAmountPrefix;
        this.cashierCommodityNamePrefix = cashierCommodityNamePrefix;
        this.qrCashierToastView = qrCashierToastView;
        this.qrCloseBtn = qrCloseBtn;
        this.qrCodeErrorFrame = qrCodeErrorFrame;
        this.qrCodeErrorImage = qrCodeErrorImage;
        this.qrCodeErrorTips1 = qrCodeErrorTips1;
        this.qrCodeErrorTips2 = qrCodeErrorTips2;
        this.qrCodeFrame = qrCodeFrame;
        this.qrCodeImage = qrCodeImage;
        this.qrInfo = qrInfo;
        this.qrInfoTv = qrInfoTv;
        this.qrPrice = qrPrice;
        this.qrPriceTv = qrPriceTv;
        this.qrTipFrame = qrTipFrame;
        this.qrTipIcon1 = qrTipIcon1;
        this.qrTipIcon2 = qrTipIcon2;
        this.qrTipTitle1 = qrTipTitle1;
        this.qrTipTitle2 = qrTipTitle2;
        this.qrTipsMidfix = qrTipsMidfix;
        this.qrTipsPrefix = qrTipsPrefix;
        this.qrTipsTailfix = qrTipsTailfix;
        this.qrTitle = qrTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLasionPayQrcodeCashierBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLasionPayQrcodeCashierBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater; a true value is handled by the explicit
        // addView call below instead.
        View root = inflater.inflate(R.layout.fragment_lasion_pay_qrcode_cashier, parent, false);
        // A true attachToParent with a null parent throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLasionPayQrcodeCashierBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that the error path reports the id that actually failed.
        int id;
        // Any failed lookup leaves this block early, skips the constructor call and falls through
        // to the throw.
        missingId: {
            id = R.id.cashierCommodityAmountPrefix;
            TextView cashierCommodityAmountPrefix = ViewBindings.findChildViewById(rootView, id);
            if (cashierCommodityAmountPrefix == null) {
                break missingId;
            }

            id = R.id.cashierCommodityNamePrefix;
            TextView cashierCommodityNamePrefix = ViewBindings.findChildViewById(rootView, id);
            if (cashierCommodityNamePrefix == null) {
                break missingId;
            }

            // Ids from here on are in snake_case in the layout while the fields are camelCase, so
            // renaming an id in XML also renames the field.
            id = R.id.qr_cashier_toast_view;
            TextView qrCashierToastView = ViewBindings.findChildViewById(rootView, id);
            if (qrCashierToastView == null) {
                break missingId;
            }

            id = R.id.qr_close_btn;
            ImageView qrCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (qrCloseBtn == null) {
                break missingId;
            }

            id = R.id.qr_code_error_frame;
            LinearLayout qrCodeErrorFrame = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeErrorFrame == null) {
                break missingId;
            }

            id = R.id.qr_code_error_image;
            LoadingImageView qrCodeErrorImage = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeErrorImage == null) {
                break missingId;
            }

            // The numbered tips and the icon and title pairs further down are separate required
            // views; removing either member of a pair makes bind fail.
            id = R.id.qr_code_error_tips_1;
            TextView qrCodeErrorTips1 = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeErrorTips1 == null) {
                break missingId;
            }

            id = R.id.qr_code_error_tips_2;
            TextView qrCodeErrorTips2 = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeErrorTips2 == null) {
                break missingId;
            }

            id = R.id.qr_code_frame;
            FrameLayout qrCodeFrame = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeFrame == null) {
                break missingId;
            }

            id = R.id.qr_code_image;
            ImageView qrCodeImage = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeImage == null) {
                break missingId;
            }

            id = R.id.qr_info;
            LinearLayout qrInfo = ViewBindings.findChildViewById(rootView, id);
            if (qrInfo == null) {
                break missingId;
            }

            id = R.id.qr_info_tv;
            TextView qrInfoTv = ViewBindings.findChildViewById(rootView, id);
            if (qrInfoTv == null) {
                break missingId;
            }

            id = R.id.qr_price;
            RelativeLayout qrPrice = ViewBindings.findChildViewById(rootView, id);
            if (qrPrice == null) {
                break missingId;
            }

            id = R.id.qr_price_tv;
            TextView qrPriceTv = ViewBindings.findChildViewById(rootView, id);
            if (qrPriceTv == null) {
                break missingId;
            }

            id = R.id.qr_tip_frame;
            LinearLayout qrTipFrame = ViewBindings.findChildViewById(rootView, id);
            if (qrTipFrame == null) {
                break missingId;
            }

            id = R.id.qr_tip_icon_1;
            ImageView qrTipIcon1 = ViewBindings.findChildViewById(rootView, id);
            if (qrTipIcon1 == null) {
                break missingId;
            }

            id = R.id.qr_tip_icon_2;
            ImageView qrTipIcon2 = ViewBindings.findChildViewById(rootView, id);
            if (qrTipIcon2 == null) {
                break missingId;
            }

            id = R.id.qr_tip_title_1;
            TextView qrTipTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (qrTipTitle1 == null) {
                break missingId;
            }

            id = R.id.qr_tip_title_2;
            TextView qrTipTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (qrTipTitle2 == null) {
                break missingId;
            }

            id = R.id.qr_tips_midfix;
            TextView qrTipsMidfix = ViewBindings.findChildViewById(rootView, id);
            if (qrTipsMidfix == null) {
                break missingId;
            }

            id = R.id.qr_tips_prefix;
            TextView qrTipsPrefix = ViewBindings.findChildViewById(rootView, id);
            if (qrTipsPrefix == null) {
                break missingId;
            }

            id = R.id.qr_tips_tailfix;
            TextView qrTipsTailfix = ViewBindings.findChildViewById(rootView, id);
            if (qrTipsTailfix == null) {
                break missingId;
            }

            id = R.id.qr_title;
            TextView qrTitle = ViewBindings.findChildViewById(rootView, id);
            if (qrTitle == null) {
                break missingId;
            }

            // The cast assumes the layout's top element is a FrameLayout; a different root type
            // throws ClassCastException here even when all children are present.
            return new FragmentLasionPayQrcodeCashierBinding((FrameLayout) rootView,
                    cashierCommodityAmountPrefix, cashierCommodityNamePrefix, qrCashierToastView,
                    qrCloseBtn, qrCodeErrorFrame, qrCodeErrorImage, qrCodeErrorTips1,
                    qrCodeErrorTips2, qrCodeFrame, qrCodeImage, qrInfo, qrInfoTv, qrPrice,
                    qrPriceTv, qrTipFrame, qrTipIcon1, qrTipIcon2, qrTipTitle1, qrTipTitle2,
                    qrTipsMidfix, qrTipsPrefix, qrTipsTailfix, qrTitle);
        }
        // Converts the failing numeric id into its package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException so a layout that is out of sync with this binding fails
        // at bind time rather than later on a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
