package com.landaRen.sdk.platform.entity

import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Behaves like a data class, but every accessor first checks m__m, so keep the indices in step
 * with it when changing members.
 */
class LoginViewBundle(
    icon: String,
    iconPress: String,
    id: Int,
    text: String
) {
    /**
     * While m__m is null, every member runs its own body below. When it is set and isRedirect(n)
     * is true, call n goes to it instead.
     */
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    val icon: String = icon
        get() {
            m__m?.let {
                if (it.isRedirect(0)) {
                    // The dispatched result is cast to the return type, so it must give back a
                    // String here or the cast throws.
                    return it.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String
                }
            }
            return field
        }

    val iconPress: String = iconPress
        get() {
            m__m?.let {
                if (it.isRedirect(1)) {
                    return it.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String
                }
            }
            return field
        }

    val id: Int = id
        get() {
            m__m?.let {
                if (it.isRedirect(2)) {
                    return it.invocationDispatch(2, this, *ArrayHelper.EMPTY) as Int
                }
            }
            return field
        }

    val text: String = text
        get() {
            m__m?.let {
                if (it.isRedirect(3)) {
                    return it.invocationDispatch(3, this, *ArrayHelper.EMPTY) as String
                }
            }
            return field
        }

    /**
     * The componentN functions keep declaration order (icon, iconPress, id, text). Reordering the
     * constructor changes what destructuring yields.
     */
    operator fun component1(): String {
        m__m?.let {
            if (it.isRedirect(4)) {
                return it.invocationDispatch(4, this, *ArrayHelper.EMPTY) as String
            }
        }
        return icon
    }

    operator fun component2(): String {
        m__m?.let {
            if (it.isRedirect(5)) {
                return it.invocationDispatch(5, this, *ArrayHelper.EMPTY) as String
            }
        }
        return iconPress
    }

    operator fun component3(): Int {
        m__m?.let {
            if (it.isRedirect(6)) {
                return it.invocationDispatch(6, this, *ArrayHelper.EMPTY) as Int
            }
        }
        return id
    }

    operator fun component4(): String {
        m__m?.let {
            if (it.isRedirect(7)) {
                return it.invocationDispatch(7, this, *ArrayHelper.EMPTY) as String
            }
        }
        return text
    }

    /**
     * Defaults read through the getters, so a redirected getter also changes what copy keeps.
     */
    fun copy(
        icon: String = this.icon,
        iconPress: String = this.iconPress,
        id: Int = this.id,
        text: String = this.text
    ): LoginViewBundle {
        m__m?.let {
            if (it.isRedirect(8)) {
                return it.invocationDispatch(8, this, icon, iconPress, id, text) as LoginViewBundle
            }
        }
        return LoginViewBundle(icon, iconPress, id, text)
    }

    /**
     * Index 11 is used here while hashCode uses 10 and toString uses 9, so the indices do not
     * follow declaration order.
     */
    override fun equals(other: Any?): Boolean {
        m__m?.let {
            if (it.isRedirect(11)) {
                return it.invocationDispatch(11, this, other) as Boolean
            }
        }
        if (this === other) return true
        if (other !is LoginViewBundle) return false

        // All four fields take part in equality, matching the fields folded into hashCode so that
        // equal objects hash alike.
        if (icon != other.icon) return false
        if (iconPress != other.iconPress) return false
        if (id != other.id) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        m__m?.let {
            if (it.isRedirect(10)) {
                return it.invocationDispatch(10, this, *ArrayHelper.EMPTY) as Int
            }
        }
        // This is a standard 31-multiplier fold. For example, hashes 1, 2, id 3, 4 give
        // ((1*31+2)*31+3)*31+4 = 32,064. Overflow wraps silently.
        var result = icon.hashCode()
        result = 31 * result + iconPress.hashCode()
        result = 31 * result + id
        result = 31 * result + text.hashCode()
        return result
    }

    override fun toString(): String {
        m__m?.let {
            if (it.isRedirect(9)) {
                return it.invocationDispatch(9, this, *ArrayHelper.EMPTY) as String
            }
        }
        return "LoginViewBundle(icon=$icon, iconPress=$iconPress, id=$id, text=$text)"
    }
}
