package com.landaRen.sdk.platform.entity

import com.google.gson.annotations.SerializedName
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Written by hand in the style of a data class: components, copy, equals and hashCode cover uid
 * and cookieToken.
 */
public class GetCookieTokenEntity(
        uid: String?,
        cookieToken: String?
){
    @SerializedName("uid")
    public val
    uid: String? = uid
        get() {
            if(m__m?.isRedirect(0) == true){return m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String?}
            return field
        }
    @SerializedName("cookie_token")
    public val
    cookieToken: String? = cookieToken
        get() {
            if(m__m?.isRedirect(1) == true){return m__m?.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String?}
            return field
        }

    /**
     * component1 and component2 allow destructuring: val (uid, token) = entity.
     */
    public operator fun component1(): String? {
        if(m__m?.isRedirect(2) == true){return m__m?.invocationDispatch(2, this, *ArrayHelper.EMPTY) as String?}
        return uid
    }

    public operator fun component2(): String? {
        if(m__m?.isRedirect(3) == true){return m__m?.invocationDispatch(3, this, *ArrayHelper.EMPTY) as String?}
        return cookieToken
    }

    /**
     * Missing arguments default to the current values, so copy(cookieToken = t) keeps the same
     * uid.
     */
    public fun copy(uid: String? = this.uid, cookieToken: String? = this.cookieToken): GetCookieTokenEntity {
        if(m__m?.isRedirect(4) == true){return m__m?.invocationDispatch(4, this, uid, cookieToken) as GetCookieTokenEntity}
        return GetCookieTokenEntity(uid, cookieToken)
    }

    /**
     * The output contains cookieToken as plain text.
     */
    override fun toString(): String{
        if(m__m?.isRedirect(5) == true){return m__m?.invocationDispatch(5, this, *ArrayHelper.EMPTY)as String}
        return "GetCookieTokenEntity(uid=$uid, cookieToken=$cookieToken)"
    }

    override fun hashCode(): Int{
        if(m__m?.isRedirect(6) == true){return m__m?.invocationDispatch(6, this, *ArrayHelper.EMPTY)as Int}
        // A null field counts as 0; two entities with both fields null share hash 0 and are equal.
        var result = uid?.hashCode() ?: 0
        result = 31 * result + (cookieToken?.hashCode() ?: 0)
        return result
    }

    /**
     * Equality uses exactly the two fields hashCode uses, so equal objects always have equal
     * hashes.
     */
    override fun equals(other: Any?): Boolean{
        if(m__m?.isRedirect(7) == true){return m__m?.invocationDispatch(7, this,other,)as Boolean}
        if (this === other) return true
        if (other !is GetCookieTokenEntity) return false

        if (uid != other.uid) return false
        if (cookieToken != other.cookieToken) return false

        return true
    }

    public companion object {
        @JvmField
        public var m__m: RuntimeDirector? = null
    }
}
