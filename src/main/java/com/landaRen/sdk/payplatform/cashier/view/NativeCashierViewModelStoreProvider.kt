package com.landaren.sdk.payplatform.cashier.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

internal class NativeCashierViewModelStoreProvider(private val fragment: Fragment) :
    Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // Scoped to the host activity, so fragments in the same activity share one ViewModel
        // instance.
        return fragment.requireActivity().viewModelStore
    }
}
