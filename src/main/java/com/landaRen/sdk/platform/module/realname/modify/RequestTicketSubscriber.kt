package com.landaRen.sdk.platform.module.realname.modify

import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.entity.TicketEntity
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.support.ToastUtils
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Hands the ticket string to the action only on a non-null, successful response; a null or failed
 * entity is dropped without calling the action.
 */
internal class RequestTicketSubscriber(
    private val action: (ticket: String) -> Unit
) : ProgressSubscriber<TicketEntity>() {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun call(ticketEntity: TicketEntity?) {
        // When a runtime director is installed and redirects slot 0, the patched handler replaces
        // this body entirely.
        m__m?.let {
            if (it.isRedirect(0)) {
                it.invocationDispatch(0, this, ticketEntity)
                return
            }
        }
        if (ticketEntity != null) {
            if (ticketEntity.isSuccess) {
                val ticket = ticketEntity.ticket
                action(ticket)
            }
        }
    }

    override fun showToast(msg: String?) {
        m__m?.let {
            if (it.isRedirect(1)) {
                it.invocationDispatch(1, this, msg)
                return
            }
        }
        // Realname type 3 uses the plain support toast; every other type goes through the
        // replaceable UI with a "negative" style, passing an empty string for a null message.
        when (ModifyRealNameService.REALNAME_TYPE) {
            3 -> ToastUtils.show(msg)
            else -> ReplaceableUIManager.showToast(msg ?: "", "negative")
        }
    }
}
