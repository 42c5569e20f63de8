/*
 * Receives clicks on a confirm dialog's positive and negative buttons.
 */
package com.landaren.platform.account.sdk.ui

interface IPorteDialogEventListener {
    fun onPositiveButtonClick()

    fun onNegativeButtonClick()
}
