package com.landaRen.sdk.platform.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * 支付结果检测
 */
class PayCheckOrderEntity {
    /**
     * While m__m is null, accessors and checks use the fields below. Otherwise index n is
     * dispatched when isRedirect(n) holds.
     */
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * 支付结果
     */
    var status = 0
        get() {
            // status and amount have no @Expose or @SerializedName, so Gson matches them by field
            // name, and only when @Expose is not required.
            m__m?.let {
                if (it.isRedirect(0)) {
                    return it.invocationDispatch(0, this, *ArrayHelper.EMPTY) as Int
                }
            }
            return field
        }
        set(value) {
            // A redirected setter returns before the field is written, so the stored status stays
            // unchanged.
            m__m?.let {
                if (it.isRedirect(1)) {
                    it.invocationDispatch(1, this, value)
                    return
                }
            }
            field = value
        }

    /**
     * 支付金额
     */
    var amount: String = ""
        get() {
            m__m?.let {
                if (it.isRedirect(2)) {
                    return it.invocationDispatch(2, this, *ArrayHelper.EMPTY) as String
                }
            }
            return field
        }
        set(value) {
            m__m?.let {
                if (it.isRedirect(3)) {
                    it.invocationDispatch(3, this, value)
                    return
                }
            }
            field = value
        }

    /**
     * 支付商品
     */
    @Expose
    @SerializedName("goods_title")
    var productName: String = ""
        get() {
            m__m?.let {
                if (it.isRedirect(4)) {
                    return it.invocationDispatch(4, this, *ArrayHelper.EMPTY) as String
                }
            }
            return field
        }
        set(value) {
            m__m?.let {
                if (it.isRedirect(5)) {
                    it.invocationDispatch(5, this, value)
                    return
                }
            }
            field = value
        }

    /**
     * 商品数量
     */
    @Expose
    @SerializedName("goods_num")
    var productNumber = 0
        get() {
            m__m?.let {
                if (it.isRedirect(6)) {
                    return it.invocationDispatch(6, this, *ArrayHelper.EMPTY) as Int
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

    /**
     * 支付是否成功
     */
    fun isSuccessful(): Boolean {
        m__m?.let {
            if (it.isRedirect(8)) {
                return it.invocationDispatch(8, this, *ArrayHelper.EMPTY) as Boolean
            }
        }
        // Success accepts two codes, 900 and 3. Both must stay here if either can be returned.
        return status == 900 || status == 3
    }

    /**
     * 支付是否超时
     */
    fun isTimeOut(): Boolean {
        m__m?.let {
            if (it.isRedirect(9)) {
                return it.invocationDispatch(9, this, *ArrayHelper.EMPTY) as Boolean
            }
        }
        // Codes 900 to 903 are mutually exclusive, so at most one of the isXxx checks is true for
        // a given status.
        return status == 901
    }

    /**
     * 支付是否取消
     */
    fun isCancel(): Boolean {
        m__m?.let {
            if (it.isRedirect(10)) {
                return it.invocationDispatch(10, this, *ArrayHelper.EMPTY) as Boolean
            }
        }
        // The default status of 0 matches none of the checks, so an unfilled result is neither
        // success, timeout, cancel, failure nor waiting.
        return status == 902
    }

    /**
     * 支付是否失败
     */
    fun isFailed(): Boolean {
        m__m?.let {
            if (it.isRedirect(11)) {
                return it.invocationDispatch(11, this, *ArrayHelper.EMPTY) as Boolean
            }
        }
        return status == 903
    }

    /**
     * 是否仍在等待支付结果
     */
    fun isWaitingResult(): Boolean {
        m__m?.let {
            if (it.isRedirect(12)) {
                return it.invocationDispatch(12, this, *ArrayHelper.EMPTY) as Boolean
            }
        }
        // Status 1 is treated as still pending. Any code not listed in these checks falls through
        // all of them.
        return status == 1
    }
}
