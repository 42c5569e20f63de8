/*
 * Receives ACC config data at init and on refresh.
 */
package com.landaren.caldelio.core.callback

import com.landaren.caldelio.core.info.ACCConfigData

interface IACCConfigCallback {
    fun onInvokeInitConfig(data: ACCConfigData)
    fun onInvokeRefreshConfig(data: ACCConfigData)
}
