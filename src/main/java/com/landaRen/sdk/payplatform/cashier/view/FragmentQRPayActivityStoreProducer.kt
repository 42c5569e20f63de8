package com.landaren.sdk.payplatform.cashier.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentQRPayActivityStoreProducer(private val fragment: Fragment) :
    () -> ViewModelStore {
    /**
     * This scopes the ViewModel to the host activity, so it is shared with sibling fragments. It
     * throws if the fragment is not attached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
