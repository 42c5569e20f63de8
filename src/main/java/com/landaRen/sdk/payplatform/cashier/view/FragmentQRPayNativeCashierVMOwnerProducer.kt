package com.landaren.sdk.payplatform.cashier.view

import androidx.fragment.app.Fragment

class FragmentQRPayNativeCashierVMOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    /**
     * This returns the fragment itself as the owner, so the ViewModel is fragment-scoped.
     */
    override fun invoke(): Fragment = fragment
}
