package com.landaren.sdk.payplatform.cashier.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class FragmentActivityFactoryGetter(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

}
