/*
 * Delivers an action ticket on success, or a code and message.
 */
package com.landaren.platform.account.sdk.callback

interface IActionTicketCallback {
    fun onSuccess(ticket: String)

    fun onFailed(code: Int, msg: String)
}
