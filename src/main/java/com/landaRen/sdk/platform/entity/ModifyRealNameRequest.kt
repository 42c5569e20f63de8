package com.landaRen.sdk.platform.entity

import com.google.gson.annotations.SerializedName
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * isCrypto defaults to true, so callers that omit it send is_crypto as true.
 */
class ModifyRealNameRequest(
    actionTicket: String,
    realName: String,
    identityCode: String,
    isCrypto: Boolean = true
) {
    /**
     * While m__m is null, the getters return the stored fields. Otherwise getter n is dispatched
     * to it when isRedirect(n) holds.
     */
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    @SerializedName("action_ticket")
    val actionTicket: String = actionTicket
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
     * A Boolean getter that is redirected must return a Boolean, or the cast throws.
     */
    @SerializedName("is_crypto")
    val isCrypto: Boolean = isCrypto
        get() {
            m__m?.let {
                if (it.isRedirect(3)) {
                    return it.invocationDispatch(3, this, *ArrayHelper.EMPTY) as Boolean
                }
            }
            return field
        }

}
