/*
 * The game log plugin reports one entry at a time: its type, stack trace, title, a high-priority
 * flag, and optional custom data.
 */
package com.landaren.combo.module.apm

/**
 * desc:    下游造一个实现，然后调用CaldelioPluginManager的registerGameLogPluginListener(this)
 */
interface IGameLogPluginListener : IBasePluginListener {
    fun report(
        logType: String,
        stackTrace: String,
        title: String,
        isHighPriority: Boolean,
        customData: Map<String, String>?
    )
}
