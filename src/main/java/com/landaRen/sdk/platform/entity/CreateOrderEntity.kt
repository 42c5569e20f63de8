package com.landaRen.sdk.platform.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Order result; every field defaults to "" or false, so absent keys never read as null.
 */
public class CreateOrderEntity {
        @Expose
        @SerializedName("order_no")
        public val
        orderNo: String =
            ""
            get() {
                if(m__m?.isRedirect(0) == true){return m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String}
                return field
            }
        /**
         * currency and amount have no SerializedName, so they map by their Kotlin names.
         */
        public val
        currency: String =
            ""
            get() {
                if(m__m?.isRedirect(1) == true){return m__m?.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String}
                return field
            }
        public val
        amount: String =
            ""
            get() {
                if(m__m?.isRedirect(2) == true){return m__m?.invocationDispatch(2, this, *ArrayHelper.EMPTY) as String}
                return field
            }
        @Expose
        @SerializedName("foreign_serial")
        public val
        foreignSerial: String =
            ""
            get() {
                if(m__m?.isRedirect(3) == true){return m__m?.invocationDispatch(3, this, *ArrayHelper.EMPTY) as String}
                return field
            }
        @Expose
        @SerializedName("encode_order")
        public val
        encodeOrder: String =
            ""
            get() {
                if(m__m?.isRedirect(4) == true){return m__m?.invocationDispatch(4, this, *ArrayHelper.EMPTY) as String}
                return field
            }
        @Expose
        @SerializedName("notice_amount")
        public val
        noticeAmount: String =
            ""
            get() {
                if(m__m?.isRedirect(5) == true){return m__m?.invocationDispatch(5, this, *ArrayHelper.EMPTY) as String}
                return field
            }
        /**
         * The JSON key display_dont_show_again is read into showCheckBox.
         */
        @Expose
        @SerializedName("display_dont_show_again")
        public var
        showCheckBox: Boolean =
            false
            /**
             * The setter is private, so callers can only read the parsed value.
             */
            private set
            get() {
                if(m__m?.isRedirect(6) == true){return m__m?.invocationDispatch(6, this, *ArrayHelper.EMPTY) as Boolean}
                return field
            }

    /**
     * Includes every field, encodeOrder among them, so anything holding this string holds the
     * whole order.
     */
    override fun toString(): String{
        if(m__m?.isRedirect(7) == true){return m__m?.invocationDispatch(7, this, *ArrayHelper.EMPTY)as String}
        return "CreateOrderEntity(orderNo='$orderNo', currency='$currency', amount='$amount', foreignSerial='$foreignSerial', encodeOrder='$encodeOrder', noticeAmount='$noticeAmount', showCheckBox='$showCheckBox')"
    }

    public companion object {
        @JvmField
        public var m__m: RuntimeDirector? = null
    }
}
