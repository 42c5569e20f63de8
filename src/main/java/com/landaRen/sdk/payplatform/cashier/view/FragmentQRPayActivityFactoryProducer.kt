package com.landaren.sdk.payplatform.cashier.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentQRPayActivityFactoryProducer(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    /**
     * This uses the activity's default factory, paired with the activity-scoped store. It throws
     * when the fragment is detached.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
