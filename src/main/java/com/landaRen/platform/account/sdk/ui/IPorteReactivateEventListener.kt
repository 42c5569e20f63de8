package com.landaren.platform.account.sdk.ui

/**
 * The reactivate view: confirm reactivates the account and then tells the view whether the user
 * ended up logged out; cancel leaves it deactivated.
 */
interface IPorteReactivateEventListener {
    fun onConfirm(result: (logout: Boolean) -> Unit)

    fun onCancel()
}
