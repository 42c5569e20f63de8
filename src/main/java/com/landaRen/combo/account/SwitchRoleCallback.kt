package com.landaren.combo.account

import com.landaren.combo.interf.IAccountModule

/**
 * Records the role switch in ComboLoginManager before the game's callback is told.
 */
class SwitchRoleCallback(private val callback: IAccountModule.ISwitchRoleCallback) :
    IAccountModule.ISwitchRoleCallback by callback {
    override fun onSuccess(message: String) {
        ComboLoginManager.switchRoleSuccess()
        callback.onSuccess(message)
    }

    override fun onFailed(code: Int, e: Exception) {
        callback.onFailed(code, e)

    }
}
