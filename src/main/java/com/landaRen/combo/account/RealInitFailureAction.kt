package com.landaren.combo.account

import com.landaren.combo.interf.IAccountModule

class RealInitFailureAction(private val callback: IAccountModule.IAccountModuleInitCallback) :
    () -> Unit {
    override fun invoke() {
        // Fixed code -999 with an empty exception message.
        callback.onFailed(-999, RuntimeException(""))
    }
}
