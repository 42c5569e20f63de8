package com.landaren.caldelio.core.plugin

import android.content.Context
import com.landaren.caldelio.core.event.IEventDispatch

/**
 * A Caldelio plugin: set up with the app and the event dispatch, then init and start on the main
 * thread (see Caldelio.init).
 */
interface IPlugin {
    val ID: Int
    val NAME: String
    val VERSION: String

    fun setUp(context: Context, dispatch: IEventDispatch)
    fun init()
    fun start()
    fun stop()
    fun destroy()
}
