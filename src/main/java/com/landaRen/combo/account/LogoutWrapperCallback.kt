package com.landaren.combo.account

import com.landaren.combo.interf.IAccountModule

/**
 * Decorates a logout callback so a successful logout also updates ComboLoginManager.
 */
class LogoutWrapperCallback(val callback: IAccountModule.ILogoutCallback) : IAccountModule.ILogoutCallback {
    override fun onSuccess(message: String) {
        // Login state is cleared before the wrapped callback runs, so the callback already sees
        // the logged-out state.
        ComboLoginManager.logoutSuccess()
        callback.onSuccess(message)
    }

    override fun onCancel() {
        callback.onCancel()
    }

    override fun onFailed(code: Int, e: Exception) {
        callback.onFailed(code, e);
    }
}
