package com.landaren.sdk.payplatform.cashier.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class FragmentQRPayNativeCashierVMStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    /**
     * The owner is resolved lazily at each call.
     */
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
