/*
 * The crash plugin attaches custom key-value data to its reports and can drop reports not yet
 * sent.
 */
package com.landaren.combo.module.apm

/**
 * desc:    下游造一个实现，然后调用CaldelioPluginManager的registerCrashPluginListener(this)
 */
interface ICrashPluginListener : IBasePluginListener {
    fun setCustomData(key: String?, value: String?)
    fun deleteUnsentReports()
}
