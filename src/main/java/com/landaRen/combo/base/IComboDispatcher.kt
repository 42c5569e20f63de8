package com.landaren.combo.base

/**
 * A module's entry for calls routed by name: [invoke] answers through a callback, [invokeReturn]
 * returns its result directly.
 */
interface IComboDispatcher {

    fun invoke(functionName: String, params: String?, index: Int)

    fun invokeReturn(functionName: String, params: String?): String
}
