package com.landaren.sdk.payplatform.cashier.view

import com.landaren.sdk.payplatform.cashier.viewmodel.base.ViewState
import kotlinx.coroutines.flow.FlowCollector

class FragmentQRPayStateCollector(private val fragment: FragmentQRPay) :
    FlowCollector<ViewState> {
    override suspend fun emit(value: ViewState) {
        // Each ViewState kind goes to its matching handler on the fragment.
        when (value) {
            is ViewState.Loading -> {
                fragment.dealLoading(value)
            }
            is ViewState.Error -> {
                fragment.dealError(value)
            }
            is ViewState.Success -> {
                fragment.dealSuccess(value)
            }
            // The initial state draws nothing.
            ViewState.BaseInit -> {
            }
        }
    }

}
