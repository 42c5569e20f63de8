package com.landaren.sdk.payplatform.cashier.view

import androidx.fragment.app.Fragment

class FragmentQRPayQRPayVMOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    /**
     * This returns the fragment itself as the owner, so the ViewModel is scoped to this fragment.
     */
    override fun invoke(): Fragment = fragment
}
