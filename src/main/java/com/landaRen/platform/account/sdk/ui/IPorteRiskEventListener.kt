/*
 * Hears the risk view open, close, and end in success or failure.
 */
package com.landaren.platform.account.sdk.ui

interface IPorteRiskEventListener {
    fun openView()

    fun closeView()

    fun onSuccess()

    fun onFailed()
}
