package com.landaRen.sdk.platform.entity

import android.os.Parcel
import android.os.Parcelable
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * amount is an Int in the smallest currency unit, as amountStr formats it with two decimals.
 */
public class GamePayEntity(
    amount: Int,
    productName: String = "",
    productId: String? = "",
    productDesc: String? = "",
    orderId: String? = "",
    notifyUrl: String? = "",
    expend: String? = "",
    goodsPlat: String? = "",
    bizMeta: String? = ""
) : Parcelable {
    public val amount: Int = amount
        get() {
            if(m__m?.isRedirect(0) == true){return m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY) as Int}
            return field
        }
    public val productName: String = productName
        get() {
            if(m__m?.isRedirect(1) == true){return m__m?.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String}
            return field
        }
    public val productId: String? = productId
        get() {
            if(m__m?.isRedirect(2) == true){return m__m?.invocationDispatch(2, this, *ArrayHelper.EMPTY) as String?}
            return field
        }
    public val productDesc: String? = productDesc
        get() {
            if(m__m?.isRedirect(3) == true){return m__m?.invocationDispatch(3, this, *ArrayHelper.EMPTY) as String?}
            return field
        }
    public val orderId: String? = orderId
        get() {
            if(m__m?.isRedirect(4) == true){return m__m?.invocationDispatch(4, this, *ArrayHelper.EMPTY) as String?}
            return field
        }
    public val notifyUrl: String? = notifyUrl
        get() {
            if(m__m?.isRedirect(5) == true){return m__m?.invocationDispatch(5, this, *ArrayHelper.EMPTY) as String?}
            return field
        }
    public val expend: String? = expend
        get() {
            if(m__m?.isRedirect(6) == true){return m__m?.invocationDispatch(6, this, *ArrayHelper.EMPTY) as String?}
            return field
        }
    public val goodsPlat: String? = goodsPlat
        get() {
            if(m__m?.isRedirect(7) == true){return m__m?.invocationDispatch(7, this, *ArrayHelper.EMPTY) as String?}
            return field
        }
    public val bizMeta: String? = bizMeta
        get() {
            if(m__m?.isRedirect(8) == true){return m__m?.invocationDispatch(8, this, *ArrayHelper.EMPTY) as String?}
            return field
        }

    // Amount with the last two digits as decimals, e.g. 5 -> "0.05".
    public val amountStr: String
        get(){
            if(m__m?.isRedirect(9) == true){return m__m?.invocationDispatch(9, this, *ArrayHelper.EMPTY)as String}
            // Pad to at least three digits so one digit stays before the point: 5 -> "005" ->
            // "0.05", 123 -> "1.23".
            var amount = amount.toString()
            if (amount.length < 3) {
                amount = addZero(amount, 3 - amount.length)
            }
            // A negative amount is not padded correctly: -5 has length 2, becomes "0-5", and
            // yields "0.-5".
            return amount.substring(0, amount.length - 2) + "." + amount.substring(amount.length - 2)
        }

    // Prepends count zeros to str.
    private fun addZero(str: String, count: Int): String {
        if(m__m?.isRedirect(10) == true){return m__m?.invocationDispatch(10, this,str, count,)as String}
        return if (count > 0) {
            addZero("0$str", count - 1)
        } else {
            str
        }
    }


    override fun describeContents(): Int {
        if(m__m?.isRedirect(11) == true){return m__m?.invocationDispatch(11, this, *ArrayHelper.EMPTY)as Int}
        return 0
    }

    /**
     * The write order must match the reads in Creator.createFromParcel field for field; reordering
     * either side shifts every value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(m__m?.isRedirect(12) == true){m__m?.invocationDispatch(12, this,parcel,flags,);return}

        parcel.writeInt(amount)
        parcel.writeString(productName)
        parcel.writeString(productId)
        parcel.writeString(productDesc)
        parcel.writeString(orderId)
        parcel.writeString(notifyUrl)
        parcel.writeString(expend)
        parcel.writeString(goodsPlat)
        parcel.writeString(bizMeta)
    }

    public class Creator : Parcelable.Creator<GamePayEntity> {
                override fun createFromParcel(parcel: Parcel): GamePayEntity {
                    if (m__m?.isRedirect(1) == true) {
                        return m__m?.invocationDispatch(1, this, parcel) as GamePayEntity
                    }
                    // productName is forced non-null with !!, so a parcel holding null there
                    // throws instead of building the object.
                    return GamePayEntity(
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                /**
                 * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
                 */
                override fun newArray(size: Int): Array<GamePayEntity?> {
                    if (m__m?.isRedirect(0) == true) {
                        return m__m?.invocationDispatch(
                            0,
                            this,
                            size
                        ) as Array<GamePayEntity?>
                    }
                    return arrayOfNulls(
                        size
                    )
                }

        /**
         * Creator has its own redirect slots: 0 is newArray and 1 is createFromParcel.
         */
        public companion object {
            @JvmField
            public var m__m: RuntimeDirector? = null
        }
    }

    public companion object {
        @JvmField
        public var m__m: RuntimeDirector? = null

        @JvmField
        public
        val CREATOR: Parcelable.Creator<GamePayEntity> =
            Creator()
    }
}
