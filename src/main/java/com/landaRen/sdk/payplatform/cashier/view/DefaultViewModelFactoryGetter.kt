package com.landaren.sdk.payplatform.cashier.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Reads the activity's default factory lazily, on each invoke rather than at construction.
 */
internal class DefaultViewModelFactoryGetter(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
