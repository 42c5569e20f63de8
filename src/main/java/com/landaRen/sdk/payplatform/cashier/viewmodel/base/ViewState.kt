package com.landaren.sdk.payplatform.cashier.viewmodel.base

sealed class ViewState {

    object BaseInit : ViewState()

    /**
     * 加载中状态
     */
    data class Loading(val status: SubStatus<*>) : ViewState()

    data class Success(val status: SubStatus<*>) : ViewState()

    /**
     * Code, message and throwable are all optional; any may be null.
     */
    data class Error(
        val status: SubStatus<*>,
        val code: Int? = null,
        val message: String? = null,
        val throwable: Throwable? = null) : ViewState()
}
