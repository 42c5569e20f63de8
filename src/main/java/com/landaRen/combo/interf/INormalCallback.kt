package com.landaren.combo.interf

/**
 * A plain result callback: a message on success, a code and the cause on failure.
 */
interface INormalCallback {

    fun onSuccess(message: String)

    fun onFailed(code: Int, e: Exception)
}
