package com.landaRen.sdk.platform.module.passport

import com.landaRen.sdk.platform.entity.Account
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import kotlin.comparisons.compareValues

/**
 * Orders accounts by login time, most recent first.
 */
class LoginTimeComparator<T> : Comparator<Account> {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Arguments are swapped so larger login times sort first, for example times 200 and 100 order
     * as 200, 100.
     */
    override fun compare(a: Account, b: Account): Int {
        val m__m = LoginTimeComparator.m__m
        if (m__m != null && m__m.isRedirect(0)) {
            return m__m.invocationDispatch(0, this, a, b) as Int
        }
        // compareValues treats null as smaller than any value, so accounts with no login time sort
        // last.
        return compareValues(b.loginTime, a.loginTime)
    }
}
