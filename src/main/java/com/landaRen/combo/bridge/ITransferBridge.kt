package com.landaren.combo.bridge

import android.app.Activity

/**
 * The link to the game engine: messages from the SDK to the game go through [sendMessage].
 */
interface ITransferBridge {

    fun init(activity: Activity)

    fun sendMessage(gameObject: String, funcName: String, message: String)

    fun currentActivity(): Activity?
}
