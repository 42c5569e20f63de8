package com.landaren.sdk.payplatform.cashier.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Reads the activity's ViewModelStore on each invoke, so the store outlives configuration changes
 * with the activity.
 */
internal class ViewModelStoreGetter(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
