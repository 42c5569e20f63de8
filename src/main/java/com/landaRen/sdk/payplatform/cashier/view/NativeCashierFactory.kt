package com.landaren.sdk.payplatform.cashier.view

/**
 * Each call returns a new FragmentNativeCashier, never a shared instance.
 */
internal object NativeCashierFactory : () -> FragmentNativeCashier {
    override fun invoke(): FragmentNativeCashier {
        return FragmentNativeCashier()
    }

}
