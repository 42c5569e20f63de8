package com.landaren.combo.extern.api

/**
 * Result channel handed out per call by IComboExternContext.newCallBack; data is optional and
 * defaults to null.
 */
interface IComboExternCallBack {
    fun callback(returnCode: Int, returnMessage: String, data: Any? = null)
    fun callbackSuccess(message: String, data: Any? = null)
}
