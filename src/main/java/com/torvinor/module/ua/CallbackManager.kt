package com.torvinor.module.ua

import com.landaren.combo.interf.IUAModule.IUAActivityCallback
import com.landaren.combo.interf.IUAModule.IUACallback

@Deprecated("暂无替代，不过不建议新增")
object CallbackManager {

    /**
     * Callbacks are never removed one by one; the same instance registered twice is invoked twice.
     */
    private val callbackList = mutableListOf<IUACallback>()

    private val activityFinishCallbackList = mutableListOf<IUAActivityCallback>()

    fun registerCallback(callback: IUACallback) {
        callbackList.add(callback)
    }

    fun registerActivityFinishCallback(callback: IUAActivityCallback) {
        activityFinishCallbackList.add(callback)
    }

    /**
     * Clears only the general callbacks; activity-finish callbacks stay registered until cleared
     * separately.
     */
    fun clearCallback() {
        callbackList.clear()
    }

    fun clearActivityFinishCallback() {
        activityFinishCallbackList.clear()
    }

    fun callbackInvoke(action: (IUACallback) -> Unit) {
        // Calls each callback in registration order on the calling thread.
        callbackList.forEach { action.invoke(it) }
    }

    fun activityFinishCallbackInvoke(action: (IUAActivityCallback) -> Unit) {
        activityFinishCallbackList.forEach { action.invoke(it) }
    }
}
