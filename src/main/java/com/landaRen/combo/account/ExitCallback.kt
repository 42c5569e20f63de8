package com.landaren.combo.account

import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.interf.IAccountModule

/**
 * Adapts the exit result into the invoke callback and tells ComboLoginManager that the game
 * exited.
 */
class ExitCallback(val callback: IInvokeCallback): IAccountModule.IExitCallback {
    override fun onSuccess(message: String) {
        // The caller is told of success before exitGameSuccess runs.
        callback.callbackSuccess(message)
        ComboLoginManager.exitGameSuccess()
    }

    /**
     * Failures are not forwarded, so the caller never hears back when exit fails.
     */
    override fun onFailed(code: Int, e: Exception) {
    }
}
