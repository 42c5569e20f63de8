package com.landaren.combo.plugin.ui

import android.content.Intent

/**
 * One UI of the SDK as the UI stack and the bridge see it: shown, updated, closed, and told of the
 * activity events that reach it.
 */
interface IComboUIEvent {

    fun updateUI(elements: List<ComboElement>)

    fun showUI()

    fun closeUI()

    fun notifyMessage(msgId: Int, msgParams: String)

    fun elements(): List<ComboElement>

    fun eventId(): String

    fun onBackPressed()

    fun onDestroyed()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
