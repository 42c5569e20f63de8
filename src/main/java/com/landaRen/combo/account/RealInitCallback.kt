package com.landaren.combo.account

import com.landaren.combo.interf.IAccountModule

/**
 * Wraps the game's init callback; members not overridden are delegated to it unchanged.
 */
class RealInitCallback(private val callback: IAccountModule.IAccountModuleInitCallback) :
    IAccountModule.IAccountModuleInitCallback by callback {
    override fun onSuccess(message: String) {
        ComboLoginManager.gameInitSuccess()
        // The game's onSuccess runs only once checkNotification calls back.
        ComboLoginManager.checkNotification{
            callback.onSuccess(message)
        }
    }

    override fun onFailed(code: Int, e: Exception) {
        callback.onFailed(code, e)
    }
}
