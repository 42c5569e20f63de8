package com.landaRen.sdk.platform.entity

import com.google.gson.annotations.SerializedName
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Open so subclasses can add fields; both values are fixed at construction and serialized under
 * snake_case keys.
 */
public open class EmailCaptchaRequest
    (
    actionTicket: String,
    actionType: String) {
    @SerializedName("action_ticket")
    public val
    actionTicket: String =
actionTicket
        get() {
            if(m__m?.isRedirect(0) == true){return m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String}
            return field
        }
    @SerializedName("action_type")
    public val
    actionType: String =
actionType
        get() {
            if(m__m?.isRedirect(1) == true){return m__m?.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String}
            return field
        }

    public companion object {
        @JvmField
        public var m__m: RuntimeDirector? = null
    }
}
