package com.landaren.sdk.payplatform.cashier.view

/**
 * Each call returns a new FragmentPaySuccess, never a shared instance.
 */
internal object PaySuccessFragmentFactory : () -> FragmentPaySuccess {
    override fun invoke(): FragmentPaySuccess {
        return FragmentPaySuccess()
    }
}
