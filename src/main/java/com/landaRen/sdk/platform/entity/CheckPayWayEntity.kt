package com.landaRen.sdk.platform.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class CheckPayWayEntity() : Parcelable {
    @Expose
    @SerializedName("pay_plats")
    var payPlats: List<PayPlat> = listOf()
        get() {
            // Each accessor first asks the hotfix director whether its index is redirected. If it
            // is, the patch supplies the value and the backing field is bypassed entirely.
            val runtimeDirector = m__m
            return if (runtimeDirector?.isRedirect(
                    0
                ) == true) runtimeDirector.invocationDispatch(
                0,
                this,
                *ArrayHelper.EMPTY
            ) as List<PayPlat> else field
        }
        set(value) {
            // When redirected, the patch receives the new value and the backing field is left
            // unchanged.
            val runtimeDirector = m__m
            if (runtimeDirector?.isRedirect(
                    1
                ) == true) runtimeDirector.invocationDispatch(
                1,
                this,
                value
            ) else field = value
        }

    constructor(parcel: Parcel) : this() {
        // A missing list in the parcel becomes an empty list, so payPlats is never null after
        // unparcelling. Elements are rebuilt through the PayPlat creator, which must match what
        // writeTypedList wrote.
        payPlats = parcel.createTypedArrayList(PayPlat) ?: listOf()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(2) == true) {
            runtimeDirector.invocationDispatch(2, this, parcel, flags)
            return
        }
        // The payload is the typed list and nothing else. The parcel constructor reads exactly
        // this back, so any field added here must be read there in the same order.
        parcel.writeTypedList(payPlats)
    }

    /**
     * This returns the key of the first plat named "alipay". If there is no such plat, the result
     * is an empty string, never null.
     */
    fun getAliPayMarketingKey(): String {
        val runtimeDirector = m__m
        return if (runtimeDirector?.isRedirect(
                4
            ) == true) runtimeDirector.invocationDispatch(
            4,
            this,
            *ArrayHelper.EMPTY
        ) as String else payPlats.firstOrNull {
            (it.name == "alipay")
        }?.event?.key ?: ""
    }

    /**
     * Same lookup as the key getter. An absent "alipay" plat yields an empty string.
     */
    fun getAliPayMarketingContent(): String {
        val runtimeDirector = m__m
        return if (runtimeDirector?.isRedirect(
                5
            ) == true) runtimeDirector.invocationDispatch(
            5,
            this,
            *ArrayHelper.EMPTY
        ) as String else payPlats.firstOrNull {
            (it.name == "alipay")
        }?.event?.content ?: ""
    }

    /**
     * checked arrives as a string, so only the exact text "true" counts as checked. "TRUE", "1" or
     * a missing plat all give false.
     */
    fun getAliPayChecked(): Boolean {
        val runtimeDirector = m__m
        return if (runtimeDirector?.isRedirect(
                6
            ) == true) runtimeDirector.invocationDispatch(
            6,
            this,
            *ArrayHelper.EMPTY
        ) as Boolean else payPlats.firstOrNull {
            // Only the first plat named "alipay" is consulted. Later duplicates are ignored.
            it.name == "alipay"
        }?.event?.checked == "true"
    }

    override fun describeContents(): Int {
        val runtimeDirector = m__m
        return if (runtimeDirector?.isRedirect(
                3
            ) == true) runtimeDirector.invocationDispatch(
            3,
            this,
            *ArrayHelper.EMPTY
        ) as Int else 0
    }

    /**
     * The companion doubles as the Parcelable CREATOR. Its own m__m is shared with the instance
     * members, so redirect indices 0 and 1 here are interpreted in the companion's context,
     * because this is passed as the companion.
     */
    companion object CREATOR : Parcelable.Creator<CheckPayWayEntity> {
        // Hotfix hook: when set, calls are redirected to the patch.
        @JvmField
        var m__m: RuntimeDirector? = null

        /**
         * Without a redirect, this delegates to the parcel constructor, so the read order there is
         * the wire format.
         */
        override fun createFromParcel(parcel: Parcel): CheckPayWayEntity {
            val runtimeDirector = m__m
            return if (runtimeDirector?.isRedirect(
                    0
                ) == true) runtimeDirector.invocationDispatch(
                0,
                this,
                parcel
            ) as CheckPayWayEntity else CheckPayWayEntity(
                parcel
            )
        }

        /**
         * This returns an array of nulls of the requested size, as the Parcelable contract
         * expects.
         */
        override fun newArray(size: Int): Array<CheckPayWayEntity?> {
            val runtimeDirector = m__m
            return if (runtimeDirector?.isRedirect(
                    1
                ) == true) runtimeDirector.invocationDispatch(
                1,
                this,
                size
            ) as Array<CheckPayWayEntity?> else arrayOfNulls(
                size
            )
        }
    }

    /**
     * A single pay type that is parcelled as just its name.
     */
    class PayType() : Parcelable {
        var name: String = ""
            get() {
                val runtimeDirector = m__m
                return if (runtimeDirector?.isRedirect(
                        0
                    ) == true) runtimeDirector.invocationDispatch(
                    0,
                    this,
                    *ArrayHelper.EMPTY
                ) as String else field
            }
            set(value) {
                val runtimeDirector = m__m
                if (runtimeDirector?.isRedirect(
                        1
                    ) == true) runtimeDirector.invocationDispatch(
                    1,
                    this,
                    value
                ) else field = value
            }

        constructor(parcel: Parcel) : this() {
            // A null string in the parcel is read as an empty name.
            name = parcel.readString().orEmpty()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val runtimeDirector = m__m
            if (runtimeDirector?.isRedirect(
                    2
                ) == true
            ) runtimeDirector.invocationDispatch(2, this, parcel, flags) else parcel.writeString(
                name
            )
        }

        override fun describeContents(): Int {
            val runtimeDirector = m__m
            return if (runtimeDirector?.isRedirect(
                    3
                ) == true) runtimeDirector.invocationDispatch(
                3,
                this,
                *ArrayHelper.EMPTY
            ) as Int else 0
        }

        companion object CREATOR : Parcelable.Creator<PayType> {
            @JvmField
            var m__m: RuntimeDirector? = null

            override fun createFromParcel(parcel: Parcel): PayType {
                val runtimeDirector = m__m
                return if (runtimeDirector?.isRedirect(
                        0
                    ) == true) runtimeDirector.invocationDispatch(
                    0,
                    this,
                    parcel
                ) as PayType else PayType(
                    parcel
                )
            }

            override fun newArray(size: Int): Array<PayType?> {
                val runtimeDirector = m__m
                return if (runtimeDirector?.isRedirect(
                        1
                    ) == true) runtimeDirector.invocationDispatch(
                    1,
                    this,
                    size
                ) as Array<PayType?> else arrayOfNulls(
                    size
                )
            }
        }
    }

    /**
     * Event carries three strings whose parcel order is checked, content, key. The write in
     * writeToParcel must keep that same order.
     */
    class Event() : Parcelable {
        var checked: String = ""
            get() {
                val runtimeDirector = m__m
                return if (runtimeDirector?.isRedirect(
                        0
                    ) == true) runtimeDirector.invocationDispatch(
                    0,
                    this,
                    *ArrayHelper.EMPTY
                ) as String else field
            }
            set(value) {
                val runtimeDirector = m__m
                if (runtimeDirector?.isRedirect(
                        1
                    ) == true) runtimeDirector.invocationDispatch(
                    1,
                    this,
                    value
                ) else field = value
            }
        var content: String = ""
            get() {
                val runtimeDirector = m__m
                return if (runtimeDirector?.isRedirect(
                        2
                    ) == true) runtimeDirector.invocationDispatch(
                    2,
                    this,
                    *ArrayHelper.EMPTY
                ) as String else field
            }
            set(value) {
                val runtimeDirector = m__m
                if (runtimeDirector?.isRedirect(
                        3
                    ) == true) runtimeDirector.invocationDispatch(
                    3,
                    this,
                    value
                ) else field = value
            }
        var key: String = ""
            get() {
                val runtimeDirector = m__m
                return if (runtimeDirector?.isRedirect(
                        4
                    ) == true) runtimeDirector.invocationDispatch(
                    4,
                    this,
                    *ArrayHelper.EMPTY
                ) as String else field
            }
            set(value) {
                val runtimeDirector = m__m
                if (runtimeDirector?.isRedirect(
                        5
                    ) == true) runtimeDirector.invocationDispatch(
                    5,
                    this,
                    value
                ) else field = value
            }

        /**
         * This reads in the same order writeToParcel writes: checked, content, key. Swapping
         * either side would silently shuffle the values between fields. Nulls become empty
         * strings.
         */
        constructor(parcel: Parcel) : this() {
            checked = parcel.readString().orEmpty()
            content = parcel.readString().orEmpty()
            key = parcel.readString().orEmpty()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val runtimeDirector = m__m
            if (runtimeDirector?.isRedirect(
                    6
                ) == true
            ) runtimeDirector.invocationDispatch(6, this, parcel, flags) else {
                parcel.writeString(checked)
                parcel.writeString(content)
                parcel.writeString(key)
            }
        }

        override fun describeContents(): Int {
            val runtimeDirector = m__m
            return if (runtimeDirector?.isRedirect(
                    7
                ) == true) runtimeDirector.invocationDispatch(
                7,
                this,
                *ArrayHelper.EMPTY
            ) as Int else 0
        }

        companion object CREATOR : Parcelable.Creator<Event> {
            @JvmField
            var m__m: RuntimeDirector? = null

            override fun createFromParcel(parcel: Parcel): Event {
                val runtimeDirector = m__m
                return if (runtimeDirector?.isRedirect(
                        0
                    ) == true) runtimeDirector.invocationDispatch(
                    0,
                    this,
                    parcel
                ) as Event else Event(parcel)
            }

            override fun newArray(size: Int): Array<Event?> {
                val runtimeDirector = m__m
                return if (runtimeDirector?.isRedirect(
                        1
                    ) == true) runtimeDirector.invocationDispatch(
                    1,
                    this,
                    size
                ) as Array<Event?> else arrayOfNulls(
                    size
                )
            }
        }
    }

    /**
     * PayPlat is a named plat with one marketing event and its list of pay types. The parcel order
     * is name, event, payTypes.
     */
    class PayPlat() : Parcelable {
        var name: String = ""
            get() {
                val runtimeDirector = m__m
                return if (runtimeDirector?.isRedirect(
                        0
                    ) == true) runtimeDirector.invocationDispatch(
                    0,
                    this,
                    *ArrayHelper.EMPTY
                ) as String else field
            }
            set(value) {
                val runtimeDirector = m__m
                if (runtimeDirector?.isRedirect(
                        1
                    ) == true) runtimeDirector.invocationDispatch(
                    1,
                    this,
                    value
                ) else field = value
            }
        var event: Event = Event()
            get() {
                val runtimeDirector = m__m
                return if (runtimeDirector?.isRedirect(
                        2
                    ) == true) runtimeDirector.invocationDispatch(
                    2,
                    this,
                    *ArrayHelper.EMPTY
                ) as Event else field
            }
            set(value) {
                val runtimeDirector = m__m
                if (runtimeDirector?.isRedirect(
                        3
                    ) == true) runtimeDirector.invocationDispatch(
                    3,
                    this,
                    value
                ) else field = value
            }

        @Expose
        @SerializedName("pay_type")
        var payTypes: List<PayType> = listOf()
            get() {
                val runtimeDirector = m__m
                return if (runtimeDirector?.isRedirect(
                        4
                    ) == true) runtimeDirector.invocationDispatch(
                    4,
                    this,
                    *ArrayHelper.EMPTY
                ) as List<PayType> else field
            }
            set(value) {
                val runtimeDirector = m__m
                if (runtimeDirector?.isRedirect(
                        5
                    ) == true) runtimeDirector.invocationDispatch(
                    5,
                    this,
                    value
                ) else field = value
            }

        constructor(parcel: Parcel) : this() {
            name = parcel.readString().orEmpty()
            // If the parcel holds a null event, a fresh empty Event is used, so event is never
            // null and the alipay getters can read its fields.
            event = parcel.readParcelable<Event>(Event.javaClass.classLoader) ?: Event()
            // A missing list becomes empty, mirroring the top-level payPlats handling.
            payTypes = parcel.createTypedArrayList(PayType) ?: listOf()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val runtimeDirector = m__m
            if (runtimeDirector?.isRedirect(
                    6
                ) == true
            ) runtimeDirector.invocationDispatch(6, this, parcel, flags) else {
                parcel.writeString(name)
                // The event is written with its class name so readParcelable can find the Event
                // creator through the supplied class loader.
                parcel.writeParcelable(event, flags)
                parcel.writeTypedList(payTypes)
            }
        }

        override fun describeContents(): Int {
            val runtimeDirector = m__m
            return if (runtimeDirector?.isRedirect(
                    7
                ) == true) runtimeDirector.invocationDispatch(
                7,
                this,
                *ArrayHelper.EMPTY
            ) as Int else 0
        }

        companion object CREATOR : Parcelable.Creator<PayPlat> {
            @JvmField
            var m__m: RuntimeDirector? = null

            override fun createFromParcel(parcel: Parcel): PayPlat {
                val runtimeDirector = m__m
                return if (runtimeDirector?.isRedirect(
                        0
                    ) == true) runtimeDirector.invocationDispatch(
                    0,
                    this,
                    parcel
                ) as PayPlat else PayPlat(
                    parcel
                )
            }

            override fun newArray(size: Int): Array<PayPlat?> {
                val runtimeDirector = m__m
                return if (runtimeDirector?.isRedirect(
                        1
                    ) == true) runtimeDirector.invocationDispatch(
                    1,
                    this,
                    size
                ) as Array<PayPlat?> else arrayOfNulls(
                    size
                )
            }
        }
    }
}
