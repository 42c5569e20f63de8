package com.landaren.sdk.payplatform.cashier.viewmodel.base

open class SubStatus<T>(val data: T) {
    companion object {
        /**
         * Shared instance with null data, created once on first access.
         */
        val generalStatus: SubStatus<Any?> by lazy { SubStatus(null) }
    }
}
