package com.torvinor.module.ua

import com.landaren.combo.interf.IUAModule

/**
 * Delivers a fixed accepted-or-declined result to whichever activity callback it is applied to.
 */
class OnActivityFinishAction(
    private val isAccepted: Boolean
) : (IUAModule.IUAActivityCallback) -> Unit {
    override fun invoke(callback: IUAModule.IUAActivityCallback) {
        callback.onActivityFinish(isAccepted)
    }

}
