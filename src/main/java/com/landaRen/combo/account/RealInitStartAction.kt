package com.landaren.combo.account

import com.landaren.combo.interf.IAccountModule

/**
 * Marks game init as started before the channel init is run.
 */
class RealInitStartAction(private val callback: IAccountModule.IAccountModuleInitCallback) :
    () -> Unit {
    override fun invoke() {
        ComboLoginManager.gameInitStart()
        channelImpl.realInit(
            RealInitCallback(
                callback
            )
        )
    }
}
