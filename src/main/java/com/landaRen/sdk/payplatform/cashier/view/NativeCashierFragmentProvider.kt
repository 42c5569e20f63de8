package com.landaren.sdk.payplatform.cashier.view

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

internal class NativeCashierFragmentProvider(private val fragment: Fragment) :
    Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment {
        // Returns the same fragment passed in, on every call.
        return fragment
    }
}
