package com.landaren.combo.extern.api

/**
 * Entry point for string-named calls; params arrive as a single string.
 */
interface IComboExternDispatcher {
    /**
     * 不需要返回值
     */
    fun invoke(functionName: String, params: String, index: Int)

    /**
     * 直接返回值
     */
    fun invokeReturn(functionName: String, params: String): String
}
