package com.landaRen.sdk.platform.entity

import com.google.gson.annotations.SerializedName
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * This is a request body holding a ticket and an action type. Either value may be null.
 */
class ConfirmRealPersonRequest(
        ticket: String?,
        actionType: String?
) {
    val ticket: String? = ticket
        get() {
            val runtimeDirector = m__m
            return if (runtimeDirector?.isRedirect(0) == true) runtimeDirector.invocationDispatch(
                0,
                this,
                *ArrayHelper.EMPTY
            ) as String? else field
        }

    /**
     * Gson emits this field under the key "action_type". The ticket field uses its own property
     * name.
     */
    @SerializedName("action_type")
    val actionType: String? = actionType
        get() {
            val runtimeDirector = m__m
            return if (runtimeDirector?.isRedirect(1) == true) runtimeDirector.invocationDispatch(
                1,
                this,
                *ArrayHelper.EMPTY
            ) as String? else field
        }

    /**
     * component1 and component2 allow destructuring in the order ticket, actionType.
     */
    operator fun component1(): String? {
        val runtimeDirector = m__m
        return if (runtimeDirector?.isRedirect(2) == true) runtimeDirector.invocationDispatch(
            2,
            this,
            *ArrayHelper.EMPTY
        ) as String? else ticket
    }

    operator fun component2(): String? {
        val runtimeDirector = m__m
        return if (runtimeDirector?.isRedirect(3) == true) runtimeDirector.invocationDispatch(
            3,
            this,
            *ArrayHelper.EMPTY
        ) as String? else actionType
    }

    /**
     * Any argument left out keeps the current value, so copy(actionType = x) reuses the existing
     * ticket.
     */
    fun copy(ticket: String? = this.ticket, actionType: String? = this.actionType): ConfirmRealPersonRequest {
        val runtimeDirector = m__m
        return if (runtimeDirector?.isRedirect(4) == true) runtimeDirector.invocationDispatch(
            4,
            this,
            ticket,
            actionType
        ) as ConfirmRealPersonRequest else ConfirmRealPersonRequest(ticket, actionType)
    }

    /**
     * Equality is by value on both fields. Two nulls in the same field count as equal.
     */
    override fun equals(other: Any?): Boolean {
        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(7) == true) {
            return runtimeDirector.invocationDispatch(7, this, other) as Boolean
        }
        if (this === other) return true
        if (other !is ConfirmRealPersonRequest) return false
        if (ticket != other.ticket) return false
        if (actionType != other.actionType) return false
        return true
    }

    /**
     * A null field counts as 0. For example, with both fields null, the hash is 0*31+0 = 0. The
     * hash stays consistent with equals, which compares the same two fields.
     */
    override fun hashCode(): Int {
        val runtimeDirector = m__m
        return if (runtimeDirector?.isRedirect(6) == true) runtimeDirector.invocationDispatch(
            6,
            this,
            *ArrayHelper.EMPTY
        ) as Int else (ticket?.hashCode() ?: 0) * 31 + (actionType?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val runtimeDirector = m__m
        return if (runtimeDirector?.isRedirect(5) == true) runtimeDirector.invocationDispatch(
            5,
            this,
            *ArrayHelper.EMPTY
        ) as String else "ConfirmRealPersonRequest(ticket=$ticket, actionType=$actionType)"
    }

    companion object {
        // Hotfix hook: when set, calls are redirected to the patch.
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
