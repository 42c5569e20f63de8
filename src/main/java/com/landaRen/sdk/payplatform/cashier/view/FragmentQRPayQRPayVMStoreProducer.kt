package com.landaren.sdk.payplatform.cashier.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class FragmentQRPayQRPayVMStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    /**
     * The owner is resolved on every call, not captured when this is built.
     */
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
