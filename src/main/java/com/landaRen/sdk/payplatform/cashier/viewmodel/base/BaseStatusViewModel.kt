package com.landaren.sdk.payplatform.cashier.viewmodel.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

open class BaseStatusViewModel : ViewModel() {
    /**
     * 可写的viewState
     */
    val cViewState = MutableStateFlow<ViewState>(ViewState.BaseInit)
    /**
     * Read-only view of cViewState for observers; only code holding cViewState can change the
     * state.
     */
    val viewState: StateFlow<ViewState> = cViewState.asStateFlow()
}
