package com.landaren.platform.account.sdk.ui

import com.landaren.platform.account.sdk.callback.ICommonCallback

/**
 * The real-name form: the user confirms a name and identity number, or leaves.
 */
interface IPorteRealNameEventListener {
    fun onConfirm(name: String, identity: String, callback: ICommonCallback)

    fun onCancel()
}
