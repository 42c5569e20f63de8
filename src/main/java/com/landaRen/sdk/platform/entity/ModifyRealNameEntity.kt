package com.landaRen.sdk.platform.entity

import com.google.gson.annotations.SerializedName
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class ModifyRealNameEntity(
    operation: String,
    realName: String,
    identityCode: String
) {
    /**
     * While m__m is null, each member runs its own body. Otherwise call n is dispatched to it when
     * isRedirect(n) holds.
     */
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    @SerializedName("realname_operation")
    val operation: String = operation
        get() {
            m__m?.let {
                if (it.isRedirect(0)) {
                    return it.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String
                }
            }
            return field
        }

    @SerializedName("realname")
    val realName: String = realName
        get() {
            m__m?.let {
                if (it.isRedirect(1)) {
                    return it.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String
                }
            }
            return field
        }

    /**
     * The Kotlin name identityCode maps to the JSON key identity_card. Renaming the property does
     * not change the wire format.
     */
    @SerializedName("identity_card")
    val identityCode: String = identityCode
        get() {
            m__m?.let {
                if (it.isRedirect(2)) {
                    return it.invocationDispatch(2, this, *ArrayHelper.EMPTY) as String
                }
            }
            return field
        }

    /**
     * The componentN order follows the constructor: operation, realName, identityCode.
     */
    operator fun component1(): String {
        m__m?.let {
            if (it.isRedirect(3)) {
                return it.invocationDispatch(3, this, *ArrayHelper.EMPTY) as String
            }
        }
        return operation
    }

    operator fun component2(): String {
        m__m?.let {
            if (it.isRedirect(4)) {
                return it.invocationDispatch(4, this, *ArrayHelper.EMPTY) as String
            }
        }
        return realName
    }

    operator fun component3(): String {
        m__m?.let {
            if (it.isRedirect(5)) {
                return it.invocationDispatch(5, this, *ArrayHelper.EMPTY) as String
            }
        }
        return identityCode
    }

    /**
     * The defaults read through the getters, so redirected getters also affect which values copy
     * keeps.
     */
    fun copy(
        operation: String = this.operation,
        realName: String = this.realName,
        identityCode: String = this.identityCode
    ): ModifyRealNameEntity {
        m__m?.let {
            if (it.isRedirect(6)) {
                return it.invocationDispatch(6, this, operation, realName, identityCode) as ModifyRealNameEntity
            }
        }
        return ModifyRealNameEntity(operation, realName, identityCode)
    }

    /**
     * equals uses index 9, hashCode 8 and toString 7. These are kept apart from the accessor
     * indices 0 to 6.
     */
    override fun equals(other: Any?): Boolean {
        m__m?.let {
            if (it.isRedirect(9)) {
                return it.invocationDispatch(9, this, other) as Boolean
            }
        }
        if (this === other) return true
        if (other !is ModifyRealNameEntity) return false

        if (operation != other.operation) return false
        if (realName != other.realName) return false
        if (identityCode != other.identityCode) return false

        return true
    }

    override fun hashCode(): Int {
        m__m?.let {
            if (it.isRedirect(8)) {
                return it.invocationDispatch(8, this, *ArrayHelper.EMPTY) as Int
            }
        }
        // Example: hashes 1, 2, 3 give (1*31+2)*31+3 = 1,026. Arithmetic wraps on overflow.
        var result = operation.hashCode()
        result = 31 * result + realName.hashCode()
        result = 31 * result + identityCode.hashCode()
        return result
    }

    override fun toString(): String {
        m__m?.let {
            if (it.isRedirect(7)) {
                return it.invocationDispatch(7, this, *ArrayHelper.EMPTY) as String
            }
        }
        // toString prints realName and identityCode verbatim, so any log of this object includes
        // them.
        return "ModifyRealNameEntity(operation=$operation, realName=$realName, identityCode=$identityCode)"
    }
}
