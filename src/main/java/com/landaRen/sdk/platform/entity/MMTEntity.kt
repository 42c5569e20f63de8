package com.landaRen.sdk.platform.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.landaRen.support.utils.StringUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * The four fields default to the empty string rather than null, so an unfilled instance is empty,
 * not null-unsafe.
 */
class MMTEntity {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    var key: String = ""
        set(value) {
            // Setter and getter use separate indices (1 and 0). A redirected setter returns before
            // the field is assigned.
            m__m?.let {
                if (it.isRedirect(1)) {
                    it.invocationDispatch(1, this, value)
                    return
                }
            }
            field = value
        }
        get() {
            m__m?.let {
                if (it.isRedirect(0)) {
                    return it.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String
                }
            }
            return field
        }

    @Expose
    @SerializedName("geetest_challenge")
    var geetestChallenge: String = ""
        set(value) {
            m__m?.let {
                if (it.isRedirect(3)) {
                    it.invocationDispatch(3, this, value)
                    return
                }
            }
            field = value
        }
        get() {
            m__m?.let {
                if (it.isRedirect(2)) {
                    return it.invocationDispatch(2, this, *ArrayHelper.EMPTY) as String
                }
            }
            return field
        }

    @Expose
    @SerializedName("geetest_validate")
    var geetestValidate: String = ""
        set(value) {
            m__m?.let {
                if (it.isRedirect(5)) {
                    it.invocationDispatch(5, this, value)
                    return
                }
            }
            field = value
        }
        get() {
            m__m?.let {
                if (it.isRedirect(4)) {
                    return it.invocationDispatch(4, this, *ArrayHelper.EMPTY) as String
                }
            }
            return field
        }

    /**
     * Here the getter is declared before the setter, but the indices stay getter 6, setter 7,
     * following the other properties.
     */
    @Expose
    @SerializedName("geetest_seccode")
    var geetestSeccode: String = ""
        get() {
            m__m?.let {
                if (it.isRedirect(6)) {
                    return it.invocationDispatch(6, this, *ArrayHelper.EMPTY) as String
                }
            }
            return field
        }
        set(value) {
            m__m?.let {
                if (it.isRedirect(7)) {
                    it.invocationDispatch(7, this, value)
                    return
                }
            }
            field = value
        }

    @Expose
    @SerializedName("ali_data")
    var aliData: String = ""
        set(value) {
            m__m?.let {
                if (it.isRedirect(9)) {
                    it.invocationDispatch(9, this, value)
                    return
                }
            }
            field = value
        }
        get() {
            m__m?.let {
                if (it.isRedirect(8)) {
                    return it.invocationDispatch(8, this, *ArrayHelper.EMPTY) as String
                }
            }
            return field
        }

    fun isEmpty(): Boolean {
        m__m?.let {
            if (it.isRedirect(10)) {
                return it.invocationDispatch(10, this, *ArrayHelper.EMPTY) as Boolean
            }
        }
        // && binds tighter than ||. This reads as: key empty, OR (the three-argument check on the
        // challenge fields AND aliData empty). So a non-empty key with aliData set is never empty.
        return StringUtils.isEmpty(key)
                || StringUtils.isEmpty(geetestChallenge, geetestValidate, geetestSeccode)
                && StringUtils.isEmpty(aliData)
    }
}
